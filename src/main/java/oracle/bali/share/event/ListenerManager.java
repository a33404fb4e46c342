package oracle.bali.share.event;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds a list of listeners of any type, each once, in the order added. The enumeration that
 * <code>getListeners</code> returns walks a copy, so a listener may be added or removed while it
 * is walked.
 */
public class ListenerManager
{
  public synchronized void addListener(Object listener)
  {
    if ((listener != null) && !_listeners.contains(listener))
      _listeners.addElement(listener);
  }

  public synchronized void removeListener(Object listener)
  {
    _listeners.removeElement(listener);
  }

  /**
   * Returns the listeners, or null when there are none.
   */
  public synchronized Enumeration getListeners()
  {
    if (_listeners.isEmpty())
      return null;

    return ((Vector) _listeners.clone()).elements();
  }

  private Vector _listeners = new Vector();
}
