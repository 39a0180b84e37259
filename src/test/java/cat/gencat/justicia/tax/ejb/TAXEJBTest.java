package cat.gencat.justicia.tax.ejb;

import static org.junit.Assert.*;

import cat.gencat.justicia.tax.dto.*;
import cat.gencat.justicia.tax.model.*;
import java.util.*;
import javax.naming.InitialContext;
import org.junit.*;

public class TAXEJBTest
{
   private static TAXEJBLocal taxes;
   private static TAXEJBRemote remot;

   @BeforeClass
   public static void inicia() throws Exception
   {
      System.setProperty("java.naming.factory.initial", "org.apache.openejb.core.LocalInitialContextFactory");
      InitialContext context = new InitialContext();
      taxes = ((TAXEJBLocalHome) context.lookup("TAXEJBLocalHome")).create();
      remot = ((TAXEJBRemoteHome) context.lookup("TAXEJBRemoteHome")).create();
   }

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

   @Test
   public void versio() throws Exception
   {
      remot.ejbCreate();
      assertEquals("1.0", taxes.getVersion());
      assertEquals("1.0", remot.getVersion());
   }

   @Test
   public void valorsConfigurables()
   {
      assertEquals(false, taxes.obtenirIndicadorCercaAvançadaJRR());
      assertEquals(500, taxes.obtenirMaxRegistresSelect());
      assertNull(taxes.obtenirImportPerIdPropietat("inexistent"));
   }

   @Test
   public void estatsINig()
   {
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
      taxes.modificarDetallsTaxa(detall, "N44", sessio);
      assertEquals("N44", taxes.obtenirTaxaPerId(id).nig);
      assertEquals("u", taxes.obtenirTracabilitatPerEstat(id, "PEN").usuari);
   }

   @Test
   public void consultes()
   {
      long id = registra("N5", "S"), altra = registra("N5", "S");
      DetallTaxaDTO detall = taxes.obtenirDetallTaxa(id, null, null);
      assertEquals(1, detall.persones.size());
      assertNull(taxes.obtenirTaxaPerId(-1));
      assertEquals(altra, (long) ((TaxtbTaxa) taxes.consultarTaxes().get(0)).idTaxa);
      assertFalse(taxes.cercaLlistaTaxes(new String[] {"T1"}).isEmpty());
      assertTrue(taxes.obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa("T1", 7, "T1"));
      assertFalse(taxes.obtenirExistenciaTaxaPerNumCodiOrganAnyProcedimentTipusTaxa("T1", 7, "T1", "T9"));
      taxes.obtenirVinculacionsNIG(detall);
      assertEquals(altra, (long) ((TaxtbTaxa) detall.vinculacions.get(0)).idTaxa);
   }

   @Test
   public void parts()
   {
      long id = registra("N6", "R");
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
      assertTrue(taxes.efectuarPagament(taxa, professional, new ArrayList()));
      assertFalse(taxes.efectuarPagament(taxa, professional, new ArrayList()));
      assertEquals("C1", taxes.obtenirTracabilitatPerEstat(taxa.idTaxa, "PAG").usuari);
      assertEquals(2, (long) taxes.obtenirTaxaPerId(taxa.idTaxa).idEstat);
   }
}
