/*
 * Stateless session bean that stores taxa records, their persons, professionals, profiles and
 * settings through a JDBC DataSource. Public methods build SQL and pass it to private helpers.
 * llista and primer run queries and copy each row onto the public fields of a result class.
 * executa runs writes and returns a generated key or a row count, and propietat reads settings
 * from taxtb_propietat. After a successful update, insertarTaxaManual, modificarDetallsTaxa,
 * cancelaTaxa and efectuarPagament call traca, which copies the taxa's current state code into the
 * trace table, so traca must follow the update.
 */
package cat.gencat.justicia.tax.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.tax.dto.*;
import cat.gencat.justicia.tax.model.*;
import java.lang.reflect.*;
import java.math.BigDecimal;
import java.sql.*;
import java.text.*;
import java.util.*;
import java.util.Date;
import javax.annotation.Resource;
import javax.ejb.*;
import javax.sql.DataSource;

/**
 * The only instance state is the injected DataSource, so any pooled instance can serve any call.
 */
@Stateless(name = "TAXEJB")
@LocalHome(TAXEJBLocalHome.class)
@RemoteHome(TAXEJBRemoteHome.class)
public abstract class TAXEJBBean implements TAXEJBLocal, TAXEJBRemote, InvocationHandler
{
   /**
    * Each helper takes its own connection from this source and closes it on return, so the
    * statements of one public method run on separate connections.
    */
   @Resource private DataSource ds;

