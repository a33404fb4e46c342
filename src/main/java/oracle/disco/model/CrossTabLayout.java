package oracle.disco.model;

/**
 * A crosstab layout: columns (x), rows (y), page items (z) and data points.
 */
public interface CrossTabLayout extends WorksheetLayout
{
    public WorksheetLayoutElement[] getXAxisItems();

    public WorksheetLayoutElement[] getYAxisItems();

    public WorksheetLayoutElement[] getZAxisItems();

    public WorksheetLayoutElement[] getDataPointItems();
}
