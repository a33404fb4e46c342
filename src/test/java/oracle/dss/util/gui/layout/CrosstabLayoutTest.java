/*
 * Drives a crosstab layout with an in-memory LayoutAccess. It checks that drops and direct pivot
 * calls rearrange the layers and measures held there, and that the headers, grid and selection
 * follow. Each test gets a fresh layout, sized to 640 × 420 and laid out by hand, so cell bounds
 * exist before any drop. Drops build a drop event aimed at a point in a scroll pane and pass it to
 * a new ScrollPaneDropAdapter, then lay the tree out again.
 */
package oracle.dss.util.gui.layout;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import oracle.bali.ewt.dnd.DropTarget;
import oracle.bali.ewt.dnd.DropTargetDropEvent;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.pivot.PivotTransfer;

public class CrosstabLayoutTest {

    /** A layout held in memory. */
    static class Access implements LayoutAccess {
        /**
         * Indexed by edge: 0 is columns, 1 is rows and 2 is the page, as the drag tests show.
         */
        String[][] layers = {{"Time"}, {"Geography", "Product"}, {"Channel"}};
        String[] measures = {"Sales", "Costs", "Units"};
        /**
         * 0 at first. Measures dropped on the rows set it to 1.
         */
        int measureEdge;

        public int getMeasureEdge() { return measureEdge; }
        public void setMeasureEdge(int edge) { measureEdge = edge; }
        /**
         * The label type is ignored.
         */
        public String[] getMeasures(String labelType) { return measures; }
        public void setMeasures(String[] m) { measures = m; }
        public String[] getLayers(int edge) { return layers[edge]; }
        public void setLayers(int edge, String[] l) { layers[edge] = l; }
    }

    private final Access m_access = new Access();
    private final CrosstabLayout m_layout = new CrosstabLayout();
    /**
     * Read from the layout's field, so the tests share the layout's own crosstab.
     */
    private final Crosstab m_crosstab = m_layout.m_crosstab;

    public CrosstabLayoutTest() {
        m_layout.setLayoutAccess(m_access);
        m_layout.setSize(640, 420);
        // Laid out once here so that cells have bounds before the first drop.
        _layOut(m_layout);
    }

    /** Lays out the tree as validate would on screen. */
    private static void _layOut(Component c) {
        if (c instanceof Container) {
            c.doLayout();
            for (Component child : ((Container)c).getComponents()) {
                _layOut(child);
            }
        }
    }

    /** Drops item index of source on the cell of the grid, given in the grid's coordinates. */
    private void _drop(CrosstabScrollPane pane, Object source, int index, Grid grid, int column, int row) {
        // Aims 3 pixels inside the cell's top-left corner, so the point falls in the cell and not
        // on its edge, then converts it to the pane's coordinates.
        Rectangle r = grid.getCellBounds(column, row);
        _drop(pane, source, index, SwingUtilities.convertPoint(grid, r.x + 3, r.y + 3, pane));
    }

    private void _drop(CrosstabScrollPane pane, Object source, int index, Point p) {
        // A new adapter for each drop, cleaned up afterwards. The relayout lets later bounds and
        // item counts reflect the change.
        ScrollPaneDropAdapter adapter = new ScrollPaneDropAdapter(pane, m_crosstab);
        adapter.drop(new DropTargetDropEvent(new DropTarget(null, null), p, new PivotTransfer(source, index)));
        adapter.cleanup();
        _layOut(m_layout);
    }

