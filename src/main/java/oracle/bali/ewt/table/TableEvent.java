package oracle.bali.ewt.table;

import java.awt.AWTEvent;

import oracle.bali.ewt.event.Cancelable;

/**
 * Event fired by a SpreadTable when a column or row is resized or a cell is
 * edited. The "-ing" events are fired before the change and may be
 * cancelled; the "-ed" events are fired after it.
 */
public class TableEvent extends AWTEvent implements Cancelable
{
  /** Fired before a column is resized. */
  public static final int COLUMN_RESIZING = 2001;

  /** Fired after a column has been resized. */
  public static final int COLUMN_RESIZED = 2002;

  /** Fired before a row is resized. */
  public static final int ROW_RESIZING = 2003;

  /** Fired after a row has been resized. */
  public static final int ROW_RESIZED = 2004;

  /** Fired before a cell value is changed by an edit. */
  public static final int CELL_EDITING = 2005;

  /** Fired after a cell value has been changed by an edit. */
  public static final int CELL_EDITED = 2006;

  public TableEvent(Object source, int id, int column, int row)
  {
    super(source, id);
    _column = column;
    _row = row;
  }

  /**
   * Returns the column of the event, or -1 for row events.
   */
  public int getColumn()
  {
    return _column;
  }

  /**
   * Returns the row of the event, or -1 for column events.
   */
  public int getRow()
  {
    return _row;
  }

  public void cancel()
  {
    _cancelled = true;
  }

  public boolean isCancelled()
  {
    return _cancelled;
  }

  private int _column;
  private int _row;
  private boolean _cancelled;
}
