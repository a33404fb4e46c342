package oracle.disco.model;

/**
 * A total of a worksheet.
 */
public interface WorksheetTotal extends WorksheetElement
{
}
