package oracle.disco.model;

/**
 * A workbook parameter whose value the user gives when a worksheet is run.
 */
public interface Parameter extends WorkbookElement
{
    public String getDefaultValue();

    public void setDefaultValue(String value);
}