    @Test
    public void dragColumnToRowsAndBack() {
        ColumnHeader columns = m_crosstab.getColumnHeader();
        RowHeader rows = m_crosstab.getRowHeader();
        // Recorded while the page still has its item.
        int pageHeight = m_layout.m_pageEdgeLayers.getPreferredSize().height;
        // Time dropped on Product goes before it
        _drop(m_crosstab._rowScrollPane, columns, 0, rows.getGrid(), 1, 0);
        // Time comes from the columns, which are left empty.
        assertEquals(Arrays.asList("Geography", "Time", "Product"), Arrays.asList(m_access.layers[1]));
        assertEquals(0, m_access.layers[0].length);
        assertEquals(3, rows.getItemCount());
        assertEquals(0, columns.getItemCount());
        // and back onto the empty column header
        _drop(m_crosstab._columnScrollPane, rows, 1, new Point(40, 5));
        assertEquals(Arrays.asList("Time"), Arrays.asList(m_access.layers[0]));
        assertEquals(Arrays.asList("Geography", "Product"), Arrays.asList(m_access.layers[1]));
        assertEquals(1, columns.getItemCount());
        // a page item dropped on the rows
        _drop(m_crosstab._rowScrollPane, m_layout.m_pageEdgeLayers, 0, rows.getGrid(), 0, 0);
        // Dropped on cell 0, Channel goes first.
        assertEquals(Arrays.asList("Channel", "Geography", "Product"), Arrays.asList(m_access.layers[1]));
        assertEquals(0, m_layout.m_pageEdgeLayers.getItemCount());
        // the empty page keeps the height of its items, to be dropped on
        assertEquals(pageHeight, m_layout.m_pageEdgeLayers.getPreferredSize().height);
    }

    @Test
    public void reorderMeasuresByDrag() {
        DataPointGrid grid = m_crosstab.getDataPointGrid();
        // on another measure: swap
        _drop(m_crosstab._scrollPane, grid, 0, grid, 2, 0);
        // Sales and Units changed places.
        assertEquals(Arrays.asList("Units", "Costs", "Sales"), Arrays.asList(m_access.measures));
        // on no measure: move to the end
        _drop(m_crosstab._scrollPane, grid, 0, new Point(5, 200));
        // Units was item 0, so moving it to the end gives Costs, Sales, Units.
        assertEquals(Arrays.asList("Costs", "Sales", "Units"), Arrays.asList(m_access.measures));
        // a layer is no measure
        _drop(m_crosstab._scrollPane, m_crosstab.getRowHeader(), 0, grid, 0, 0);
        assertEquals(2, m_access.layers[1].length);
        assertEquals(3, grid.getItemCount());
    }

    @Test
    public void measureReorderRules() {
        // Edges of -1 act on measures. With true, Sales moves from 0 to the end (Costs, Units,
        // Sales). With false, indices 0 and 2 swap (Sales, Units, Costs).
        assertTrue(m_layout.performPivot(-1, -1, 0, 2, true));
        assertEquals(Arrays.asList("Costs", "Units", "Sales"), Arrays.asList(m_access.measures));
        assertTrue(m_layout.performPivot(-1, -1, 0, 2, false));
        assertEquals(Arrays.asList("Sales", "Units", "Costs"), Arrays.asList(m_access.measures));
        // Index 3 is past the three measures, and -1 is no measure, so both are refused.
        assertFalse(m_layout.performPivot(-1, -1, 0, 3, true));
        assertFalse(m_layout.performPivot(-1, -1, -1, 1, false));
        // layers: a swap across edges, and out of range
        assertTrue(m_layout.performPivot(0, 0, 1, 1, false));
        assertEquals(Arrays.asList("Product"), Arrays.asList(m_access.layers[0]));
        assertEquals(Arrays.asList("Geography", "Time"), Arrays.asList(m_access.layers[1]));
        // The rows hold two layers, so index 2 cannot be swapped and index 3 cannot be a move
        // target.
        assertFalse(m_layout.performPivot(0, 0, 1, 2, false));
        assertFalse(m_layout.performPivot(0, 0, 1, 3, true));
    }

