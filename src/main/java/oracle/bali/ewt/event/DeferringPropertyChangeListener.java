package oracle.bali.ewt.event;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Passes each property change on to another listener later, on the event
 * dispatch thread, after the events queued before it.
 */
public class DeferringPropertyChangeListener implements PropertyChangeListener
{
  public DeferringPropertyChangeListener(PropertyChangeListener listener)
  {
    _listener = listener;
  }

  public void propertyChange(final PropertyChangeEvent event)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        _listener.propertyChange(event);
      }
    });
  }

  private PropertyChangeListener _listener;
}
