/*
 * Lays out a crosstab as four children of one panel, a corner, a scrolling column header, a
 * scrolling row header and a scrolling data point grid, all placed by the inner Layout from their
 * preferred viewport sizes. The three parts share a selection: when one reports a change, the
 * other two are cleared and a "selection" property change fires. Moves between an axis and the
 * grid become PivotEvents, sent synchronously through processEvent to the registered
 * PivotListeners. Drop adapters exist only after addNotify, and cleanup clears every reference, so
 * the panel cannot be used after it.
 */
package oracle.disco.layout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.event.ListenerManager;
import oracle.bali.ewt.pivot.PivotEvent;
import oracle.bali.ewt.pivot.PivotHeader;
import oracle.bali.ewt.pivot.PivotListener;
import oracle.disco.model.WorksheetLayoutElement;

class Crosstab extends JPanel {

    /**
     * Matches the literal that the three selection-changed methods pass to firePropertyChange.
     */
    public static final String PROPERTY_SELECTION = "selection";

    /**
     * Created on the first addPivotListener; while it is null, pivot events reach no one.
     */
    private ListenerManager _pivotListeners;
    /**
     * Used only to supply the data point name.
     */
    private CrosstabLayoutContainer _parent;
    ColumnHeader _columnHeader;
    CrosstabScrollPane _columnScrollPane;
    LWComponent _corner;
    DataPointGrid _grid;
    Layout _layout;
    RowHeader _rowHeader;
    CrosstabScrollPane _rowScrollPane;
    CrosstabScrollPane _scrollPane;
    /**
     * These three adapters stay null until addNotify runs.
     */
    ScrollPaneDropAdapter _mainScrollDrop;
    ScrollPaneDropAdapter _rowScrollDrop;
    ScrollPaneDropAdapter _columnScrollDrop;

    /**
     * Each part gets this panel as its owner and its own scroll pane; Layout positions the
     * children through these fields, not through add order or constraints.
     */
    public Crosstab(CrosstabLayoutContainer container) {
        _parent = container;
        _columnHeader = new ColumnHeader(this);
        _rowHeader = new RowHeader(this);
        _grid = new DataPointGrid(this);
        _scrollPane = new CrosstabScrollPane(_grid);
        _columnScrollPane = new CrosstabScrollPane(_columnHeader);
        _rowScrollPane = new CrosstabScrollPane(_rowHeader, false);
        _corner = new Corner(this);
        _columnHeader.setBorder(null);
        _rowHeader.setBorder(null);
        _scrollPane.setBorder(null);
        _columnScrollPane.setBorder(null);
        _rowScrollPane.setBorder(null);
        _layout = new Layout();
        setLayout(_layout);
        add(_columnScrollPane);
        add(_rowScrollPane);
        add(_scrollPane);
        add(_corner);
    }

    public LayoutElementContainer getXAxis() {
        return _columnHeader;
    }

    public LayoutElementContainer getYAxis() {
        return _rowHeader;
    }

    public LayoutElementContainer getDataPointGrid() {
        return _grid;
    }

    /**
     * A selected index of -1 means that part has no selection.
     */
    public boolean isSomethingSelected() {
        if (_columnHeader.getSelectedIndex() != -1)
            return true;
        if (_rowHeader.getSelectedIndex() != -1)
            return true;
        if (_grid.getSelectedIndex() != -1)
            return true;
        return false;
    }

    /**
     * Checks the column header, then the row header, then the grid, and returns the first with a
     * selection, or null if none has one.
     */
    public LayoutElementContainer getSelectedAxis() {
        if (_columnHeader.getSelectedIndex() != -1)
            return _columnHeader;
        if (_rowHeader.getSelectedIndex() != -1)
            return _rowHeader;
        if (_grid.getSelectedIndex() != -1)
            return _grid;
        return null;
    }

