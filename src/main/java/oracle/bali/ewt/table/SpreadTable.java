package oracle.bali.ewt.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.TwoDModel;

/**
 * A grid with a column header above it, a row header beside it and corner
 * components where the headers meet. Resizing a column or row and editing a
 * cell fire TableEvents: the "-ing" event first, which a listener may cancel
 * to stop the change, then the "-ed" event.
 */
public class SpreadTable extends LWComponent
{
  /** Reading direction left to right. */
  public static final int READING_DIRECTION_LEFT_TO_RIGHT = 1;

  /** Reading direction right to left. */
  public static final int READING_DIRECTION_RIGHT_TO_LEFT = 2;

  /**
   * Creates a table over the model, laid out by the given layout, which
   * receives the parts under the tags "grid", "columnHeader" and
   * "rowHeader". Either header may be null. Values committed by an edit in
   * the grid go through editCell.
   */
  protected SpreadTable(LayoutManager layout, TwoDModel model,
    Header columnHeader, Header rowHeader)
  {
    setLayout(layout);
    Grid grid = new Grid(model)
    {
      @Override
      protected void setEditedValue(int column, int row, Object value)
      {
        editCell(column, row, value);
      }
    };
    _grid = grid;
    _columnHeader = columnHeader;
    _rowHeader = rowHeader;

    add(grid, "grid");

    if (columnHeader != null)
      add(columnHeader, "columnHeader");

    if (rowHeader != null)
      add(rowHeader, "rowHeader");
  }

  public Grid getGrid()
  {
    return _grid;
  }

  public Header getColumnHeader()
  {
    return _columnHeader;
  }

  public Header getRowHeader()
  {
    return _rowHeader;
  }

  public Component getCornerComponent(String key)
  {
    return _corners.get(key);
  }

  /**
   * Sets the component shown where the headers meet, under a key such as
   * "UPPER_LEFT_CORNER" or "UPPER_RIGHT_CORNER".
   */
  public void setCornerComponent(String key, Component corner)
  {
    Component old = _corners.remove(key);

    if (old != null)
      remove(old);

    if (corner != null)
    {
      _corners.put(key, corner);
      add(corner, key);
    }
  }

  public boolean isColumnHeaderVisible()
  {
    return _columnHeaderVisible;
  }

  public void setColumnHeaderVisible(boolean visible)
  {
    _columnHeaderVisible = visible;
    revalidate();
  }

  public boolean isRowHeaderVisible()
  {
    return _rowHeaderVisible;
  }

  public void setRowHeaderVisible(boolean visible)
  {
    _rowHeaderVisible = visible;
    revalidate();
  }

  /**
   * Returns the height of the column header: the one set, else its
   * preferred height; 0 when it is hidden or missing.
   */
  public int getColumnHeaderHeight()
  {
    if (!_columnHeaderVisible || (_columnHeader == null))
      return 0;

    return (_columnHeaderHeight >= 0) ? _columnHeaderHeight
                                      : _columnHeader.getPreferredSize().height;
  }

  /**
   * Sets the height of the column header; -1 uses its preferred height.
   */
  public void setColumnHeaderHeight(int height)
  {
    _columnHeaderHeight = height;
    revalidate();
  }

  /**
   * Returns the width of the row header: the one set, else its preferred
   * width; 0 when it is hidden or missing.
   */
  public int getRowHeaderWidth()
  {
    if (!_rowHeaderVisible || (_rowHeader == null))
      return 0;

    return (_rowHeaderWidth >= 0) ? _rowHeaderWidth
                                  : _rowHeader.getPreferredSize().width;
  }

  /**
   * Sets the width of the row header; -1 uses its preferred width.
   */
  public void setRowHeaderWidth(int width)
  {
    _rowHeaderWidth = width;
    revalidate();
  }

  /**
   * Returns the top left corner of the area inside the insets.
   */
  public Point getInnerOrigin()
  {
    Insets insets = getInsets();
    return new Point(insets.left, insets.top);
  }

  /**
   * Returns the reading direction set, or the one of the component
   * orientation when none is set.
   */
  public int getActualReadingDirection()
  {
    if (_readingDirection != 0)
      return _readingDirection;

    return getComponentOrientation().isLeftToRight()
      ? READING_DIRECTION_LEFT_TO_RIGHT : READING_DIRECTION_RIGHT_TO_LEFT;
  }

