/*
 * Connects a model factory using a data file and fixed credentials, opens a workbook and runs the
 * job named by the second argument. The calcs job prints the calculations panel of the workbook's
 * first worksheet, then calls EditCalculationUI twice, once to add a calculation and once to
 * rename the panel's first entry, printing the list after each call. Any other job builds a user
 * condition on the first calculation of the workbook Sales. It then parses that condition's
 * canonical form, and each extra argument, into a constraint tree and prints it. The session is
 * disconnected at the end.
 */
package oracle.disco.calculations;

import java.util.Hashtable;
import java.util.Locale;

import javax.swing.SwingUtilities;

import oracle.disco.conditions.constraint.ConstraintDirectorImpl;
import oracle.disco.conditions.constraint.ConstraintParser;
import oracle.disco.conditions.constraint.DiscoConstraint;
import oracle.disco.conditions.constraint.DiscoExpression;
import oracle.disco.model.Calculation;
import oracle.disco.model.DiscoElement;
import oracle.disco.model.Function;
import oracle.disco.model.Item;
import oracle.disco.model.ModelFactory;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorkbookInfo;
import oracle.disco.model.corbaserver.MultipleModelFactoryImpl;
import oracle.disco.ui.BundleUIContext;

/**
 * Runs the calculations and conditions jobs against the stand-in server, as user alice/secret.
 * Usage: CalculationsExample dataFile job [args]:
 * calcs WORKBOOK NEWNAME NEWFORMULA RENAME: the calculations panel of the first worksheet, then
 * New and Edit through EditCalculationUI;
 * parse CANONICAL...: the constraint trees of canonical forms, after the user condition the
 * factory builds.
 */
public class CalculationsExample
{
    public static void main(String[] args) throws Exception
    {
        ModelFactory factory = new MultipleModelFactoryImpl().createModelFactory();
        Hashtable props = new Hashtable();
        props.put("DataFile", args[0]);
        props.put("User", "alice");
        props.put("Password", "secret");
        // The server log goes to an in-memory stream that is never read.
        props.put("LogOutputStream", new java.io.ByteArrayOutputStream());
        factory.appServerConnect(props);
        BundleUIContext context = new BundleUIContext(Locale.UK, null, factory);
        // The calcs job names its workbook in args[2]; every other job uses Sales.
        Workbook wb = open(factory, args[1].equals("calcs") ? args[2] : "Sales");

        if (args[1].equals("calcs"))
        {
            CalculationsPanel panel = new CalculationsPanel(context, wb,
                wb.getWorksheetInfos()[0].getWorksheet());
            print(panel);
            // With nothing listed, the New and Edit steps are skipped.
            if (panel.isShowingBlankMessage())
                return;
            // the dialog's OK runs on the event dispatch thread, as here
            final EditCalculationUI ui = new EditCalculationUI(context, wb, panel.getWorksheet());
            // A one-element array carries the result out of the lambda, which can only capture
            // effectively final locals.
            final Calculation[] calc = new Calculation[1];
            // Here apply gets no existing calculation plus args[3] and args[4]. The later call
            // gets the panel's first entry plus args[5] and no formula.
            onEDT(() -> calc[0] = ui.apply(null, args[3], args[4]));
            System.out.println("New '" + calc[0].getDisplayName() + "':");
            print(panel);
            onEDT(() -> ui.apply((Calculation)panel.getListModel().getElementAt(0), args[5], null));
            System.out.println("Edit renames the first to '" + args[5] + "':");
            print(panel);

        }
        else
        {
            // Keeps the last session function whose server id is "81".
            Function equals = null;
            for (Function f : factory.getSession().getFunctions())
                if (f.getIdOnServer().equals("81"))
                    equals = f;
            // The condition uses the workbook's first calculation and first parameter, so Sales
            // needs at least one of each.
            Item item = wb.getCalculations()[0];
            String userCondition = factory.createUserCondition(item, equals,
                wb.getParameters()[0]).getExpression().getCanonicalForm();
            parse(factory, userCondition);
            // Extra canonical forms start at args[2].
            for (int i = 2; i < args.length; i++)
                parse(factory, args[i]);
        }
        factory.appServerDisconnect();
    }

    static Workbook open(ModelFactory factory, String name) throws Exception
    {
        for (WorkbookInfo info : factory.getSession().getWorkbookInfos())
            if (info.getDisplayName().equals(name))
                return info.getWorkbook();
        throw new IllegalArgumentException("No workbook " + name);
    }

    interface Job
    {
        void run() throws Exception;
    }

    /**
     * invokeAndWait runs the job on the event dispatch thread and blocks until it ends. An
     * exception from the job is saved and rethrown on the calling thread, which must not itself be
     * the event dispatch thread.
     */
    static void onEDT(Job job) throws Exception
    {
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
        if (failure[0] != null)
            throw failure[0];
    }

    static void print(CalculationsPanel panel) throws Exception
    {
        if (panel.isShowingBlankMessage())
            System.out.println("  (" + panel.getBlankListMessage() + ")");
        for (int i = 0; i < panel.getListModel().getSize(); i++)
        {
            DiscoElement e = (DiscoElement)panel.getListModel().getElementAt(i);
            // An x marks the entries the list model reports as active.
            System.out.println("  [" + (panel.getListModel().isActive(e) ? "x" : " ") + "] "
                + e.getDisplayName() + " - " + panel.getListModel().getDescription(e));
        }
    }

    static void parse(ModelFactory factory, String canonical)
    {
        // The director collects the tree the parser builds, and getConstraint returns its root
        // once parse has returned.
        ConstraintDirectorImpl director = new ConstraintDirectorImpl(factory.getSession());
        ConstraintParser parser = new ConstraintParser(director);
        parser.setParseString(canonical);
        parser.parse();
        DiscoConstraint root = director.getConstraint();
        System.out.println(canonical);
        printTree(root, "  ");
        System.out.println("  back: " + root.generateCanonicalForm());
        System.out.println("  formula: " + root.getDisplayFormula());
    }

    /**
     * Expressions print their function, then recurse into their operands one indent deeper. Any
     * other node is printed as a leaf with its class name, canonical form and display formula.
     */
    static void printTree(DiscoConstraint node, String indent)
    {
        if (node instanceof DiscoExpression)
        {
            DiscoExpression exp = (DiscoExpression)node;
            System.out.println(indent + "function " + exp.getFunction().getDisplayName());
            for (int i = 0; i < exp.getConstraintCount(); i++)
                printTree(exp.getConstraint(i), indent + "  ");
        }
        else
            System.out.println(indent + node.getClass().getSimpleName() + " "
                + node.generateCanonicalForm() + " = " + node.getDisplayFormula());
    }
}
