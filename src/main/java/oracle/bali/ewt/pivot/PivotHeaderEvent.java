package oracle.bali.ewt.pivot;

import java.awt.AWTEvent;

import oracle.bali.ewt.header.Header;

/**
 * Events for PivotHeader
 *
 */
public class PivotHeaderEvent extends AWTEvent
{
  /**
   * We use the range 2000-2100 for EWT Pivot events.
   * @see java.awt.AWTEvent
   */
  private static final int _EVENT_START = 2000;

  /**
   * We use the range 2000-2100 for EWT Pivot events.
   * @see java.awt.AWTEvent
   */
  public static final int RESERVED_ID_MAX = 2100;

  /**
   * Called after a column has been resized.
   * @see #getColumn()
   */
  public static final int HEADER_COLUMN_RESIZED = _EVENT_START + 14;
  
  /**
   * Called before a column is resized.
   * @see #getColumn()
   */
  public static final int HEADER_COLUMN_RESIZING = _EVENT_START + 13;
  
  /**
   * Called after a row has been resized.
   * @see #getRow()
   */
  public static final int HEADER_ROW_RESIZED = _EVENT_START + 16;
  
  /**
   * Called before a row is resized.
   * @see #getRow()
   */
  public static final int HEADER_ROW_RESIZING = _EVENT_START + 15;

  /**
   * Called when the user asks to drill into a header cell.
   * @see #getColumn()
   * @see #getRow()
   */
  public static final int HEADER_CELL_DRILL_REQUEST = _EVENT_START + 17;

  /**
   * Called when the user asks to collapse a header cell.
   * @see #getColumn()
   * @see #getRow()
   */
  public static final int HEADER_CELL_COLLAPSE = _EVENT_START + 18;

  public int getColumn()
  {
    return _column;
  }

  /**
   * Returns the header orientation for the event.  The value 0 stands
   * for the column header, any other value for the row header.
   * @return int
   */
  public int getOrientation()
  {
    return _orientation;
  }

  /**
   * Gets the PivotHeader that posted the event.
   * @return pivot header that posted the event.
   */
  public final PivotHeader getPivotHeader()
  {
    // A PivotTable source is resolved through the orientation: 0 picks the column header. Any
    // other source type yields null.
    Object o = getSource();

    if (o instanceof PivotHeader)
    {
      return (PivotHeader) o;
    }
    // the source may be the table itself; pick the header by orientation
    else if (o instanceof PivotTable)
    {
      if (_orientation == Header.HORIZONTAL)
      {
        return ((PivotTable) o).getColumnPivotHeader();
      }
      else
      {
        return ((PivotTable) o).getRowPivotHeader();
      }
    }

    return null;
  }

  /**
   * Gets the Pivot table of the pivot header posting the event.
   * @return PivotTable
   */
  public final PivotTable getPivotTable()
  {
    // Returns null for sources that are neither a PivotTable nor a PivotHeader.
    Object o = getSource();

    if (o instanceof PivotTable)
    {
      return (PivotTable) o;
    }
    else if (o instanceof PivotHeader)
    {
      return ((PivotHeader) o).getPivotTable();
    }
    
    return null;
  }

  public int getRow()
  {
    return _row;
  }

  /**
   * The source should be a PivotHeader or a PivotTable so that both getters resolve. The ids
   * defined here run from 2013 to 2018, inside the reserved 2000-2100 range.
   */
  public PivotHeaderEvent(Object source, int id, int orientation, int column, int row)
  {
    super(source, id);
    _orientation = orientation;
    _column = column;
    _row = row;
  }

  /** Column index of the cell that changed. */
  private int _column = -1;
  /**
   * 0 means the column header; any other value means the row header.
   */
  private int _orientation;
  /** Row index of the cell that changed. */
  private int _row = -1;
}
