package oracle.bali.ewt.pivot;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import oracle.bali.ewt.elaf.EWTPivotHeaderUI;
import oracle.bali.ewt.grid.AppearanceManager;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.TextPainter;
import oracle.bali.ewt.selection.Cell;

/**
 * A header of a PivotTable. Its model holds the header cells: each grid
 * cell a big cell covers holds that AbstractPivotHeaderCell. The items of a
 * horizontal header are its rows, those of a vertical header its columns,
 * or in outline mode the indents of its cells. An item can be dragged to
 * another header; while a drag is over a header a rule shows where the item
 * will go, and an item dragged over its own header is painted in the swap
 * colours. A cell that can be drilled or collapsed shows a drill zone at its
 * leading edge; the header's grid edges resize the columns of a horizontal
 * header and the rows of a vertical one.
 */
public class PivotHeader extends Header
{
  public PivotHeader(PivotTable pivotTable, int orientation, TwoDModel model)
  {
    super(new Grid(model), orientation);
    _pivotTable = pivotTable;

    Grid grid = getGrid();
    grid.setCellInputHandler(new PivotHeaderInputHandler());
    grid.setCellPainter(new CellPainter());
    resetAppearanceManager();

    Handler handler = new Handler();
    grid.addMouseListener(handler);
    grid.addMouseMotionListener(handler);

    if (!GraphicsEnvironment.isHeadless())
      DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
        grid, DnDConstants.ACTION_MOVE, handler);
  }

  public PivotTable getPivotTable()
  {
    return _pivotTable;
  }

  /**
   * Returns the header cell covering the grid cell, or null.
   */
  public AbstractPivotHeaderCell getPivotHeaderCell(int column, int row)
  {
    TwoDModel model = getModel();

    if ((column < 0) || (row < 0) || (column >= model.getColumnCount()) ||
        (row >= model.getRowCount()))
      return null;

    Object data = model.getData(column, row);
    return (data instanceof AbstractPivotHeaderCell)
      ? (AbstractPivotHeaderCell)data : null;
  }

  public boolean isDrillable(int column, int row)
  {
    AbstractPivotHeaderCell cell = getPivotHeaderCell(column, row);
    return (cell != null) &&
      (cell.getDrillState() == AbstractPivotHeaderCell.DRILLABLE);
  }

  public boolean isCollapsable(int column, int row)
  {
    AbstractPivotHeaderCell cell = getPivotHeaderCell(column, row);
    return (cell != null) &&
      (cell.getDrillState() == AbstractPivotHeaderCell.COLLAPSABLE);
  }

  /**
   * Returns true if the point, in the coordinates of the header cell at
   * (column, row), lies in the cell's drill zone.
   */
  public boolean isDrill(int column, int row, int x, int y)
  {
    AbstractPivotHeaderCell cell = getPivotHeaderCell(column, row);

    if ((cell == null) ||
        (cell.getDrillState() == AbstractPivotHeaderCell.DRILL_NONE))
      return false;

    int left = _getIndentWidth(cell);
    return (x >= left) && (x < left + _DRILL_ZONE) && (y >= 0);
  }

  public Cursor getDrillCursor(int column, int row)
  {
    return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  }

  public void fireHeaderCellDrillRequest(int column, int row)
  {
    _pivotTable.postEvent(new PivotHeaderEvent(this,
      PivotHeaderEvent.HEADER_CELL_DRILL_REQUEST, getOrientation(),
      column, row));
  }

  public void fireCollapse(int column, int row)
  {
    _pivotTable.postEvent(new PivotHeaderEvent(this,
      PivotHeaderEvent.HEADER_CELL_COLLAPSE, getOrientation(), column, row));
  }

  public boolean isOutline()
  {
    return _outline;
  }

  /**
   * In outline mode the items of a vertical header share its columns and
   * are told apart by the indent of their cells.
   */
  public void setOutline(boolean outline)
  {
    _outline = outline;
    repaint();
  }

  public EWTPivotHeaderUI getPivotHeaderUI()
  {
    return _UI;
  }

  /**
   * Wraps the grid's appearance manager in a new PivotHeaderAppearMgr.
   */
  public void resetAppearanceManager()
  {
    Grid grid = getGrid();
    AppearanceManager manager = grid.getAppearanceManager();

    if (manager instanceof PivotHeaderAppearMgr)
      manager = ((PivotHeaderAppearMgr)manager).getWrapped();

    grid.setAppearanceManager(new PivotHeaderAppearMgr(manager, this));
  }

  public int getDropLocation()
  {
    return _dropLocation;
  }

  /**
   * Shows where a dragged item will go: a rule before the item at the
   * location, or with swap the item itself in the swap colours; -1 shows
   * nothing. While an item of this header is dragged over it, that item is
   * painted in the swap colours.
   */
  public void setDropLocation(int location, boolean swap)
  {
    _dropLocation = location;
    _dropSwap = swap;

    int item = swap ? location : ((location >= 0) ? _dragItem : -1);
    ((PivotHeaderAppearMgr)getGrid().getAppearanceManager()).setSwapItem(item);
    repaint();
  }

  /**
   * Returns the item at the point of the grid, or -1.
   */
  public int getItemAt(int x, int y)
  {
    Cell cell = getGrid().getCellAt(x, y);

    if (cell == null)
      return -1;

    if (getOrientation() == HORIZONTAL)
      return cell.row;

    if (_outline)
    {
      AbstractPivotHeaderCell hcell = getPivotHeaderCell(cell.column, cell.row);
      return (hcell == null) ? -1 : hcell.getIndent();
    }

    return cell.column;
  }

  /**
   * Returns the item of this header being dragged, or -1.
   */
  public int getDragItem()
  {
    return _dragItem;
  }

  /**
   * Marks an item of this header as dragged, or none with -1.
   */
  public void setDragItem(int item)
  {
    _dragItem = item;
  }

  public void setColumnWidth(int column, int width)
  {
    getGrid().setColumnWidth(column, width);
  }

  public void setRowHeight(int row, int height)
  {
    getGrid().setRowHeight(row, height);
  }

  public void setDefaultColumnWidth(int width)
  {
    getGrid().setDefaultColumnWidth(width);
  }

  public void setDefaultRowHeight(int height)
  {
    getGrid().setRowHeight(height);
  }

  /**
   * Paints the header, then the drop rule over it.
   */
  public void paint(Graphics g)
  {
    super.paint(g);

    if ((_dropLocation < 0) || _dropSwap)
      return;

    Rectangle r = getGrid().getCellBounds(_dropLocation, _dropLocation);
    g.setColor(getForeground());

    if (getOrientation() == HORIZONTAL)
      g.fillRect(0, Math.max(0, r.y - 1), getWidth(), 2);
    else
      g.fillRect(Math.max(0, r.x - 1), 0, 2, getHeight());
  }

  private int _getIndentWidth(AbstractPivotHeaderCell cell)
  {
    return _outline ? (cell.getIndent() * _INDENT) : 0;
  }

  /**
   * Paints a header cell at its origin: indent, drill mark and value.
   */
  private class CellPainter extends TextPainter
  {
    protected String getText(PaintContext pc)
    {
      AbstractPivotHeaderCell cell = _getCell(pc);
      Object data = (cell == null) ? null : cell.getData();
      return (data == null) ? null : data.toString();
    }

    public void paint(PaintContext pc, Graphics g, int x, int y, int width,
      int height)
    {
      AbstractPivotHeaderCell cell = _getCell(pc);

      if (cell == null)
        return;

      int left = _getIndentWidth(cell);
      int state = cell.getDrillState();

      if (state != AbstractPivotHeaderCell.DRILL_NONE)
      {
        int cx = x + left + 1;
        int cy = y + (height - _MARK) / 2;
        g.setColor(pc.getPaintForeground());
        g.drawRect(cx, cy, _MARK, _MARK);
        g.drawLine(cx + 2, cy + _MARK / 2, cx + _MARK - 2, cy + _MARK / 2);

        if (state == AbstractPivotHeaderCell.DRILLABLE)
          g.drawLine(cx + _MARK / 2, cy + 2, cx + _MARK / 2, cy + _MARK - 2);

        left += _DRILL_ZONE;
      }

      super.paint(pc, g, x + left + 3, y, width - left - 3, height);
    }

    /**
     * Returns the header cell whose origin is the painted grid cell.
     */
    private AbstractPivotHeaderCell _getCell(PaintContext pc)
    {
      Cell at = (Cell)pc.getPaintData("Cell");
      AbstractPivotHeaderCell cell = getPivotHeaderCell(at.column, at.row);

      if ((cell == null) || (cell.getColumn() != at.column) ||
          (cell.getRow() != at.row))
        return null;

      return cell;
    }
  }

  /**
   * Resizes columns or rows at the grid's cell edges, and starts the drag
   * of an item.
   */
  private class Handler extends MouseAdapter implements DragGestureListener
  {
    /**
     * Returns the column (horizontal header) or row whose far edge is at the
     * point, or -1.
     */
    private int _getEdge(int x, int y)
    {
      Grid grid = getGrid();
      boolean hor = (getOrientation() == HORIZONTAL);
      int count = hor ? getModel().getColumnCount() : getModel().getRowCount();

      for (int i = 0; i < count; i++)
      {
        Rectangle r = grid.getCellBounds(i, i);
        int edge = hor ? (r.x + r.width) : (r.y + r.height);

        if (Math.abs((hor ? x : y) - edge) <= _EDGE)
          return i;
      }

      return -1;
    }

    public void mouseMoved(MouseEvent e)
    {
      if (_getEdge(e.getX(), e.getY()) >= 0)
        getGrid().setCursor(Cursor.getPredefinedCursor(
          (getOrientation() == HORIZONTAL) ? Cursor.E_RESIZE_CURSOR
                                           : Cursor.S_RESIZE_CURSOR));
    }

    public void mousePressed(MouseEvent e)
    {
      // only a header of a pivot table resizes its table's grid
      _resizing = (_pivotTable == null) ? -1 : _getEdge(e.getX(), e.getY());
    }

    public void mouseReleased(MouseEvent e)
    {
      if (_resizing < 0)
        return;

      Rectangle r = getGrid().getCellBounds(_resizing, _resizing);
      PivotGrid pivotGrid = _pivotTable.getPivotGrid();

      if (getOrientation() == HORIZONTAL)
        pivotGrid.resizeColumn(_resizing, Math.max(_EDGE, e.getX() - r.x));
      else
        pivotGrid.resizeRow(_resizing, Math.max(_EDGE, e.getY() - r.y));

      _resizing = -1;
    }

    public void dragGestureRecognized(DragGestureEvent e)
    {
      Point p = e.getDragOrigin();
      int item = getItemAt(p.x, p.y);

      if ((_resizing >= 0) || (item < 0))
        return;

      setDragItem(item);
      e.startDrag(null, new PivotTransfer(PivotHeader.this, item),
        new DragSourceAdapter()
        {
          public void dragDropEnd(DragSourceDropEvent event)
          {
            setDragItem(-1);
            setDropLocation(-1, false);
          }
        });
    }

    private int _resizing = -1;
  }

  private static final EWTPivotHeaderUI _UI = new EWTPivotHeaderUI();

  private static final int _DRILL_ZONE = 14;
  private static final int _MARK = 8;
  private static final int _INDENT = 12;
  private static final int _EDGE = 3;

  private PivotTable _pivotTable;
  private boolean _outline;
  private int _dropLocation = -1;
  private boolean _dropSwap;
  private int _dragItem = -1;
}
