package oracle.bali.ewt.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

/**
 * A drop on a DropTarget's component. It wraps the java.awt.dnd event when
 * the drop comes from the platform.
 */
public class DropTargetDropEvent extends DropTargetEvent
{
  public DropTargetDropEvent(DropTarget target, Point location,
    Transferable transferable)
  {
    this(target, location, transferable, null);
  }

  DropTargetDropEvent(DropTarget target, Point location,
    Transferable transferable, java.awt.dnd.DropTargetDropEvent peer)
  {
    super(target);
    _location = location;
    _transferable = transferable;
    _peer = peer;
  }

  public Point getLocation()
  {
    return _location;
  }

  public Transferable getTransferable()
  {
    return _transferable;
  }

  public void acceptDrop(int action)
  {
    if (_peer != null)
      _peer.acceptDrop(action);
  }

  /**
   * Tells the drag source whether the drop succeeded.
   */
  public void dropComplete(boolean success)
  {
    if (_peer != null)
      _peer.dropComplete(success);
  }

  private Point _location;
  private Transferable _transferable;
  private java.awt.dnd.DropTargetDropEvent _peer;
}
