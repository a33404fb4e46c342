package oracle.disco.model;

/**
 * The checked base of the model's exceptions.
 */
public class DiscoException extends Exception
{
    public DiscoException(String message)
    {
        super(message);
    }

    public DiscoException(Throwable cause)
    {
        super(cause);
    }
}
