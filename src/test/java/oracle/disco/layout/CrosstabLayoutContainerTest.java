/*
 * Tests the crosstab layout editor against a server session on a temporary copy of an example
 * layout file. Items are moved between the column and row axes, the page axis and the data points
 * by a simulated drop, a double-click, the delete action and moveItem. After each move the test
 * compares the layout model with the item counts the editor shows. The Editor subclass records
 * every question, error and warning key instead of opening a dialog, and answers questions with a
 * preset reply, so tests can check which messages appear and what happens when the user declines.
 * Moves take effect through queued events, so the tests call _flush before checking results.
 */
package oracle.disco.layout;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.bali.ewt.dnd.DropTarget;
import oracle.bali.ewt.dnd.DropTargetDropEvent;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.pivot.PivotTransfer;
import oracle.disco.model.CrossTabLayout;
import oracle.disco.model.ModelFactory;
import oracle.disco.model.WorkbookInfo;
import oracle.disco.model.WorksheetInfo;
import oracle.disco.model.WorksheetLayoutElement;
import oracle.disco.model.corbaserver.MultipleModelFactoryImpl;
import oracle.disco.ui.BundleUIContext;

public class CrosstabLayoutContainerTest
{
  /**
   * JUnit creates a fresh folder for each test and deletes it afterwards, together with the layout
   * copies made in it.
   */
  @Rule
  public TemporaryFolder _tmp = new TemporaryFolder();

  /** The editor with its dialogs answered by the test. */
  static class Editor extends CrosstabLayoutContainer
  {
    /**
     * Message keys in the order the editor raised them, with questions, errors and warnings in one
     * list.
     */
    List<String> asked = new ArrayList<String>();
    /**
     * The reply to every question; setting it to false plays a user who declines.
     */
    boolean answer = true;

    Editor()
    {
      super(new BundleUIContext(Locale.UK, null));
    }

    protected boolean showQuestion(String key)
    {
      asked.add(key);
      return answer;
    }

    protected void showError(String key)
    {
      asked.add(key);
    }

    protected void showWarning(String key)
    {
      asked.add(key);
    }

    Crosstab crosstab()
    {
      // Relies on the editor's initial focus component being the Crosstab; anything else makes the
      // cast fail.
      return (Crosstab) getInitialFocus();
    }
  }

