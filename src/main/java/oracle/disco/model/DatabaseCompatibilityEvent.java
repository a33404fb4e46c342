package oracle.disco.model;

/**
 * Warns that the workbook was saved against another database version; the open goes on.
 */
public class DatabaseCompatibilityEvent extends WorkbookEvent
{
    private String _message;

    public DatabaseCompatibilityEvent(Object source, String message)
    {
        super(source);
        _message = message;
    }

    public String getMessage()
    {
        return _message;
    }
}