  /**
   * Sets the reading direction; 0 follows the component orientation.
   */
  public void setReadingDirection(int direction)
  {
    _readingDirection = direction;
    revalidate();
  }

  public int getColumnWidth(int column)
  {
    return _grid.getColumnWidth(column);
  }

  /**
   * Sets the width of a column of the grid; -1 gives it the default width.
   */
  public void setColumnWidth(int column, int width)
  {
    _grid.setColumnWidth(column, width);
  }

  public int getRowHeight(int row)
  {
    return _grid.getRowHeight(row);
  }

  /**
   * Sets the height of a row of the grid; -1 gives it the default height.
   */
  public void setRowHeight(int row, int height)
  {
    _grid.setRowHeight(row, height);
  }

  /**
   * The preferred size of the grid plus the headers beside and above it.
   */
  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();

    Dimension size = new Dimension(_grid.getPreferredSize());
    Insets insets = getInsets();
    size.width += getRowHeaderWidth() + insets.left + insets.right;
    size.height += getColumnHeaderHeight() + insets.top + insets.bottom;
    return size;
  }

  /**
   * Resizes a column, firing columnResizing first; returns false when a
   * listener cancelled it.
   */
  public boolean resizeColumn(int column, int width)
  {
    TableEvent e = new TableEvent(this, TableEvent.COLUMN_RESIZING, column, -1);

    for (TableResizeListener l : _getResizeListeners())
      l.columnResizing(e);

    if (e.isCancelled())
      return false;

    setColumnWidth(column, width);
    e = new TableEvent(this, TableEvent.COLUMN_RESIZED, column, -1);

    for (TableResizeListener l : _getResizeListeners())
      l.columnResized(e);

    return true;
  }

  /**
   * Resizes a row, firing rowResizing first; returns false when a listener
   * cancelled it.
   */
  public boolean resizeRow(int row, int height)
  {
    TableEvent e = new TableEvent(this, TableEvent.ROW_RESIZING, -1, row);

    for (TableResizeListener l : _getResizeListeners())
      l.rowResizing(e);

    if (e.isCancelled())
      return false;

    setRowHeight(row, height);
    e = new TableEvent(this, TableEvent.ROW_RESIZED, -1, row);

    for (TableResizeListener l : _getResizeListeners())
      l.rowResized(e);

    return true;
  }

  /**
   * Stores an edited value in the grid's model, firing cellEditing first;
   * returns false when a listener cancelled it.
   */
  public boolean editCell(int column, int row, Object value)
  {
    TableEvent e = new TableEvent(this, TableEvent.CELL_EDITING, column, row);

    for (TableEditListener l : _getEditListeners())
      l.cellEditing(e);

    if (e.isCancelled())
      return false;

    _grid.getModel().setData(column, row, value);
    e = new TableEvent(this, TableEvent.CELL_EDITED, column, row);

    for (TableEditListener l : _getEditListeners())
      l.cellEdited(e);

    return true;
  }

  public void addTableResizeListener(TableResizeListener l)
  {
    _resizeListeners.add(l);
  }

  public void removeTableResizeListener(TableResizeListener l)
  {
    _resizeListeners.remove(l);
  }

  public void addTableEditListener(TableEditListener l)
  {
    _editListeners.add(l);
  }

  public void removeTableEditListener(TableEditListener l)
  {
    _editListeners.remove(l);
  }

  private TableResizeListener[] _getResizeListeners()
  {
    return _resizeListeners.toArray(new TableResizeListener[0]);
  }

  private TableEditListener[] _getEditListeners()
  {
    return _editListeners.toArray(new TableEditListener[0]);
  }

  private Grid _grid;
  private Header _columnHeader;
  private Header _rowHeader;
  private final HashMap<String, Component> _corners =
    new HashMap<String, Component>();

  private boolean _columnHeaderVisible = true;
  private boolean _rowHeaderVisible = true;
  private int _columnHeaderHeight = -1;
  private int _rowHeaderWidth = -1;
  private int _readingDirection;

  private final List<TableResizeListener> _resizeListeners =
    new ArrayList<TableResizeListener>();
  private final List<TableEditListener> _editListeners =
    new ArrayList<TableEditListener>();
}