  /**
   * Copies the example file into the temporary folder, connects, and returns the layout of the
   * worksheet with that display name in the first workbook, or throws AssertionError naming the
   * sheet.
   */
  private CrossTabLayout _layout(String sheet) throws Exception
  {
    File f = _tmp.newFile();
    Files.copy(new File("examples/oracle/disco/layout/layout.txt").toPath(), f.toPath(),
               java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    ModelFactory factory = new MultipleModelFactoryImpl().createModelFactory();
    Hashtable props = new Hashtable();
    props.put("DataFile", f.getPath());
    props.put("User", "alice");
    props.put("Password", "secret");
    props.put("LogOutputStream", new java.io.ByteArrayOutputStream());
    factory.appServerConnect(props);
    WorkbookInfo info = factory.getSession().getWorkbookInfos()[0];
    for (WorksheetInfo ws : info.getWorkbook().getWorksheetInfos())
      if (ws.getWorksheet().getDisplayName().equals(sheet))
        return (CrossTabLayout) ws.getWorksheet().getLayout();
    throw new AssertionError(sheet);
  }

  private static List<String> _names(WorksheetLayoutElement[] items)
  {
    List<String> names = new ArrayList<String>();
    for (WorksheetLayoutElement e : items)
      names.add(e.getDisplayName());
    return names;
  }

  /** Lets the editor take the layout's deferred events. */
  private static void _flush() throws Exception
  {
    // Waiting on an empty task makes every event the editor queued earlier run before the test
    // continues; invokeAndWait must not be called from the dispatch thread itself.
    SwingUtilities.invokeAndWait(() -> { });
  }

  /**
   * Lays out the whole component tree from the top down, so the axes and grids have sizes before
   * the test drops on them and clicks them.
   */
  private static void _layOut(Component c)
  {
    c.doLayout();
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        _layOut(child);
  }

  /**
   * A new adapter per drop carries item index of source, as a PivotTransfer, to point p; cleanup
   * releases the adapter afterwards.
   */
  private static void _drop(CrosstabScrollPane pane, Crosstab crosstab, Object source, int index, Point p)
  {
    ScrollPaneDropAdapter adapter = new ScrollPaneDropAdapter(pane, crosstab);
    adapter.drop(new DropTargetDropEvent(new DropTarget(null, null), p, new PivotTransfer(source, index)));
    adapter.cleanup();
  }

  @Test
  public void editLayoutAgainstServer() throws Exception
  {
    CrossTabLayout layout = _layout("Sales Crosstab");
    Editor editor = new Editor();
    editor.init(layout);
    editor.setSize(640, 420);
    _layOut(editor);
    Crosstab crosstab = editor.crosstab();
    // The example crosstab starts with two column items, three data points and two page items, and
    // raises no message on init.
    assertEquals(2, crosstab.getXAxis().getItemCount());
    assertEquals(3, crosstab.getDataPointGrid().getItemCount());
    assertEquals(2, editor.getPageAxis().getPagingComponent().getItemCount());
    assertTrue(editor.asked.isEmpty());

    // Region dragged from the rows onto the data points: asked, warned (detail among aggregates)
    _drop(crosstab._scrollPane, crosstab, crosstab.getYAxis(), 0, new Point(5, 5));
    _flush();
    assertEquals(Arrays.asList("CROSSTABLAYOUT.AXIS_TO_DATA_POINT", "CROSSTABLAYOUT.DETAIL_AGGREGATE"), editor.asked);
    // Region is inserted at position 0, ahead of the three existing data points, and the row axis
    // is left empty.
    assertEquals(Arrays.asList("Region", "Sales", "Cost", "Sales %"), _names(layout.getDataPointItems()));
    assertEquals(0, layout.getYAxisItems().length);
    assertEquals(0, crosstab.getYAxis().getItemCount());
    assertEquals(4, crosstab.getDataPointGrid().getItemCount());
    assertTrue(editor.isDirty());

    // double-click on a page item moves it to the data points
    editor.asked.clear();
    Component product = editor.getPageAxis().getPagingComponent().getItem(0);
    // A press with a click count of 2 counts as a double-click on the first page item.
    product.dispatchEvent(new MouseEvent(product, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                                         2, 2, 2, false, MouseEvent.BUTTON1));
    _flush();
    assertEquals(Arrays.asList("Product", "Region", "Sales", "Cost", "Sales %"), _names(layout.getDataPointItems()));
    assertEquals(Arrays.asList("Channel"), _names(layout.getZAxisItems()));
    // Only Channel stays on the page axis, so it shows one item.
    assertEquals(1, editor.getPageAxis().getItemCount());

    // Delete removes the selected column, and the selection stays on the same place
    crosstab.getXAxis().setSelectedIndex(0);
    crosstab.getActionMap().get("deleteSelectedItem").actionPerformed(new ActionEvent(crosstab, 0, null));
    _flush();
    assertEquals(1, layout.getXAxisItems().length);
    assertTrue(layout.getXAxisItems()[0].isDataPointsElement());
    // After the first column is deleted, index 0 holds the data points element, so the selection
    // stays where it was.
    assertEquals(0, crosstab.getXAxis().getSelectedIndex());
    // the data points element is deleted only when the user agrees
    editor.answer = false;
    // Deleting the data points element asks first; with answer false it stays, and the last
    // recorded key is that question.
    crosstab.getActionMap().get("deleteSelectedItem").actionPerformed(new ActionEvent(crosstab, 0, null));
    _flush();
    assertEquals(1, layout.getXAxisItems().length);
    assertEquals("CROSSTABLAYOUT.DELETE_DATA_POINTS", editor.asked.get(editor.asked.size() - 1));
  }

  @Test
  public void emptyLayoutsAndPercentage() throws Exception
  {
    String[][] cases = { { "No Data Points", "CROSSTABLAYOUT.NO_DATA_POINTS" },
                         { "No Columns", "CROSSTABLAYOUT.NO_COLUMNS" },
                         { "No Rows", "CROSSTABLAYOUT.NO_ROWS" } };
    // Each of these layouts raises exactly one message key on init.
    for (String[] c : cases)
    {
      Editor editor = new Editor();
      editor.init(_layout(c[0]));
      assertEquals(Arrays.asList(c[1]), editor.asked);
    }

    CrossTabLayout layout = _layout("Sales Crosstab");
    Editor editor = new Editor();
    editor.init(layout);
    Crosstab crosstab = editor.crosstab();
    // The third data point moved to the columns raises only MOVE_TWO_PASS, and the layout keeps
    // all three data points.
    editor.moveItem(crosstab.getDataPointGrid(), 2, crosstab.getXAxis(), 0);
    _flush();
    assertEquals(Arrays.asList("CROSSTABLAYOUT.MOVE_TWO_PASS"), editor.asked);
    assertEquals(3, layout.getDataPointItems().length);
    // a data point declined on its way out stays
    editor.asked.clear();
    // Declining the question keeps the first data point in place.
    editor.answer = false;
    editor.moveItem(crosstab.getDataPointGrid(), 0, crosstab.getXAxis(), 0);
    _flush();
    assertEquals(Arrays.asList("CROSSTABLAYOUT.DATA_POINT_TO_AXIS"), editor.asked);
    assertEquals(3, layout.getDataPointItems().length);
  }

  @Test
  public void detailAggregateWarning() throws Exception
  {
    CrossTabLayout layout = _layout("Sales Crosstab");
    Editor editor = new Editor();
    editor.init(layout);
    Crosstab crosstab = editor.crosstab();
    // an aggregate among aggregates: no warning
    editor.moveItem(crosstab.getDataPointGrid(), 0, crosstab.getXAxis(), 0);
    _flush();
    editor.asked.clear();
    // Moving that aggregate back raises only the move question and no DETAIL_AGGREGATE warning.
    editor.moveItem(crosstab.getXAxis(), 0, crosstab.getDataPointGrid(), 0);
    _flush();
    assertEquals(Arrays.asList("CROSSTABLAYOUT.AXIS_TO_DATA_POINT"), editor.asked);
    // the data points element itself never goes into the data points
    editor.asked.clear();
    // After the round trip the columns hold the original item and then the data points element, so
    // index 1 is that element; the move is refused without a question and the data points stay at
    // three.
    editor.moveItem(crosstab.getXAxis(), 1, crosstab.getDataPointGrid(), 0);
    assertTrue(editor.asked.isEmpty());
    assertEquals(3, layout.getDataPointItems().length);

    // a layout that has no data point items array: an axis item still moves into the data points
    CrossTabLayout real = _layout("Sales Crosstab");
    editor = new Editor();
    // The proxy answers getDataPointItems with null and sends every other call to the real layout,
    // so the move's changes land in real.
    editor.init((CrossTabLayout) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { CrossTabLayout.class },
        (proxy, m, args) -> m.getName().equals("getDataPointItems") ? null : m.invoke(real, args)));
    editor.asked.clear();
    editor.moveItem(editor.crosstab().getYAxis(), 0, editor.crosstab().getDataPointGrid(), 0);
    assertEquals(Arrays.asList("CROSSTABLAYOUT.AXIS_TO_DATA_POINT"), editor.asked);
    // The real layout receives Region ahead of the three existing data points.
    assertEquals(Arrays.asList("Region", "Sales", "Cost", "Sales %"), _names(real.getDataPointItems()));
  }

  @Test
  public void crosstabLayoutWithEmptyColumnHeader() throws Exception
  {
    Editor editor = new Editor();
    editor.init(_layout("No Columns"));
    Crosstab crosstab = editor.crosstab();
    assertEquals(0, crosstab.getXAxis().getItemCount());
    crosstab.setSize(400, 300);
    crosstab.doLayout();
    // For the empty column header, the header row height drives the scroll pane's height.
    int row = crosstab._columnHeader.getGrid().getRowHeight();
    int height = crosstab._columnScrollPane.getHeight();
    assertTrue(height >= row);
    // The height is a whole number of rows, at least one, and at most half of the 300-pixel
    // crosstab plus one row; with 20-pixel rows it is a multiple of 20 between 20 and 170.
    assertEquals(0, height % row);
    assertTrue(height <= 300 / 2 + row);
    // rows under a pixel high: the column header keeps its preferred height
    crosstab._columnHeader.getGrid().setRowHeight(0);
    crosstab.doLayout();
    assertEquals(crosstab._columnHeader.getPreferredSize().height, crosstab._columnScrollPane.getHeight());
    Grid grid = crosstab._rowHeader.getGrid();
    assertEquals(2, grid.getColumnCount());
  }
}
