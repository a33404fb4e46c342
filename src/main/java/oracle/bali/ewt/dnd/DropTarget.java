package oracle.bali.ewt.dnd;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes a component a target of drags and drops, and hands the events of a
 * java.awt.dnd.DropTarget on to its DropTargetListeners. Without a display
 * no platform drop target exists; the events can still be delivered
 * directly to the listeners.
 */
public class DropTarget
{
  public DropTarget(Component component, DropTargetListener listener)
  {
    addDropTargetListener(listener);
    setComponent(component);
  }

  public Component getComponent()
  {
    return _component;
  }

  /**
   * Moves the drop target to another component; null detaches it.
   */
  public void setComponent(Component component)
  {
    if (_component != null && _peer != null)
      _component.setDropTarget(null);

    _component = component;
    _peer = null;

    if (component != null && !GraphicsEnvironment.isHeadless())
      _peer = new java.awt.dnd.DropTarget(component, new Peer());
  }

  public void addDropTargetListener(DropTargetListener listener)
  {
    if (listener != null)
      _listeners.add(listener);
  }

  public void removeDropTargetListener(DropTargetListener listener)
  {
    _listeners.remove(listener);
  }

  private DropTargetListener[] _getListeners()
  {
    return _listeners.toArray(new DropTargetListener[0]);
  }

  private DropTargetDragEvent _wrap(java.awt.dnd.DropTargetDragEvent e)
  {
    return new DropTargetDragEvent(this, e.getLocation(),
                                   e.getCurrentDataFlavors(), e);
  }

  /**
   * Forwards the platform's events to the listeners.
   */
  private class Peer implements java.awt.dnd.DropTargetListener
  {
    public void dragEnter(java.awt.dnd.DropTargetDragEvent e)
    {
      for (DropTargetListener l : _getListeners())
        l.dragEnter(_wrap(e));
    }

    public void dragOver(java.awt.dnd.DropTargetDragEvent e)
    {
      for (DropTargetListener l : _getListeners())
        l.dragOver(_wrap(e));
    }

    public void dropActionChanged(java.awt.dnd.DropTargetDragEvent e)
    {
      for (DropTargetListener l : _getListeners())
        l.dropActionChanged(_wrap(e));
    }

    public void dragExit(java.awt.dnd.DropTargetEvent e)
    {
      for (DropTargetListener l : _getListeners())
        l.dragExit(new DropTargetEvent(DropTarget.this));
    }

    public void drop(java.awt.dnd.DropTargetDropEvent e)
    {
      DropTargetDropEvent event = new DropTargetDropEvent(
        DropTarget.this, e.getLocation(), e.getTransferable(), e);

      for (DropTargetListener l : _getListeners())
        l.drop(event);
    }
  }

  private Component _component;
  private java.awt.dnd.DropTarget _peer;
  private final List<DropTargetListener> _listeners =
    new ArrayList<DropTargetListener>();
}
