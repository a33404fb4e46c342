package oracle.bali.ewt.dnd;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;

/**
 * A drag over a DropTarget's component. It wraps the java.awt.dnd event
 * when the drag comes from the platform.
 */
public class DropTargetDragEvent extends DropTargetEvent
{
  public DropTargetDragEvent(DropTarget target, Point location,
    DataFlavor[] flavors)
  {
    this(target, location, flavors, null);
  }

  DropTargetDragEvent(DropTarget target, Point location, DataFlavor[] flavors,
    java.awt.dnd.DropTargetDragEvent peer)
  {
    super(target);
    _location = location;
    _flavors = flavors;
    _peer = peer;
  }

  /**
   * Returns the location of the drag in the component's coordinates.
   */
  public Point getLocation()
  {
    return _location;
  }

  public DataFlavor[] getCurrentDataFlavors()
  {
    return _flavors;
  }

  public void acceptDrag(int action)
  {
    if (_peer != null)
      _peer.acceptDrag(action);
  }

  public void rejectDrag()
  {
    if (_peer != null)
      _peer.rejectDrag();
  }

  private Point _location;
  private DataFlavor[] _flavors;
  private java.awt.dnd.DropTargetDragEvent _peer;
}
