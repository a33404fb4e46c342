package oracle.disco.model;

/**
 * The sort of a crosstab worksheet.
 */
public interface WorksheetCrossTabSort extends WorksheetElement
{
}