    /**
     * Drop targets are bound once the panel joins a displayable hierarchy; a later addNotify
     * replaces the adapters with new ones.
     */
    public void addNotify() {
        super.addNotify();
        _columnHeader.setBorder(null);
        _rowHeader.setBorder(null);
        _scrollPane.setBorder(null);
        _columnScrollPane.setBorder(null);
        _rowScrollPane.setBorder(null);
        _mainScrollDrop = new ScrollPaneDropAdapter(_scrollPane, this);
        _columnScrollDrop = new ScrollPaneDropAdapter(_columnScrollPane, this);
        _rowScrollDrop = new ScrollPaneDropAdapter(_rowScrollPane, this);
    }

    public void clearSelection() {
        _columnHeader.clearSelection();
        _rowHeader.clearSelection();
        _grid.clearSelection();
    }

    /**
     * The manager is created lazily under the same lock that guards removal.
     */
    public synchronized void addPivotListener(PivotListener pivotlistener) {
        if (_pivotListeners == null)
            _pivotListeners = new ListenerManager();
        _pivotListeners.addListener(pivotlistener);
    }

    /**
     * Removing before any listener was added does nothing.
     */
    public synchronized void removePivotListener(PivotListener pivotlistener) {
        if (_pivotListeners != null)
            _pivotListeners.removeListener(pivotlistener);
    }

    public int getDataPointOrientation() {
        return _grid.getOrientation();
    }

    /**
     * Invalidating makes the next validation rerun Layout with the new orientation.
     */
    public void setDataPointOrientation(int orientation) {
        _grid.setOrientation(orientation);
        invalidate();
    }

    /**
     * Needs a parent whose layout is a BorderLayout, or the cast fails; afterwards every part
     * field is null, so most other methods would throw a NullPointerException.
     */
    public void cleanup() {
        _columnHeader.cleanup();
        _rowHeader.cleanup();
        _grid.cleanup();
        if (_mainScrollDrop != null) {
            // The drop adapters only exist once addNotify has run
            _mainScrollDrop.cleanup();
            _rowScrollDrop.cleanup();
            _columnScrollDrop.cleanup();
        }
        ((BorderLayout) getParent().getLayout()).removeLayoutComponent(this);
        removeAll();
        setLayout(null);
        _columnScrollPane.removeAll();
        _rowScrollPane.removeAll();
        _scrollPane.removeAll();
        _layout = null;
        _columnHeader = null;
        _columnScrollPane = null;
        _corner = null;
        _grid = null;
        _parent = null;
        _pivotListeners = null;
        _rowHeader = null;
        _rowScrollPane = null;
        _scrollPane = null;
        _mainScrollDrop = null;
        _rowScrollDrop = null;
        _columnScrollDrop = null;
    }

    /**
     * processEvent is called directly rather than through the event queue, so listeners run on the
     * caller's thread before this returns.
     */
    public void firePivotEvent(Object source, int sourceIndex, Object target, int targetIndex) {
        // PIVOT is the only ID processPivotEvent dispatches; any other ID reaches no listener.
        processEvent(new PivotEvent(source, PivotEvent.PIVOT, target, sourceIndex, targetIndex));
    }

    /**
     * Returning true stops a revalidate from a child at this panel, so changes inside the crosstab
     * do not lay out its ancestors again.
     */
    public boolean isValidateRoot() {
        return true;
    }

    /**
     * PivotEvents bypass the normal AWT dispatch; all other events go to JPanel's handling.
     */
    protected void processEvent(AWTEvent awtevent) {
        if (awtevent instanceof PivotEvent) {
            processPivotEvent((PivotEvent) awtevent);
            return;
        } else {
            super.processEvent(awtevent);
            return;
        }
    }

    /**
     * Returns quietly when there is no manager or it yields no enumeration.
     */
    protected void processPivotEvent(PivotEvent pivotevent) {
        if (_pivotListeners == null)
            return;
        Enumeration listeners = _pivotListeners.getListeners();
        if (listeners == null)
            return;
        switch (pivotevent.getID()) {
        case PivotEvent.PIVOT:
            PivotListener pivotlistener;
            // The loop body fetches the next listener and the update clause calls pivot on it, so
            // each listener is called once, in enumeration order.
            for (; listeners.hasMoreElements(); pivotlistener.pivot(pivotevent))
                pivotlistener = (PivotListener) listeners.nextElement();

            break;
        }
    }

