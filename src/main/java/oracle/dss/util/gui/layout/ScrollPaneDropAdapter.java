package oracle.dss.util.gui.layout;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.dnd.DropTarget;
import oracle.bali.ewt.dnd.DropTargetDragEvent;
import oracle.bali.ewt.dnd.DropTargetDropEvent;
import oracle.bali.ewt.dnd.DropTargetEvent;
import oracle.bali.ewt.dnd.DropTargetListener;
import oracle.bali.ewt.pivot.PivotHeader;
import oracle.bali.ewt.pivot.PivotTransfer;
import oracle.bali.share.datatransfer.TransferUtils;

/**
 * Makes a scroll pane of a Crosstab, and the part of the layout it shows, a target of dragged
 * items (PivotTransfers). While an item is dragged over it the pane shows its drop bar, and the
 * header the item goes before or, within its own header, the item it swaps with; a drop asks the
 * crosstab for the pivot:
 * <ul>
 * <li>an item dropped on another item of its own part swaps with it, dropped elsewhere in its
 * part it moves to the end;
 * <li>an item dropped on the data point grid becomes a data point;
 * <li>a data point dropped on the column header but on none of its items goes to the end of the
 * columns;
 * <li>any other item goes before the item it is dropped on, else to the end.
 * </ul>
 */
public class ScrollPaneDropAdapter implements DropTargetListener {

    private Crosstab m_crosstab;
    private Component m_component;
    private LayoutComponent m_part;
    private DropTarget m_dropTarget;

    public ScrollPaneDropAdapter(CrosstabScrollPane scrollPane, Crosstab crosstab) {
        this(scrollPane, (LayoutComponent)scrollPane.getViewport().getView());
        m_crosstab = crosstab;
    }

    /**
     * Makes the component a target for drops on the part; the pivots go to the protected methods.
     */
    protected ScrollPaneDropAdapter(Component component, LayoutComponent part) {
        m_component = component;
        m_part = part;
        m_dropTarget = new DropTarget(component, this);
    }

    public void cleanup() {
        m_dropTarget.setComponent(null);
        m_dropTarget.removeDropTargetListener(this);
        m_dropTarget = null;
        m_crosstab = null;
        m_component = null;
        m_part = null;
    }

    /**
     * Shows the drop bar of the scroll pane, or hides it with -1.
     */
    protected void setDropLocation(int location) {
        if (m_component instanceof CrosstabScrollPane) {
            ((CrosstabScrollPane)m_component).setDropLocation(location);
        }
    }

    protected void pivot(Object source, int sourceIndex, Object destination, int destinationIndex) {
        m_crosstab.firePivotEvent(source, sourceIndex, destination, destinationIndex);
    }

    protected void swap(Object source, int sourceIndex, Object destination, int destinationIndex) {
        m_crosstab.fireSwapEvent(source, sourceIndex, destination, destinationIndex);
    }

    protected void axisItemToDataPoint(Object source, int sourceIndex) {
        if (source instanceof PivotHeader) {
            m_crosstab.axisItemToDataPoint((PivotHeader)source, sourceIndex);
        } else {
            pivot(source, sourceIndex, m_part, 0);
        }
    }

    protected void dataPointToAxisItem(int sourceIndex) {
        m_crosstab.dataPointToAxisItem(sourceIndex);
    }

    public void dragEnter(DropTargetDragEvent e) {
    }

    public void dragOver(DropTargetDragEvent e) {
        if (!_accept(e.getCurrentDataFlavors())) {
            e.rejectDrag();
            return;
        }
        int index = _getIndex(e.getLocation());
        // a header whose own item is dragged over it swaps that item with the one under it
        boolean swap = (index != -1) && (m_part instanceof PivotHeader) &&
            (((PivotHeader)m_part).getDragItem() != -1);
        _setFeedback((index == -1) ? m_part.getItemCount() : index, swap);
    }

    public void dragScroll(DropTargetDragEvent e) {
    }

    public void dropActionChanged(DropTargetDragEvent e) {
    }

    public void dragExit(DropTargetEvent e) {
        _setFeedback(-1, false);
    }

    public void drop(DropTargetDropEvent e) {
        e.acceptDrop(DnDConstants.ACTION_MOVE);
        _setFeedback(-1, false);
        PivotTransfer transfer = _getTransfer(e.getTransferable());
        if (transfer != null) {
            _drop(transfer.getSource(), transfer.getIndex(), _getIndex(e.getLocation()));
        }
        e.dropComplete(transfer != null);
    }

    private void _drop(Object source, int from, int at) {
        int count = m_part.getItemCount();
        if (source == m_part) {
            if (at == -1) {
                if (from != count - 1) {
                    pivot(source, from, m_part, count - 1);
                }
            } else if (at != from) {
                swap(source, from, m_part, at);
            }
        } else if (m_part instanceof DataPointGrid) {
            axisItemToDataPoint(source, from);
        } else if ((source instanceof DataPointGrid) && (m_part instanceof ColumnHeader) && (at == -1)) {
            dataPointToAxisItem(from);
        } else {
            pivot(source, from, m_part, (at == -1) ? count : at);
        }
    }

    private void _setFeedback(int location, boolean swap) {
        setDropLocation(location);
        if (m_part instanceof PivotHeader) {
            ((PivotHeader)m_part).setDropLocation(location, swap);
        }
    }

    private int _getIndex(Point p) {
        return m_part.getItemIndex(SwingUtilities.convertPoint(m_component, p, (Component)m_part));
    }

    private static boolean _accept(DataFlavor[] flavors) {
        for (int i = 0; (flavors != null) && (i < flavors.length); i++) {
            if (TransferUtils.supportsDataFlavor(flavors[i], PivotTransfer.DATA_FLAVOR)) {
                return true;
            }
        }
        return false;
    }

    private static PivotTransfer _getTransfer(Transferable transferable) {
        try {
            Object data = transferable.getTransferData(PivotTransfer.DATA_FLAVOR);
            return (data instanceof PivotTransfer) ? (PivotTransfer)data : null;
        } catch (Exception e) {
            // unreadable data is no item
            return null;
        }
    }
}
