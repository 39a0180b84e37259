/*
 * JUnit tests that start an embedded OpenEJB container, fetch the bean through its local and
 * remote homes and run it against an in-memory HSQLDB database. inicia builds the schema once for
 * the whole class. registra stores a taxa with one person, and sql writes rows directly into
 * tables the bean cannot fill. All tests share one database, so each test uses its own nig values.
 */
package cat.gencat.justicia.tax.ejb;

import static org.junit.Assert.*;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.tax.dto.*;
import cat.gencat.justicia.tax.model.*;
import java.sql.*;
import java.util.*;
import javax.ejb.EJBException;
import javax.naming.InitialContext;
import org.junit.*;

public class TAXEJBTest
{
   private static TAXEJBLocal taxes;
   private static TAXEJBRemote remot;

   @BeforeClass
   public static void inicia() throws Exception
   {
      // Selects OpenEJB's in-process context factory, so the lookups below find the bean homes
      // without a separate server.
      System.setProperty("java.naming.factory.initial", "org.apache.openejb.core.LocalInitialContextFactory");
      InitialContext context = new InitialContext();
      taxes = ((TAXEJBLocalHome) context.lookup("TAXEJBLocalHome")).create();
      remot = ((TAXEJBRemoteHome) context.lookup("TAXEJBRemoteHome")).create();
      // Builds the schema before any test runs; later calls find the table and return at once.
      taxes.ejbCreate();
   }

   /**
    * Stores a taxa whose nig doubles as the person's document number and whose rol doubles as the
    * document type; organ, year and type are all T1, and procediment is 7. For example,
    * registra("N6", "R") gives a person that cercaIntervinent("N6", "R") finds. The session has no
    * usuari, so the first trace row has a null user.
    */
   private static long registra(String nig, String rol)
   {
      DetallTaxaDTO detall = new DetallTaxaDTO();
      PersonaDTO persona = new PersonaDTO();
      detall.nig = persona.numDocument = nig;
      detall.numCodiOrgan = detall.anyProcediment = detall.codiTipusTaxa = "T1";
      detall.numProcediment = 7;
      persona.rol = persona.tipusDocument = rol;
      detall.persones = Arrays.asList(persona);
      return taxes.insertarTaxaManual(detall, null, new TaxUsuariSessio());
   }

   /**
    * Runs one statement on its own connection to the in-memory database, for rows the bean has no
    * insert method for.
    */
   private static void sql(String sql) throws Exception
   {
      try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:hsqldb", "sa", "")) { c.createStatement().execute(sql); }
   }

   @Test
   public void versio() throws Exception
   {
      // A second schema call, this time through the remote view, has to return early without
      // failing.
      remot.ejbCreate();
      assertEquals("1.0", taxes.getVersion());
      assertEquals("1.0", remot.getVersion());
   }

   @Test
   public void valorsConfigurables()
   {
      assertEquals(false, taxes.obtenirIndicadorCercaAvançadaJRR());
      // The expected values are the ones stored in taxtb_propietat; an unknown property name gives
      // null.
      assertEquals(500, taxes.obtenirMaxRegistresSelect());
      assertNull(taxes.obtenirImportPerIdPropietat("inexistent"));
   }

   @Test
   public void estatsINig()
   {
      // PEN.PAGAR is configured as PAG, and the description follows idioma. A letter among the 19
      // characters fails validation.
      assertEquals("PAG", taxes.calcularNouEstat("PEN", "PAGAR"));
      assertEquals("Exenta", taxes.obtenirDescEstat("EXE", "es"));
      assertEquals("Exempta", taxes.obtenirDescEstat("EXE", "ca"));
      assertTrue(taxes.validarNIG("0801942120238000123"));
      assertFalse(taxes.validarNIG("08019421202380001A3"));
   }

   @Test
   public void registraIModifica()
   {
      long id = registra("N4", "S");
      DetallTaxaDTO detall = taxes.obtenirDetallTaxa(id, null, null);
      TaxUsuariSessio sessio = new TaxUsuariSessio();
      sessio.usuari = "u";
      // nig is taken from the argument, so N44 replaces N4. Modification leaves the state at PEN,
      // and the newest PEN trace carries user u.
      taxes.modificarDetallsTaxa(detall, "N44", sessio);
      assertEquals("N44", taxes.obtenirTaxaPerId(id).nig);
      assertEquals("u", taxes.obtenirTracabilitatPerEstat(id, "PEN").usuari);
   }

   @Test
   public void consultes()
   {
      // Both taxes share nig N5. altra, inserted last, leads consultarTaxes and is the only
      // vinculacio of id.
      long id = registra("N5", "S"), altra = registra("N5", "S");
      DetallTaxaDTO detall = taxes.obtenirDetallTaxa(id, null, null);
      assertEquals(1, detall.persones.size());
      assertNull(taxes.obtenirTaxaPerId(-1));
      assertEquals(altra, (long) ((TaxtbTaxa) taxes.consultarTaxes().get(0)).idTaxa);
      assertFalse(taxes.cercaLlistaTaxes(new String[] {"T1"}).isEmpty());
      // The three-argument check ignores the tax type, while type T9 matches nothing.
      assertTrue(taxes.obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa("T1", 7, "T1"));
      assertFalse(taxes.obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa("T1", 7, "T1", "T9"));
      taxes.obtenirVinculacionsNIG(detall);
      assertEquals(altra, (long) ((TaxtbTaxa) detall.vinculacions.get(0)).idTaxa);
   }

