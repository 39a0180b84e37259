package cat.gencat.justicia.tax.ejb;

import cat.gencat.justicia.tax.dto.*;
import cat.gencat.justicia.tax.model.*;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.*;
import java.util.*;
import java.util.Date;
import javax.annotation.Resource;
import javax.ejb.*;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

@Stateless(name = "TAXEJB")
@LocalHome(TAXEJBLocalHome.class)
@RemoteHome(TAXEJBRemoteHome.class)
public class TAXEJBBean
{
   @Resource private DataSource ds;

   public void ejbCreate()
   {
      try (Connection c = ds.getConnection()) {
         if (c.getMetaData().getTables(null, null, "TAXTB_TAXA", null).next()) return;
         Scanner sql = new Scanner(getClass().getResourceAsStream("/tax.sql"), "UTF-8").useDelimiter(";\\s*\\n");
         while (sql.hasNext()) c.createStatement().execute(sql.next());
      } catch (Exception e) { throw new EJBException(e); }
   }
   public String getVersion() { return propietat(String.class, "versio"); }
   public StringBuffer generarReclamacions(List taxes, boolean esDetallat, Long idGrupProfessional) { throw noImplementat(); }
   public boolean obtenirExistenciaTaxaPerNig(String nig) { return existeix("nig = ?", nig); }
   public boolean obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa(String numCodiOrgan, int numProcediment, String anyProcediment, String codiTipusTaxa) { return existeix("numCodiOrgan = ? and numProcediment = ? and anyProcediment = ? and codiTipusTaxa = ?", numCodiOrgan, numProcediment, anyProcediment, codiTipusTaxa); }
   public boolean obtenirExistenciaCollegiProfessional(String numColegiat) { throw noImplementat(); }
   public Long obtenirIdProfessional(String numColegiat) { throw noImplementat(); }
   public TaxtbProfessional obtenirProfessionalPerNumColegiat(String numColegiat) { throw noImplementat(); }
   public PersonaDTO obtenirDetallProfessional(String numColegiat) { throw noImplementat(); }
   public PersonaDTO cercaIntervinent(String numIntervinent, String tipusDocument) { return primer(PersonaDTO.class, "select * from taxtb_persona where numDocument = ? and tipusDocument = ?", numIntervinent, tipusDocument); }
   public PersonaDTO cercaProfessional(String numProfessional, String tipusDocument, boolean esColegiat) { throw noImplementat(); }
   public void insertarComentari(TaxaDTO taxaDTO, PersonaDTO persona, Date data, DetallTaxaDTO detallTaxaDTO, TaxtbTaxa taxaModel) { throw noImplementat(); }
   public List obtenirComboOrganJudicial(String codiProvincia, String idioma) { throw noImplementat(); }
   public String obtenirDescOrganJudicialPerPk(Integer idOrgan, String idioma) { throw noImplementat(); }
   public String obtenirDescProcedimentPerPk(String idProcediment, String idioma) { throw noImplementat(); }
   public List obtenirComboTipusProcedimentFiltrado(String idProcediment) { throw noImplementat(); }
   public Short obtenirAmbitAplicacio(String idOrgan, String idForanea) { throw noImplementat(); }
   public TaxtbImportTaxa obtenirQuotaIdTaxa(int idTaxa, String idOrgan, String idioma) { throw noImplementat(); }
   public void insertarDadesComentari(String operador, TaxtbTaxa taxaModel, boolean comentariJutjat, String comentaris) { throw noImplementat(); }
   public String modificarTaxaExempta(long idTaxa,boolean accio,boolean esAJG,boolean esAjgComplert,String motiuAJG,String usuari,String nig,String motiu,String data,String numCasPreu,String descripcioMotiu,TaxaDTO taxaDTO,TaxtbHistLiquidacio histLiquidacioDTO,TaxtbHistLiquidacioInterv taxtbHistLiquidacioInterv,List personaDTO,TaxtbEstatTaxa estatTaxa) { throw noImplementat(); }
   public String modificarTaxaExempta(TaxtbTaxa taxa,boolean accio,boolean esAJG,boolean esAjgComplert,String motiuAJG,String usuari,String nig,String motiu,String data,String numCasPreu,String descripcioMotiu,TaxaDTO taxaDTO,TaxtbHistLiquidacio histLiquidacioDTO,TaxtbHistLiquidacioInterv taxtbHistLiquidacioInterv,List personaDTO,TaxtbEstatTaxa estatTaxa) { throw noImplementat(); }
   public String obtenirDescEstat(String codi,String idioma) { return primer(String.class, "select " + ("es".equals(idioma) ? "descEs" : "descCa") + " from taxtb_estat_taxa where codi = ?", codi); }
   public TaxvwOrganJudicial obtenirIdAmbitJuris(int idOrgan) { throw noImplementat(); }
   public boolean consultarMostraDebugComError() { return "true".equals(propietat(String.class, "mostraDebugComError")); }
   public long insertarTaxaManual(DetallTaxaDTO detall,BigDecimal importTotalBigDecimal,TaxUsuariSessio usuariSessionDTO)
   {
      detall.idTaxa = executa("insert into taxtb_taxa (importTotal, idEstat, dataAlta) values (?, ?, ?)", importTotalBigDecimal, 1L, new Date());
      desaPersones(detall.idTaxa, detall.persones);
      modificarDetallsTaxa(detall, detall.nig, usuariSessionDTO);
      return detall.idTaxa;
   }
   public void modificarDetallsTaxa(DetallTaxaDTO detall,String nig,TaxUsuariSessio infoSessio)
   {
      executa("update taxtb_taxa set nig = ?, numCodiOrgan = ?, numProcediment = ?, anyProcediment = ?, codiTipusTaxa = ? where idTaxa = ?",
         nig, detall.numCodiOrgan, detall.numProcediment, detall.anyProcediment, detall.codiTipusTaxa, detall.idTaxa);
      traca(detall.idTaxa, new Date(), infoSessio.usuari);
   }
   public void cancelaTaxa(long idTaxa,String data,Long idEstat, String nig,String motiu,String usuari) { throw noImplementat(); }
   public void cancelaFitxer(String nomFitxer, String data, String usuari) { throw noImplementat(); }
   public int processaFitxerQ57(Long idFitxer) { throw noImplementat(); }
   public List carregaFitxersQ57(List infoUsuaris) { throw noImplementat(); }
   public List generarResumCobramentsQ57(ConsultaCobramentsDTO filtre) { throw noImplementat(); }
   public InformeCobramentsDTO generarResumCobraments(Date dataDesdeCob, Date dataFinsCob) { throw noImplementat(); }
   public boolean efectuarPagament(TaxaDTO taxa, TaxtbProfessional professional, List detalls)
   {
      String estat = primer(String.class, "select codi from taxtb_taxa natural join taxtb_estat_taxa where idTaxa = ?", taxa.idTaxa);
      String nouEstat = calcularNouEstat(estat, "PAGAR");
      if (Objects.equals(nouEstat, estat)) return false;
      executa("update taxtb_taxa set idEstat = (select idEstat from taxtb_estat_taxa where codi = ?), idProfessional = ? where idTaxa = ?", nouEstat, professional.idProfessional, taxa.idTaxa);
      desaPersones(taxa.idTaxa, detalls);
      traca(taxa.idTaxa, new Date(), professional.numColegiat);
      return true;
   }
   public String efectuarExempcioAJG(String nigExempcioAJG, String usuariSessio, String dataAltaExempcio, String motiuAltaExempcio) { throw noImplementat(); }
   public List consultarTaxes() { return llista(TaxtbTaxa.class, "select * from taxtb_taxa order by idTaxa desc limit ?", obtenirMaxRegistresSelect()); }
   public List obtenirComboTipusProcedimentFiltradoTaxa(String idioma, String idTaxa, String quadern57) { throw noImplementat(); }
   public StringBuffer efectuarConsultasCVS(ConsultaTaxesDTO criteris, String quadern57Si, String nigsCoincideixen) { throw noImplementat(); }
   public void esborrarDatosAJG(long idTaxa) { throw noImplementat(); }
   public void generarCampsExportDetallada(String usuari, Map params, String quadern57Si) { throw noImplementat(); }
   public void eliminarComentaris(List comentaris) { throw noImplementat(); }
   public DetallTaxaDTO obtenirDetallTaxa(long idTaxa, String descTextTaxa, String sistema)
   {
      DetallTaxaDTO detall = primer(DetallTaxaDTO.class, "select * from taxtb_taxa where idTaxa = ?", idTaxa);
      if (detall == null) return null;
      detall.descTextTaxa = descTextTaxa;
      detall.sistema = sistema;
      detall.persones = persones(idTaxa, "%");
      return detall;
   }
   public SollicitudDTO obtenirDetallTaxaComentaris(long idTaxa) { throw noImplementat(); }
   public void insertarComentari(ComentariDTO comentari) { throw noImplementat(); }
   public void desarPerfil(Taxtbperfil perfil) { throw noImplementat(); }
   public void esborrarPerfil(Taxtbperfil perfil) { throw noImplementat(); }
   public boolean obtenirExisteixPerfil(Taxtbperfil perfil) { throw noImplementat(); }
   public List generarResumPagaments(ConsultaTaxesDTO criteris, TaxtbFitxerPagamentEnCurs fitx, String quadern57Si) { throw noImplementat(); }
   public UsuariTAX obtenirUsuariExtern(String numDocIdentificacio, int tipusDoc, short tipusProfessional) { throw noImplementat(); }
   public UsuariTAX obtenirUsuariAutentica(String usuaiAutenticaID, String usuaiAutenticaIds, String autenticaIdiomaID) { throw noImplementat(); }
   public TaxtbProfessional consultarProfessional(String[] infoProfessional, boolean tipusDocPasaporte) { throw noImplementat(); }
   public void obtenirVinculacionsNIG(TaxtbTaxa taxa) { taxa.vinculacions = llista(TaxtbTaxa.class, "select * from taxtb_taxa where nig = ? and idTaxa <> ?", taxa.nig, taxa.idTaxa); }
   public DetallTaxaDTO obtenirDadesComprovant(long idTaxa, String valueNo) { throw noImplementat(); }
   public DetallTaxaDTO obtenirDadesComprovantHist(long idTaxa, String valueNo) { throw noImplementat(); }
   public TaxtbTracabilitatTaxa obtenirTracabilitatPerEstat(long idTaxa, String estat) { return primer(TaxtbTracabilitatTaxa.class, "select * from taxtb_tracabilitat_taxa where idTaxa = ? and estat = ? order by data desc", idTaxa, estat); }
   public String calcularNouEstat(String estatActual, String tipusAccio)
   {
      String nouEstat = propietat(String.class, estatActual + "." + tipusAccio);
      return nouEstat == null ? estatActual : nouEstat;
   }
   public List obtenirComboTipusProcedimentFiltradoTaxaCercaAvancada(String idTipus) { throw noImplementat(); }
   public List cercaGrupsAmbCriteris(List infoUsuari) { throw noImplementat(); }
   public List obtenirIdsFitxersAProcessar() { throw noImplementat(); }
   public InformeIngressosDTO generarResumIngressos(Date fitxerIni, Date fitxerFi) { throw noImplementat(); }
   public ResultatInteraccioPICADTO notSupportedCridaPICA(TaxaDTO criteris, String[] consultarTaxa, HttpServletRequest peticioHttp) { throw noImplementat(); }
   public StringBuffer processaInformeCSV(List resultats) { throw noImplementat(); }
   public Boolean obtenirVisibleMenuInformeAutogenerat() { return propietat(Boolean.class, "visibleMenuInformeAutogenerat"); }
   public Boolean obtenirIndicadorCercaCobramentsJRR() { return propietat(Boolean.class, "indicadorCercaCobramentsJRR"); }
   public Boolean obtenirVisibleCercaCobraments() { return propietat(Boolean.class, "visibleCercaCobraments"); }
   public void efectuarInformeJRR(Object request, String usuari, ConsultaJRRDTO consulta, TaxtbFitxerPagamentEnCurs fitxer) { throw noImplementat(); }
   public Boolean obtenirIndicadorPendentPagarJRR() { return propietat(Boolean.class, "indicadorPendentPagarJRR"); }
   public Boolean obtenirVisibleInformePagaments() { return propietat(Boolean.class, "visibleInformePagaments"); }
   public String obtenirImportPerIdPropietat(String nomPropietatConfigurable) { return propietat(String.class, nomPropietatConfigurable); }
   public Boolean obtenirIndicadorCercaAvançadaJRR() { return propietat(Boolean.class, "indicadorCercaAvançadaJRR"); }
   public Boolean obtenirEstatCSV() { return propietat(Boolean.class, "estatCSV"); }
   public Boolean obtenirEstatJRR() { return propietat(Boolean.class, "estatJRR"); }
   public int obtenirMaxRegistresSelect() { return propietat(Integer.class, "maxRegistresSelect"); }
   public Map obtenirEstatFitxer(String nomFitxer, String perfilUsuari, String modulAccio) { throw noImplementat(); }
   public List obtenirComboOrganJudicialFiltrado(String filtre) { throw noImplementat(); }
   public List obtenirComboOrganJudicialFiltrePartJud(String filtre) { throw noImplementat(); }
   public List obtenirSubjectesPassiusTaxa(long idTaxa, String descTextTaxa, String sistema) { return persones(idTaxa, "S"); }
   public List obtenirRepresentantsTaxa(long idTaxa, String descTextTaxa, String sistema) { return persones(idTaxa, "R"); }
   public TaxtbTaxa obtenirTaxaPerId(long idTaxa) { return obtenirDetallTaxa(idTaxa, null, null); }
   public List cercaLlistaTaxes(String[] tipusTaxa) { return llista(TaxtbTaxa.class, "select * from taxtb_taxa where codiTipusTaxa in (unnest(?))", (Object) tipusTaxa); }
   public List cercaLlistaPoblacions(String codiProvincia, String codiPoblacio) { throw noImplementat(); }
   public boolean obtenirTipusComportamentInformePagament() { return "true".equals(propietat(String.class, "tipusComportamentInformePagament")); }
   public boolean obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa(String numCodiOrgan, int numProcediment, String anyProcediment) { return existeix("numCodiOrgan = ? and numProcediment = ? and anyProcediment = ?", numCodiOrgan, numProcediment, anyProcediment); }
   public boolean validarNIG(String nig) { return nig != null && nig.matches("\\d{19}"); }
   public ResultatCercaTaxesReclamades obtenirTaxesReclamades(List criteris) { throw noImplementat(); }
   public void modificarTaxesReclamades(ResultatCercaTaxesReclamades params) { throw noImplementat(); }
   public void modificarEstatAJG(List resultats) { throw noImplementat(); }
   public List obtenirTaxesEstatAJG() { throw noImplementat(); }
   public int procesCarregaOVT() { throw noImplementat(); }
   public int procesCarregaTaxes() { throw noImplementat(); }

