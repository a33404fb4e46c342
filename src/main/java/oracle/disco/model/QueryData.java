package oracle.disco.model;

import oracle.disco.model.dataprovider.DataProviderResultSet;

/**
 * The data of a worksheet's query.
 */
public interface QueryData 
{
    /**
     * @return the result set of the worksheet's query
     * @throws DataChangedException if the data changed on the server since it was fetched
     */
    public DataProviderResultSet getDataProviderResultSet() throws DataChangedException;
}
