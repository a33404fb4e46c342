/*
 * Runs numbered jobs that exercise the workbook model against an application server loaded from a
 * data file. main stores the data file in a static field, turns the remaining arguments into job
 * numbers and dispatches each in the order given. Every job that needs the server builds its own
 * factory through connect, which reads that field, and the connecting jobs call
 * appServerDisconnect at their end. openWorkbook and worksheet look objects up by name and throw
 * IllegalArgumentException when nothing matches, while print and names format model objects for
 * standard output.
 */
package oracle.disco.model;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import oracle.disco.VersionInfo;
import oracle.disco.beans.DiscoDataAccess;
import oracle.disco.beans.DiscoDataDirector;
import oracle.disco.beans.DummyWorkerQueue;
import oracle.disco.model.corbaserver.MultipleModelFactoryImpl;
import oracle.disco.model.corbaserver.WorkbookImpl;
import oracle.disco.model.corbaserver.WorkbookInfoImpl;
import oracle.disco.model.dataprovider.DataProviderResultSet;
import oracle.disco.ui.BundleUIContext;
import oracle.disco.util.StringParser;

/**
 * Runs the workbook model's jobs against the stand-in application server.
 * Usage: ModelExample dataFile [job ...], jobs 1-6 (all when none is given):
 * 1 connect and list, 2 open, 3 change online, 4 factory objects, 5 fetch data, 6 version,
 * parameters and bean infos.
 */
public class ModelExample
{
    /**
     * Set by main before any job runs; connect passes it as the "DataFile" property, so connect
     * must not be called before main has set it.
     */
    private static String _file;

    public static void main(String[] args) throws Exception
    {
        _file = args[0];
        // Rebuilds the job list by joining all arguments with spaces and cutting off the first
        // one's characters. For args {"f.dat", "3", "1"} the joined text is "f.dat 3 1",
        // substring(5) gives " 3 1", and trim plus split on runs of spaces yields "3" and "1".
        // With only the data file, all six jobs run.
        String jobs = args.length > 1 ? String.join(" ", args).substring(args[0].length()) : "1 2 3 4 5 6";
        for (String job : jobs.trim().split(" +"))
        {
            System.out.println("=== job " + job);
            // A non-numeric job throws NumberFormatException; 6 and every number not listed in a
            // case fall to the default, versionAndBeans.
            switch (Integer.parseInt(job))
            {
                case 1: connectAndList(); break;
                case 2: open(); break;
                case 3: change(); break;
                case 4: factoryObjects(); break;
                case 5: fetch(); break;
                default: versionAndBeans();
            }
        }
    }

    /**
     * Short form with no log keys that writes the server log to standard output.
     */
    static ModelFactory connect(String user, String password) throws SessionConnectionException
    {
        return connect(user, password, null, System.out);
    }

    /**
     * Each call makes a new factory and connects it; "LogKeys" is put only when logKeys is
     * non-null, so the server gets no such key otherwise.
     */
    static ModelFactory connect(String user, String password, String logKeys, java.io.OutputStream log)
        throws SessionConnectionException
    {
        ModelFactory factory = new MultipleModelFactoryImpl().createModelFactory();
        Hashtable props = new Hashtable();
        props.put("DataFile", _file);
        props.put("User", user);
        props.put("Password", password);
        props.put("Locale", Locale.UK);
        props.put("LogOutputStream", log);
        if (logKeys != null)
            props.put("LogKeys", logKeys);
        factory.appServerConnect(props);
        return factory;
    }

    /** Opens the workbook of that name or of that id in the data file (job 3 renames 100, "Sales Analysis"). */
    static Workbook openWorkbook(ModelFactory factory, String name, WorkbookListener listener) throws DiscoException
    {
        // Matches either the display name or the id read through WorkbookInfoImpl, so every info
        // must be that class or the cast fails. The listener is added before getWorkbook, so it is
        // already registered while the workbook opens.
        for (WorkbookInfo info : factory.getSession().getWorkbookInfos())
            if (info.getDisplayName().equals(name) || ((WorkbookInfoImpl)info).getWorkbookId().equals(name))
            {
                if (listener != null)
                    info.addWorkbookListener(listener);
                return info.getWorkbook();
            }
        throw new IllegalArgumentException("No workbook " + name);
    }

