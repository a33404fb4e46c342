package oracle.dss.util.gui.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import oracle.bali.ewt.pivot.PageItem;
import oracle.bali.ewt.pivot.PivotEvent;
import oracle.bali.ewt.pivot.PivotListener;

/**
 * The base of the layout components: a panel that shows the layout of the data a LayoutAccess
 * gives it, with the page edge's items at the top and the subclass's own display in the center
 * of its BorderLayout, and that writes each pivot the user makes back into the LayoutAccess.
 * Edges are 0 the columns, 1 the rows, 2 the page and -1 the measures.
 */
public abstract class Layout extends JPanel {

    /**
     * The label type of the measures a layout shows and reorders.
     */
    static final String MEASURE_LABEL_TYPE = "dimName";

    private static final String BUNDLE = "oracle.dss.util.gui.layout.resource.LayoutBundle";

    protected ResourceBundle m_rBundle = ResourceBundle.getBundle(BUNDLE);
    protected PopupManager m_popupManager = new PopupManager();
    /**
     * The items of the page edge.
     */
    protected PagingComponent m_pageEdgeLayers = new PagingComponent(2);
    protected boolean m_bPagingControlVisible = true;
    protected LayoutAccess m_layoutAccess;

    public Layout() {
        super(new BorderLayout(0, 4));
        m_pageEdgeLayers.setPopupManager(m_popupManager);
        add(m_pageEdgeLayers, BorderLayout.NORTH);
        new ScrollPaneDropAdapter(m_pageEdgeLayers, m_pageEdgeLayers) {
            protected void pivot(Object source, int sourceIndex, Object destination, int destinationIndex) {
                new LayoutPivotListener().pivot(new PivotEvent(source, PivotEvent.PIVOT, destination,
                                                               sourceIndex, destinationIndex));
            }

            protected void swap(Object source, int sourceIndex, Object destination, int destinationIndex) {
                new LayoutPivotListener().swap(new PivotEvent(source, PivotEvent.SWAP, destination,
                                                              sourceIndex, destinationIndex));
            }
        };
    }

    /**
     * Returns a text that describes the layout component.
     */
    public abstract String getDescriptionText();

    /**
     * Returns the help context ID of the layout component.
     */
    public abstract String getHelpContextID();

    public LayoutAccess getLayoutAccess() {
        return m_layoutAccess;
    }

    /**
     * Sets the layout to show and edit, and shows it.
     */
    public void setLayoutAccess(LayoutAccess layoutAccess) {
        m_layoutAccess = layoutAccess;
        if (layoutAccess != null) {
            updateLayerDisplay();
        }
    }

    public boolean isPagingControlVisible() {
        return m_bPagingControlVisible;
    }

    /**
     * Shows or hides the page edge's items.
     */
    public void setPagingControlVisible(boolean bVisible) {
        m_bPagingControlVisible = bVisible;
        m_pageEdgeLayers.setVisible(bVisible);
        revalidate();
        repaint();
    }

    /**
     * Shows the layout of the LayoutAccess again; subclasses show their own parts after calling
     * this.
     */
    protected void updateLayerDisplay() {
        m_pageEdgeLayers.setVisible(m_bPagingControlVisible);
        revalidate();
        repaint();
    }

    /**
     * Shows the layers of the edge as page items.
     * @param paging the component to add the items to
     * @param edge the edge whose layers are shown
     * @param bReplace true to remove the items shown before
     * @param bEnabled whether the items can be dragged
     */
    protected void addLayersToPagingComponent(PagingComponent paging, int edge, boolean bReplace,
                                              boolean bEnabled) {
        if (bReplace) {
            paging.removeAllItems();
        }
        Vector layers = getEdgeLayers(edge);
        for (int i = 0; i < layers.size(); i++) {
            PageItem item = new PageItem((String)layers.elementAt(i));
            item.setEnabled(bEnabled);
            paging.addItem(item);
        }
    }

    /**
     * Returns the layers of the edge; empty when there are none.
     */
    protected Vector getEdgeLayers(int edge) {
        Vector layers = new Vector();
        String[] names = (m_layoutAccess == null) ? null : m_layoutAccess.getLayers(edge);
        for (int i = 0; (names != null) && (i < names.length); i++) {
            layers.addElement(names[i]);
        }
        return layers;
    }

    /**
     * Returns the measures, or null.
     */
    protected String[] getMeasures() {
        return (m_layoutAccess == null) ? null : m_layoutAccess.getMeasures(MEASURE_LABEL_TYPE);
    }

