package oracle.disco.model;

/**
 * The entry of a worksheet in its workbook's ordered list of worksheets.
 */
public interface WorksheetInfo extends WorkbookElement
{
    /**
     * @return the worksheet this entry stands for
     */
    public Worksheet getWorksheet();

    public int getPosition();
}