    static Worksheet worksheet(Workbook wb, String name)
    {
        // Returns the first worksheet whose display name equals name exactly.
        for (WorksheetInfo info : wb.getWorksheetInfos())
            if (info.getDisplayName().equals(name))
                return info.getWorksheet();
        throw new IllegalArgumentException("No worksheet " + name);
    }

    static void connectAndList() throws Exception
    {
        // The log is collected in memory and printed only at the end, after disconnect, so it
        // holds the whole session's entries for the two keys.
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        ModelFactory factory = connect("alice", "secret", "EXECUTE,PERFORMANCE", log);
        Session session = factory.getSession();
        System.out.println("user " + session.getUserName() + ", locale " + session.getLocaleInfo().getLocale()
            + ", date format " + session.getLocaleInfo().getNLSDateFormat());
        for (WorkbookInfo info : session.getWorkbookInfos())
            System.out.println("  workbook '" + info.getDisplayName() + "' owner " + info.getOwnerName()
                + " type " + (info.getWorkbookType() == 2 ? "scheduled, run " + ((WorkbookInfoImpl)info).getScheduledRunCounter()
                    + " at " + ((WorkbookInfoImpl)info).getScheduledDate() + " " + ((WorkbookInfoImpl)info).getScheduledTime() : "plain")
                + (info.isOwnedByCurrentUser() ? " (mine)" : ""));
        // A second appServerConnect on a connected factory is expected to throw
        // IllegalStateException; only that exception is caught and its message printed.
        try
        {
            factory.appServerConnect(new Hashtable());
        }
        catch (IllegalStateException e)
        {
            System.out.println("second connect refused: " + e.getMessage());
        }
        factory.appServerDisconnect();
        System.out.println("connected after disconnect: " + factory.isAppServerConnected());
        System.out.print("log:\n" + log);
        try
        {
            // A wrong password is expected to fail with SessionConnectionException, so no factory
            // is kept from this call.
            connect("alice", "wrong");
        }
        catch (SessionConnectionException e)
        {
            System.out.println("wrong password: " + e.getMessage());
        }
    }

    static void print(Workbook wb)
    {
        System.out.println("workbook '" + wb.getDisplayName() + "' (" + wb.getDescription() + ")");
        for (WorksheetInfo info : wb.getWorksheetInfos())
        {
            Worksheet ws = info.getWorksheet();
            System.out.print("  worksheet '" + ws.getDisplayName() + "' layout:");
            // Axis names are printed only for crosstab layouts, but every layout prints its XML
            // representation.
            if (ws.getLayout() instanceof CrossTabLayout)
            {
                CrossTabLayout ct = (CrossTabLayout)ws.getLayout();
                System.out.print(" columns " + names(ct.getXAxisItems()) + " rows " + names(ct.getYAxisItems())
                    + " data points " + names(ct.getDataPointItems()));
            }
            System.out.println(" " + ws.getLayout().getXMLRepresentation());
        }
        for (Calculation c : wb.getCalculations())
            System.out.println("  calculation '" + c.getDisplayName() + "' = " + c.getExpression().getDisplayFormula());
        for (Condition c : wb.getConditions())
            System.out.println("  condition '" + c.getDisplayName() + "' " + c.getExpression().getCanonicalForm());
        for (Parameter p : wb.getParameters())
            System.out.println("  parameter '" + p.getDisplayName() + "' default " + p.getDefaultValue());
    }

    static String names(DiscoElement[] elements)
    {
        // The separator test uses the buffer length: after "[" the length is 1, so the first name
        // gets no comma. For names A and B the result is "[A, B]".
        StringBuilder b = new StringBuilder("[");
        for (DiscoElement e : elements)
            b.append(b.length() > 1 ? ", " : "").append(e.getDisplayName());
        return b.append("]").toString();
    }

