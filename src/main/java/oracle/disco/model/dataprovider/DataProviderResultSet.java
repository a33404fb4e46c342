package oracle.disco.model.dataprovider;

/**
 * The rows of a worksheet's query, as fetched from the server.
 */
public interface DataProviderResultSet
{
    /**
     * Online, the rows are kept in the cache while the session lasts.
     */
    public void setCacheOnline(boolean online);

    public boolean isCacheOnline();

    public int getColumnCount();

    public String getColumnName(int column);

    public int getRowCount();

    public Object getValueAt(int row, int column);
}