   @Test
   public void parts()
   {
      long id = registra("N6", "R");
      // The only person has role R, so the R filter finds one and the S filter none.
      assertEquals(1, taxes.obtenirRepresentantsTaxa(id, null, null).size());
      assertEquals(0, taxes.obtenirSubjectesPassiusTaxa(id, null, null).size());
      assertEquals("R", taxes.cercaIntervinent("N6", "R").rol);
   }

   @Test
   public void pagament()
   {
      TaxaDTO taxa = new TaxaDTO();
      taxa.idTaxa = registra("N7", "S");
      TaxtbProfessional professional = new TaxtbProfessional();
      professional.numColegiat = "C1";
      // The first call moves PEN to PAG. The second finds no transition from PAG and returns
      // false. idEstat 2 is the id that state PAG has in the database.
      assertTrue(taxes.efectuarPagament(taxa, professional, new ArrayList()));
      assertFalse(taxes.efectuarPagament(taxa, professional, new ArrayList()));
      assertEquals("C1", taxes.obtenirTracabilitatPerEstat(taxa.idTaxa, "PAG").usuari);
      assertEquals(2, (long) taxes.obtenirTaxaPerId(taxa.idTaxa).idEstat);
   }

   @Test
   public void cancelacioIComprovant()
   {
      long id = registra("N8", "S");
      // No motiu is stored yet, so the fallback text comes back.
      assertEquals("No", taxes.obtenirDadesComprovant(id, "No").motiu);
      // nig N9 does not belong to this taxa, so nothing changes and the state id stays 1.
      taxes.cancelaTaxa(id, "01/02/2026", 5L, "N9", "m", "u");
      assertEquals(1, (long) taxes.obtenirTaxaPerId(id).idEstat);
      taxes.cancelaTaxa(id, "01/02/2026", 5L, "N8", "m", "u");
      assertEquals("m", taxes.obtenirDadesComprovant(id, "No").motiu);
      // The CAN trace holds the parsed day, not the call time. GregorianCalendar counts months
      // from 0, so month 1 matches the 02 of dd/MM/yyyy.
      assertEquals(new GregorianCalendar(2026, 1, 1).getTime(), taxes.obtenirTracabilitatPerEstat(id, "CAN").data);
   }

   @Test
   public void carregaOVT() throws Exception
   {
      sql("insert into taxtb_ovt (nig) values ('N10')");
      // One staged row is copied and deleted; the second run finds the staging table empty and
      // returns 0.
      assertEquals(1, remot.procesCarregaOVT());
      assertEquals(0, remot.procesCarregaOVT());
      assertTrue(taxes.obtenirExistenciaTaxaPerNig("N10"));
   }

   @Test
   public void professionals() throws Exception
   {
      // Positional row: idProfessional 3, numColegiat C3, numDocument D3, tipusDocument PAS, then
      // nom.
      sql("insert into taxtb_professional values (3, 'C3', 'D3', 'PAS', 'Nom')");
      assertTrue(taxes.obtenirExistenciaCollegiProfessional("C3"));
      assertFalse(taxes.obtenirExistenciaCollegiProfessional("C9"));
      assertEquals(3, (long) taxes.obtenirIdProfessional("C3"));
      assertNull(taxes.obtenirIdProfessional("C9"));
      assertEquals("D3", taxes.obtenirProfessionalPerNumColegiat("C3").numDocument);
      assertEquals("Nom", taxes.obtenirDetallProfessional("C3").nom);
      assertEquals("Nom", taxes.cercaProfessional("D3", "PAS", false).nom);
      // With esColegiat true, D3 is read as a colegiat number and matches nothing.
      assertNull(taxes.cercaProfessional("D3", "PAS", true));
      assertEquals(3, (long) taxes.consultarProfessional(new String[] {"D3"}, true).idProfessional);
      // false selects document type NIF, which the stored PAS row does not have.
      assertNull(taxes.consultarProfessional(new String[] {"D3"}, false));
   }

   @Test
   public void perfils() throws Exception
   {
      Taxtbperfil perfil = new Taxtbperfil();
      perfil.usuari = "u";
      perfil.perfil = "ADM";
      taxes.desarPerfil(perfil);
      assertTrue(taxes.obtenirExisteixPerfil(perfil));
      // Saving the same pair a second time has to raise the business exception.
      try { taxes.desarPerfil(perfil); fail(); } catch (JusticiaBusinessException e) { }
      taxes.esborrarPerfil(perfil);
      assertFalse(taxes.obtenirExisteixPerfil(perfil));
   }

   @Test
   public void noImplementat()
   {
      // The bean defines no body for this method, so the call reaches invoke, and the exception
      // message ends with invoke's text.
      try { taxes.obtenirIdsFitxersAProcessar(); fail(); } catch (EJBException e) { assertTrue(e.getMessage().endsWith("No implementat")); }
   }
}