   /**
    * Creates the schema once. When the metadata lookup finds no TAXTB_TAXA table, it runs each
    * statement of the /tax.sql resource in order, and any exception is rethrown wrapped in
    * EJBException.
    */
   public void ejbCreate()
   {
      try (Connection c = ds.getConnection()) {
         // Returning early makes a second call a no-op; otherwise the script would try to create
         // tables that already exist.
         if (c.getMetaData().getTables(null, null, "TAXTB_TAXA", null).next()) return;
         // A statement ends at a semicolon followed by optional whitespace and a newline, so each
         // closing semicolon in the script needs a line break after it.
         Scanner sql = new Scanner(getClass().getResourceAsStream("/tax.sql"), "UTF-8").useDelimiter(";\\s*\\n");
         while (sql.hasNext()) c.createStatement().execute(sql.next());
      } catch (Exception e) { throw new EJBException(e); }
   }
   /**
    * Reads the versio setting; the result is null when that row is absent.
    */
   public String getVersion() { return propietat(String.class, "versio"); }
   /**
    * Both existence checks select idTaxa under the given condition and report whether primer found
    * a row.
    */
   public boolean obtenirExistenciaTaxaPerNig(String nig) { return existeix("nig = ?", nig); }
   public boolean obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa(String numCodiOrgan, int numProcediment, String anyProcediment, String codiTipusTaxa) { return existeix("numCodiOrgan = ? and numProcediment = ? and anyProcediment = ? and codiTipusTaxa = ?", numCodiOrgan, numProcediment, anyProcediment, codiTipusTaxa); }
   /**
    * True exactly when obtenirIdProfessional finds the numColegiat.
    */
   public boolean obtenirExistenciaCollegiProfessional(String numColegiat) { return obtenirIdProfessional(numColegiat) != null; }
   public Long obtenirIdProfessional(String numColegiat) { return primer(Long.class, "select idProfessional from taxtb_professional where numColegiat = ?", numColegiat); }
   public TaxtbProfessional obtenirProfessionalPerNumColegiat(String numColegiat) { return professional(TaxtbProfessional.class, "numColegiat = ?", numColegiat); }
   public PersonaDTO obtenirDetallProfessional(String numColegiat) { return professional(PersonaDTO.class, "numColegiat = ?", numColegiat); }
   public PersonaDTO cercaIntervinent(String numIntervinent, String tipusDocument) { return primer(PersonaDTO.class, "select * from taxtb_persona where numDocument = ? and tipusDocument = ?", numIntervinent, tipusDocument); }
   /**
    * With esColegiat set, the number is matched as a numColegiat and tipusDocument is ignored;
    * otherwise both numDocument and tipusDocument must match.
    */
   public PersonaDTO cercaProfessional(String numProfessional, String tipusDocument, boolean esColegiat)
   {
      return esColegiat ? obtenirDetallProfessional(numProfessional) : professional(PersonaDTO.class, "numDocument = ? and tipusDocument = ?", numProfessional, tipusDocument);
   }
   /**
    * Reads the descEs column only for idioma "es"; any other value, null included, reads descCa.
    * Only these two fixed column names are ever joined into the SQL.
    */
   public String obtenirDescEstat(String codi,String idioma) { return primer(String.class, "select " + ("es".equals(idioma) ? "descEs" : "descCa") + " from taxtb_estat_taxa where codi = ?", codi); }
   /**
    * Only the exact text "true" enables the flag; a missing property gives false.
    */
   public boolean consultarMostraDebugComError() { return "true".equals(propietat(String.class, "mostraDebugComError")); }
   /**
    * Inserts the taxa with state id 1 and the current time, then stores its persons. It then lets
    * modificarDetallsTaxa fill the procedure columns and write the first trace row. The generated
    * key is stored in detall.idTaxa before the later steps read it.
    */
   public long insertarTaxaManual(DetallTaxaDTO detall,BigDecimal importTotalBigDecimal,TaxUsuariSessio usuariSessionDTO)
   {
      detall.idTaxa = executa("insert into taxtb_taxa (importTotal, idEstat, dataAlta) values (?, ?, ?)", importTotalBigDecimal, 1L, new Date());
      desaPersones(detall.idTaxa, detall.persones);
      modificarDetallsTaxa(detall, detall.nig, usuariSessionDTO);
      return detall.idTaxa;
   }
   /**
    * Overwrites nig and the four procedure columns of row idTaxa, taking nig from the argument
    * rather than from detall, then traces the unchanged state. infoSessio must not be null, but
    * its usuari may be.
    */
   public void modificarDetallsTaxa(DetallTaxaDTO detall,String nig,TaxUsuariSessio infoSessio)
   {
      executa("update taxtb_taxa set nig = ?, numCodiOrgan = ?, numProcediment = ?, anyProcediment = ?, codiTipusTaxa = ? where idTaxa = ?",
         nig, detall.numCodiOrgan, detall.numProcediment, detall.anyProcediment, detall.codiTipusTaxa, detall.idTaxa);
      traca(detall.idTaxa, new Date(), infoSessio.usuari);
   }
   /**
    * Sets idEstat and motiu only when idTaxa and nig both match. The trace row then carries the
    * parsed day, not the time of the call.
    */
   public void cancelaTaxa(long idTaxa,String data,Long idEstat, String nig,String motiu,String usuari)
   {
      try {
         // data must follow dd/MM/yyyy; a ParseException is rethrown as EJBException before
         // anything is written.
         Date dia = new SimpleDateFormat("dd/MM/yyyy").parse(data);
         // executa returns the updated row count here. A nig that does not belong to idTaxa
         // updates 0 rows, so no trace is written.
         if (executa("update taxtb_taxa set idEstat = ?, motiu = ? where idTaxa = ? and nig = ?", idEstat, motiu, idTaxa, nig) > 0) traca(idTaxa, dia, usuari);
      } catch (ParseException e) { throw new EJBException(e); }
   }
   /**
    * Pays the taxa only when a PAGAR transition is configured for its current state code. It sets
    * the new state and the paying professional, stores the extra persons and traces the change
    * under numColegiat. When no transition exists it returns false and writes nothing.
    */
   public boolean efectuarPagament(TaxaDTO taxa, TaxtbProfessional professional, List detalls)
   {
      String estat = primer(String.class, "select codi from taxtb_taxa natural join taxtb_estat_taxa where idTaxa = ?", taxa.idTaxa);
      String nouEstat = calcularNouEstat(estat, "PAGAR");
      // For example, from PEN the lookup of PEN.PAGAR gives a new code and the method goes on. If
      // that property is absent, the code comes back unchanged and the method stops here.
      if (Objects.equals(nouEstat, estat)) return false;
      // The state id is resolved from the code inside the statement itself.
      executa("update taxtb_taxa set idEstat = (select idEstat from taxtb_estat_taxa where codi = ?), idProfessional = ? where idTaxa = ?", nouEstat, professional.idProfessional, taxa.idTaxa);
      desaPersones(taxa.idTaxa, detalls);
      traca(taxa.idTaxa, new Date(), professional.numColegiat);
      return true;
   }
   /**
    * Returns the newest taxes first, capped at maxRegistresSelect rows.
    */
   public List consultarTaxes() { return llista(TaxtbTaxa.class, "select * from taxtb_taxa order by idTaxa desc limit ?", obtenirMaxRegistresSelect()); }
   /**
    * Returns null for an unknown id. Otherwise it returns the row plus the two caller texts, which
    * are never stored, and every linked person of any role.
    */
   public DetallTaxaDTO obtenirDetallTaxa(long idTaxa, String descTextTaxa, String sistema)
   {
      DetallTaxaDTO detall = primer(DetallTaxaDTO.class, "select * from taxtb_taxa where idTaxa = ?", idTaxa);
      if (detall == null) return null;
      detall.descTextTaxa = descTextTaxa;
      detall.sistema = sistema;
      // The pattern "%" makes the rol filter match every role.
      detall.persones = persones(idTaxa, "%");
      return detall;
   }
   public void desarPerfil(Taxtbperfil perfil) throws JusticiaBusinessException
   {
      // Check then insert: an existing usuari/perfil pair is refused with the business exception.
      if (obtenirExisteixPerfil(perfil)) throw new JusticiaBusinessException();
      // The insert is positional, so taxtb_perfil's columns must be ordered usuari, then perfil.
      executa("insert into taxtb_perfil values (?, ?)", perfil.usuari, perfil.perfil);
   }
   public void esborrarPerfil(Taxtbperfil perfil) { executa("delete from taxtb_perfil where usuari = ? and perfil = ?", perfil.usuari, perfil.perfil); }
   public boolean obtenirExisteixPerfil(Taxtbperfil perfil) { return primer(String.class, "select usuari from taxtb_perfil where usuari = ? and perfil = ?", perfil.usuari, perfil.perfil) != null; }
   /**
    * Only the first array element is read, so the array needs at least one entry. The flag selects
    * document type PAS when true and NIF otherwise.
    */
   public TaxtbProfessional consultarProfessional(String[] infoProfessional, boolean tipusDocPasaporte)
   {
      return professional(TaxtbProfessional.class, "numDocument = ? and tipusDocument = ?", infoProfessional[0], tipusDocPasaporte ? "PAS" : "NIF");
   }
   /**
    * Fills taxa.vinculacions with every other taxa that shares its nig, leaving out the taxa
    * itself by id.
    */
   public void obtenirVinculacionsNIG(TaxtbTaxa taxa) { taxa.vinculacions = llista(TaxtbTaxa.class, "select * from taxtb_taxa where nig = ? and idTaxa <> ?", taxa.nig, taxa.idTaxa); }
   /**
    * Substitutes valueNo for a null or empty motiu on the returned object only; the stored row
    * keeps its value.
    */
   public DetallTaxaDTO obtenirDadesComprovant(long idTaxa, String valueNo)
   {
      DetallTaxaDTO detall = obtenirDetallTaxa(idTaxa, null, null);
      if (detall != null && (detall.motiu == null || detall.motiu.isEmpty())) detall.motiu = valueNo;
      return detall;
   }
   /**
    * Returns the latest trace row for that state code, ordered by data descending, or null when
    * the taxa never reached that state.
    */
   public TaxtbTracabilitatTaxa obtenirTracabilitatPerEstat(long idTaxa, String estat) { return primer(TaxtbTracabilitatTaxa.class, "select * from taxtb_tracabilitat_taxa where idTaxa = ? and estat = ? order by data desc", idTaxa, estat); }
   /**
    * Looks up a property named state.action, for example PEN.PAGAR. It falls back to estatActual
    * when that property is absent, so an unconfigured action leaves the state as it is.
    */
   public String calcularNouEstat(String estatActual, String tipusAccio)
   {
      String nouEstat = propietat(String.class, estatActual + "." + tipusAccio);
      return nouEstat == null ? estatActual : nouEstat;
   }
   public Boolean obtenirVisibleMenuInformeAutogenerat() { return propietat(Boolean.class, "visibleMenuInformeAutogenerat"); }
   public Boolean obtenirIndicadorCercaCobramentsJRR() { return propietat(Boolean.class, "indicadorCercaCobramentsJRR"); }
   public Boolean obtenirVisibleCercaCobraments() { return propietat(Boolean.class, "visibleCercaCobraments"); }
   public Boolean obtenirIndicadorPendentPagarJRR() { return propietat(Boolean.class, "indicadorPendentPagarJRR"); }
   public Boolean obtenirVisibleInformePagaments() { return propietat(Boolean.class, "visibleInformePagaments"); }
   /**
    * Returns the raw text of any named property, or null when the property does not exist.
    */
   public String obtenirImportPerIdPropietat(String nomPropietatConfigurable) { return propietat(String.class, nomPropietatConfigurable); }
   public Boolean obtenirIndicadorCercaAvançadaJRR() { return propietat(Boolean.class, "indicadorCercaAvançadaJRR"); }
   public Boolean obtenirEstatCSV() { return propietat(Boolean.class, "estatCSV"); }
   public Boolean obtenirEstatJRR() { return propietat(Boolean.class, "estatJRR"); }
   /**
    * The Integer result is unboxed, so the maxRegistresSelect property must exist or the call
    * fails.
    */
   public int obtenirMaxRegistresSelect() { return propietat(Integer.class, "maxRegistresSelect"); }
   /**
    * Reads only persons with role S; the next method reads role R the same way.
    */
   public List obtenirSubjectesPassiusTaxa(long idTaxa, String descTextTaxa, String sistema) { return persones(idTaxa, "S"); }
   public List obtenirRepresentantsTaxa(long idTaxa, String descTextTaxa, String sistema) { return persones(idTaxa, "R"); }
   /**
    * Returns the full DetallTaxaDTO typed as TaxtbTaxa, or null for an unknown id.
    */
   public TaxtbTaxa obtenirTaxaPerId(long idTaxa) { return obtenirDetallTaxa(idTaxa, null, null); }
   /**
    * The cast passes the array as one argument, so varargs does not spread it. The whole array
    * binds to the single placeholder, and unnest expands it inside the query.
    */
   public List cercaLlistaTaxes(String[] tipusTaxa) { return llista(TaxtbTaxa.class, "select * from taxtb_taxa where codiTipusTaxa in (unnest(?))", (Object) tipusTaxa); }
   public boolean obtenirTipusComportamentInformePagament() { return "true".equals(propietat(String.class, "tipusComportamentInformePagament")); }
   /**
    * Unlike the four-argument overload, this check ignores codiTipusTaxa and matches any tax type.
    */
   public boolean obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa(String numCodiOrgan, int numProcediment, String anyProcediment) { return existeix("numCodiOrgan = ? and numProcediment = ? and anyProcediment = ?", numCodiOrgan, numProcediment, anyProcediment); }
   /**
    * Accepts exactly 19 digits and nothing else; null gives false.
    */
   public boolean validarNIG(String nig) { return nig != null && nig.matches("\\d{19}"); }
   /**
    * Copies every staged row of taxtb_ovt into taxtb_taxa, then returns how many staged rows were
    * deleted.
    */
   public int procesCarregaOVT()
   {
      // Each copied row gets a null idTaxa and state id 1. The select list must follow
      // taxtb_taxa's column order.
      executa("insert into taxtb_taxa select null, nig, numCodiOrgan, numProcediment, anyProcediment, codiTipusTaxa, importTotal, 1, idProfessional, dataAlta, motiu from taxtb_ovt");
      // A delete is prepared without generated keys, so executa returns the row count; an empty
      // staging table gives 0.
      return (int) executa("delete from taxtb_ovt");
   }

