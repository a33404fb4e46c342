package oracle.dss.util.gui.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.UIManager;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.grid.SingleAppearanceManager;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.pivot.PivotHeader;
import oracle.bali.ewt.pivot.PivotHeaderCell;

/**
 * The base of the crosstab's column and row headers: a PivotHeader whose items are the layers of
 * one edge, one cell an item (a row of a horizontal header, a column of a vertical one), after a
 * strip of handles, one an item. The user selects an item with the mouse, on its cell or its
 * handle, asks for its popup menu with the popup trigger, and drags it as any PivotHeader item.
 */
public abstract class LayoutHeader extends PivotHeader implements LayoutComponent, Scrollable {

    /**
     * The width of the handles of a horizontal header, and the height of those of a vertical one.
     */
    static final int HANDLE_SIZE = 12;
    static final int MIN_ITEM_WIDTH = 60;
    static final int ITEM_PADDING = 8;

    private int m_edge;
    private String[] m_items = new String[0];
    private int m_selectedIndex = -1;
    private int m_columnWidth;
    private Layout.PopupManager m_popupManager;
    private Handles m_handles;
    private MouseListener m_mouseListener = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            _mouse(e, true);
        }

        public void mouseReleased(MouseEvent e) {
            _mouse(e, false);
        }
    };

    /**
     * @param orientation HORIZONTAL for a header whose items are rows, VERTICAL for columns
     * @param edge the edge shown, as LayoutComponent.getEdge returns it
     */
    protected LayoutHeader(int orientation, int edge) {
        super(null, orientation, new TwoDModel(0, 0));
        m_edge = edge;
        Grid grid = getGrid();
        grid.setAppearanceManager(new SelectionAppearance(this) {
            protected int getItem(int column, int row) {
                return (getOrientation() == HORIZONTAL) ? row : column;
            }
        });
        resetAppearanceManager();
        grid.addMouseListener(m_mouseListener);
        m_handles = new Handles();
        add(m_handles, (orientation == HORIZONTAL) ? BorderLayout.WEST : BorderLayout.NORTH);
        _updateSizes();
    }

    public int getEdge() {
        return m_edge;
    }

    /**
     * Shows the items, none for null, and clears the selection.
     */
    public void setItems(String[] items) {
        m_items = (items == null) ? new String[0] : items.clone();
        m_selectedIndex = -1;
        boolean horizontal = (getOrientation() == HORIZONTAL);
        int n = m_items.length;
        TwoDModel model = getModel();
        model.setSize(horizontal ? 1 : n, horizontal ? n : 1);
        for (int i = 0; i < n; i++) {
            int column = horizontal ? 0 : i;
            int row = horizontal ? i : 0;
            model.setData(column, row, new PivotHeaderCell(column, 1, row, 1, m_items[i]));
        }
        _updateSizes();
        revalidate();
        repaint();
    }

    public int getItemCount() {
        return m_items.length;
    }

    public int getSelectedIndex() {
        return m_selectedIndex;
    }

    public void setSelectedIndex(int index) {
        m_selectedIndex = index;
        getGrid().repaint();
        m_handles.repaint();
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    public int getItemIndex(Point p) {
        Component c = m_handles.contains(p.x - m_handles.getX(), p.y - m_handles.getY()) ? m_handles : getGrid();
        return getItemIndex(c, p.x - c.getX(), p.y - c.getY());
    }

    /**
     * Returns the item at x, y of the grid or of the handles, or -1.
     */
    int getItemIndex(Component c, int x, int y) {
        if (c == m_handles) {
            for (int i = 0; i < m_items.length; i++) {
                if (m_handles.getHandleBounds(i).contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }
        return getItemAt(x, y);
    }

    /**
     * The items take the width offered, less the handles, if their names need less.
     */
    public void setColumnWidth(int width) {
        m_columnWidth = width;
        _updateSizes();
    }

    public void setPopupManager(Layout.PopupManager manager) {
        m_popupManager = manager;
    }

    /**
     * Returns the strip of handles.
     */
    protected Handles getHandles() {
        return m_handles;
    }

    public void cleanup() {
        getGrid().removeMouseListener(m_mouseListener);
        m_handles.removeMouseListener(m_mouseListener);
        m_popupManager = null;
    }

    /**
     * Selects the item under a press, telling the part, and shows the popup menu on the trigger;
     * shared by the parts of a layout.
     */
    static void handleMouse(LayoutComponent part, int index, Layout.PopupManager manager,
                            MouseEvent e, boolean pressed) {
        if (index == -1) {
            return;
        }
        if (pressed && (index != part.getSelectedIndex())) {
            part.setSelectedIndex(index);
            part.selectionChanged();
        }
        if (e.isPopupTrigger() && (manager != null)) {
            manager.showPopup(part, index, e.getComponent(), e.getX(), e.getY());
        }
    }

    private void _mouse(MouseEvent e, boolean pressed) {
        Component c = e.getComponent();
        int index = getItemIndex(c, e.getX(), e.getY());
        if (pressed && (c == m_handles)) {
            m_handles.requestFocusInWindow();
            m_handles.setFocusItem(index);
        }
        handleMouse(this, index, m_popupManager, e, pressed);
    }

    /**
     * Returns the width an item needs to show its name.
     */
    static int getItemWidth(Component c, String name) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        return Math.max(MIN_ITEM_WIDTH, fm.stringWidth(name) + 2 * ITEM_PADDING);
    }

    /**
     * Sets the widths of the columns. A grid column's width changes only when it must, since each
     * change asks for another layout.
     */
    private void _updateSizes() {
        Grid grid = getGrid();
        if (getOrientation() == HORIZONTAL) {
            int width = m_columnWidth - HANDLE_SIZE;
            for (int i = 0; i < m_items.length; i++) {
                width = Math.max(width, getItemWidth(grid, m_items[i]));
            }
            setColumnWidthIfChanged(grid, 0, Math.max(width, MIN_ITEM_WIDTH));
        } else {
            for (int i = 0; i < m_items.length; i++) {
                setColumnWidthIfChanged(grid, i, getItemWidth(grid, m_items[i]));
            }
        }
    }

    static void setColumnWidthIfChanged(Grid grid, int column, int width) {
        if (grid.getColumnWidth(column) != width) {
            grid.setColumnWidth(column, width);
        }
    }

    /**
     * The single row of a vertical header is as high as the header.
     */
    public void doLayout() {
        super.doLayout();
        Grid grid = getGrid();
        if ((getOrientation() != HORIZONTAL) && (grid.getHeight() > 0) &&
            (grid.getRowHeight(0) != grid.getHeight())) {
            grid.setRowHeight(0, grid.getHeight());
        }
    }

    /**
     * A vertical header wants its default row height, however high its row has been stretched.
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (getOrientation() != HORIZONTAL) {
            d.height = HANDLE_SIZE + getGrid().getRowHeight();
        }
        return d;
    }

    /**
     * A horizontal header shows all its rows, at least one; a vertical one its default row height.
     */
    public Dimension getPreferredScrollableViewportSize() {
        Grid grid = getGrid();
        if (getOrientation() == HORIZONTAL) {
            return new Dimension(HANDLE_SIZE + grid.getColumnWidth(0),
                                 grid.getPreferredRowsOnScreen() * grid.getRowHeight());
        }
        return new Dimension(Math.max(MIN_ITEM_WIDTH, grid.getPreferredSize().width),
                             HANDLE_SIZE + grid.getRowHeight());
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return getGrid().getRowHeight();
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return (orientation == javax.swing.SwingConstants.VERTICAL) ? visible.height : visible.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        return (getOrientation() == HORIZONTAL) && (getParent() instanceof JViewport) &&
            (getParent().getWidth() > getPreferredSize().width);
    }

    public boolean getScrollableTracksViewportHeight() {
        return (getOrientation() != HORIZONTAL) && (getParent() instanceof JViewport) &&
            (getParent().getHeight() > getPreferredSize().height);
    }

    /**
     * The strip of handles before the items: a handle shows whether its item is selected, and
     * which one has the keyboard focus.
     */
    public class Handles extends JComponent {

        private int m_focusItem = -1;

        Handles() {
            setFocusable(true);
            addMouseListener(m_mouseListener);
            addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    repaint();
                }

                public void focusLost(FocusEvent e) {
                    repaint();
                }
            });
        }

        public void setFocusItem(int item) {
            m_focusItem = item;
            repaint();
        }

        public int getFocusItem() {
            return m_focusItem;
        }

        public Dimension getPreferredSize() {
            Dimension d = getGrid().getPreferredSize();
            return (getOrientation() == HORIZONTAL) ? new Dimension(HANDLE_SIZE, d.height)
                                                     : new Dimension(d.width, HANDLE_SIZE);
        }

        Rectangle getHandleBounds(int item) {
            boolean horizontal = (getOrientation() == HORIZONTAL);
            Rectangle r = getGrid().getCellBounds(horizontal ? 0 : item, horizontal ? item : 0);
            return horizontal ? new Rectangle(0, r.y, HANDLE_SIZE, r.height)
                              : new Rectangle(r.x, 0, r.width, HANDLE_SIZE);
        }

        protected void paintComponent(Graphics g) {
            Color control = UIManager.getColor("control");
            Color selection = UIManager.getColor("Table.selectionBackground");
            for (int i = 0; i < m_items.length; i++) {
                Rectangle r = getHandleBounds(i);
                g.setColor(((i == m_selectedIndex) && (selection != null)) ? selection :
                           (control != null) ? control : Color.lightGray);
                g.fill3DRect(r.x, r.y, r.width, r.height, true);
                if ((i == m_focusItem) && hasFocus()) {
                    g.setColor(Color.black);
                    g.drawRect(r.x + 2, r.y + 2, r.width - 5, r.height - 5);
                }
            }
        }
    }

    /**
     * Paints the cells of the selected item in the selection colours.
     */
    abstract static class SelectionAppearance extends SingleAppearanceManager {

        private LayoutComponent m_part;

        SelectionAppearance(LayoutComponent part) {
            m_part = part;
        }

        /**
         * Returns the item shown in the cell.
         */
        protected abstract int getItem(int column, int row);

        public Appearance getCellPaintingAppearance(int column, int row) {
            Appearance appearance = super.getCellPaintingAppearance(column, row);
            int selected = m_part.getSelectedIndex();
            if ((selected == -1) || (getItem(column, row) != selected)) {
                return appearance;
            }
            appearance = appearance.copy();
            appearance.setForeground(appearance.getSelectForeground());
            appearance.setBackground(appearance.getSelectBackground());
            return appearance;
        }
    }
}
