/*
 * Builds small pivot tables from four sales facts through PivotExample and tests several
 * behaviours. These include moving header items by drag and drop, both between and within the row
 * and column headers. Resizes and cell edits fire events that a listener can veto, and clicks in a
 * drill zone collapse and expand header levels. The tests also cover how dragged items are painted
 * and how PivotGrid lays out its parts. Drags and drops go straight to a PivotGridDropAdapter with
 * events built by dragOver and drop, so no real drag gesture is needed. Each test builds its own
 * example, so state from one test cannot leak into the next.
 */
package oracle.bali.ewt.pivot;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.bali.ewt.dnd.DropTarget;
import oracle.bali.ewt.dnd.DropTargetDragEvent;
import oracle.bali.ewt.dnd.DropTargetDropEvent;
import oracle.bali.ewt.dnd.DropTargetEvent;
import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.table.TableEvent;
import oracle.bali.ewt.table.TableResizeListener;

import org.junit.Test;

public class PivotTableTest
{
  /**
   * Each fact gives region, product, year, quarter and sales. North Coffee has no 2023 Q1 entry,
   * which the refused edit below relies on.
   */
  private static final String[][] FACTS = {
    {"North", "Tea", "2023", "Q1", "10"}, {"North", "Tea", "2023", "Q2", "12"},
    {"North", "Coffee", "2024", "Q2", "25"}, {"South", "Tea", "2024", "Q1", "9"}};

  /**
   * Rows are split by region then product, and columns by year then quarter; outline selects the
   * outline form of the row header.
   */
  private static PivotExample example(boolean outline)
  {
    return new PivotExample(
      Arrays.asList("Region", "Product", "Year", "Quarter", "Sales"),
      new ArrayList<String[]>(Arrays.asList(_copy())),
      Arrays.asList("Region", "Product"), Arrays.asList("Year", "Quarter"), outline);
  }

  /**
   * Gives each example its own copies of the rows, so an edit in one test cannot change FACTS for
   * another.
   */
  private static String[][] _copy()
  {
    String[][] c = new String[FACTS.length][];
    for (int i = 0; i < c.length; i++)
      c[i] = FACTS[i].clone();
    return c;
  }

  /**
   * A drag event at (x,y) over c that carries only PivotTransfer's flavor.
   */
  private static DropTargetDragEvent dragOver(Component c, int x, int y)
  {
    return new DropTargetDragEvent(new DropTarget(c, null), new Point(x, y),
                                   new DataFlavor[]{PivotTransfer.DATA_FLAVOR});
  }

  /**
   * Drops item index of the source header at (x,y) over c.
   */
  private static void drop(PivotGridDropAdapter a, Component c, int x, int y,
    Object source, int index)
  {
    a.drop(new DropTargetDropEvent(new DropTarget(c, null), new Point(x, y),
                                   new PivotTransfer(source, index)));
  }

