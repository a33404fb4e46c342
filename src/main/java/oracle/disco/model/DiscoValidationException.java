package oracle.disco.model;

/**
 * The server refused a change as invalid.
 */
public class DiscoValidationException extends DiscoException
{
    public DiscoValidationException(String message)
    {
        super(message);
    }
}
