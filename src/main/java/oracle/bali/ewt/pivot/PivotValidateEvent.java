package oracle.bali.ewt.pivot;

import oracle.bali.ewt.table.TableEvent;

/**
 * Posted on a PivotTable before a column or row is resized or a cell is
 * edited (ids 2001, 2003, 2005). A listener that cancels it stops the
 * change.
 */
public class PivotValidateEvent extends TableEvent
{
  public PivotValidateEvent(Object source, int id, int column, int row)
  {
    super(source, id, column, row);
  }
}