    @Test
    public void selectionIsExclusiveAndGridTurnsWithMeasureEdge() {
        final List<String> fired = new ArrayList<String>();
        // Listens only to the selection property.
        m_crosstab.addPropertyChangeListener(Crosstab.PROPERTY_SELECTION, e -> fired.add(e.getPropertyName()));
        DataPointGrid grid = m_crosstab.getDataPointGrid();
        _press(grid, grid.getCellBounds(1, 0));
        assertEquals(1, grid.getSelectedIndex());
        Grid rowGrid = m_crosstab.getRowHeader().getGrid();
        // Selecting a row layer clears the measure selection. The two events are one per press.
        _press(rowGrid, rowGrid.getCellBounds(1, 0));
        assertEquals(-1, grid.getSelectedIndex());
        assertEquals(1, m_crosstab.getRowHeader().getSelectedIndex());
        assertSame(m_crosstab.getRowHeader(), m_crosstab.getSelectedAxis());
        assertEquals(2, fired.size());

        // the measures dropped on the rows turn the grid down
        _drop(m_crosstab._rowScrollPane, grid, 0, new Point(5, 300));
        assertEquals(1, m_access.measureEdge);
        assertEquals(1, m_crosstab.getDataPointOrientation());
        assertEquals(3, grid.getRowCount());
        assertEquals(1, grid.getColumnCount());
    }

    private static void _press(Component c, Rectangle r) {
        // A button-1 press 3 pixels inside the rectangle.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                                       r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void crosstabLayoutManager() {
        Dimension pref = m_crosstab.getPreferredSize();
        Dimension row = m_crosstab.getRowHeader().getPreferredScrollableViewportSize();
        Dimension col = m_crosstab.getColumnHeader().getPreferredScrollableViewportSize();
        Dimension grid = m_crosstab.getDataPointGrid().getPreferredScrollableViewportSize();
        int measureHeader = m_crosstab.getColumnHeader().getRowHeaderWidth();
        // The measure header width counts in both sums. Width is row header + measure header + the
        // wider of column header and grid, and height is built the same way from heights.
        assertEquals(row.width + measureHeader + Math.max(col.width, grid.width), pref.width);
        assertEquals(col.height + measureHeader + Math.max(row.height, grid.height), pref.height);

        // twenty column layers: the column header is capped at half the height
        String[] many = new String[20];
        Arrays.fill(many, "Layer");
        m_access.layers[0] = many;
        // Reloads the headers from the access after its layers are replaced.
        m_layout.updateLayerDisplay();
        m_crosstab.setSize(600, 300);
        m_crosstab.doLayout();
        Insets i = m_crosstab.getInsets();
        // Integer division: the row pane gets the remainder, so odd heights still add up. For
        // example, an inner height of 297 splits into 148 and 149.
        int half = (300 - i.top - i.bottom) / 2;
        assertEquals(half, m_crosstab._columnScrollPane.getHeight());
        assertEquals(300 - i.top - i.bottom - half, m_crosstab._rowScrollPane.getHeight());
        // the grid starts inside the border, like the headers
        assertEquals(i.left + m_crosstab._rowScrollPane.getWidth() + measureHeader, m_crosstab._scrollPane.getX());
        assertEquals(i.top + half + measureHeader, m_crosstab._scrollPane.getY());
    }

    @Test
    public void cleanupOutsideBorderLayout() {
        // cleanup must not fail on a crosstab without a parent, nor on one inside a JPanel.
        // Afterwards the crosstab has no data point grid.
        new Crosstab().cleanup();
        Crosstab c = new Crosstab();
        new JPanel().add(c);
        c.cleanup();
        assertNull(c.getDataPointGrid());
    }

    @Test
    public void pressAtCellEdgeOfHeaderOutsidePivotTable() {
        Grid grid = m_crosstab.getColumnHeader().getGrid();
        Rectangle r = grid.getCellBounds(0, 0);
        // Press and release exactly on the right edge of the first column cell must not move Time
        // off the columns.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            grid.dispatchEvent(new MouseEvent(grid, id, 0, 0, r.x + r.width, r.y + 3, 1, false,
                                              MouseEvent.BUTTON1));
        }
        assertArrayEquals(new String[] {"Time"}, m_access.layers[0]);
    }
}