    static void open() throws Exception
    {
        ModelFactory factory = connect("alice", "secret");
        Workbook wb = openWorkbook(factory, "Sales Analysis", null);
        print(wb);
        wb.closeWorkbook();
        // The listener casts the event to MultipleJoinEvent and answers the join question with the
        // last of the offered join ids.
        wb = openWorkbook(factory, "Store Joins", e -> {
            MultipleJoinEvent join = (MultipleJoinEvent)e;
            System.out.println("  join asked among " + String.join(", ", join.getJoinNames()) + "; choosing the last");
            join.setChosenJoinID(join.getJoinIDs()[join.getJoinIDs().length - 1]);
        });
        System.out.println("opened '" + wb.getDisplayName() + "' with the chosen join");
        wb.closeWorkbook();
        // The compatibility warning is only printed; the open continues.
        wb = openWorkbook(factory, "Legacy Report",
            e -> System.out.println("  warning: " + ((DatabaseCompatibilityEvent)e).getMessage()));
        System.out.println("opened '" + wb.getDisplayName() + "' despite the warning");
        wb.closeWorkbook();
        try
        {
            // Answering the open question with setContinue(false) is expected to make openWorkbook
            // throw CancelException, which is caught so the job can go on to disconnect.
            openWorkbook(factory, "Old Budget", e -> {
                System.out.println("  question: " + ((WorkbookOpenEvent)e).getQuestion() + " -> no");
                ((WorkbookOpenEvent)e).setContinue(false);
            });
        }
        catch (CancelException e)
        {
            System.out.println("open cancelled: " + e.getMessage());
        }
        factory.appServerDisconnect();
    }

    static void change() throws Exception
    {
        ModelFactory factory = connect("alice", "secret");
        Workbook wb = openWorkbook(factory, "Sales Analysis", null);
        // Prints the property name of each change event fired by the setters and edits below.
        wb.addPropertyChangeListener(e -> System.out.println("  event " + e.getPropertyName()));
        wb.setDisplayName("Sales Review");
        wb.setDescription("Reviewed sales");
        Worksheet sheet = factory.createWorksheet();
        sheet.setDisplayName("Summary");
        // addWorksheet returns an index, printed as the active index.
        System.out.println("added worksheet, active index " + wb.addWorksheet(sheet));
        WorksheetInfo[] infos = wb.getWorksheetInfos();
        // Moves the third info to the front, followed by the first two; the workbook needs at
        // least three worksheets here or the array access fails.
        WorksheetInfo[] order = { infos[2], infos[0], infos[1] };
        wb.reorderWorksheets(order);
        Calculation calc = factory.createCalculation();
        calc.setDisplayName("Double sales");
        calc.getExpression().setCanonicalForm("[1,1]([6,112],[6,112])");
        WorkbookElement added = wb.add(calc);
        System.out.println("added calculation '" + added.getDisplayName() + "', now " + names(wb.getCalculations()));
        try
        {
            // Removing the workbook's first calculation may be refused with
            // DiscoValidationException; the job prints the message and goes on to remove only the
            // calculation it added.
            wb.remove(wb.getCalculations()[0]);
        }
        catch (DiscoValidationException e)
        {
            System.out.println("remove refused: " + e.getMessage());
        }
        wb.remove(added);
        wb.closeWorkbook();
        // The lookup uses the new display name, so it succeeds only if the rename is still in
        // force after closeWorkbook; otherwise openWorkbook throws IllegalArgumentException.
        print(openWorkbook(factory, "Sales Review", null));
        factory.appServerDisconnect();
    }

    static void factoryObjects() throws Exception
    {
        ModelFactory factory = connect("alice", "secret");
        // "100" matches through the workbook id branch of openWorkbook, not the display name.
        Workbook wb = openWorkbook(factory, "100", null);
        CrossTabLayout layout = (CrossTabLayout)factory.createLayout(1102);
        System.out.println("layouts: " + layout.getElementName() + ", " + factory.createLayout(1101).getElementName());
        Worksheet ws = worksheet(wb, "By Region");
        // Takes the first row-axis item of the "By Region" crosstab and casts it to Item.
        Item region = (Item)((CrossTabLayout)ws.getLayout()).getYAxisItems()[0];
        Function equals = null;
        // The last function named "=" wins; if there is none, equals stays null and is passed on
        // as is.
        for (Function f : factory.getSession().getFunctions())
            if (f.getDisplayName().equals("="))
                equals = f;
        // The workbook's first parameter becomes the condition's right-hand value, so the workbook
        // needs at least one parameter.
        UserCondition cond = factory.createUserCondition(region, equals, wb.getParameters()[0]);
        System.out.println("user condition '" + cond.getDisplayName() + "' auto-named " + cond.isAutoName());
        System.out.println("aggregates of " + region.getDisplayName() + ": " + names(region.getAvailableAggregates()));
        System.out.println("colour " + factory.createDiscoColor(255, 128, 0) + ", font "
            + factory.createDiscoFont(true, false, 12, "Serif"));
        System.out.println("drill target " + factory.createDrillTarget("worksheet").getType());
        factory.appServerDisconnect();
    }

