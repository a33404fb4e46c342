package oracle.disco.model.util;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands one event to one listener, calling the listener's own method.
 */
public interface EventDispatcher
{
    public void dispatch(EventListener listener, EventObject event);
}
