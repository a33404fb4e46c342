/*
 * Tests the calculations panel and its list model, first against a server session that works on a
 * temporary copy of an example data file, then against proxy objects built by Fake. The static
 * helpers connect and open are shared with the condition tests. The server test checks that the
 * list stays in display-name order through adds and renames, and it checks active flags,
 * descriptions, the blank-list message and the filter states. The proxy test fires property
 * changes one at a time and counts which of them reload the workbook's or the worksheet's
 * calculations and which notify list listeners. Edits go through onEDT, which runs them on the
 * event dispatch thread and rethrows their failure.
 */
package oracle.disco.calculations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

import oracle.disco.model.Calculation;
import oracle.disco.model.DiscoElement;
import oracle.disco.model.DiscoValidationException;
import oracle.disco.model.Expression;
import oracle.disco.model.ModelFactory;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorkbookInfo;
import oracle.disco.model.Worksheet;
import oracle.disco.model.WorksheetCalculation;
import oracle.disco.model.corbaserver.MultipleModelFactoryImpl;
import oracle.disco.queryWizard.CheckListModel;
import oracle.disco.ui.BundleUIContext;

public class CalculationsPanelTest
{
    /** Connects alice to a stand-in server on a fresh copy of the example's data file. */
    public static ModelFactory connect() throws Exception
    {
        // Each call gets its own copy, so calculations a test adds or renames never reach the
        // example file or a later test.
        Path file = Files.createTempFile("calcs", ".txt");
        Files.copy(Paths.get("examples/oracle/disco/calculations/calcs.txt"), file,
                   java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ModelFactory factory = new MultipleModelFactoryImpl().createModelFactory();
        Hashtable props = new Hashtable();
        props.put("DataFile", file.toString());
        props.put("User", "alice");
        props.put("Password", "secret");
        // Server log output is collected in memory and never read, so it stays off the console.
        props.put("LogOutputStream", new java.io.ByteArrayOutputStream());
        factory.appServerConnect(props);
        return factory;
    }

    /**
     * Returns the workbook whose display name equals name exactly; if none matches, the
     * AssertionError carries that name so the test shows which example workbook is absent.
     */
    public static Workbook open(ModelFactory factory, String name) throws Exception
    {
        for (WorkbookInfo info : factory.getSession().getWorkbookInfos())
            if (info.getDisplayName().equals(name))
                return info.getWorkbook();
        throw new AssertionError(name);
    }

    /**
     * Like Runnable, but it may throw checked exceptions, so the lambdas can call methods that
     * declare them.
     */
    interface Job
    {
        void run() throws Exception;
    }

    /** Runs the job on the event dispatch thread, as the dialog's OK does. */
    static void onEDT(Job job) throws Exception
    {
        // A one-element array carries the exception out of the lambda, because a captured local
        // must be effectively final.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() ->
        {
            try
            {
                job.run();
            }
            catch (Exception e)
            {
                failure[0] = e;
            }
        });
        // Rethrowing on the calling thread makes a failed job fail the test instead of ending
        // silently on the dispatch thread.
        if (failure[0] != null)
            throw failure[0];
    }

