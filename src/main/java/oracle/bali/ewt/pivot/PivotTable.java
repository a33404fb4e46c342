package oracle.bali.ewt.pivot;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.table.TableEditListener;
import oracle.bali.ewt.table.TableEvent;
import oracle.bali.ewt.table.TableResizeListener;

/**
 * A table of values with a column header and a row header whose items
 * (dimensions) can be dragged from one header to the other. The table does
 * not rearrange its data itself: a drop fires a PivotEvent to the pivot
 * listeners, which change the models. Resizes and edits are posted as
 * PivotValidateEvents, which a listener may cancel, and then as
 * TableEvents; drills and collapses in the headers as PivotHeaderEvents.
 * Events posted on the table are delivered at once, on the calling thread.
 */
public class PivotTable extends LWComponent
{
  public PivotTable(TwoDModel dataModel, TwoDModel columnHeaderModel,
    TwoDModel rowHeaderModel)
  {
    setLayout(new BorderLayout());

    _columnHeader = new PivotHeader(this, Header.HORIZONTAL, columnHeaderModel);
    _rowHeader = new PivotHeader(this, Header.VERTICAL, rowHeaderModel);
    _pivotGrid = new PivotGrid(this, dataModel, _columnHeader, _rowHeader);
    add(_pivotGrid, BorderLayout.CENTER);

    _dropAdapter = new PivotGridDropAdapter(_pivotGrid);
    _tabAdapt = new PivotGridTabAdapt(this);
    _pivotGrid.addTableResizeListener(_tabAdapt);
    _pivotGrid.addTableEditListener(_tabAdapt);
  }

  public PivotGrid getPivotGrid()
  {
    return _pivotGrid;
  }

  public PivotHeader getColumnPivotHeader()
  {
    return _columnHeader;
  }

  public PivotHeader getRowPivotHeader()
  {
    return _rowHeader;
  }

  /**
   * Returns the column header for orientation 0, else the row header.
   */
  public PivotHeader getPivotHeader(int orientation)
  {
    return (orientation == Header.HORIZONTAL) ? _columnHeader : _rowHeader;
  }

  /**
   * Clears the focus cell of the grid and of both headers.
   */
  public void deselectAll() throws PropertyVetoException
  {
    _pivotGrid.getGrid().setFocusCell(null);
    _columnHeader.getGrid().setFocusCell(null);
    _rowHeader.getGrid().setFocusCell(null);
  }

  /**
   * Asks the pivot listeners to move the item at sourceIndex of source to
   * destinationIndex of destination.
   */
  public void firePivotEvent(Object source, int sourceIndex,
    Object destination, int destinationIndex)
  {
    postEvent(new PivotEvent(source, PivotEvent.PIVOT, destination,
                             sourceIndex, destinationIndex));
  }

  /**
   * Delivers the event to the listeners at once.
   */
  public void postEvent(AWTEvent e)
  {
    processEvent(e);
  }

  protected void processEvent(AWTEvent e)
  {
    int id = e.getID();

    if (e instanceof PivotEvent)
    {
      for (PivotListener l : _pivotListeners.toArray(new PivotListener[0]))
      {
        if (id == PivotEvent.PIVOT)
          l.pivot((PivotEvent)e);
        else if (id == PivotEvent.SWAP)
          l.swap((PivotEvent)e);
      }
    }
    else if (e instanceof TableEvent)
    {
      TableEvent te = (TableEvent)e;

      for (TableResizeListener l :
             _resizeListeners.toArray(new TableResizeListener[0]))
      {
        if (id == TableEvent.COLUMN_RESIZING)
          l.columnResizing(te);
        else if (id == TableEvent.COLUMN_RESIZED)
          l.columnResized(te);
        else if (id == TableEvent.ROW_RESIZING)
          l.rowResizing(te);
        else if (id == TableEvent.ROW_RESIZED)
          l.rowResized(te);
      }

      for (TableEditListener l :
             _editListeners.toArray(new TableEditListener[0]))
      {
        if (id == TableEvent.CELL_EDITING)
          l.cellEditing(te);
        else if (id == TableEvent.CELL_EDITED)
          l.cellEdited(te);
      }
    }
    else if (e instanceof PivotHeaderEvent)
    {
      for (PivotHeaderListener l :
             _headerListeners.toArray(new PivotHeaderListener[0]))
      {
        if (id == PivotHeaderEvent.HEADER_CELL_DRILL_REQUEST)
          l.headerCellDrillRequest((PivotHeaderEvent)e);
        else if (id == PivotHeaderEvent.HEADER_CELL_COLLAPSE)
          l.headerCellCollapse((PivotHeaderEvent)e);
      }
    }
    else
    {
      super.processEvent(e);
    }
  }

