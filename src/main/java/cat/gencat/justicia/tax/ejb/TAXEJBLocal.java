/*
 * Declares the local business view of the tax bean. Callers in the same JVM get an instance from
 * TAXEJBLocalHome.create() and call these methods directly, with no RemoteException. The methods
 * cover tax lookups by NIG or court data, professionals and intervening parties, comments,
 * exemptions and cancellations, Q57 file loading and collection reports, CSV exports, profiles,
 * user lookup and configuration flags. Lists and maps are raw types, so the signatures do not fix
 * their element types. Only some methods declare JusticiaBusinessException, IOException or
 * ParseException; the rest declare no checked exceptions.
 */
package cat.gencat.justicia.tax.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.tax.dto.ComentariDTO;
import cat.gencat.justicia.tax.dto.ConsultaCobramentsDTO;
import cat.gencat.justicia.tax.dto.ConsultaJRRDTO;
import cat.gencat.justicia.tax.dto.ConsultaTaxesDTO;
import cat.gencat.justicia.tax.dto.DetallTaxaDTO;
import cat.gencat.justicia.tax.dto.InformeCobramentsDTO;
import cat.gencat.justicia.tax.dto.InformeIngressosDTO;
import cat.gencat.justicia.tax.dto.PersonaDTO;
import cat.gencat.justicia.tax.dto.ResultatInteraccioPICADTO;
import cat.gencat.justicia.tax.dto.SollicitudDTO;
import cat.gencat.justicia.tax.dto.TaxUsuariSessio;
import cat.gencat.justicia.tax.dto.TaxaDTO;
import cat.gencat.justicia.tax.dto.UsuariTAX;
import cat.gencat.justicia.tax.model.TaxtbEstatTaxa;
import cat.gencat.justicia.tax.model.TaxtbFitxerPagamentEnCurs;
import cat.gencat.justicia.tax.model.TaxtbHistLiquidacio;
import cat.gencat.justicia.tax.model.TaxtbHistLiquidacioInterv;
import cat.gencat.justicia.tax.model.TaxtbImportTaxa;
import cat.gencat.justicia.tax.model.TaxtbProfessional;
import cat.gencat.justicia.tax.model.TaxtbTaxa;
import cat.gencat.justicia.tax.model.TaxtbTracabilitatTaxa;
import cat.gencat.justicia.tax.model.Taxtbperfil;
import cat.gencat.justicia.tax.model.TaxvwOrganJudicial;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalObject;
import javax.servlet.http.HttpServletRequest;

/**
 * Local interface for TAXEJB.
 */
