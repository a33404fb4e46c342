package oracle.dss.util.gui.layout;

import java.awt.Point;

/**
 * A part of a layout component that shows the items of one edge: a header, the page items or
 * the measures. Its items are the ones a pivot moves from or to.
 */
public interface LayoutComponent {

    /**
     * Returns the edge shown: 0 column, 1 row, 2 page, -1 the measures.
     */
    public int getEdge();

    public int getItemCount();

    /**
     * Returns the selected item, or -1.
     */
    public int getSelectedIndex();

    /**
     * Selects the item, none with -1, without calling selectionChanged.
     */
    public void setSelectedIndex(int index);

    public void clearSelection();

    /**
     * Returns the item at the point, given in this component's coordinates, or -1.
     */
    public int getItemIndex(Point p);

    /**
     * Called when the user has selected an item.
     */
    public void selectionChanged();
}
