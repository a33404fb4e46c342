package oracle.disco.model;

/**
 * The server could not open a workbook.
 */
public class OpenWorkbookException extends DiscoException
{
    public OpenWorkbookException(String message)
    {
        super(message);
    }
}
