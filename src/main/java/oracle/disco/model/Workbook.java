package oracle.disco.model;

/**
 * An open workbook: its worksheets and the calculations, conditions and parameters they share.
 */
public interface Workbook extends DiscoElement
{
    public void closeWorkbook();

    public int getWorkbookType();

    public void setWorkbookType(int type);

    public boolean isModified();

    public void setModified(boolean modified);

    public boolean isNew();

    public boolean isOwnedByCurrentUser();

    public String getOwnerName();

    public String getDeveloperKey();

    public void setDeveloperKey(String developerKey);

    public long getDocumentDBId();

    public WorksheetInfo[] getWorksheetInfos();

    public WorksheetInfo getActiveWorksheetInfo();

    /**
     * Adds a worksheet made by the model factory; returns the active sheet index afterwards.
     */
    public int addWorksheet(Worksheet worksheet);

    public void removeWorksheet(Worksheet worksheet) throws DiscoValidationException;

    /**
     * Puts the worksheets in the given order, which must name each current worksheet once.
     */
    public void reorderWorksheets(WorksheetInfo[] sheets);

    public Calculation[] getCalculations();

    public Condition[] getConditions();

    public Parameter[] getParameters();

    public WorkbookElement add(WorkbookElement element) throws DiscoValidationException;

    public WorkbookElement update(WorkbookElement element) throws DiscoValidationException;

    public void remove(WorkbookElement element) throws DiscoValidationException;

    public TransactionManager getTransactionManager();
}
