/*
 * Drives the workbook model against a server built from a temporary copy of a bundled data file.
 * Each test connects through a model factory, finds workbooks by display name in the session's
 * list, then opens, edits, closes or reopens them and checks the results. A second connect in the
 * same test reuses the same file, so it sees what the first connection changed. Listeners added to
 * a workbook info answer the join, open and compatibility questions that are raised while a
 * workbook opens.
 */
package oracle.disco.model.corbaserver;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import oracle.disco.beans.DiscoDataAccess;
import oracle.disco.beans.DiscoDataDirector;
import oracle.disco.beans.DummyWorkerQueue;
import oracle.disco.model.*;
import oracle.disco.model.dataprovider.DataProviderResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkbookModelTest
{
    /**
     * JUnit makes a new test instance and a fresh folder for each test method, so every test
     * starts with no data file and gets its own copy.
     */
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();
    /**
     * Path of this test's data copy. It is null until the first connect, then shared by every
     * later connect in the same test.
     */
    private String _file;

    /** Each test gets its own copy of the data file, so its own server. */
    private ModelFactory connect(String user, String password) throws Exception
    {
        // The copy is made only once per test. A second copy would reset the data and lose what
        // earlier connections had written.
        if (_file == null)
        {
            File f = _tmp.newFile("workbooks.txt");
            try (InputStream in = getClass().getResourceAsStream("/oracle/disco/model/workbooks.txt"))
            {
                // newFile has already created an empty file at this path, so without
                // REPLACE_EXISTING Files.copy would fail with FileAlreadyExistsException.
                Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            _file = f.getPath();
        }
        // A new factory for each call, so two connects in one test hold separate sessions on the
        // same data.
        ModelFactory factory = new MultipleModelFactoryImpl().createModelFactory();
        Hashtable props = new Hashtable();
        props.put("DataFile", _file);
        props.put("User", user);
        props.put("Password", password);
        // Log output is written into memory and dropped.
        props.put("LogOutputStream", new java.io.ByteArrayOutputStream());
        // A wrong password throws SessionConnectionException here, and no factory is returned.
        factory.appServerConnect(props);
        return factory;
    }

    /**
     * Linear search by display name, where the first match wins. A missing name fails the test
     * with an AssertionError whose message is that name.
     */
    private static WorkbookInfo info(ModelFactory f, String name)
    {
        for (WorkbookInfo i : f.getSession().getWorkbookInfos())
            if (i.getDisplayName().equals(name))
                return i;
        throw new AssertionError(name);
    }

    private Workbook openSales(ModelFactory f) throws Exception
    {
        return info(f, "Sales").getWorkbook();
    }

    @Test
    public void connectListsWorkbooksAndRefusesBadLogins() throws Exception
    {
        ModelFactory f = connect("ann", "pw");
        WorkbookInfo[] infos = f.getSession().getWorkbookInfos();
        // The data holds three workbooks: index 0 belongs to ann and index 2 to ben.
        assertEquals(3, infos.length);
        assertEquals("ben", infos[2].getOwnerName());
        assertTrue(infos[0].isOwnedByCurrentUser());
        assertFalse(infos[2].isOwnedByCurrentUser());
        try
        {
            // A factory that is already connected refuses a second connect with
            // IllegalStateException, even when the properties are empty.
            f.appServerConnect(new Hashtable());
            fail();
        }
        catch (IllegalStateException e) { }
        f.appServerDisconnect();
        assertFalse(f.isAppServerConnected());
        try
        {
            connect("ann", "nope");
            fail();
        }
        catch (SessionConnectionException e) { }
    }

    @Test
    public void openReadsWorkbookAndLayout() throws Exception
    {
        Workbook wb = openSales(connect("ann", "pw"));
        WorksheetInfo[] sheets = wb.getWorksheetInfos();
        assertEquals("Regions", sheets[0].getDisplayName());
        assertEquals("Double", wb.getCalculations()[0].getDisplayName());
        assertEquals("East", wb.getConditions()[0].getDisplayName());
        assertEquals("1", wb.getParameters()[0].getDefaultValue());
        Worksheet ws = sheets[0].getWorksheet();
        // modelEquals compares content, so the worksheet's own copy of Double counts as the
        // workbook's calculation.
        assertTrue(ws.getCalculations()[0].modelEquals(wb.getCalculations()[0]));
        CrossTabLayout layout = (CrossTabLayout)ws.getLayout();
        // The first x-axis item is the data points element, so the measures sit on the columns.
        assertTrue(layout.getXAxisItems()[0].isDataPointsElement());
        assertEquals("Region", layout.getYAxisItems()[0].getDisplayName());
        assertEquals(2, layout.getDataPointItems().length);
        assertTrue(((WorksheetItem)layout.getDataPointItems()[0]).isAggregate());
        assertTrue(wb.getCalculations()[0].getExpression().isBasedOn(layout.getDataPointItems()[0]));
        // The second worksheet has a table layout, not a crosstab.
        assertTrue(sheets[1].getWorksheet().getLayout() instanceof TableLayoutImpl);
    }

    @Test
    public void openEventsJoinQuestionAndCompatibility() throws Exception
    {
        ModelFactory f = connect("ann", "pw");
        WorkbookInfo joined = info(f, "Joined");
        List<WorkbookEvent> events = new ArrayList<WorkbookEvent>();
        // Records every event and answers the join question with "b", but never lets the open
        // continue, so the open is cancelled.
        WorkbookListener no = e -> {
            events.add(e);
            if (e instanceof MultipleJoinEvent)
                ((MultipleJoinEvent)e).setChosenJoinID("b");
        };
        joined.addWorkbookListener(no);
        try
        {
            joined.getWorkbook();
            fail();
        }
        catch (CancelException e) { }
        // The cancelled open raised two events: the join question, then the open question.
        assertEquals(2, events.size());
        // Events are sourced from the info, not from a workbook.
        assertSame(joined, events.get(1).getSource());
        // Removed so that the reissued open does not reach the cancelling listener again.
        joined.removeWorkbookListener(no);
        joined.addWorkbookListener(e -> {
            events.add(e);
            if (e instanceof WorkbookOpenEvent)
                ((WorkbookOpenEvent)e).setContinue(true);
        });
        assertEquals("Joined", joined.getWorkbook().getDisplayName());
        assertEquals(4, events.size()); // cancel forgot the join: join, question, then the reissued open asks nothing
        assertTrue(events.get(3) instanceof WorkbookOpenEvent);

        // Old belongs to another user. Its own listener only records events, so its events start
        // at index 4.
        WorkbookInfo old = info(f, "Old");
        old.addWorkbookListener(events::add);
        assertFalse(old.getWorkbook().isOwnedByCurrentUser());
        assertTrue(events.get(4) instanceof DatabaseCompatibilityEvent);
    }

    @Test
    public void badJoinAndUnknownWorkbookFail() throws Exception
    {
        ModelFactory f = connect("ann", "pw");
        WorkbookInfo joined = info(f, "Joined");
        // The listener casts every event, so it relies on the join question coming first. Unlike
        // "b", the id "zz" is refused.
        joined.addWorkbookListener(e -> ((MultipleJoinEvent)e).setChosenJoinID("zz"));
        try
        {
            joined.getWorkbook();
            fail();
        }
        catch (DiscoModelException e)
        {
            assertTrue(e.getCause() instanceof DiscoValidationException);
        }
        // A hand-made info with an id that no workbook has. It needs the session's context to
        // reach the server.
        WorkbookInfoImpl missing = new WorkbookInfoImpl("ann", 1);
        missing.setWorkbookId("99");
        missing.setContext(((SessionImpl)f.getSession()).getContext());
        try
        {
            missing.getWorkbook();
            fail();
        }
        catch (OpenWorkbookException e) { }
    }

    @Test
    public void changesOnlineAreSeenWhenReadAgain() throws Exception
    {
        ModelFactory f = connect("ann", "pw");
        Workbook wb = openSales(f);
        List<String> fired = new ArrayList<String>();
        // Records property names in firing order. Only the first six are checked below.
        wb.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));
        wb.setDisplayName("Sales 2");
        wb.setDescription("desc");
        Worksheet ws = f.createWorksheet();
        ws.setDisplayName("New");
        // The new worksheet is appended after the two existing ones, at index 2.
        assertEquals(2, wb.addWorksheet(ws));
        WorksheetInfo[] sheets = wb.getWorksheetInfos();
        // ids equal to the current ones but not the same strings
        WorksheetInfo[] order = new WorksheetInfo[3];
        for (int i = 0; i < 3; i++)
        {
            WorksheetInfoImpl copy = new WorksheetInfoImpl();
            // Reversed order: order[0] is the new sheet and order[2] is Regions, which the
            // reopened workbook must show.
            copy.setId(new String(((WorksheetInfoImpl)sheets[2 - i]).getId()));
            copy.setIdOnServer(((WorksheetInfoImpl)sheets[2 - i]).getIdOnServer());
            order[i] = copy;
        }
        wb.reorderWorksheets(order);
        Calculation calc = f.createCalculation();
        calc.setDisplayName("Triple");
        calc.getExpression().setCanonicalForm("[1,1]([6,13])");
        WorkbookElement added = wb.add(calc);
        // Adding on an open workbook goes straight to the server, and the returned element is
        // online.
        assertTrue(((DiscoElementImpl)added).isOnline());
        assertEquals(2, wb.getCalculations().length);
        // Edits go through an offline clone. update copies the change onto the element already in
        // the workbook and returns that same element.
        Calculation edit = (Calculation)((CalculationImpl)added).clone();
        edit.setDisplayName("Tripled");
        assertSame(added, wb.update(edit));
        assertEquals("Tripled", added.getDisplayName());
        // Removing Triple leaves only Double, which the reopened workbook confirms.
        wb.remove(added);
        assertEquals("[displayName, description, worksheetInfos, worksheetInfos, calculations, calculations]",
            fired.subList(0, 6).toString());
        // Closing takes the workbook offline.
        wb.closeWorkbook();
        assertFalse(((WorkbookImpl)wb).isOnline());

        // A new connection on the same file sees the saved name, description, order and
        // calculations.
        Workbook again = info(connect("ann", "pw"), "Sales 2").getWorkbook();
        assertEquals("desc", again.getDescription());
        assertEquals("New", again.getWorksheetInfos()[0].getDisplayName());
        assertEquals("Regions", again.getWorksheetInfos()[2].getDisplayName());
        assertEquals(1, again.getCalculations().length);
        // the layout carries the generation of its worksheet, which the changes raised
        WorksheetLayout layout = again.getWorksheetInfos()[2].getWorksheet().getLayout();
        assertTrue(layout.getGeneration() > 0);
        // The saved XML writes the generation as an attribute.
        assertTrue(layout.getXMLRepresentation().contains(" generation=\"" + layout.getGeneration() + "\""));
    }

    @Test
    public void serverRefusesInvalidChanges() throws Exception
    {
        ModelFactory f = connect("ann", "pw");
        Workbook wb = openSales(f);
        Calculation calc = f.createCalculation();
        calc.setDisplayName("Bad");
        calc.getExpression().setCanonicalForm("[1,1]([6,999])");
        // Collects the messages of four refused changes and compares them all at once.
        String[] refused = new String[4];
        try { wb.add(calc); } catch (DiscoValidationException e) { refused[0] = e.getMessage(); }
        // A duplicate name with an empty expression is refused for the name, as the expected
        // message shows.
        calc.setDisplayName("Double");
        calc.getExpression().setCanonicalForm("");
        try { wb.add(calc); } catch (DiscoValidationException e) { refused[1] = e.getMessage(); }
        // Double cannot be removed while worksheet Regions uses it.
        try { wb.remove(wb.getCalculations()[0]); } catch (DiscoValidationException e) { refused[2] = e.getMessage(); }
        Worksheet ws = f.createWorksheet();
        ws.setDisplayName("Regions");
        // The clash of worksheet names arrives wrapped, with the validation message in the cause.
        try { wb.addWorksheet(ws); } catch (DiscoModelException e) { refused[3] = e.getCause().getMessage(); }
        assertEquals("[Unknown reference [6,999] in [1,1]([6,999]), There is already a calculation named Double, "
            + "Double is used by worksheet Regions, There is already a worksheet named Regions]",
            java.util.Arrays.toString(refused));
        WorksheetInfo[] sheets = wb.getWorksheetInfos();
        try
        {
            // Listing the same worksheet twice is rejected with IllegalArgumentException.
            wb.reorderWorksheets(new WorksheetInfo[] { sheets[0], sheets[0] });
            fail();
        }
        catch (IllegalArgumentException e) { }
        try
        {
            // A new calculation that is not in the workbook cannot be updated.
            wb.update(f.createCalculation());
            fail();
        }
        catch (IllegalArgumentException e) { }
        // Old belongs to ben, so the server refuses to rename it.
        Workbook other = info(f, "Old").getWorkbook();
        try
        {
            other.setDisplayName("Mine");
            fail();
        }
        catch (DiscoModelException e)
        {
            assertTrue(e.getCause() instanceof DiscoValidationException);
        }
        // Opening Old above made it the session's current workbook, so changes to Sales now fail.
        try
        {
            wb.remove(wb.getParameters()[0]);
            fail();
        }
        catch (DiscoModelException e) { } // not the session's current workbook
    }

    @Test
    public void offlineAndOnlineSetters() throws Exception
    {
        ModelFactory f = connect("ann", "pw");
        // A workbook made by the factory is new and offline: its setters change it locally and
        // fire events.
        WorkbookImpl offline = (WorkbookImpl)f.createWorkbook();
        List<String> fired = new ArrayList<String>();
        offline.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));
        offline.setWorkbookType(2);
        CalculationImpl calc = (CalculationImpl)f.createCalculation();
        calc.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));
        calc.setFormatMaskString("0.00");
        assertEquals("[workbookType, formatMaskString]", fired.toString());
        assertTrue(offline.isNew());
        try
        {
            // An offline workbook refuses addWorksheet.
            offline.addWorksheet(f.createWorksheet());
            fail();
        }
        catch (DiscoModelException e) { }

        Workbook wb = openSales(f);
        // Online, these setters are ignored without an error: the type stays 1 and modified stays
        // false.
        wb.setWorkbookType(2);
        wb.setModified(true);
        assertEquals(1, wb.getWorkbookType());
        assertFalse(wb.isModified());
        Calculation online = wb.getCalculations()[0];
        // Online elements ignore direct setters too. Changes have to go through the workbook's
        // update, as shown earlier.
        online.setDataPoint(true);
        online.setDisplayName("x");
        assertFalse(online.isDataPoint());
        assertEquals("Double", online.getDisplayName());
        try
        {
            ((WorkbookImpl)wb).checkContext(new DiscoContext(null));
            fail();
        }
        catch (DiscoModelException e) { }

        // Disconnecting takes already opened elements offline, and the factory then has no
        // session.
        f.appServerDisconnect();
        assertFalse(((DiscoElementImpl)online).isOnline());
        try
        {
            f.getSession();
            fail();
        }
        catch (DiscoModelException e) { }
    }

    @Test
    public void factoryObjects() throws Exception
    {
        // An unconnected factory still builds colours and drill targets, but not calculations.
        ModelFactory f = new MultipleModelFactoryImpl().createModelFactory();
        assertEquals(255, f.createDiscoColor(255, 0, 0).getRed());
        assertEquals("item", f.createDrillTarget("item").getType());
        try
        {
            f.createCalculation();
            fail();
        }
        catch (DiscoModelException e) { }
        f = connect("ann", "pw");
        // The layout code alone picks the kind: one code gives a crosstab, the other does not.
        assertTrue(f.createLayout(1102) instanceof CrossTabLayout);
        assertFalse(f.createLayout(1101) instanceof CrossTabLayout);
        Workbook wb = openSales(f);
        Item region = (Item)((CrossTabLayout)wb.getWorksheetInfos()[0].getWorksheet().getLayout()).getYAxisItems()[0];
        Function eq = f.getSession().getFunctions()[1];
        UserCondition c = f.createUserCondition(region, eq, wb.getParameters()[0]);
        // With no name set, the condition's display name falls back to its canonical form.
        assertEquals("[1,20]([6,12],[8,17])", c.getExpression().getCanonicalForm());
        assertEquals(c.getExpression().getCanonicalForm(), c.getDisplayName());
        assertEquals(3, region.getAvailableAggregates().length);
    }

    @Test
    public void fetchThroughWorkerQueueAndDataChanged() throws Exception
    {
        ModelFactory f = connect("ann", "pw");
        Worksheet ws = openSales(f).getWorksheetInfos()[0].getWorksheet();
        DummyWorkerQueue q = new DummyWorkerQueue();
        // The result is read right after queueWorker, so the test relies on the dummy queue
        // running the worker before it returns.
        DiscoDataAccess access = new DiscoDataAccess(ws.getQueryData(), q, new DiscoDataDirector(q));
        access.setCommand(DiscoDataAccess.FETCH_DATAPROVIDER_RESULTSET);
        q.queueWorker(access);
        DataProviderResultSet rs = (DataProviderResultSet)access.getResult();
        assertEquals("Sales", rs.getColumnName(1));
        // Row 0 of column 1, the Sales column, holds 5 as a Long.
        assertEquals(5L, rs.getValueAt(0, 1));
        assertTrue(rs.isCacheOnline());

        // After another session changes the workbook, running the same access again yields no
        // result.
        openSales(connect("ann", "pw")).setDescription("changed elsewhere");
        q.queueWorker(access);
        assertNull(access.getResult());
    }

    @Test
    public void beanInfoDescribesWorkbook() throws Exception
    {
        PropertyDescriptor type = null;
        // Looks up the workbookType descriptor in the bean info of WorkbookImpl.
        for (PropertyDescriptor d : Introspector.getBeanInfo(WorkbookImpl.class).getPropertyDescriptors())
            if (d.getName().equals("workbookType"))
                type = d;
        // The editor class named by the bean info turns the text "scheduled" into the type value
        // 2.
        java.beans.PropertyEditor editor = (java.beans.PropertyEditor)type.getPropertyEditorClass().getConstructor().newInstance();
        editor.setAsText("scheduled");
        assertEquals(2, editor.getValue());
        ClassEditor ce = new ClassEditor();
        ce.setAsText("Long");
        assertEquals(Long.class, ce.getValue());
    }
}
