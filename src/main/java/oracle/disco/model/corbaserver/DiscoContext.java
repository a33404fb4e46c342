package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoModelException;

/**
 * The context an element lives in: online in a session (changes go to the server through the
 * session controller) or offline. While the controller merges a server reply the session's
 * context reads as offline, so the merge sets fields directly.
 */
public class DiscoContext
{
    /**
     * The context of elements whose session ended; they are offline for good.
     */
    public static final DiscoContext staleContext = new DiscoContext(null);

    private SessionController _controller;
    private boolean _merging;

    public DiscoContext(SessionController controller)
    {
        _controller = controller;
    }

    public boolean isOnline()
    {
        return _controller != null && !_merging;
    }

    public void setMerging(boolean merging)
    {
        _merging = merging;
    }

    public SessionController getSessionController()
    {
        if (_controller == null)
            throw new DiscoModelException(this == staleContext ? "Element of an ended session" : "No session");
        return _controller;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError.
     */
    public static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
