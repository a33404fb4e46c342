/*
 * Holds the page-edge items in a flow row with 4-pixel gaps between them and 2-pixel gaps above
 * and below. addItem styles each item and wires it to one shared mouse listener and, when a
 * display exists, to a drag recognizer. Presses and releases go to LayoutHeader.handleMouse with
 * the item's index. Drags carry that index with the pivot component as source. Every index is the
 * item's position among the panel's children.
 */
package oracle.dss.util.gui.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import oracle.bali.ewt.pivot.PageItem;
import oracle.bali.ewt.pivot.PivotTransfer;

/**
 * Shows the items of the page edge as a row of PageItems. The user selects an item with the
 * mouse, asks for its popup menu with the popup trigger and drags an enabled item as a
 * PivotTransfer whose source is the pivot component, this one unless another is set. A selection
 * by the user fires the "selection" property change.
 */
public class PagingComponent extends JPanel implements LayoutComponent {

    private int m_edge;
    /**
     * Defaults to this panel so that drags work before setPivotComponent is called; drop handling
     * compares a transfer's source with its own part.
     */
    private Object m_pivotComponent = this;
    /**
     * -1 means no item is selected; removeAllItems resets it to -1.
     */
    private int m_selectedIndex = -1;
    private Layout.PopupManager m_popupManager;
    private MouseListener m_mouseListener = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            LayoutHeader.handleMouse(PagingComponent.this, _indexOf(e.getComponent()),
                                     m_popupManager, e, true);
        }

        public void mouseReleased(MouseEvent e) {
            LayoutHeader.handleMouse(PagingComponent.this, _indexOf(e.getComponent()),
                                     m_popupManager, e, false);
        }
    };
    private DragGestureListener m_dragListener = new DragGestureListener() {
        public void dragGestureRecognized(DragGestureEvent e) {
            Component item = e.getComponent();
            // A disabled item ignores the gesture and starts no drag.
            if (item.isEnabled()) {
                // The index is found when the drag starts; dragging the third item sends index 2.
                e.startDrag(null, new PivotTransfer(m_pivotComponent, _indexOf(item)));
            }
        }
    };

    public PagingComponent(int edge) {
        super(new FlowLayout(FlowLayout.LEADING, 4, 2));
        m_edge = edge;
    }

    public int getEdge() {
        return m_edge;
    }

    /**
     * Sets what the dragged items come from.
     */
    public void setPivotComponent(Object pivotComponent) {
        m_pivotComponent = pivotComponent;
    }

    public void addItem(PageItem item) {
        item.setOpaque(true);
        item.setBorder(_createItemBorder());
        item.addMouseListener(m_mouseListener);
        // DragSource needs a display, so in headless mode items are still added but cannot be
        // dragged.
        if (!GraphicsEnvironment.isHeadless()) {
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(item,
                DnDConstants.ACTION_MOVE, m_dragListener);
        }
        add(item);
        // Revalidate so the flow layout places the new item, then repaint to show it.
        revalidate();
        repaint();
    }

    /**
     * Without items the row keeps the height of one, so that items can still be dropped on it.
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (getComponentCount() == 0) {
            // A blank item with the same border gives the height of a real row. An empty flow row
            // is only its vertical gaps, 2 above and 2 below, so that height is added to those 4
            // pixels.
            PageItem item = new PageItem(" ");
            item.setBorder(_createItemBorder());
            d.height += item.getPreferredSize().height;
        }
        return d;
    }

    public void removeAllItems() {
        for (int i = 0; i < getComponentCount(); i++) {
            // The shared listener is detached from each item before the items are dropped from the
            // panel.
            getComponent(i).removeMouseListener(m_mouseListener);
        }
        removeAll();
        // The old index would point at no item once the panel is emptied.
        m_selectedIndex = -1;
        revalidate();
        repaint();
    }

    public PageItem getItem(int index) {
        return (PageItem)getComponent(index);
    }

    public int getIndex(PageItem item) {
        return _indexOf(item);
    }

    public int getItemCount() {
        return getComponentCount();
    }

    public int getSelectedIndex() {
        return m_selectedIndex;
    }

    public void setSelectedIndex(int index) {
        m_selectedIndex = index;
        // The selected item takes the look and feel's table selection color, and the others take
        // the panel's background. An index of -1 or one out of range leaves every item unselected.
        // No event is fired here; selectionChanged does that.
        Color background = UIManager.getColor("Table.selectionBackground");
        for (int i = 0; i < getComponentCount(); i++) {
            Component item = getComponent(i);
            item.setBackground((i == index) ? background : getBackground());
        }
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    public int getItemIndex(Point p) {
        Component c = getComponentAt(p);
        // getComponentAt returns the panel itself for a point in a gap, and null for a point
        // outside it. _indexOf maps null to -1 as well.
        return (c == this) ? -1 : _indexOf(c);
    }

    public void selectionChanged() {
        firePropertyChange(Crosstab.PROPERTY_SELECTION, null, null);
    }

    public void setPopupManager(Layout.PopupManager manager) {
        m_popupManager = manager;
    }

    private static Border _createItemBorder() {
        return BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                                                  BorderFactory.createEmptyBorder(1, 4, 1, 4));
    }

    /**
     * Searches the children by identity and returns -1 for any component that is not a child.
     */
    private int _indexOf(Component c) {
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) == c) {
                return i;
            }
        }
        return -1;
    }
}
