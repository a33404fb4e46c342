package oracle.bali.ewt.event;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds a list of listeners of any type. The enumeration returned by
 * <code>getListeners</code> is a copy, so listeners may be added or removed
 * while it is walked.
 */
public class ListenerManager
{
  public synchronized void addListener(Object listener)
  {
    if (listener != null && !_listeners.contains(listener))
      _listeners.addElement(listener);
  }

  public synchronized void removeListener(Object listener)
  {
    _listeners.removeElement(listener);
  }

  /**
   * Returns the listeners in the order added, or null when there are none.
   */
  public synchronized Enumeration getListeners()
  {
    if (_listeners.isEmpty())
      return null;
    return ((Vector)_listeners.clone()).elements();
  }

  private Vector _listeners = new Vector();
}