   /** OpenEJB sends here every method that the bean does not hold. */
   public Object invoke(Object bean, Method metode, Object[] args) { throw new EJBException("No implementat"); }

   /**
    * tipus is always a java.* class here, so llista returns the valor column converted to it; an
    * unknown name gives null.
    */
   private <T> T propietat(Class<T> tipus, String nom) { return primer(tipus, "select valor from taxtb_propietat where nom = ?", nom); }

   /**
    * condicio is appended to the SQL, and its ? marks are bound from params in order.
    */
   private boolean existeix(String condicio, Object... params) { return primer(Long.class, "select idTaxa from taxtb_taxa where " + condicio, params) != null; }

   private <T> T professional(Class<T> classe, String condicio, Object... params) { return primer(classe, "select * from taxtb_professional where " + condicio, params); }

   /**
    * rol is a like pattern: S or R selects one role, and % selects all of them.
    */
   private List<PersonaDTO> persones(long idTaxa, String rol) { return llista(PersonaDTO.class, "select * from taxtb_persona where idTaxa = ? and rol like ?", idTaxa, rol); }

   /**
    * A null list stores nothing. Each element must be a PersonaDTO and is inserted positionally as
    * idTaxa, rol, numDocument, tipusDocument, nom.
    */
   private void desaPersones(long idTaxa, List persones)
   {
      if (persones != null) for (PersonaDTO p : (List<PersonaDTO>) persones)
         executa("insert into taxtb_persona values (?, ?, ?, ?, ?)", idTaxa, p.rol, p.numDocument, p.tipusDocument, p.nom);
   }

