package oracle.disco.model;

/**
 * The entry of a workbook in the session's list; opens the workbook when asked for it.
 */
public interface WorkbookInfo extends DiscoElement
{
    /**
     * Opens the workbook on first call; listeners are asked the questions the server raises.
     */
    public Workbook getWorkbook() throws OpenWorkbookException, CancelException;

    public int getWorkbookType();

    public String getOwnerName();

    public boolean isOwnedByCurrentUser();

    public String getDeveloperKey();

    public void addWorkbookListener(WorkbookListener listener);

    public void removeWorkbookListener(WorkbookListener listener);
}
