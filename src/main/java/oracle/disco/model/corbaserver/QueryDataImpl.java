/*
 * Fetches a worksheet's rows on demand. Each call builds a fresh fetch request that carries the
 * worksheet's server id and generation, and runs it through the worksheet's session controller. It
 * then returns the result set that the controller's reply handling stored on the request.
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.DataChangedException;
import oracle.disco.model.DiscoException;
import oracle.disco.model.DiscoModelException;
import oracle.disco.model.QueryData;
import oracle.disco.model.corbaserver.serverrequestinterface.ServerRequest;
import oracle.disco.model.dataprovider.DataProviderResultSet;

/**
 * The data of a worksheet's query, fetched from the server on request.
 */
public class QueryDataImpl
    implements QueryData
{
private WorksheetImpl _worksheet;

public QueryDataImpl(WorksheetImpl worksheet)
{
    _worksheet = worksheet;
}

public DataProviderResultSet getDataProviderResultSet() throws DataChangedException
{
    SessionController controller = _worksheet.getSessionController();
    ServerRequest request = controller.getServerRequestFactory().createFetchRequest(_worksheet);
    try
    {
        // A DataChangedException passes through unchanged so callers can tell a refused older
        // generation from other failures; every other DiscoException is wrapped as an unchecked
        // DiscoModelException.
        controller.execute(request);
    }
    catch (DataChangedException ex)
    {
        throw ex;
    }
    catch (DiscoException ex)
    {
        throw new DiscoModelException(ex);
    }
    return (DataProviderResultSet)request.getResult();
}
}
