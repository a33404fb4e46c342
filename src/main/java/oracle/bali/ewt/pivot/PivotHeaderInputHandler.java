/*
 * Handles keyboard and mouse input on a pivot header's grid to drive drilling: it switches the
 * cursor over drill zones, fires drill or collapse requests on left clicks inside them, and
 * answers a modifier plus an arrow key. Each handler finds the owning PivotHeader from the grid's
 * parent, then looks up the header cell at the event position. Already consumed events are
 * skipped, and the key, move and left-press handlers pass events they leave unconsumed to the null
 * cell input handler they wrap.
 */
package oracle.bali.ewt.pivot;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.grid.NullInputHandler;
import oracle.bali.ewt.grid.ProxyInputHandler;
import oracle.bali.ewt.grid.bigCell.AbstractBigCell;

/**
 * Input handler for header grid picks up appropriate
 * drill cursors and activates drills upon when 
 * user click in the appropriate zone.
 */
public class PivotHeaderInputHandler extends ProxyInputHandler 
{
  public PivotHeaderInputHandler() 
  {
    super(NullInputHandler.getCellInputHandler());
  }
  
  /**
   * Returns the PivotHeader associated with the Grid.
   */
  protected PivotHeader getHeader(Grid grid)
  {
    Container parent = grid.getParent();

    // should really be one out of two
    PivotHeader header = null;
    // Any other parent yields null, which the handlers below use without a check, so the grid must
    // sit directly in a PivotHeader or a PivotScrollPaneView.
    if (parent instanceof PivotHeader)
      header = (PivotHeader) parent;
    else if (parent instanceof PivotScrollPaneView)
    {
      PivotScrollPaneView view = (PivotScrollPaneView) parent;
      header = view.getPivotTable().getPivotHeader(view.getOrientation());
    }

    return header;
  }
  
  public void keyPressed(KeyEvent e, Grid grid, int column, int row) 
  {
    if (e.isConsumed()) return;

    PivotHeader header = getHeader(grid);

    AbstractPivotHeaderCell hcell = header.getPivotHeaderCell(column, row);

    if (hcell != null) 
    {
      boolean drillable = header.isDrillable(column, row);
      // A cell counts as collapsable only when it is not drillable, so drilling wins when both
      // apply.
      boolean collapsable = !drillable && header.isCollapsable(column, row);

      // Where the toolkit's menu shortcut mask is META_MASK the modifier is Control, elsewhere
      // Alt; with it, Down drills and Up collapses.
      boolean ctrl = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() == InputEvent.META_MASK
        ? e.isControlDown() : e.isAltDown();
      
      int keycode = e.getKeyCode();

      if (drillable && ctrl && keycode == KeyEvent.VK_DOWN) 
      {
        // The request carries the grid position the key event hit, the same position used for the
        // drillable and collapsable checks.
        header.fireHeaderCellDrillRequest(column, row);
        e.consume();
      }
      else if (collapsable & ctrl & keycode == KeyEvent.VK_UP) 
      {
        header.fireCollapse(column, row);
        e.consume();
      }
    }

    if (!e.isConsumed())
      super.keyPressed(e, grid, column, row);
  }

  public void mouseExited(MouseEvent e, Grid grid, int column, int row) 
  {
    // restore the default cursor
    grid.setCursor(Cursor.getDefaultCursor());
  }

  public void mouseMoved(MouseEvent e, Grid grid, int column, int row) 
  {
    if (e.isConsumed()) return;

    PivotHeader header = getHeader(grid);

    AbstractBigCell cell = header.getPivotHeaderCell(column, row);

    if (cell != null) 
    {
      // The mouse point is made relative to the header cell, which may span several grid cells,
      // and the cell's own column and row let isDrill test the zone inside it.
      Point p = AbstractBigCell.convertPoint(grid, cell, column, row, e.getX(), e.getY());
      int cellColumn  = cell.getColumn();
      int cellRow = cell.getRow();

      // check appropriate drill area
      Cursor cursor = grid.getCursor();
      Cursor dcursor;
      if (header.isDrill(cellColumn, cellRow, p.x, p.y))
        dcursor = header.getDrillCursor(cellColumn, cellRow);
      else
        dcursor = Cursor.getDefaultCursor();

      // The cursor is set, and the event consumed, only on a change, so further moves within the
      // same zone reach the wrapped handler.
      if (cursor != dcursor) 
      {
        grid.setCursor(dcursor);
        e.consume();
      }
    }

    if (!e.isConsumed())
      super.mouseMoved(e, grid, column, row);
  }

  public void mousePressed(MouseEvent e, Grid grid, int column, int row) 
  {
    if (e.isConsumed()) return;

    // Non-left buttons return without being forwarded to the wrapped handler.
    if (!SwingUtilities.isLeftMouseButton(e))
      return;

    // only examine cells in the layout
    PivotHeader header = getHeader(grid);
    AbstractBigCell cell = header.getPivotHeaderCell(column, row);
    if (cell != null) 
    {
      boolean drillable = header.isDrillable(column, row);
      boolean collapsable = !drillable && header.isCollapsable(column, row);

      Point p = AbstractBigCell.convertPoint(grid, cell, column, row, e.getX(), e.getY());

      // only care about these if cell is drillable
      if (drillable || collapsable) 
      {
        // fire appropriate actions in this case
        if (header.isDrill(cell.getColumn(), cell.getRow(), p.x, p.y)) 
        {
          if (drillable)
            header.fireHeaderCellDrillRequest(column, row);
          else
            header.fireCollapse(column, row);
          e.consume();
        }
      }
    }

    if (!e.isConsumed())
      super.mousePressed(e, grid, column, row);
  }
}
