package oracle.disco.model.corbaserver;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Dictionary;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.disco.model.Calculation;
import oracle.disco.model.CrossTabSortKey;
import oracle.disco.model.DimensionValue;
import oracle.disco.model.DiscoColor;
import oracle.disco.model.DiscoElement;
import oracle.disco.model.DiscoFont;
import oracle.disco.model.DiscoModelException;
import oracle.disco.model.DiscoValue;
import oracle.disco.model.EULCondition;
import oracle.disco.model.EULItem;
import oracle.disco.model.ExceptionFormat;
import oracle.disco.model.ExpressionEditor;
import oracle.disco.model.Folder;
import oracle.disco.model.Format;
import oracle.disco.model.Function;
import oracle.disco.model.FunctionCategory;
import oracle.disco.model.GraphLayout;
import oracle.disco.model.Item;
import oracle.disco.model.LocaleInfo;
import oracle.disco.model.ModelFactory;
import oracle.disco.model.Parameter;
import oracle.disco.model.QDR;
import oracle.disco.model.Session;
import oracle.disco.model.SessionConnectionException;
import oracle.disco.model.UserCondition;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorkbookElement;
import oracle.disco.model.Worksheet;
import oracle.disco.model.WorksheetCalculation;
import oracle.disco.model.WorksheetCrossTabSort;
import oracle.disco.model.WorksheetEULCondition;
import oracle.disco.model.WorksheetEULItem;
import oracle.disco.model.WorksheetElement;
import oracle.disco.model.WorksheetLayout;
import oracle.disco.model.WorksheetParameter;
import oracle.disco.model.WorksheetPercentage;
import oracle.disco.model.WorksheetTableSort;
import oracle.disco.model.WorksheetTotal;
import oracle.disco.model.WorksheetUserCondition;
import oracle.disco.model.corbaserver.dataprovider.DrillTargetImpl;
import oracle.disco.model.corbaserver.execengine.SessionControllerImpl;
import oracle.disco.model.dataprovider.DrillTarget;
import oracle.disco.model.log.Log;
import oracle.disco.model.log.LogKey;
import oracle.disco.model.log.LogOutputStream;
import oracle.disco.model.log.LogSettings;

