package oracle.bali.ewt.pivot;

import java.awt.AWTEvent;

/**
 * Asks that an item be moved (pivot) or exchanged with another (swap). The
 * event's source is the component the item comes from, the destination the
 * one it goes to.
 */
public class PivotEvent extends AWTEvent
{
  /** An item moves from the source to the destination index. */
  public static final int PIVOT = 2001;

  /** The items at the source and destination indices trade places. */
  public static final int SWAP = 2002;

  public PivotEvent(Object source, int id, Object destination,
    int sourceIndex, int destinationIndex)
  {
    super(source, id);
    _destination = destination;
    _sourceIndex = sourceIndex;
    _destinationIndex = destinationIndex;
  }

  public Object getDestination()
  {
    return _destination;
  }

  public int getSourceIndex()
  {
    return _sourceIndex;
  }

  public int getDestinationIndex()
  {
    return _destinationIndex;
  }

  private Object _destination;
  private int _sourceIndex;
  private int _destinationIndex;
}
