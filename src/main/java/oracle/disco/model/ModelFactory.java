/*
 * Serves as the model's entry point: it opens and closes the application-server connection, hands
 * out the session, and creates the model's objects, from workbook elements to formats, fonts and
 * drill targets. Several worksheet-level creators take the workbook-level element they stand for,
 * so that element is made first and then wrapped for a worksheet. It also holds a locale, looks up
 * translated strings by key and reports changes through property-change listeners.
 */
package oracle.disco.model;

import java.beans.PropertyChangeListener;
import java.util.Dictionary;
import java.util.Locale;

import oracle.disco.model.dataprovider.DrillTarget;

/**
 * Connects to the application server and creates the model's objects.
 */
public interface ModelFactory 
{
    /**
     * Both connect forms throw the checked SessionConnectionException when the connect fails, so
     * callers must handle it before relying on getSession.
     */
    public void appServerConnect(Dictionary properties) throws SessionConnectionException;

    public void appServerConnect(Dictionary properties, boolean useBCSession) throws SessionConnectionException;

    public void appServerDisconnect();

    public boolean isAppServerConnected();

    public Session getSession();

    public Calculation createCalculation();

    public UserCondition createUserCondition();

    /**
     * Builds a condition as operand1 operator operand2, for example an item compared by a function
     * with a parameter.
     */
    public UserCondition createUserCondition(Item operand1, Function operator, Parameter operand2);

    public Parameter createParameter();

    public WorksheetElement createWorksheetElement(WorkbookElement element);

    public WorksheetEULCondition createWorksheetEULCondition(EULCondition eulCondition);

    public WorksheetUserCondition createWorksheetUserCondition(UserCondition userCondition);

    public WorksheetCalculation createWorksheetCalculation(Calculation calculation);

    public WorksheetEULItem createWorksheetEULItem(EULItem item);

    public WorksheetParameter createWorksheetParameter(Parameter parameter);

    public WorksheetPercentage createWorksheetPercentage();

    public WorksheetCrossTabSort createWorksheetCrossTabSort();

    public CrossTabSortKey createCrossTabSortKey();

    public WorksheetTableSort createWorksheetTableSort();

    public WorksheetTotal createWorksheetTotal();

    public Workbook createWorkbook();

    public WorksheetLayout createLayout(int layoutType);

    public Worksheet createWorksheet();

    public EULItem createEULItem();

    public Folder createFolder();

    public Function createFunction();

    public FunctionCategory createFunctionCategory();

    public ExpressionEditor createExpressionEditor(DiscoElement element, Worksheet worksheet);

    public DiscoValue createDiscoValue();

    public ExceptionFormat createExceptionFormat();

    public Format createFormat();

    public GraphLayout createGraphLayout();

    public DimensionValue createDimensionValue();

    public QDR createQDR();

    public LocaleInfo createLocaleInfo();

    /**
     * Each part is a red, green or blue value in the 0-255 range that DiscoColor uses.
     */
    public DiscoColor createDiscoColor(int red, int green, int blue);

    public DiscoFont createDiscoFont(boolean bold, boolean italic, int size, String name);

    public DrillTarget createDrillTarget(String type);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public Locale getLocale();

    public void setLocale(Locale locale);

    public String getTranslatedString(String key);

    public String getModelVersion();
}