    /**
     * Moves (paste) or swaps a layer between two edges or within one, or moves the measures to
     * another edge, in the LayoutAccess. A reorder of the measures (source position and edge -1)
     * and a layer dropped on the measures are not handled here.
     * @param sourcePos the index of the layer on its edge; any index for the measures
     * @param sourceEdge the edge the layer comes from, -1 for the measures
     * @param destParent the edge it goes to
     * @param destPos the index it goes to; on a swap, the index of the other layer
     * @param pasteEvent true to move, false to swap
     * @return true if the layout changed
     */
    protected boolean performPivot(int sourcePos, int sourceEdge, int destParent, int destPos,
                                   boolean pasteEvent) {
        if ((m_layoutAccess == null) || (destParent == -1) || ((sourceEdge == -1) && (sourcePos == -1))) {
            return false;
        }
        if (sourceEdge == -1) {
            if (destParent == m_layoutAccess.getMeasureEdge()) {
                return false;
            }
            m_layoutAccess.setMeasureEdge(destParent);
            return true;
        }
        Vector source = getEdgeLayers(sourceEdge);
        Vector dest = (destParent == sourceEdge) ? source : getEdgeLayers(destParent);
        if ((sourcePos < 0) || (sourcePos >= source.size()) || (destPos < 0)) {
            return false;
        }
        Object layer = source.elementAt(sourcePos);
        if (pasteEvent) {
            source.removeElementAt(sourcePos);
            if (destPos > dest.size()) {
                return false;
            }
            dest.insertElementAt(layer, destPos);
        } else {
            if (destPos >= dest.size()) {
                return false;
            }
            source.setElementAt(dest.elementAt(destPos), sourcePos);
            dest.setElementAt(layer, destPos);
        }
        _setLayers(sourceEdge, source);
        if (dest != source) {
            _setLayers(destParent, dest);
        }
        return true;
    }

    private void _setLayers(int edge, Vector layers) {
        String[] names = new String[layers.size()];
        layers.copyInto(names);
        m_layoutAccess.setLayers(edge, names);
    }

    /**
     * Turns the pivot and swap events of the parts into performPivot calls, and shows the layout
     * again when one changed it. A move within the measures is performPivot(-1, -1, from, to,
     * paste).
     */
    protected class LayoutPivotListener implements PivotListener {

        public void pivot(PivotEvent e) {
            _pivot(e, true);
        }

        public void swap(PivotEvent e) {
            _pivot(e, false);
        }

        private void _pivot(PivotEvent e, boolean paste) {
            int sourceEdge = ((LayoutComponent)e.getSource()).getEdge();
            int destEdge = ((LayoutComponent)e.getDestination()).getEdge();
            boolean done;
            if ((sourceEdge == -1) && (destEdge == -1)) {
                done = performPivot(-1, -1, e.getSourceIndex(), e.getDestinationIndex(), paste);
            } else {
                done = performPivot(e.getSourceIndex(), sourceEdge, destEdge, e.getDestinationIndex(), paste);
            }
            if (done) {
                updateLayerDisplay();
            }
        }
    }

    /**
     * Shows the popup menu of an item of a part: one entry for each other part the item can go
     * to, which moves it to the end of that part, and an entry that shows or hides the page items.
     */
    public class PopupManager {

        private PivotListener m_pivotListener;
        private LayoutComponent m_pageComponent;
        private LayoutComponent m_rowComponent;
        private LayoutComponent m_columnComponent;
        private LayoutComponent m_measureComponent;
        private String m_rowName;
        private String m_columnName;
        private String m_measureName;
        private boolean m_bShowHideMenuItem = true;

        public void setPivotListener(PivotListener listener) {
            m_pivotListener = listener;
        }

        public void setPageLayoutComponent(LayoutComponent component) {
            m_pageComponent = component;
        }

        public void setRowLayoutComponent(LayoutComponent component) {
            m_rowComponent = component;
        }

        public void setColumnLayoutComponent(LayoutComponent component) {
            m_columnComponent = component;
        }

        public void setMeasureLayoutComponent(LayoutComponent component) {
            m_measureComponent = component;
        }

        public void setRowName(String name) {
            m_rowName = name;
        }

        public void setColumnName(String name) {
            m_columnName = name;
        }

        /**
         * Sets the name that heads the popup menu of a measure.
         */
        public void setMeasureName(String name) {
            m_measureName = name;
        }

        /**
         * Sets whether the menu has the entry that shows or hides the page items.
         */
        public void setShowHideMenuItem(boolean bShow) {
            m_bShowHideMenuItem = bShow;
        }

        /**
         * Builds the menu for the item at index of the source, headed by the measure name for a
         * measure, or none when it has no entry.
         */
        JPopupMenu createPopup(LayoutComponent source, int index) {
            JPopupMenu menu = new JPopupMenu();
            _addTarget(menu, source, index, m_columnComponent, m_columnName);
            _addTarget(menu, source, index, m_rowComponent, m_rowName);
            _addTarget(menu, source, index, m_pageComponent, m_rBundle.getString("Page"));
            if (m_bShowHideMenuItem) {
                final JCheckBoxMenuItem item = new JCheckBoxMenuItem(m_rBundle.getString("PageItems"),
                                                                     m_bPagingControlVisible);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setPagingControlVisible(item.isSelected());
                    }
                });
                menu.add(item);
            }
            if (menu.getComponentCount() == 0) {
                return null;
            }
            if ((source == m_measureComponent) && (m_measureName != null)) {
                menu.insert(new JMenuItem(m_measureName), 0);
                menu.getComponent(0).setEnabled(false);
            }
            return menu;
        }

        public void showPopup(LayoutComponent source, int index, Component invoker, int x, int y) {
            JPopupMenu menu = createPopup(source, index);
            if (menu != null) {
                menu.show(invoker, x, y);
            }
        }

        private void _addTarget(JPopupMenu menu, final LayoutComponent source, final int index,
                                final LayoutComponent target, String name) {
            if ((target == null) || (target == source) || (name == null) || (m_pivotListener == null)) {
                return;
            }
            JMenuItem item = new JMenuItem(name);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    m_pivotListener.pivot(new PivotEvent(source, PivotEvent.PIVOT, target, index,
                                                         target.getItemCount()));
                }
            });
            menu.add(item);
        }
    }
}
