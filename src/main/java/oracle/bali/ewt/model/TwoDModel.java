/*
 * Holds values in a row-major array read as _data[row][column], and notifies every registered
 * listener after each single-value change and each resize.
 */
package oracle.bali.ewt.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of values by column and row.
 */
public class TwoDModel
{
  public TwoDModel( int columnCount, int rowCount )
  {
    setSize( columnCount, rowCount );
  }

  public int getColumnCount()
  {
    return _columnCount;
  }

  public int getRowCount()
  {
    return _rowCount;
  }

  public Object getData( int column, int row )
  {
    return _data[row][column];
  }

  public void setData( int column, int row, Object value )
  {
    _data[row][column] = value;
    fireModelChanged();
  }

  /**
   * Sets the dimensions, keeping the values that still fit.
   */
  public void setSize( int columnCount, int rowCount )
  {
    Object[][] data = new Object[rowCount][columnCount];

    // Copies only the overlap of the old and new sizes: resizing 3x4 to 5x2 keeps columns 0-2 of
    // rows 0-1, and new slots start null.
    for (int r = 0; r < Math.min( rowCount, _rowCount ); r++)
      System.arraycopy( _data[r], 0, data[r], 0, Math.min( columnCount, _columnCount ) );

    _data = data;
    _columnCount = columnCount;
    _rowCount = rowCount;
    fireModelChanged();
  }

  public void addTwoDModelListener( TwoDModelListener l )
  {
    _listeners.add( l );
  }

  public void removeTwoDModelListener( TwoDModelListener l )
  {
    _listeners.remove( l );
  }

  protected void fireModelChanged()
  {
    // Iterates over a copy so a listener may add or remove listeners during notification without
    // disturbing the loop.
    for (TwoDModelListener l : new ArrayList<TwoDModelListener>( _listeners ))
      l.modelChanged( this );
  }

  /**
   * Starts empty with zero counts so the constructor's first setSize copies nothing.
   */
  private Object[][] _data = new Object[0][0];
  private int _columnCount;
  private int _rowCount;
  private List<TwoDModelListener> _listeners = new ArrayList<TwoDModelListener>();
}
