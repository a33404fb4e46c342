package oracle.disco.model;

/**
 * A workbook calculation as used by one worksheet.
 */
public interface WorksheetCalculation extends WorksheetItem
{
    public Calculation getCalculation();
}