  private static void press(Grid grid, int x, int y)
  {
    grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0,
      MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  public void dropMovesItemAcrossHeadersAndExampleRearranges()
  {
    PivotExample ex = example(false);
    PivotTable table = ex.getPivotTable();
    PivotHeader cols = table.getColumnPivotHeader(), rows = table.getRowPivotHeader();
    PivotGridDropAdapter adapter = new PivotGridDropAdapter(table.getPivotGrid());

    // Over a header with two items the drop location is 2, after the last item. Moving over the
    // other header resets the first to -1 and sets the new one.
    adapter.dragOver(dragOver(rows, 5, 5));
    assertEquals(2, rows.getDropLocation());
    adapter.dragOver(dragOver(cols, 5, 5));
    assertEquals(-1, rows.getDropLocation());
    assertEquals(2, cols.getDropLocation());

    // Dropping item 0 of the column header (Year) on the row header appends it to the rows and
    // clears the column header's location. The grid is left with the two quarters as its columns.
    drop(adapter, rows, 5, 5, cols, 0);
    assertEquals(-1, cols.getDropLocation());
    assertEquals(Arrays.asList("Region", "Product", "Year"), ex.getRowDimensions());
    assertEquals(Arrays.asList("Quarter"), ex.getColumnDimensions());
    assertEquals(3, rows.getModel().getColumnCount());
    assertEquals(2, table.getPivotGrid().getGrid().getModel().getColumnCount());

    // over the grid the diagonal picks the header: (50,20) is the column header's side
    drop(adapter, table.getPivotGrid().getGrid(), 50, 20, rows, 2);
    assertEquals(Arrays.asList("Quarter", "Year"), ex.getColumnDimensions());
  }

  @Test
  public void dropInsideOneHeaderSkipsTheRemovedSlot()
  {
    PivotTable table = example(false).getPivotTable();
    PivotHeader rows = table.getRowPivotHeader();
    PivotGridDropAdapter adapter = new PivotGridDropAdapter(table.getPivotGrid());
    List<PivotEvent> events = new ArrayList<PivotEvent>();
    table.addPivotListener(new PivotListener()
    {
      public void pivot(PivotEvent e) { events.add(e); }
      public void swap(PivotEvent e) { }
    });

    drop(adapter, rows, 5, 5, rows, 1);   // already last: 2 - 1 == 1, nothing fires
    assertTrue(events.isEmpty());
    // Moving item 0 to slot 2 is reported at destination index 1, because removing the item first
    // shifts the slot down by one.
    drop(adapter, rows, 5, 5, rows, 0);
    assertEquals(1, events.size());
    assertEquals(1, events.get(0).getDestinationIndex());
    assertSame(rows, events.get(0).getDestination());
  }

  @Test
  public void resizeAndEditPostValidateEventsThatCanCancel()
  {
    PivotExample ex = example(false);
    PivotTable table = ex.getPivotTable();
    PivotGrid pg = table.getPivotGrid();
    Grid grid = pg.getGrid();
    List<Integer> ids = new ArrayList<Integer>();
    boolean[] veto = {false};
    // Records the id of each resize callback in call order, and columnResizing cancels the event
    // while veto[0] is set.
    table.addTableResizeListener(new TableResizeListener()
    {
      public void columnResizing(TableEvent e) { ids.add(e.getID()); if (veto[0]) e.cancel(); }
      public void columnResized(TableEvent e) { ids.add(e.getID()); }
      public void rowResizing(TableEvent e) { ids.add(e.getID()); }
      public void rowResized(TableEvent e) { ids.add(e.getID()); }
    });

    // The first resize adds ids 2001 and 2002, and every grid column becomes 120 wide, as does
    // column 3 of the column header.
    assertTrue(pg.resizeColumn(1, 120));   // equal sized columns: the width becomes the default
    assertEquals(Arrays.asList(2001, 2002), ids);
    assertEquals(120, grid.getColumnWidth(0));
    assertEquals(120, grid.getColumnWidth(2));
    assertEquals(120, table.getColumnPivotHeader().getGrid().getColumnWidth(3));
    assertFalse(pg.isCurrentlyResizing());

    veto[0] = true;
    // Under the veto, resizeColumn returns false and the width stays 120. Only 2001 is added,
    // since columnResizing had to run in order to cancel, and nothing follows it.
    assertFalse(pg.resizeColumn(0, 50));
    assertEquals(120, grid.getColumnWidth(0));
    assertFalse(pg.isCurrentlyResizing());

    assertTrue(pg.resizeRow(1, 33));       // rows are not equal sized: only that row
    assertEquals(33, table.getRowPivotHeader().getGrid().getRowHeight(1));
    assertEquals(20, grid.getRowHeight(0));
    // After the vetoed 2001, the row resize adds 2003 and 2004.
    assertEquals(Arrays.asList(2001, 2002, 2001, 2003, 2004), ids);

    // rows: North Coffee, North Tea, South Tea; columns: 2023 Q1, 2023 Q2, 2024 Q1, 2024 Q2
    assertEquals(10, grid.getModel().getData(0, 1));
    // getData takes column then row, so (0,1) is 2023 Q1 for North Tea, the fact 10, and the edit
    // writes 11 there.
    assertTrue(pg.editCell(0, 1, 11));
    assertEquals(11, grid.getModel().getData(0, 1));
    assertFalse(pg.editCell(0, 0, 5));     // no fact there: refused by the example
    assertNull(grid.getModel().getData(0, 0));
  }

  @Test
  public void drillZoneClickAndCursorDrillOrCollapse()
  {
    PivotExample ex = example(false);
    PivotHeader cols = ex.getPivotTable().getColumnPivotHeader();
    Grid grid = cols.getGrid();
    // Cell (0,0) of the column header is the 2023 year cell.
    assertTrue(cols.isCollapsable(0, 0));

    // Moving the mouse to (3,5), inside the cell's drill zone, shows the hand cursor.
    MouseEvent move = new MouseEvent(grid, MouseEvent.MOUSE_MOVED, 0, 0, 3, 5, 0, false);
    grid.dispatchEvent(move);
    assertEquals(Cursor.HAND_CURSOR, grid.getCursor().getType());

    press(grid, 83, 5);                      // same big cell (2023), but outside its drill zone
    assertEquals(2, cols.getModel().getRowCount());
    press(grid, 3, 5);                       // collapse the years
    assertEquals(1, cols.getModel().getRowCount());
    assertTrue(cols.isDrillable(0, 0));
    press(grid, 3, 5);                       // drill again
    assertEquals(2, cols.getModel().getRowCount());
    press(grid, 3, 25);                      // quarters can be neither drilled nor collapsed
    assertEquals(2, cols.getModel().getRowCount());
  }

  @Test
  public void draggedItemPaintsInSwapColours()
  {
    PivotExample ex = example(false);
    PivotTable table = ex.getPivotTable();
    PivotHeader cols = table.getColumnPivotHeader();
    // The manager wraps the header grid's own appearance manager. plain is the wrapped appearance
    // of cell (0,0), untouched by any drag.
    PivotHeaderAppearMgr mgr = (PivotHeaderAppearMgr)cols.getGrid().getAppearanceManager();
    Appearance plain = mgr.getWrapped().getCellPaintingAppearance(0, 0);
    PivotGridDropAdapter adapter = new PivotGridDropAdapter(table.getPivotGrid());

    // Item 1 (Quarter) is dragged over the header. The row-1 cells that show it then take the
    // plain foreground as their background, while row 0 keeps the plain background.
    cols.setDragItem(1);
    adapter.dragOver(dragOver(cols, 5, 5));
    assertEquals(plain.getForeground(), mgr.getCellPaintingAppearance(2, 1).getBackground());
    assertEquals(plain.getBackground(), mgr.getCellPaintingAppearance(2, 0).getBackground());

    // Painting a 400x40 header confirms the swap: (75,30) lies in row 1 and (75,10) in row 0.
    BufferedImage img = new BufferedImage(400, 40, BufferedImage.TYPE_INT_RGB);
    cols.setSize(400, 40);
    cols.doLayout();
    cols.paint(img.getGraphics());
    assertEquals(plain.getForeground().getRGB(), img.getRGB(75, 30));
    assertEquals(plain.getBackground().getRGB(), img.getRGB(75, 10));

    // Leaving the header ends the drag look, so row 1 has the plain background again.
    adapter.dragExit(new DropTargetEvent(new DropTarget(cols, null)));
    assertEquals(plain.getBackground(), mgr.getCellPaintingAppearance(2, 1).getBackground());

    // outline mode: the item of a row header cell is its indent
    PivotHeader rows = example(true).getPivotTable().getRowPivotHeader();
    mgr = (PivotHeaderAppearMgr)rows.getGrid().getAppearanceManager();
    rows.setDragItem(1);
    // Here the drop location is set directly, without an adapter, and the cell in row 1 at indent
    // 1 is painted as the dragged item.
    rows.setDropLocation(1, false);
    assertEquals(1, rows.getPivotHeaderCell(0, 1).getIndent());
    assertEquals(plain.getForeground(), mgr.getCellPaintingAppearance(0, 1).getBackground());
    assertEquals(plain.getBackground(), mgr.getCellPaintingAppearance(0, 0).getBackground());
  }

  @Test
  public void layoutFollowsReadingDirectionAndHiddenHeaders()
  {
    PivotTable table = new PivotTable(new TwoDModel(3, 3), new TwoDModel(3, 1),
                                      new TwoDModel(1, 3));
    PivotGrid pg = table.getPivotGrid();
    // The grid is 500x300, with an 80-pixel row header and a 40-pixel column header.
    pg.setSize(500, 300);
    pg.setRowHeaderWidth(80);
    pg.setColumnHeaderHeight(40);
    Component corner = pg.getCornerComponent("UPPER_LEFT_CORNER");

    pg.doLayout();
    // From left to right, the corner takes the top-left 80x40, the row header sits below it, the
    // column header sits to its right, and the grid fills the rest.
    assertEquals(new Rectangle(0, 40, 80, 260), pg.getRowHeader().getBounds());
    assertEquals(new Rectangle(80, 0, 420, 40), pg.getColumnHeader().getBounds());
    assertEquals(new Rectangle(80, 40, 421, 261), pg.getGrid().getBounds());
    assertEquals(new Rectangle(0, 0, 80, 40), corner.getBounds());

    // Reading direction 2 mirrors the layout: the row header moves to x 420 = 500 - 80, and the
    // column header and grid start at 0.
    pg.setReadingDirection(2);
    pg.doLayout();
    assertEquals(new Rectangle(420, 40, 80, 260), pg.getRowHeader().getBounds());
    assertEquals(new Rectangle(0, 0, 420, 40), pg.getColumnHeader().getBounds());
    assertEquals(new Rectangle(0, 40, 421, 261), pg.getGrid().getBounds());

    pg.setReadingDirection(1);
    // With the row header hidden, the column header spans the full 500 and the grid starts at x 0.
    pg.setRowHeaderVisible(false);
    pg.doLayout();
    assertFalse(pg.getRowHeader().isVisible());
    assertEquals(new Rectangle(0, 0, 500, 40), pg.getColumnHeader().getBounds());
    assertEquals(new Rectangle(0, 40, 501, 261), pg.getGrid().getBounds());
  }
}
