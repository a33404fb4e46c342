package oracle.disco.model;

/**
 * An operation was cancelled, e.g. an open the user did not continue.
 */
public class CancelException extends DiscoException
{
    public CancelException(String message)
    {
        super(message);
    }
}
