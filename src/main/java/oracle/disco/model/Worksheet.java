package oracle.disco.model;

/**
 * A worksheet: the items, calculations, conditions and layout of one query.
 */
public interface Worksheet extends WorkbookElement
{
    public WorksheetCalculation[] getCalculations();

    public WorksheetCondition[] getConditions();

    public WorksheetParameter[] getParameters();

    public WorksheetLayout getLayout();

    public QueryData getQueryData();
}
