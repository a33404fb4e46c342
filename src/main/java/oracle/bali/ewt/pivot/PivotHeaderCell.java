/*
 * Holds the position, span, value, drill state and indent of one pivot header cell in plain
 * mutable fields. The shorter constructors delegate to the full one with drill state and indent
 * defaulting to 0. Position and span are fixed at construction, while data, drill state and indent
 * can be changed through setters.
 */
package oracle.bali.ewt.pivot;

public class PivotHeaderCell extends AbstractPivotHeaderCell
{
  public PivotHeaderCell(int column, int columnCount, 
    int row, int rowCount, Object value)
  {
    this(column, columnCount, row, rowCount, value, 
      0, 0);
  }

  public PivotHeaderCell(int column, int columnCount, 
    int row, int rowCount, Object value, int drillState)
  {
    this(column, columnCount, row, rowCount, value, 
      drillState, 0);
  }

  public PivotHeaderCell(int column, int columnCount, 
    int row, int rowCount, Object value, int drillState, int indent)
  {
    _data = value;
    _column = column;
    _columnCount = columnCount;
    _row = row;
    _rowCount = rowCount;
    _drillState = drillState;
    _indent = indent;
  }

  public int getColumn()
  {
    return _column;
  }

  public int getColumnCount()
  {
    return _columnCount;
  }

  public Object getData()
  {
    return _data;
  }

  public int getDrillState()
  {
    return _drillState;
  }

  /**
   * Returns indent value of the cell
   */
  public int getIndent()
  {
    return _indent;
  }

  public int getRow()
  {
    return _row;
  }

  public int getRowCount()
  {
    return _rowCount;
  }

  public void setData(Object data)
  {
    _data = data;
  }

  public void setDrillState(int state)
  {
    _drillState = state;
  }

  /**
   * Sets indent value of the cell
   */
  public void setIndent(int indent)
  {
    _indent = indent;
  }

  private int _column;
  
  private int _columnCount;

  private Object _data;

  private int _drillState;

  private int _row;

  private int _rowCount;

  private int _indent;
}