    /**
     * Collects display names in list order and renders them with List.toString, as "[a, b]", so a
     * whole list is checked with one string comparison.
     */
    static String names(CheckListModel model)
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < model.getSize(); i++)
            names.add(((DiscoElement)model.getElementAt(i)).getDisplayName());
        return names.toString();
    }

    @Test
    public void panelListsAddsAndRenamesCalculations() throws Exception
    {
        ModelFactory factory = connect();
        BundleUIContext context = new BundleUIContext(Locale.UK, null, factory);
        Workbook wb = open(factory, "Sales");
        Worksheet ws = wb.getWorksheetInfos()[0].getWorksheet();
        CalculationsPanel panel = new CalculationsPanel(context, wb, ws);
        CheckListModel model = panel.getListModel();

        // The example workbook holds three calculations, already in name order.
        assertEquals("[Cost ratio, Margin, Tax]", names(model));
        DiscoElement margin = (DiscoElement)model.getElementAt(1);
        DiscoElement tax = (DiscoElement)model.getElementAt(2);
        assertTrue(model.isActive(margin));
        assertFalse(model.isActive(tax));
        assertEquals("Sales less cost", model.getDescription(margin));
        assertEquals("Sales * 0.2", model.getDescription(tax));
        assertFalse(panel.isShowingBlankMessage());

        EditCalculationUI ui = new EditCalculationUI(context, wb, ws);
        Calculation[] bonus = new Calculation[1];
        // A null calculation makes apply create a new one; "Bonus" sorts ahead of "Cost ratio", so
        // it appears first.
        onEDT(() -> bonus[0] = ui.apply(null, "Bonus", "Sales * 0.1"));
        assertEquals("[Bonus, Cost ratio, Margin, Tax]", names(model));
        // A formula entered as text appears in canonical form as a [12,"..."] item that holds the
        // text.
        assertEquals("[12,\"Sales * 0.1\"]", bonus[0].getExpression().getCanonicalForm());

        // Passing the existing calculation with a null formula renames it and keeps its formula;
        // "Z bonus" now sorts last, at index 3.
        onEDT(() -> ui.apply(bonus[0], "Z bonus", null));
        assertEquals("[Cost ratio, Margin, Tax, Z bonus]", names(model));
        assertEquals("Sales * 0.1", model.getDescription((DiscoElement)model.getElementAt(3)));
        try
        {
            // A name made only of blanks is rejected with DiscoValidationException; the empty
            // catch block treats that as success.
            ui.apply(null, " ", "Sales");
            fail("empty name accepted");
        }
        catch (DiscoValidationException e)
        {
        }

        // SHOW_ACTIVE leaves only active calculations, SHOW_INACTIVE the rest, including the new Z
        // bonus; SHOW_FOR_ITEM narrows the list to what the given worksheet calculation uses.
        model.setState(CheckListModel.SHOW_ACTIVE, null);
        assertEquals("[Margin]", names(model));
        model.setState(CheckListModel.SHOW_INACTIVE, null);
        assertEquals("[Cost ratio, Tax, Z bonus]", names(model));
        model.setState(CheckListModel.SHOW_FOR_ITEM, ws.getCalculations()[0]);
        assertEquals("[Margin]", names(model));
    }

    @Test
    public void emptyWorkbookShowsBlankMessage() throws Exception
    {
        ModelFactory factory = connect();
        Workbook wb = open(factory, "Empty");
        CalculationsPanel panel = new CalculationsPanel(new BundleUIContext(Locale.UK, null, factory),
                                                        wb, wb.getWorksheetInfos()[0].getWorksheet());
        // A workbook without calculations makes the panel show its blank message instead of an
        // empty list.
        assertTrue(panel.isShowingBlankMessage());
        assertEquals("There are no calculations in this workbook.", panel.getBlankListMessage());
    }

    /** A model object answering from a map and keeping its listeners; calls are counted. */
    static class Fake implements java.lang.reflect.InvocationHandler
    {
        /**
         * Return values keyed by method name; any method with no entry returns null.
         */
        Map<String, Object> values = new HashMap<String, Object>();
        List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
        /**
         * Call counts per method name, including equals, hashCode and the listener methods.
         */
        Map<String, Integer> calls = new HashMap<String, Integer>();
        /**
         * Set by make, so that fire can name the proxy as the event source.
         */
        Object proxy;

        static <T> T make(Class<T> type, Fake fake)
        {
            // The proxy is stored before it is returned, so fire works only after make has been
            // called; each Fake serves one proxy.
            fake.proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, fake);
            return type.cast(fake.proxy);
        }

        public Object invoke(Object p, java.lang.reflect.Method m, Object[] args)
        {
            String name = m.getName();
            // Counting happens before dispatch, so every call is counted whatever it returns.
            calls.merge(name, 1, Integer::sum);
            if (name.equals("addPropertyChangeListener"))
                listeners.add((PropertyChangeListener)args[0]);
            else if (name.equals("removePropertyChangeListener"))
                listeners.remove(args[0]);
            else if (name.equals("modelEquals") || name.equals("equals"))
                return p == args[0];
            else if (name.equals("hashCode"))
                return System.identityHashCode(p);
            else if (name.equals("isBasedOn"))
                return false;
            // The listener methods fall through to here and return null, which a void method
            // ignores; a method with a primitive return type needs an entry in values, since the
            // proxy cannot unbox null.
            return values.get(name);
        }

        void fire(String property, Object oldValue, Object newValue)
        {
            // Iterating over a copy lets a listener add or remove itself during the event, as the
            // expression handover at the end of the test does, without breaking the loop.
            for (PropertyChangeListener l : new ArrayList<PropertyChangeListener>(listeners))
                l.propertyChange(new PropertyChangeEvent(proxy, property, oldValue, newValue));
        }

        int count(String method)
        {
            // A method never called counts as 0.
            return calls.getOrDefault(method, 0);
        }
    }

    @Test
    public void listModelDirtyRulesByPropertyName() throws Exception
    {
        Fake wbFake = new Fake(), wsFake = new Fake(), calcFake = new Fake();
        Fake oldExp = new Fake(), newExp = new Fake();
        Expression oldExpression = Fake.make(Expression.class, oldExp);
        Calculation calc = Fake.make(Calculation.class, calcFake);
        calcFake.values.put("getExpression", oldExpression);
        calcFake.values.put("getDisplayName", "Margin");
        // The workbook has one calculation, Margin, and the worksheet none, so the model starts
        // with a single item.
        wbFake.values.put("getCalculations", new Calculation[] { calc });
        wsFake.values.put("getCalculations", new WorksheetCalculation[0]);
        Workbook wb = Fake.make(Workbook.class, wbFake);
        Worksheet ws = Fake.make(Worksheet.class, wsFake);
        // The model is built with no UI context; only the proxies feed it.
        CalculationsListModel model = new CalculationsListModel(null, wb, ws);
        // Counts contentsChanged events only; additions and removals are ignored.
        int[] changes = new int[1];
        model.addListDataListener(new javax.swing.event.ListDataListener()
        {
            public void contentsChanged(javax.swing.event.ListDataEvent e) { changes[0]++; }
            public void intervalAdded(javax.swing.event.ListDataEvent e) { }
            public void intervalRemoved(javax.swing.event.ListDataEvent e) { }
        });

        // event source, property, then expected reloads of the workbook's and the worksheet's
        // lists and list changes
        Object[][] rules = {
            { wbFake, "calculations", 1, 0, 1 },
            { wsFake, "calculations", 0, 1, 1 },
            { calcFake, "displayName", 1, 0, 1 },
            { calcFake, "description", 0, 0, 1 },
            { calcFake, "aggregate", 0, 0, 1 },
            { oldExp, "displayFormula", 0, 0, 1 },
            { wbFake, "modified", 0, 0, 0 },
            { calcFake, "formatMaskString", 0, 0, 0 },
        };
        // Counts are read before each event and compared as differences, so loads made while the
        // model was being built, or by earlier rules, do not matter; for the first rule, one
        // workbook reload, no worksheet reload and one change are expected.
        for (Object[] rule : rules)
        {
            int wbLoads = wbFake.count("getCalculations"), wsLoads = wsFake.count("getCalculations");
            int before = changes[0];
            ((Fake)rule[0]).fire((String)rule[1], null, "x");
            // The failure message names the property and the proxy class, to show which rule
            // failed.
            String what = rule[1] + " of " + ((Fake)rule[0]).proxy.getClass();
            assertEquals(what, rule[2], wbFake.count("getCalculations") - wbLoads);
            assertEquals(what, rule[3], wsFake.count("getCalculations") - wsLoads);
            assertEquals(what, rule[4], changes[0] - before);
        }

        // a formula change reloads the list when it shows the calculations of an item
        model.setState(CheckListModel.SHOW_FOR_ITEM, Fake.make(WorksheetCalculation.class, new Fake()));
        int wbLoads = wbFake.count("getCalculations");
        // In the rules above displayFormula caused no reload; in this state it reloads the
        // workbook's list once.
        oldExp.fire("displayFormula", null, "x");
        assertEquals(wbLoads + 1, wbFake.count("getCalculations"));

        // a replaced expression takes the listener over
        Expression newExpression = Fake.make(Expression.class, newExp);
        // The event carries the old and new expression, so the model can move its listener from
        // one to the other.
        calcFake.fire("expression", oldExpression, newExpression);
        assertEquals(0, oldExp.listeners.size());
        assertEquals(1, newExp.listeners.size());
    }
}