/**
* Application API for creating objects in the model.
* Most methods throw DiscoModelException if not connected.
*/
public class
ModelFactoryImpl 
implements ModelFactory,
	Resources 
{
	// DCE node type values used when building expressions.
	private static final String _kDCEFunctionNode = "1";
	private static final String _kDCEItemNode = "6";
	private static final String _kDCEParameterNode = "8";

    private LogSettings _logSettings = new LogSettings();
	private SessionImpl _session; 
	/**
	 * Incremented on every successful connect and never decremented on disconnect.
	 */
	private int _connectionCount;
	private PropertyChangeSupport _pcSupport = 
		new PropertyChangeSupport(this);

    private static final String _modelVersion = "Discoverer Model - 4.1.43.07.00";

    private static final String _RESOURCE_BUNDLE = 
        "oracle.disco.model.resource.ModelBundle";

    /**
     * Null until setLocale or the first getTranslatedString call loads it.
     */
    private ResourceBundle _bundle;

    /**
     * Starts as the JVM default locale until a "Locale" property or setLocale replaces it.
     */
    private Locale _locale = Locale.getDefault();

    private MultipleModelFactoryImpl _multipleModelFactory;

    private boolean _DEBUG_FLAG = false;
	/**
	* The only constructor for a ModelFactory.
    * Callable only from package.
	*/
	ModelFactoryImpl (MultipleModelFactoryImpl multipleModelFactory)
	{
		// Null is rejected here, so the session controller built at connect time always receives a
		// factory.
		if (multipleModelFactory == null)
			throw new IllegalArgumentException("multipleModelFactory");
		_multipleModelFactory = multipleModelFactory;
        // Print the model version every time a ModelFactory is constructed.
        System.out.println(ModelFactoryImpl.getStaticModelVersion());
	}

	/**
	* Connect to an application server with the specified logging,
	* using a BCSessionImpl.
	*/
	public void 
	appServerConnect (
		Dictionary theProperties
		) throws SessionConnectionException
	{
		appServerConnect(theProperties, true);
	}

	/**
	* Connect to an application server with the specified logging.
	*
	* @param theProperties Properties
	* @param useBCSession Whether to use the BCSessionImpl implementation or not
	*/
	public void 
	appServerConnect (
		Dictionary theProperties,
		boolean useBCSession
		) throws SessionConnectionException
	{
		// Only one session at a time; connecting again without disconnecting throws
		// IllegalStateException.
		if (isAppServerConnected())
			throw new IllegalStateException("Already connected");
		try {
			// Set up the log
			String keys = (String) theProperties.get("LogKeys");
			OutputStream output = (OutputStream) theProperties.get("LogOutputStream");
			// With no "LogOutputStream" property, log output goes to System.out.
			if (output == null) output = System.out;
			_logSettings.setLog(keys, output);
			Log.writeln(LogKey.PERFORMANCE, "performance logging on");
			Log.writeln(LogKey.EXECUTE, "execute logging on");
            // Exception logging
            if(_DEBUG_FLAG){
                try{ 
                    String myLogOutputFile = new String("c:\\outlog.txt"); 
                    LogOutputStream disco_Output_stream = new LogOutputStream(new FileOutputStream(myLogOutputFile)); 
                    disco_Output_stream.addKey(LogKey.EXCEPTIONS); 
                    Log.addOutput(disco_Output_stream);
                    Log.writeln(LogKey.EXCEPTIONS,"EXCEPTION LOGGING ENABLED.....");
                }catch(IOException ioe){
                    System.err.println(
                      ("Error Opening File..") + ioe.getMessage()); 
                }
            }

			// Set up the locale.
			Locale locale = (Locale)theProperties.get("Locale");
			// A missing "Locale" property keeps the current locale and leaves the bundle unloaded.
			if (locale != null) setLocale(locale);

			/* create the session controller */
			SessionController controller = 
				new SessionControllerImpl(this, _multipleModelFactory, theProperties, 
                        useBCSession);

			// The same useBCSession flag was given to the controller, so the controller and the
			// session class agree.
			if (useBCSession)
				_session = new BCSessionImpl(controller);
			else
				_session = new SessionImpl(controller);
			String outputDebugXML = 
				(String) theProperties.get("DebugXMLOutput");
			if (outputDebugXML != null)
				_session.outputDebugXML = outputDebugXML;

			// Set up the controller.
			controller.setSession(_session);

		} catch (Error e) {
			// Clearing the session on failure makes isAppServerConnected() report false, so a
			// later connect attempt is allowed.
			_session = null; // defensive
			throw e;
		} catch (RuntimeException e) {
			_session = null; // defensive
			throw e;
		} catch (SessionConnectionException e) {
			_session = null; // defensive
			throw e;
		}

		// Confirms a session is really in place before the connection is counted and announced.
		if (isAppServerConnected() == false)
			throw new DiscoModelException("AppServerConnected inconsistent");

		++_connectionCount;
		// Listeners hear of the connection only after the session is fully built and wired to its
		// controller.
		_pcSupport.firePropertyChange("appServerConnected", 
			Boolean.FALSE, Boolean.TRUE);
	}

	/**
	* Disconnect from the application server 
	* and make the session stale.
	*/
	public void 
	appServerDisconnect()
	{
		// With no session this throws IllegalStateException, not the DiscoModelException that
		// _checkConnected uses.
		if (isAppServerConnected() == false)
			throw new IllegalStateException("Not connected");
		try {
			_session.appServerDisconnect();
		} finally {
			// Runs even when the server disconnect throws, so the session is always marked stale
			// and dropped. In that case the exception still propagates and no property change is
			// fired.
			_session.makeStale(
				"Session disconnected in ModelFactory.appServerDisconnect");
			_session = null;
		}

		_pcSupport.firePropertyChange("appServerConnected", 
			Boolean.TRUE, Boolean.FALSE);
	}

	/**
	* TRUE if there is a session, 
	* FALSE if not connected or disconnected
	*/
	public boolean 
	isAppServerConnected()
	{
		// Connection state is simply whether a session object is held.
		if (_session == null) return false;
		else return true;
	}

	public boolean isLogKeySet(LogKey key) { return _logSettings.isSet(key); }

	/**
	* @returns the session
	*/
	public Session 
	getSession ()
	{
		_checkConnected();
		return _session;
	}

	/**
	* @returns a new calculation
	*/
	public Calculation 
	createCalculation ()
	{
		_checkConnected();
		return new CalculationImpl();
	}

    /**
     * @return a new user condition
     */
    public UserCondition 
    	createUserCondition()
    {
		_checkConnected();
        return new UserConditionImpl();
    }

    /**
     * @return a user condition comparing an item with a parameter
     * through the given function
     */
    public UserCondition 
    createUserCondition(
    	Item operand1,
        Function operator,
        Parameter operand2)
    {
		_checkConnected();

        // Builds the canonical form "[1,f]([6,i],[8,p])" from the server ids of the function, item
        // and parameter. For example, ids 12, 34 and 56 give "[1,12]([6,34],[8,56])". The
        // arguments must be the Impl classes, or the casts throw ClassCastException.
        UserConditionImpl userCondition = new UserConditionImpl();
       String expr = new String("");
       expr += "[" + _kDCEFunctionNode + ",";
        expr += ((FunctionImpl) operator).getIdOnServer();
        expr += "](["+_kDCEItemNode+",";
        expr += ((ItemImpl) operand1).getIdOnServer();
        expr += "],";
        expr += "["+_kDCEParameterNode+",";
        expr += ((ParameterImpl) operand2).getIdOnServer();
        expr += "])";
        userCondition.getExpression().setCanonicalForm(expr);
		userCondition.setAutoName(true);

        return userCondition;
    }

	/**
	* @returns a parameter 
	*/
	public Parameter 
	createParameter ()
	{
		_checkConnected();
		return new ParameterImpl();
	}

	/**
	* Not supported; always returns null.
	*/
	public WorksheetElement 
	createWorksheetElement (WorkbookElement element)
	{
		_checkConnected();
		return null;
	}

	/**
	* @returns a worksheet EULCondition
	*/
	public WorksheetEULCondition 
	createWorksheetEULCondition(EULCondition eulCondition)
	{
		_checkConnected();
		// The cast needs the Impl class from this package; any other implementation of the
		// interface throws ClassCastException. The other worksheet create methods cast the same
		// way.
		return new WorksheetEULConditionImpl((EULConditionImpl)eulCondition);
	}

	/**
	* @returns a worksheet user condition
	*/
	public WorksheetUserCondition 
	createWorksheetUserCondition(UserCondition userCondition)
	{
		_checkConnected();
		return new WorksheetUserConditionImpl((UserConditionImpl)userCondition);
	}

	/**
	* @returns a worksheet calculation
	*/
	public WorksheetCalculation 
	createWorksheetCalculation(Calculation calculation)
	{
		_checkConnected();
		return new WorksheetCalculationImpl((CalculationImpl) calculation);
	}

	/**
	* @returns a worksheet eul item
	*/
	public WorksheetEULItem 
	createWorksheetEULItem(EULItem item)
	{
		_checkConnected();
		return new WorksheetEULItemImpl((EULItemImpl)item);
	}

	/**
	* @returns a worksheet parameter 
	*/
	public WorksheetParameter 
	createWorksheetParameter (Parameter parameter)
	{
		_checkConnected();
		return new WorksheetParameterImpl((ParameterImpl)parameter);
	}

	/**
	* @returns a worksheet percentage
	*/
	public WorksheetPercentage 
	createWorksheetPercentage ()
	{
		_checkConnected();

		return new WorksheetPercentageImpl();
	}

	/**
	* @returns a worksheet cross tab sort
	*/
	public WorksheetCrossTabSort 
	createWorksheetCrossTabSort()
	{
		_checkConnected();
		return new WorksheetCrossTabSortImpl();
	}

	/**
	* @returns a cross tab sort key
	*/
    public CrossTabSortKey
    createCrossTabSortKey ()
    {
		_checkConnected();
        return new CrossTabSortKeyImpl();
    }

	/**
	* @returns a worksheet table sort
	*/
	public WorksheetTableSort
	createWorksheetTableSort ()
	{
		_checkConnected();
		return new WorksheetTableSortImpl ();
	}

	/**
	* @returns a worksheet total
	*/
	public WorksheetTotal 
	createWorksheetTotal ()
	{
		_checkConnected();

		return new WorksheetTotalImpl();
	}

	/**
	* @returns a workbook
	*/
	public Workbook 
	createWorkbook ()
	{
		_checkConnected();
		return new WorkbookImpl();
	}

	/**
	* Create a layout for a worksheet: a table layout for 1101,
	* a cross tab layout otherwise.
	*/
	public WorksheetLayout 
	createLayout (int layoutType)
	{
		_checkConnected();
		WorksheetLayoutImpl newLayout = null;
		// Any value other than 1101, including 1102 or unknown codes, yields a cross tab layout.
		if (layoutType == 1101) {
			newLayout = new TableLayoutImpl();
		}
		else {
			newLayout = new CrossTabLayoutImpl();
		}

		return newLayout;
	}

	/**
	* @returns a worksheet
	*/
	public Worksheet 
	createWorksheet ()
	{
		_checkConnected();
		return new WorksheetImpl();
	}

	/**
	* @returns an eul item 
	*/
	public EULItem 
	createEULItem ()
	{
		_checkConnected();
		return new EULItemImpl();
	}

	/**
	* @returns an eul folder 
	*/
	public Folder 
	createFolder ()
	{
		_checkConnected();
		return new FolderImpl();
	}

	/**
	* @returns a function
	*/
	public Function 
	createFunction ()
	{
		_checkConnected();
		return new FunctionImpl();
	}

	/**
	* @returns a function category
	*/
	public FunctionCategory 
	createFunctionCategory ()
	{
		_checkConnected();
		return new FunctionCategoryImpl();
	}

	/**
	* @returns an expression editor.
	*/
	public ExpressionEditor 
	createExpressionEditor (DiscoElement element, Worksheet worksheet)
	{
		_checkConnected();
		return new ExpressionEditorImpl (element, worksheet, _session);
	}

	/**
	* @returns a DiscoValue.
	*/
	public DiscoValue
	createDiscoValue ()
	{
		_checkConnected();
		return new DiscoValueImpl ();
	}

	/**
	* @returns an exception format.
	*/
	public ExceptionFormat
	createExceptionFormat ()
	{
		_checkConnected();
		return new ExceptionFormatImpl ();
	}

	/**
	* @returns a format.
	*/
	public Format
	createFormat ()
	{
		_checkConnected();
		return new FormatImpl ();
	}

	/**
	* @returns a graph layout.
	*/
	public GraphLayout
	createGraphLayout ()
	{
		_checkConnected();
		return new GraphLayoutImpl ();
	}

	/**
	* @returns a DimensionValue.
	*/
	public DimensionValue 
	createDimensionValue ()
	{
		_checkConnected();
		return new DimensionValueImpl ();
	}

	/** 
	* @returns a QDR 
	*/
	public QDR 
	createQDR ()
	{
		_checkConnected();
		return new QDRImpl ();
	}

	/**
	* @returns a LocaleInfo
	*/
	public LocaleInfo 
	createLocaleInfo ()
	{
		_checkConnected();

		return new LocaleInfoImpl();
	}

	/**
	* Add a property listener
	*/
	public void 
	addPropertyChangeListener (PropertyChangeListener listener)
	{
		_pcSupport.addPropertyChangeListener (listener);
	}

	/**
	* Remove a property listener
	*/
	public void 
	removePropertyChangeListener (PropertyChangeListener listener)
	{
		_pcSupport.removePropertyChangeListener (listener);
	}

    /**
    * Gets the locale for this model
	* @returns the current locale for this model
    */
	public Locale getLocale() { return _locale; }

    /**
     * Sets the locale for this model
     * @param locale Java Locale object
     */
	public void setLocale( Locale locale )
    {
        _locale = locale;
        // Reloads the bundle at once so translated strings follow the new locale.
        // ResourceBundle.getBundle throws MissingResourceException if no bundle can be found.
        _bundle = ResourceBundle.getBundle( _RESOURCE_BUNDLE, _locale );    
    }

    /**
     * Gets the a translated string from the resource bundle.
	 * @param key Key used to lookup a string in the resource bundle.
	 * @postcondition returns the corresponding translated string.
     */
    public String getTranslatedString( String key ) 
    {
        String bundleString = null;

        // lazy initialization
        if ( _bundle == null )
        {
            // When setLocale was never called, the bundle is loaded here with the current locale.
            _bundle = ResourceBundle.getBundle( _RESOURCE_BUNDLE, getLocale() );
        }

        try
        {
            bundleString = _bundle.getString( key );
        }
        catch ( MissingResourceException mre )
        {
            // A missing key is reported on System.err, and null is returned instead of throwing.
            System.err.println( "string resource " + key + " not found." );
        }

        return bundleString;
    }

    /**
     * Creates a DiscoColor object expressed via RGB values.
     * @return DiscoColor object.
     */
    public DiscoColor createDiscoColor( final int red,
                                        final int green,
                                        final int blue )
    {
        // Unlike most create methods, this one and the font and drill target methods do not call
        // _checkConnected, so they work without a session.
        return new DiscoColorImpl( red, green, blue );
    }

    /**
     * Creates a DiscoFont object.
     * @return DiscoFont object.
     */
    public DiscoFont createDiscoFont( boolean bold,
                                      boolean italic,
                                      int size,
                                      final String name )
    {
        return new DiscoFontImpl( bold, italic, size, name );
    }

	/**
	* Create an appropriate subclass of DrillTarget.
	*/
	public DrillTarget createDrillTarget(String type) { 
		return DrillTargetImpl.create(type); 
	}

    /**
    * Get the current model version.
    */
	public String getModelVersion()
	{ 
        return getStaticModelVersion(); 
	}

    /**
    * Get the current model version (without having to create an object).
    */
	public static String getStaticModelVersion()
	{ 
		// Static so the version is available before any factory exists; every constructor prints
		// it.
		return _modelVersion; 
	}

	/**
	* @see isAppServerConnected
	*/
	private void 
	_checkConnected()
	{
		// Most create methods and getSession call this first; without a session they throw
		// DiscoModelException.
		if (isAppServerConnected() == false)
			throw new DiscoModelException("Not connected");
	}
}
