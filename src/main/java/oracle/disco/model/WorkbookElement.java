package oracle.disco.model;

/**
 * An element owned by a workbook: worksheet, calculation, condition or parameter.
 */
public interface WorkbookElement extends DiscoElement
{
    /**
     * @return an offline copy with the same ids and values, to be changed and handed to the
     * workbook's update
     */
    public Object clone();
}
