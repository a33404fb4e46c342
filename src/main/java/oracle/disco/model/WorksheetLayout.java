package oracle.disco.model;

/**
 * The layout of a worksheet: which items stand on which axis.
 */
public interface WorksheetLayout extends WorksheetAttachment
{
    /**
     * Moves the item at srcIndex of axis srcAxis to targetIndex of axis targetAxis
     * (1 columns, 2 rows, 3 page, 4 data points).
     */
    public void moveItem(int srcAxis, int srcIndex, int targetAxis, int targetIndex);

    /**
     * Removes the item at index of the axis.
     */
    public void deleteItem(int axis, int index);

    /**
     * Returns the elements of the axis (1 columns, 2 rows, 3 page, 4 data points).
     */
    public WorksheetLayoutElement[] getItems(int axis);
}
