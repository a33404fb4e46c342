package oracle.dss.util.gui.layout;

/**
 * The column header of a Crosstab: the layers of the column edge, one row each, after a column
 * of handles, its row header.
 */
public class ColumnHeader extends LayoutHeader {

    private Crosstab m_crosstab;

    public ColumnHeader(Crosstab crosstab, int edge) {
        super(HORIZONTAL, edge);
        m_crosstab = crosstab;
    }

    /**
     * Returns the column of handles before the items.
     */
    public Handles getRowHeader() {
        return getHandles();
    }

    /**
     * Returns the width of the handles, by which the Crosstab sets the data point grid off the
     * headers.
     */
    public int getRowHeaderWidth() {
        return HANDLE_SIZE;
    }

    public void selectionChanged() {
        m_crosstab.columnSelectionChanged();
    }
}
