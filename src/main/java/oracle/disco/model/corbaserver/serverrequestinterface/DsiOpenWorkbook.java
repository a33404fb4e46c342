package oracle.disco.model.corbaserver.serverrequestinterface;

import oracle.disco.model.WorkbookEvent;
import oracle.disco.model.WorkbookInfo;

/**
 * A request that opens a workbook. The server answers with the workbook, or with a question or
 * warning that the controller hands on as the workbook event.
 */
public class DsiOpenWorkbook extends ServerRequest
{
    private WorkbookInfo _info;
    private WorkbookEvent _event;

    public DsiOpenWorkbook(WorkbookInfo info)
    {
        super("open");
        _info = info;
    }

    public WorkbookInfo getWorkbookInfo()
    {
        return _info;
    }

    /**
     * @return the question or warning of the server's reply, or null if there was none
     */
    public WorkbookEvent getWorkbookEvent()
    {
        return _event;
    }

    public void setWorkbookEvent(WorkbookEvent event)
    {
        _event = event;
    }
}
