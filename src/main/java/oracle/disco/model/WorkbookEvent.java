package oracle.disco.model;

import java.util.EventObject;

/**
 * A question or warning the server raises while a workbook opens. The source is set to the
 * workbook info before listeners hear of it.
 */
public class WorkbookEvent extends EventObject
{
    public WorkbookEvent(Object source)
    {
        super(source);
    }

    public void setSource(Object source)
    {
        this.source = source;
    }
}
