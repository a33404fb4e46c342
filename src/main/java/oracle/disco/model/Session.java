/*
 * Exposes what a connected user works with: their name, workbook list, active workbook, server
 * functions, locale settings, transactions and translated text.
 */
package oracle.disco.model;

/**
 * A connection to the application server.
 */
public interface Session 
{
    public String getUserName();

    public WorkbookInfo[] getWorkbookInfos();

    public Workbook getActiveWorkbook();

    public Function[] getFunctions();

    public LocaleInfo getLocaleInfo();

    public TransactionManager getTransactionManager();

    public String getTranslatedString(String key);
}
