package oracle.dss.util.gui.layout;

/**
 * Gives a layout component the layout of the data it edits: the layers of each edge (0 the
 * column edge, 1 the row edge, 2 the page edge), the edge the measures stand on and the measures
 * themselves. The layout component reads it whenever it shows the layout and writes each change
 * the user makes back into it.
 */
public interface LayoutAccess {

    /**
     * Returns the edge of the measures: 0 column, 1 row or 2 page.
     */
    public int getMeasureEdge();

    public void setMeasureEdge(int edge);

    /**
     * Returns the measures in their order, as labels of the given type, for example "dimName".
     */
    public String[] getMeasures(String labelType);

    /**
     * Sets the order of the measures.
     */
    public void setMeasures(String[] measures);

    /**
     * Returns the layers of the edge, outermost first.
     */
    public String[] getLayers(int edge);

    public void setLayers(int edge, String[] layers);
}
