package oracle.dss.util.gui.layout;

/**
 * The row header of a Crosstab: the layers of the row edge, one column each, below a row of
 * handles, its column header.
 */
public class RowHeader extends LayoutHeader {

    private Crosstab m_crosstab;

    public RowHeader(Crosstab crosstab, int edge) {
        super(VERTICAL, edge);
        m_crosstab = crosstab;
    }

    /**
     * Returns the row of handles above the items.
     */
    public Handles getColumnHeader() {
        return getHandles();
    }

    public void selectionChanged() {
        m_crosstab.rowSelectionChanged();
    }
}