public interface TAXEJBLocal
   extends EJBLocalObject 
{

   /**
    * ejbCreate is declared on the component interface as well, so a client holding a TAXEJBLocal
    * can call it directly, separately from the home's create(). It can fail with CreateException.
    */
   public void ejbCreate() throws CreateException;

   public String getVersion();
   /**
    * The taxes list is raw, so nothing here checks the type of its elements at compile time.
    */
   public StringBuffer generarReclamacions(List taxes, boolean esDetallat, Long idGrupProfessional);
   /**
    * The existence checks return a primitive boolean, so a caller always gets true or false and
    * never null.
    */
   public boolean obtenirExistenciaTaxaPerNig(String nig);
   /**
    * Overloaded below without codiTipusTaxa. numProcediment is an int, so it can never be
    * null.
    */
   public boolean obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa(String numCodiOrgan, int numProcediment, String anyProcediment, String codiTipusTaxa);
   public boolean obtenirExistenciaCollegiProfessional(String numColegiat);
   public Long obtenirIdProfessional(String numColegiat);
   public TaxtbProfessional obtenirProfessionalPerNumColegiat(String numColegiat);
   public PersonaDTO obtenirDetallProfessional(String numColegiat);
   public PersonaDTO cercaIntervinent(String numIntervinent, String tipusDocument);
   public PersonaDTO cercaProfessional(String numProfessional, String tipusDocument, boolean esColegiat);
   /**
    * This overload takes the tax as both a DTO and a model entity, plus the author and date. The
    * overload further down takes a single ComentariDTO.
    */
   public void insertarComentari(TaxaDTO taxaDTO, PersonaDTO persona, Date data, DetallTaxaDTO detallTaxaDTO, TaxtbTaxa taxaModel);
   public List obtenirComboOrganJudicial(String codiProvincia, String idioma);
   public String obtenirDescOrganJudicialPerPk(Integer idOrgan, String idioma);
   public String obtenirDescProcedimentPerPk(String idProcediment, String idioma);
   public List obtenirComboTipusProcedimentFiltrado(String idProcediment);
  
   /**
    * The boxed Short return type lets null reach callers, so unboxing it without a check can throw
    * NullPointerException.
    */
   public Short obtenirAmbitAplicacio(String idOrgan, String idForanea) throws JusticiaBusinessException;
   public TaxtbImportTaxa obtenirQuotaIdTaxa(int idTaxa, String idOrgan, String idioma);
   public void insertarDadesComentari(String operador, TaxtbTaxa taxaModel, boolean comentariJutjat, String comentaris);
   /**
    * This overload and the next take the same fifteen trailing parameters. They differ only in how
    * the tax is identified: by a primitive long id here, and by a loaded TaxtbTaxa entity in the
    * next. Dates are passed as Strings, so their format is not checked by the compiler.
    */
   public String modificarTaxaExempta(long idTaxa,boolean accio,boolean esAJG,boolean esAjgComplert,String motiuAJG,String usuari,String nig,String motiu,String data,String numCasPreu,String descripcioMotiu,TaxaDTO taxaDTO,TaxtbHistLiquidacio histLiquidacioDTO,TaxtbHistLiquidacioInterv taxtbHistLiquidacioInterv,List personaDTO,TaxtbEstatTaxa estatTaxa);
   public String modificarTaxaExempta(TaxtbTaxa taxa,boolean accio,boolean esAJG,boolean esAjgComplert,String motiuAJG,String usuari,String nig,String motiu,String data,String numCasPreu,String descripcioMotiu,TaxaDTO taxaDTO,TaxtbHistLiquidacio histLiquidacioDTO,TaxtbHistLiquidacioInterv taxtbHistLiquidacioInterv,List personaDTO,TaxtbEstatTaxa estatTaxa);
   public String obtenirDescEstat(String codi,String idioma);
   public TaxvwOrganJudicial obtenirIdAmbitJuris(int idOrgan);
   public boolean consultarMostraDebugComError();
   /**
    * The primitive long return cannot be null.
    */
   public long insertarTaxaManual(DetallTaxaDTO detall,BigDecimal importTotalBigDecimal,TaxUsuariSessio usuariSessionDTO );
   public void modificarDetallsTaxa(DetallTaxaDTO detall,String nig,TaxUsuariSessio infoSessio );
   /**
    * The cancellation date travels as a String, while the state id is a boxed Long that may be
    * null.
    */
   public void cancelaTaxa(long idTaxa,String data,Long idEstat, String nig,String motiu,String usuari);
   public void cancelaFitxer(String nomFitxer, String data, String usuari);
   /**
    * The int result is primitive, and failures declared here surface as JusticiaBusinessException.
    */
   public int processaFitxerQ57(Long idFitxer) throws JusticiaBusinessException;
   public List carregaFitxersQ57(List infoUsuaris)  throws JusticiaBusinessException;
   public List generarResumCobramentsQ57(ConsultaCobramentsDTO filtre) throws JusticiaBusinessException;
   /**
    * This report takes its range as java.util.Date values, unlike the String dates used by the
    * update methods above.
    */
   public InformeCobramentsDTO generarResumCobraments(Date dataDesdeCob, Date dataFinsCob) throws JusticiaBusinessException;  
   public boolean efectuarPagament(TaxaDTO taxa, TaxtbProfessional professional, List detalls);
   public String efectuarExempcioAJG(String nigExempcioAJG, String usuariSessio, String dataAltaExempcio, String motiuAltaExempcio);
   public List consultarTaxes();       
   public List obtenirComboTipusProcedimentFiltradoTaxa(String idioma, String idTaxa, String quadern57);     
   public StringBuffer efectuarConsultasCVS(ConsultaTaxesDTO criteris, String quadern57Si, String nigsCoincideixen);
   public void esborrarDatosAJG(long idTaxa);
   /**
    * This is one of the few methods that declares IOException alongside the business operations.
    */
   public void generarCampsExportDetallada(String usuari,  Map params, String quadern57Si) throws IOException;
   public void eliminarComentaris(List comentaris);
   public DetallTaxaDTO obtenirDetallTaxa(long idTaxa, String descTextTaxa, String sistema);
   public SollicitudDTO obtenirDetallTaxaComentaris(long idTaxa);
   /**
    * This overload takes a single ComentariDTO, in contrast to the multi-argument
    * insertarComentari above.
    */
   public void insertarComentari(ComentariDTO comentari);
   public void desarPerfil(Taxtbperfil perfil) throws JusticiaBusinessException;
   public void esborrarPerfil(Taxtbperfil perfil);
   public boolean obtenirExisteixPerfil(Taxtbperfil perfil);
   /**
    * Paired with a TaxtbFitxerPagamentEnCurs and criteria, and declares JusticiaBusinessException.
    */
   public List generarResumPagaments(ConsultaTaxesDTO criteris, TaxtbFitxerPagamentEnCurs fitx, String quadern57Si) throws JusticiaBusinessException;
   public UsuariTAX obtenirUsuariExtern(String numDocIdentificacio, int tipusDoc, short tipusProfessional) throws JusticiaBusinessException;
   public UsuariTAX obtenirUsuariAutentica(String usuariAutenticaID, String usuariAutenticaIds, String autenticaIdiomaID) throws JusticiaBusinessException;
   public TaxtbProfessional consultarProfessional(String[] infoProfessional, boolean tipusDocPasaporte);
   public void obtenirVinculacionsNIG(TaxtbTaxa taxa);
   public DetallTaxaDTO obtenirDadesComprovant(long idTaxa, String valueNo);
   public DetallTaxaDTO obtenirDadesComprovantHist(long idTaxa, String valueNo);
   public TaxtbTracabilitatTaxa obtenirTracabilitatPerEstat(long idTaxa, String estat);
   public String calcularNouEstat(String estatActual, String tipusAccio);
   public List obtenirComboTipusProcedimentFiltradoTaxaCercaAvancada(String idTipus);
   public List cercaGrupsAmbCriteris(List infoUsuari) throws JusticiaBusinessException;
   public List obtenirIdsFitxersAProcessar();
   public InformeIngressosDTO generarResumIngressos(Date fitxerIni, Date fitxerFi) throws JusticiaBusinessException;
   /**
    * It takes an HttpServletRequest, which ties callers of this method to the servlet layer.
    */
   public ResultatInteraccioPICADTO notSupportedCridaPICA(TaxaDTO criteris, String[] consultarTaxa, HttpServletRequest peticioHttp);
   public StringBuffer processaInformeCSV(List resultats);
   /**
    * The configuration flags from here on return boxed Boolean. A null result unboxed in a
    * condition throws NullPointerException.
    */
   public Boolean obtenirVisibleMenuInformeAutogenerat();
   public Boolean obtenirIndicadorCercaCobramentsJRR();
   public Boolean obtenirVisibleCercaCobraments();
   /**
    * The request is typed as Object. The method declares three checked exceptions:
    * JusticiaBusinessException, IOException and ParseException.
    */
   public void efectuarInformeJRR(Object request, String usuari, ConsultaJRRDTO consulta, TaxtbFitxerPagamentEnCurs fitxer) throws JusticiaBusinessException, IOException, ParseException;
   public Boolean obtenirIndicadorPendentPagarJRR();
   public Boolean obtenirVisibleInformePagaments();
   public String obtenirImportPerIdPropietat(String nomPropietatConfigurable);
   /**
    * The method name contains a non-ASCII character, so every compilation of this interface and
    * its callers must read the sources with the same encoding.
    */
   public Boolean obtenirIndicadorCercaAvançadaJRR();
   public Boolean obtenirEstatCSV();
   public Boolean obtenirEstatJRR();
   public int obtenirMaxRegistresSelect();
   /**
    * Returns a raw Map, keyed and valued as the implementation decides, for a file name, user
    * profile and module action.
    */
   public Map obtenirEstatFitxer(String nomFitxer, String perfilUsuari, String modulAccio);
   public List obtenirComboOrganJudicialFiltrado(String filtre);
   public List obtenirComboOrganJudicialFiltrePartJud(String filtre);  
	
   	public List obtenirSubjectesPassiusTaxa(long idTaxa, String descTextTaxa, String sistema);
	public List obtenirRepresentantsTaxa(long idTaxa, String descTextTaxa, String sistema);
	public TaxtbTaxa obtenirTaxaPerId(long idTaxa);
	public List cercaLlistaTaxes(String[] tipusTaxa);
	public List cercaLlistaPoblacions(String codiProvincia, String codiPoblacio);
	public boolean obtenirTipusComportamentInformePagament();
	public boolean obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa(String numCodiOrgan, int numProcediment,
			String anyProcediment);
	public boolean validarNIG(String nig);
   
}
