package cat.gencat.justicia.tax.ejb;

import static org.junit.Assert.*;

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
      Properties env = new Properties();
      env.put("java.naming.factory.initial", "org.apache.openejb.core.LocalInitialContextFactory");
      InitialContext context = new InitialContext(env);
      taxes = ((TAXEJBLocalHome) context.lookup("TAXEJBLocalHome")).create();
      remot = ((TAXEJBRemoteHome) context.lookup("TAXEJBRemoteHome")).create();
   }

   @Test
   public void versioPerLesDuesVistes() throws Exception
   {
      remot.ejbCreate();
      assertEquals("1.0", taxes.getVersion());
      assertEquals("1.0", remot.getVersion());
   }

   @Test
   public void valorsConfigurables()
   {
      assertEquals(Arrays.asList(true, false, true, false, true, false, true, false), Arrays.asList(
         taxes.obtenirVisibleMenuInformeAutogenerat(), taxes.obtenirIndicadorCercaCobramentsJRR(),
         taxes.obtenirVisibleCercaCobraments(), taxes.obtenirIndicadorPendentPagarJRR(),
         taxes.obtenirVisibleInformePagaments(), taxes.obtenirIndicadorCercaAvançadaJRR(),
         taxes.obtenirEstatCSV(), taxes.obtenirEstatJRR()));
      assertFalse(taxes.consultarMostraDebugComError());
      assertFalse(taxes.obtenirTipusComportamentInformePagament());
      assertEquals(500, taxes.obtenirMaxRegistresSelect());
      assertEquals("50.00", taxes.obtenirImportPerIdPropietat("importTaxaMinima"));
      assertNull(taxes.obtenirImportPerIdPropietat("inexistent"));
   }

   @Test
   public void estatsINig()
   {
      assertEquals("PAG", taxes.calcularNouEstat("PEN", "PAGAR"));
      assertEquals("PAG", taxes.calcularNouEstat("PAG", "CANCELAR"));
      assertEquals("Exempta", taxes.obtenirDescEstat("EXE", "ca"));
      assertEquals("Exenta", taxes.obtenirDescEstat("EXE", "es"));
      assertNull(taxes.obtenirDescEstat("XXX", "ca"));
      assertTrue(taxes.validarNIG("0801942120238000123"));
      assertFalse(taxes.validarNIG("080194212023800012"));
      assertFalse(taxes.validarNIG("08019421202380001A3"));
   }
}
