package oracle.disco.model.util;

import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

/**
 * A list of listeners that hears each event through the dispatcher.
 */
public class EventSource
{
    private EventDispatcher _dispatcher;
    private Vector _listeners = new Vector();

    public EventSource(EventDispatcher dispatcher)
    {
        _dispatcher = dispatcher;
    }

    public void addListener(EventListener listener)
    {
        if (!_listeners.contains(listener))
            _listeners.addElement(listener);
    }

    public void removeListener(EventListener listener)
    {
        _listeners.removeElement(listener);
    }

    /**
     * Dispatches the event to each listener, in the order they were added.
     */
    public void dispatch(EventObject event)
    {
        Object[] listeners = _listeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            _dispatcher.dispatch((EventListener)listeners[i], event);
    }
}
