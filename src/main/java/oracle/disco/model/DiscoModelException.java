package oracle.disco.model;

/**
 * An unchecked fault of the model, such as a call made offline or while not connected.
 */
public class DiscoModelException extends RuntimeException
{
    public DiscoModelException(String message)
    {
        super(message);
    }

    public DiscoModelException(Throwable cause)
    {
        super(cause);
    }
}
