/*
 * Stores a spin box model's change listeners; a subclass calls fireStateChanged after a change,
 * and each listener gets one shared event whose source is the model.
 */
package oracle.bali.ewt.spinBox;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Keeps the change listeners of a SpinBoxModel.
 */
abstract class AbstractSpinBoxModel implements SpinBoxModel
{
  public void addChangeListener(ChangeListener l)
  {
    _listeners.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l)
  {
    _listeners.remove(ChangeListener.class, l);
  }

  protected void fireStateChanged()
  {
    ChangeEvent event = new ChangeEvent(this);

    // getListeners returns a fresh array, so listeners may remove themselves during the loop.
    for (ChangeListener l : _listeners.getListeners(ChangeListener.class))
      l.stateChanged(event);
  }

  private EventListenerList _listeners = new EventListenerList();
}
