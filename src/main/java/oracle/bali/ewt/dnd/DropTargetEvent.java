package oracle.bali.ewt.dnd;

import java.util.EventObject;

/**
 * Base of the events a DropTarget delivers. The drop target itself is the
 * context of the event: it knows the component being dragged over.
 */
public class DropTargetEvent extends EventObject
{
  public DropTargetEvent(DropTarget target)
  {
    super(target);
  }

  /**
   * Returns the drop target, whose getComponent() is the component under the
   * drag.
   */
  public DropTarget getDropTargetContext()
  {
    return (DropTarget)getSource();
  }
}
