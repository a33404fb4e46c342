package oracle.disco.model;

/**
 * The data changed on the server since it was fetched.
 */
public class DataChangedException extends DiscoException
{
    public DataChangedException(String message)
    {
        super(message);
    }
}
