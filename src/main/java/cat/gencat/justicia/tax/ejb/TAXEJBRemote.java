/*
 * Declares the remote view of the tax bean, which is reached through TAXEJBRemoteHome. Every
 * method throws RemoteException, as RMI requires. It exposes search and update of claimed taxes,
 * reads and writes of AJG state, and two load processes that return int results.
 */
package cat.gencat.justicia.tax.ejb;

import cat.gencat.justicia.tax.dto.ResultatCercaTaxesReclamades;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for TAXEJB.
 */
public interface TAXEJBRemote
   extends EJBObject 
{
	public String getVersion() throws RemoteException;
    public void ejbCreate() throws RemoteException,
        CreateException;
    /**
     * The ResultatCercaTaxesReclamades returned here is the same type that
     * modificarTaxesReclamades accepts, so a search result can be sent back for update.
     */
    public ResultatCercaTaxesReclamades obtenirTaxesReclamades(List criteris) throws RemoteException;
    public void modificarTaxesReclamades(ResultatCercaTaxesReclamades params) throws RemoteException;
    public void modificarEstatAJG(List resultats) throws RemoteException;
    public List obtenirTaxesEstatAJG() throws RemoteException;
    public int procesCarregaOVT() throws RemoteException;
    public int procesCarregaTaxes() throws RemoteException;
    
}
