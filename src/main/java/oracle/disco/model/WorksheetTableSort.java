package oracle.disco.model;

/**
 * The sort of a table worksheet.
 */
public interface WorksheetTableSort extends WorksheetElement
{
}
