package oracle.disco.model;

/**
 * A worksheet: the items, calculations, conditions and layout of one query.
 */
public interface Worksheet extends WorkbookElement
{
    public WorksheetCalculation[] getCalculations();

    public WorksheetLayout getLayout();

    public QueryData getQueryData();
}
