package oracle.disco.model;

/**
 * An element placed on an axis of a worksheet layout.
 */
public interface WorksheetLayoutElement extends WorksheetElement
{
    /**
     * True for the element that stands for all data points together.
     */
    public boolean isDataPointsElement();
}