   /**
    * Copies the taxa's current state code from the join into the trace row, so calling this before
    * a state update would record the old state.
    */
   private void traca(long idTaxa, Date data, String usuari)
   {
      executa("insert into taxtb_tracabilitat_taxa select idTaxa, codi, ?, ? from taxtb_taxa natural join taxtb_estat_taxa where idTaxa = ?", data, usuari, idTaxa);
   }

   /**
    * Binds params to the ? marks by position, starting at 1, through setObject.
    */
   private PreparedStatement prepara(Connection c, String sql, Object[] params) throws SQLException
   {
      // Only SQL that starts with lower-case "insert" asks for generated keys, which executa reads
      // back as the new id.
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
            // A java.* target such as String, Long, Integer or Boolean reads only column 1,
            // converted by getObject(1, classe).
            if (classe.getName().startsWith("java.")) { files.add(rs.getObject(1, classe)); continue; }
            // Any other target class needs a public no-argument constructor.
            T fila = classe.newInstance();
            // getFields includes inherited public fields, so a DetallTaxaDTO also receives every
            // TaxtbTaxa column. A field with no matching column raises SQLException, which is
            // ignored, so the field keeps its default; descTextTaxa and persones are examples.
            for (Field camp : classe.getFields())
               try { camp.set(fila, rs.getObject(camp.getName())); } catch (SQLException e) { }
            files.add(fila);
         }
      } catch (Exception e) { throw new EJBException(e); }
      return files;
   }

   /**
    * Returns the first mapped row or null. The whole result is still read and mapped before the
    * other rows are discarded.
    */
   private <T> T primer(Class<T> classe, String sql, Object... params) { return llista(classe, sql, params).stream().findFirst().orElse(null); }

   /**
    * Returns the first generated key when the driver reports one, otherwise the update count. For
    * example, an insert into taxtb_taxa yields the new idTaxa, and an update matching no row
    * yields 0.
    */
   private long executa(String sql, Object... params)
   {
      try (Connection c = ds.getConnection(); PreparedStatement ps = prepara(c, sql, params)) {
         int files = ps.executeUpdate();
         ResultSet claus = ps.getGeneratedKeys();
         return claus.next() ? claus.getLong(1) : files;
      } catch (SQLException e) { throw new EJBException(e); }
   }
}
