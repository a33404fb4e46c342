package oracle.disco.model;

/**
 * A workbook parameter as used by one worksheet.
 */
public interface WorksheetParameter extends WorksheetElement
{
    public Parameter getParameter();
}
