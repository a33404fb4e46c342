/*
 * Declares a query column's properties: the data-point and aggregate flags, its value type and
 * format mask, and the functions offered to aggregate or total it.
 */
package oracle.disco.model;

/**
 * A data item: a column of a worksheet's query.
 */
public interface Item extends DiscoElement
{
    public boolean isDataPoint();

    public void setDataPoint(boolean flag);

    public boolean isAggregate();

    public void setAggregate(boolean flag);

    public Class getType();

    public void setType(Class type);

    public String getFormatMaskString();

    public void setFormatMaskString(String value);

    public String getFormulaDisplayString();

    public Function[] getAvailableAggregates();

    public Function[] getAvailableTotals();
}
