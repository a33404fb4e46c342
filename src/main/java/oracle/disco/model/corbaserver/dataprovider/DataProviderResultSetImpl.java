/*
 * Converts the server's string rows into typed values once, in the constructor, and then answers
 * reads by row and column. Column names are kept exactly as given, and the cache-online flag is
 * only stored for callers.
 */
package oracle.disco.model.corbaserver.dataprovider;

import oracle.disco.model.dataprovider.DataProviderResultSet;

/**
 * The rows the server sent for a worksheet. Values that read as whole numbers are Longs, other
 * numbers Doubles, the rest Strings.
 */
public class DataProviderResultSetImpl
    implements DataProviderResultSet
{
private String[] _columns;
private Object[][] _rows;
private boolean _cacheOnline;

public DataProviderResultSetImpl(String[] columns, String[][] rows)
{
    _columns = columns;
    _rows = new Object[rows.length][];
    for (int r = 0; r < rows.length; r++)
    {
        _rows[r] = new Object[rows[r].length];
        for (int c = 0; c < rows[r].length; c++)
            _rows[r][c] = _value(rows[r][c]);
    }
}

/**
 * Long is tried before Double, so "42" becomes Long 42, "4.5" becomes Double 4.5, and "abc" or an
 * empty cell stays a String.
 */
private static Object _value(String s)
{
    try
    {
        return Long.valueOf(s);
    }
    catch (NumberFormatException e)
    {
        try
        {
            return Double.valueOf(s);
        }
        catch (NumberFormatException e2)
        {
            return s;
        }
    }
}

public void setCacheOnline(boolean online)
{
    _cacheOnline = online;
}

public boolean isCacheOnline()
{
    return _cacheOnline;
}

public int getColumnCount()
{
    return _columns.length;
}

public String getColumnName(int column)
{
    return _columns[column];
}

public int getRowCount()
{
    return _rows.length;
}

public Object getValueAt(int row, int column)
{
    // A row may be shorter than the column list; a column past the row's end reads as null, while
    // a row index out of range still throws.
    return column < _rows[row].length ? _rows[row][column] : null;
}
}