   private static EJBException noImplementat() { return new EJBException("No implementat"); }

   private <T> T propietat(Class<T> tipus, String nom) { return primer(tipus, "select valor from taxtb_propietat where nom = ?", nom); }

   private boolean existeix(String condicio, Object... params) { return primer(Long.class, "select idTaxa from taxtb_taxa where " + condicio, params) != null; }

   private List<PersonaDTO> persones(long idTaxa, String rol) { return llista(PersonaDTO.class, "select * from taxtb_persona where idTaxa = ? and rol like ?", idTaxa, rol); }

   private void desaPersones(long idTaxa, List persones)
   {
      if (persones != null) for (PersonaDTO p : (List<PersonaDTO>) persones)
         executa("insert into taxtb_persona values (?, ?, ?, ?, ?)", idTaxa, p.rol, p.numDocument, p.tipusDocument, p.nom);
   }

   private void traca(long idTaxa, Date data, String usuari)
   {
      executa("insert into taxtb_tracabilitat_taxa select idTaxa, codi, ?, ? from taxtb_taxa natural join taxtb_estat_taxa where idTaxa = ?", data, usuari, idTaxa);
   }

   private PreparedStatement prepara(Connection c, String sql, Object[] params) throws SQLException
   {
      PreparedStatement ps = c.prepareStatement(sql, sql.startsWith("insert") ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
      for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
      return ps;
   }

   /** Public fields from the columns of the same name; a java.* classe from the first column. */
   private <T> List<T> llista(Class<T> classe, String sql, Object... params)
   {
      List<T> files = new ArrayList<T>();
      try (Connection c = ds.getConnection(); ResultSet rs = prepara(c, sql, params).executeQuery()) {
         while (rs.next()) {
            if (classe.getName().startsWith("java.")) { files.add(rs.getObject(1, classe)); continue; }
            T fila = classe.newInstance();
            for (Field camp : classe.getFields())
               try { camp.set(fila, rs.getObject(camp.getName())); } catch (SQLException e) { }
            files.add(fila);
         }
      } catch (Exception e) { throw new EJBException(e); }
      return files;
   }

   private <T> T primer(Class<T> classe, String sql, Object... params) { return llista(classe, sql, params).stream().findFirst().orElse(null); }

   private long executa(String sql, Object... params)
   {
      try (Connection c = ds.getConnection(); PreparedStatement ps = prepara(c, sql, params)) {
         int files = ps.executeUpdate();
         ResultSet claus = ps.getGeneratedKeys();
         return claus.next() ? claus.getLong(1) : files;
      } catch (SQLException e) { throw new EJBException(e); }
   }
}
