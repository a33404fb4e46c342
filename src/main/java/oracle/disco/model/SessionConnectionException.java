package oracle.disco.model;

/**
 * A connection to the application server failed, e.g. a wrong password.
 */
public class SessionConnectionException extends DiscoException
{
    public SessionConnectionException(String message)
    {
        super(message);
    }
}