    /**
     * Leaves the selection in the column header alone; null old and new values still reach
     * property listeners, because a change is suppressed only when both values are non-null and
     * equal.
     */
    void columnSelectionChanged() {
        _rowHeader.clearSelection();
        _grid.clearSelection();
        firePropertyChange("selection", null, null);
    }

    /**
     * Same as columnSelectionChanged, keeping the row header's selection.
     */
    void rowSelectionChanged() {
        _columnHeader.clearSelection();
        _grid.clearSelection();
        firePropertyChange("selection", null, null);
    }

    /**
     * Same as columnSelectionChanged, keeping the grid's selection.
     */
    void gridSelectionChanged() {
        _rowHeader.clearSelection();
        _columnHeader.clearSelection();
        firePropertyChange("selection", null, null);
    }

    /**
     * The target index is always 0 in the grid.
     */
    void axisItemToDataPoint(PivotHeader header, int index) {
        firePivotEvent(header, index, _grid, 0);
    }

    /**
     * The target index equals the item count, one past the last column item, so with 3 items the
     * target is index 3, the end of the column axis.
     */
    void dataPointToAxisItem(int index) {
        int itemCount = _columnHeader.getItemCount();
        firePivotEvent(_grid, index, _columnHeader, itemCount);
    }

    /**
     * Throws a NullPointerException after cleanup, because _parent is cleared there.
     */
    String getDataPointName() {
        return _parent.getDataPointName();
    }

