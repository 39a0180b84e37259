/*
 * Remote home whose create() returns TAXEJBRemote and declares both CreateException and
 * RemoteException, because the call crosses RMI.
 */
package cat.gencat.justicia.tax.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for TAXEJB.
 */
public interface TAXEJBRemoteHome
   extends EJBHome 
{

   public TAXEJBRemote create()
      throws CreateException, RemoteException;

}
