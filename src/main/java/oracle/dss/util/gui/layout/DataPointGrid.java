/*
 * Lays the measures out as one row of cells (orientation 0) or one column (orientation 1), and
 * rebuilds the model and column widths through _update whenever the items, the orientation or the
 * offered width change. The selected index is kept here rather than in the grid's own selection,
 * and the SelectionAppearance paints only that item's cell highlighted. Presses and releases go
 * through LayoutHeader.handleMouse, which selects the item, calls selectionChanged so the Crosstab
 * hears of it, and shows the popup manager's menu on the trigger.
 */
package oracle.dss.util.gui.layout;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.pivot.PivotTransfer;
import oracle.bali.ewt.selection.Cell;

/**
 * The grid of a Crosstab that shows the measures (data points), one cell each, across in a row
 * (orientation 0) or down in a column (orientation 1). The user selects a measure with the mouse,
 * asks for its popup menu with the popup trigger and drags it as a PivotTransfer.
 */
public class DataPointGrid extends Grid implements LayoutComponent, DragGestureListener {

    private Crosstab m_crosstab;
    private int m_edge;
    private String[] m_items = new String[0];
    /**
     * -1 means nothing is selected; setItems resets it because an old index may not fit the new
     * items.
     */
    private int m_selectedIndex = -1;
    private int m_orientation;
    private int m_columnWidth;
    private Layout.PopupManager m_popupManager;
    /**
     * One listener serves press and release so cleanup can remove it; only the press selects,
     * while either may open the popup, since platforms differ on which event is the popup trigger.
     */
    private MouseListener m_mouseListener = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            LayoutHeader.handleMouse(DataPointGrid.this, getItemIndex(e.getPoint()), m_popupManager,
                                     e, true);
        }

        public void mouseReleased(MouseEvent e) {
            LayoutHeader.handleMouse(DataPointGrid.this, getItemIndex(e.getPoint()), m_popupManager,
                                     e, false);
        }
    };

    public DataPointGrid(Crosstab crosstab, int edge) {
        m_crosstab = crosstab;
        m_edge = edge;
        // Maps a cell to its item, the column when across and the row when down, so only the
        // selected measure's cell is highlighted.
        setAppearanceManager(new LayoutHeader.SelectionAppearance(this) {
            protected int getItem(int column, int row) {
                return (m_orientation == 0) ? column : row;
            }
        });
        addMouseListener(m_mouseListener);
        // Skipped when headless, where asking for the default drag source throws.
        if (!GraphicsEnvironment.isHeadless()) {
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_MOVE, this);
        }
    }

    public int getEdge() {
        return m_edge;
    }

    public int getOrientation() {
        return m_orientation;
    }

    /**
     * @param orientation 0 to show the measures across, 1 down
     */
    public void setOrientation(int orientation) {
        m_orientation = orientation;
        _update();
    }

    /**
     * Shows the measures, none for null, and clears the selection.
     */
    public void setItems(String[] items) {
        // Copies the array so later changes by the caller do not alter what is shown.
        m_items = (items == null) ? new String[0] : items.clone();
        m_selectedIndex = -1;
        _update();
    }

    public int getItemCount() {
        return m_items.length;
    }

    public int getSelectedIndex() {
        return m_selectedIndex;
    }

    public void setSelectedIndex(int index) {
        m_selectedIndex = index;
        repaint();
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    public int getItemIndex(Point p) {
        Cell cell = getCellAt(p.x, p.y);
        // The column or row index, by orientation, is the item index; a point on no cell gives -1.
        return (cell == null) ? -1 : (m_orientation == 0) ? cell.column : cell.row;
    }

    public void selectionChanged() {
        m_crosstab.gridSelectionChanged();
    }

    /**
     * The measures share the width offered if their names need less.
     */
    public void setColumnWidth(int width) {
        m_columnWidth = width;
        _update();
    }

    public Dimension getPreferredScrollableViewportSize() {
        Dimension d = getPreferredSize();
        // Keeps the viewport at least one row high, so a grid with no measures still takes room.
        d.height = Math.max(d.height, getRowHeight());
        return d;
    }

    public void setPopupManager(Layout.PopupManager manager) {
        m_popupManager = manager;
    }

    public void cleanup() {
        removeMouseListener(m_mouseListener);
        m_popupManager = null;
    }

    public void dragGestureRecognized(DragGestureEvent e) {
        int index = getItemIndex(e.getDragOrigin());
        // Drags that start on no cell are ignored; a null cursor lets the drag use the default
        // one.
        if (index != -1) {
            e.startDrag(null, new PivotTransfer(this, index));
        }
    }

    private void _update() {
        int n = m_items.length;
        boolean across = (m_orientation == 0);
        TwoDModel model = getModel();
        // Across gives n columns by 1 row; down gives 1 column by n rows.
        model.setSize(across ? n : 1, across ? 1 : n);
        int width = 0;
        for (int i = 0; i < n; i++) {
            model.setData(across ? i : 0, across ? 0 : i, m_items[i]);
            // width ends as the widest name's width, which only the down layout uses.
            width = Math.max(width, LayoutHeader.getItemWidth(this, m_items[i]));
        }
        if (across) {
            // Each column takes its name's width or an equal share of the offered width, whichever
            // is more: 300 offered over 3 measures gives each at least 100, while a name needing
            // 120 keeps 120. With no items the loop never runs, so the division by n is never
            // reached.
            for (int i = 0; i < n; i++) {
                LayoutHeader.setColumnWidthIfChanged(this, i, Math.max(LayoutHeader.getItemWidth(this, m_items[i]),
                                                               m_columnWidth / n));
            }
        } else {
            // The single column is as wide as the widest name or the offered width, whichever is
            // more.
            LayoutHeader.setColumnWidthIfChanged(this, 0, Math.max(width, m_columnWidth));
        }
        revalidate();
        repaint();
    }
}