    /**
     * Returns the names the parts show for the elements; the data points element shows the data
     * point name.
     */
    String[] getItemNames(WorksheetLayoutElement[] items) {
        // Names line up with the items by index; an empty array gives an empty result.
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++)
            names[i] = items[i].isDataPointsElement() ? getDataPointName() : items[i].getDisplayName();
        return names;
    }

    /**
     * The two keys Corner answers in getPaintData; the painter asks for them by these objects.
     */
    static final Object KEY_HORIZONTAL = "crosstablayout.horizontal";
    static final Object KEY_VERTICAL = "crosstablayout.vertical";

    /**
     * Fills the top-left cell above the row header and left of the column header, and holds its
     * Crosstab so it can read the headers' grids.
     */
    private static class Corner extends LWComponent implements Accessible {

        /**
         * Paints over the whole bounds through the shared CornerPainter.
         */
        public void paintComponent(Graphics g) {
            CornerPainter.getPainter().paint(getPaintContext(), g, 0, 0, getWidth(), getHeight());
        }

        /**
         * KEY_HORIZONTAL is TRUE when the row header grid has at least one column, KEY_VERTICAL is
         * TRUE when the column header grid has at least one row, and other keys go to LWComponent.
         */
        public Object getPaintData(Object key) {
            if (KEY_HORIZONTAL.equals(key)) {
                if (owner._rowHeader.getGrid().getColumnCount() != 0)
                    return Boolean.TRUE;
                else
                    return Boolean.FALSE;
            }
            if (KEY_VERTICAL.equals(key)) {
                if (owner._columnHeader.getGrid().getRowCount() != 0)
                    return Boolean.TRUE;
                else
                    return Boolean.FALSE;
            } else {
                return super.getPaintData(key);
            }
        }

        /**
         * Created on the first request and then reused.
         */
        public AccessibleContext getAccessibleContext() {
            if (accessibleContext == null) {
                accessibleContext = new JComponent.AccessibleJComponent() {
                };
            }
            return accessibleContext;
        }

        Corner(Crosstab crosstab) {
            owner = crosstab;
        }

        private Crosstab owner;
    }

    /**
     * Reads the parts straight from the enclosing Crosstab, so it only works for the panel that
     * owns it.
     */
    private class Layout implements LayoutManager {

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        /**
         * A zero viewport dimension falls back to the part's preferred size. For example, with a
         * row header of 100x300, a column header of 400x40, a grid of 380x320 and a corner width
         * of 2, the result is 502 wide and 362 high.
         */
        public Dimension preferredLayoutSize(Container parent) {
            Dimension rowsize = _rowHeader.getPreferredScrollableViewportSize();
            Dimension colsize = _columnHeader.getPreferredScrollableViewportSize();
            Dimension gridsize = _grid.getPreferredScrollableViewportSize();
            if (colsize.height == 0)
                colsize.height = _columnHeader.getPreferredSize().height;
            if (rowsize.width == 0)
                rowsize.width = _rowHeader.getPreferredSize().width;
            int cornerwidth = _columnHeader.getRowHeaderWidth();
            int prefwidth = rowsize.width + cornerwidth + Math.max(colsize.width, gridsize.width);
            int prefheight = colsize.height + cornerwidth + Math.max(rowsize.height, gridsize.height);
            return new Dimension(prefwidth, prefheight);
        }

        /**
         * The minimum equals the preferred size, so parents cannot shrink the crosstab below it.
         */
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        /**
         * Works on the area inside the insets: it caps or grows the header sizes, then places the
         * corner, the row header pane, the column header pane and the grid pane. The row pane
         * height comes from the space left, so rowsize.height only decides the column header's
         * growth.
         */
        public void layoutContainer(Container container) {
            Dimension size = container.getSize();
            Insets insets = Crosstab.this.getInsets();
            if (insets != null) {
                size.width -= insets.left + insets.right;
                size.height -= insets.top + insets.bottom;
            }
            Dimension rowsize = _rowHeader.getPreferredScrollableViewportSize();
            Dimension colsize = _columnHeader.getPreferredScrollableViewportSize();
            _grid.getPreferredScrollableViewportSize();
            if (colsize.height == 0)
                colsize.height = _columnHeader.getPreferredSize().height;
            if (rowsize.width == 0)
                rowsize.width = _rowHeader.getPreferredSize().width;
            // When both headers want more height than there is, each is capped at half, e.g. 300
            // high gives at most 150 each.
            if (colsize.height + rowsize.height > size.height) {
                int half = size.height / 2;
                if (colsize.height > half)
                    colsize.height = half;
                if (rowsize.height > half)
                    rowsize.height = half;
            } else {
                // Otherwise half of the spare height may go to the column header. For example,
                // with a height of 400, a column header of 60 over 3 rows and a row header of 200,
                // the spare is 140 and half is 70, which rounds down to 60, so the header becomes
                // 120.
                int spare = size.height - colsize.height - rowsize.height;
                int extra = spare / 2;
                // Per-row height of the column header, e.g. 60 px over 3 preferred rows gives 20
                // px; a header lower than its row count gives 0.
                int rowHeight = colsize.height / _columnHeader.getGrid().getPreferredRowsOnScreen();
                // grow the column header by whole rows only, so not at all for rows under a pixel
                extra = (rowHeight > 0) ? extra / rowHeight * rowHeight : 0;
                colsize.height += extra;
            }
            // Width is only capped at half each and never grown; the grid takes whatever width is
            // left.
            if (colsize.width + rowsize.width > size.width) {
                int half = size.width / 2;
                if (colsize.width > half)
                    colsize.width = half;
                if (rowsize.width > half)
                    rowsize.width = half;
            }
            int cornerwidth = _columnHeader.getRowHeaderWidth();
            int x = 0;
            int y = 0;
            if (insets != null) {
                x = insets.left;
                y = insets.top;
            }
            // With a width of 600, a row header width of 100 and a corner width of 2, the column
            // pane gets 500 and the grid 498, starting at x+102.
            _corner.setBounds(x, y, rowsize.width, colsize.height);
            _rowScrollPane.setBounds(x, y + colsize.height, rowsize.width, size.height - colsize.height);
            int cw = size.width - rowsize.width;
            _columnHeader.setColumnWidth(cw);
            _columnScrollPane.setBounds(x + rowsize.width, y, cw, colsize.height);
            // The grid is inset from the column pane by the corner width in both directions.
            int gw = cw - cornerwidth;
            _grid.setColumnWidth(gw);
            _scrollPane.setBounds(x + rowsize.width + cornerwidth, y + colsize.height + cornerwidth, gw,
                    (size.height - colsize.height - cornerwidth) + 1);
        }

        Layout() {
        }
    }

}
