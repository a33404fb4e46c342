package oracle.disco.model;

/**
 * A percentage of a data point; it can stand only in the data points.
 */
public interface WorksheetPercentage extends WorksheetItem
{
}
