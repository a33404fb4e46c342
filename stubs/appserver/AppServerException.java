/*
 * Stand-in for the application server's remote exceptions (see AppServer).
 */
package appserver;

/**
 * A refusal of the server. The kind says why: "login", "validation", "open", "changed" or
 * "state".
 */
public class AppServerException extends Exception
{
    private final String _kind;

    public AppServerException(String kind, String message)
    {
        super(message);
        _kind = kind;
    }

    public String getKind()
    {
        return _kind;
    }
}