  public boolean getEqualSizedColumns()
  {
    return _equalSizedColumns;
  }

  /**
   * With equal sized columns, resizing one column sets the default width
   * that all columns take.
   */
  public void setEqualSizedColumns(boolean equal)
  {
    _equalSizedColumns = equal;

    if (equal)
      tryDefaultColumns();
  }

  public boolean getEqualSizedRows()
  {
    return _equalSizedRows;
  }

  public void setEqualSizedRows(boolean equal)
  {
    _equalSizedRows = equal;

    if (equal)
      tryDefaultRows();
  }

  /**
   * Gives every column of the grid and the column header the default width.
   */
  public void tryDefaultColumns()
  {
    int count = _pivotGrid.getGrid().getModel().getColumnCount();

    for (int column = 0; column < count; column++)
    {
      _pivotGrid.setColumnWidth(column, -1);
      _columnHeader.setColumnWidth(column, -1);
    }
  }

  /**
   * Gives every row of the grid and the row header the default height.
   */
  public void tryDefaultRows()
  {
    int count = _pivotGrid.getGrid().getModel().getRowCount();

    for (int row = 0; row < count; row++)
    {
      _pivotGrid.setRowHeight(row, -1);
      _rowHeader.setRowHeight(row, -1);
    }
  }

  public void setDefaultColumnWidth(int width)
  {
    _pivotGrid.getGrid().setDefaultColumnWidth(width);
    _columnHeader.setDefaultColumnWidth(width);
  }

  public void setDefaultRowHeight(int height)
  {
    _pivotGrid.getGrid().setRowHeight(height);
    _rowHeader.setDefaultRowHeight(height);
  }

  /**
   * Sets the width of a column of the grid and the column header.
   */
  public void setColumnWidth(int column, int width)
  {
    _pivotGrid.setColumnWidth(column, width);
    _columnHeader.setColumnWidth(column, width);
  }

  /**
   * Sets the height of a row of the grid and the row header.
   */
  public void setRowHeight(int row, int height)
  {
    _pivotGrid.setRowHeight(row, height);
    _rowHeader.setRowHeight(row, height);
  }

  public void addPivotListener(PivotListener l)
  {
    _pivotListeners.add(l);
  }

  public void removePivotListener(PivotListener l)
  {
    _pivotListeners.remove(l);
  }

  public void addPivotHeaderListener(PivotHeaderListener l)
  {
    _headerListeners.add(l);
  }

  public void removePivotHeaderListener(PivotHeaderListener l)
  {
    _headerListeners.remove(l);
  }

  /**
   * Adds a listener for the resize events posted on the table.
   */
  public void addTableResizeListener(TableResizeListener l)
  {
    _resizeListeners.add(l);
  }

  public void removeTableResizeListener(TableResizeListener l)
  {
    _resizeListeners.remove(l);
  }

  /**
   * Adds a listener for the edit events posted on the table.
   */
  public void addTableEditListener(TableEditListener l)
  {
    _editListeners.add(l);
  }

  public void removeTableEditListener(TableEditListener l)
  {
    _editListeners.remove(l);
  }

  /**
   * Detaches the drop targets and adapters before the table goes away.
   */
  public void dispose()
  {
    _pivotGrid.removeTableResizeListener(_tabAdapt);
    _pivotGrid.removeTableEditListener(_tabAdapt);
    _tabAdapt.dispose();
    _dropAdapter.dispose();
  }

  private PivotGrid _pivotGrid;
  private PivotHeader _columnHeader;
  private PivotHeader _rowHeader;
  private PivotGridDropAdapter _dropAdapter;
  private PivotGridTabAdapt _tabAdapt;
  private boolean _equalSizedColumns;
  private boolean _equalSizedRows;

  private final List<PivotListener> _pivotListeners =
    new ArrayList<PivotListener>();
  private final List<PivotHeaderListener> _headerListeners =
    new ArrayList<PivotHeaderListener>();
  private final List<TableResizeListener> _resizeListeners =
    new ArrayList<TableResizeListener>();
  private final List<TableEditListener> _editListeners =
    new ArrayList<TableEditListener>();
}