    static void fetch() throws Exception
    {
        ModelFactory factory = connect("alice", "secret");
        Worksheet ws = worksheet(openWorkbook(factory, "100", null), "By Region");
        DummyWorkerQueue queue = new DummyWorkerQueue();
        // One DummyWorkerQueue is shared by the director and the access object, and the same queue
        // then runs the access worker.
        DiscoDataAccess access = new DiscoDataAccess(ws.getQueryData(), queue, new DiscoDataDirector(queue));
        // The command selects a DataProviderResultSet fetch, which is why getResult is cast to
        // that type.
        access.setCommand(DiscoDataAccess.FETCH_DATAPROVIDER_RESULTSET);
        queue.queueWorker(access);
        DataProviderResultSet rs = (DataProviderResultSet)access.getResult();
        System.out.println("worksheet '" + ws.getDisplayName() + "', cached online " + rs.isCacheOnline());
        // Starting r at -1 makes the first printed line the column names; rows 0 to getRowCount()
        // - 1 follow. Each cell is left-aligned in at least 8 characters, and longer values are
        // not cut.
        for (int r = -1; r < rs.getRowCount(); r++)
        {
            StringBuilder line = new StringBuilder(" ");
            for (int c = 0; c < rs.getColumnCount(); c++)
                line.append(String.format(" %-8s", r < 0 ? rs.getColumnName(c) : rs.getValueAt(r, c)));
            System.out.println(line);
        }
        factory.appServerDisconnect();
    }

    static void versionAndBeans() throws Exception
    {
        Properties options = new Properties();
        options.setProperty("AppTitle", "Workbook Viewer");
        System.out.println(new VersionInfo(new BundleUIContext(Locale.UK, options)).getFormattedVersionString());
        // ParameterInfo is package-private in oracle.disco, so it is reached by reflection here.
        Class pi = Class.forName("oracle.disco.ParameterInfo");
        Constructor ctor = pi.getConstructor(String.class, String.class, String.class, Class.class, String.class,
            Object.class, Object.class, Object.class);
        ctor.setAccessible(true);
        // Builds a parameter whose value class is Integer; the two getValue calls below show how
        // the same parameter parses "42" and "420".
        Object width = ctor.newInstance("Width", ".Type", ".Desc", Integer.class, "parseInteger", 1, 100, 10);
        Method getValue = pi.getMethod("getValue", StringParser.class, String.class);
        getValue.setAccessible(true);
        System.out.println("Width '42' -> " + getValue.invoke(width, new StringParser(), "42")
            + ", '420' -> " + getValue.invoke(width, new StringParser(), "420"));
        // Each class's bean info is listed; properties with an editor class get a fresh editor
        // created through its public no-argument constructor.
        for (Class c : new Class[] { WorkbookImpl.class, Class.forName("oracle.disco.model.corbaserver.CalculationImpl") })
        {
            BeanInfo info = Introspector.getBeanInfo(c);
            StringBuilder b = new StringBuilder(c.getSimpleName() + " properties:");
            for (PropertyDescriptor d : info.getPropertyDescriptors())
                if (d.getPropertyEditorClass() != null)
                {
                    PropertyEditor editor = (PropertyEditor)d.getPropertyEditorClass().getConstructor().newInstance();
                    // A property named "type" is shown with Long.class as its value, and every
                    // other property with the Integer 2, then the editor's text form is printed.
                    editor.setValue(d.getName().equals("type") ? Long.class : (Object)2);
                    b.append(" ").append(d.getName()).append("[editor shows ").append(editor.getAsText()).append("]");
                }
                else
                    b.append(" ").append(d.getName());
            System.out.println(b);
        }
    }
}
