/*
 * Local home whose create() hands out TAXEJBLocal instances and can fail with CreateException.
 */
package cat.gencat.justicia.tax.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for TAXEJB.
 */
public interface TAXEJBLocalHome
   extends EJBLocalHome 
{

   public TAXEJBLocal create()
      throws CreateException;

}
