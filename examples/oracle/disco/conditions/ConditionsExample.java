/*
 * Opens the Sales workbook, picks a condition by name and drives its simple formula panel by code.
 * It prints the constraint builder's AND/OR group tree, selects each of the first combo box's four
 * choices and prints the resulting constraint, then clicks the match case box. With a display it
 * also shows the panel in a frame and clicks Advanced >>, then reports what replaced the panel. If
 * a formula is given, it enters it and clicks New. It saves a PNG if a path is given, then closes
 * the window. Components are found by a depth-first search of the container tree by type and, for
 * buttons, also by label.
 */
package oracle.disco.conditions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.dbUI.constraintBuilder.AndOrComponent;
import oracle.bali.dbUI.constraintBuilder.ConstraintBuilderComp;
import oracle.disco.conditions.constraint.DiscoConstraint;
import oracle.disco.model.Condition;
import oracle.disco.model.ModelFactory;
import oracle.disco.model.Workbook;
import oracle.disco.model.corbaserver.MultipleModelFactoryImpl;
import oracle.disco.ui.BundleUIContext;

/**
 * Edits a condition of the workbook "Sales" on the stand-in server, as user alice/secret: its
 * AND/OR/NOT groups, each group choice, match case, then (with a display) Advanced, and New with
 * the formula given, which the window grows to show.
 * Usage: ConditionsExample dataFile conditionName [PNG [formula]]
 */
public class ConditionsExample
{
    public static void main(String[] args) throws Exception
    {
        ModelFactory factory = new MultipleModelFactoryImpl().createModelFactory();
        Hashtable props = new Hashtable();
        props.put("DataFile", args[0]);
        props.put("User", "alice");
        props.put("Password", "secret");
        props.put("LogOutputStream", new java.io.ByteArrayOutputStream());
        factory.appServerConnect(props);
        // If several workbooks are named Sales, the last one listed is used.
        Workbook wb = null;
        for (oracle.disco.model.WorkbookInfo info : factory.getSession().getWorkbookInfos())
            if (info.getDisplayName().equals("Sales"))
                wb = info.getWorkbook();
        // The PNG path and the formula are the optional third and fourth arguments, and are null
        // when absent.
        editCondition(new BundleUIContext(Locale.UK, null, factory), factory, wb, args[1],
                      args.length > 2 ? args[2] : null, args.length > 3 ? args[3] : null);
        factory.appServerDisconnect();
    }

    static void editCondition(BundleUIContext context, ModelFactory factory, Workbook wb, String name,
                              final String png, final String formula) throws Exception
    {
        // The last condition with the given display name is edited. The name must exist, because
        // the condition is dereferenced below.
        Condition condition = null;
        for (Condition c : wb.getConditions())
            if (c.getDisplayName().equals(name))
                condition = c;
        final EditConditionContext ctx = new EditConditionContext(context, factory.getSession(), condition);
        final SimpleFormulaPanel panel = new SimpleFormulaPanel(ctx);
        final JPanel content = new JPanel(new BorderLayout());
        content.add(panel, BorderLayout.CENTER);
        System.out.println("condition '" + name + "': " + condition.getExpression().getCanonicalForm());
        printGroups(ctx.getConstraintBuilder().getRootComponent(), "  ");
        // The first combo box found depth-first under the root chooses the top group. Indexes 0 to
        // 3 are selected in turn, and each result is read back through getDataConstraint.
        JComboBox combo = find(ctx.getConstraintBuilder().getRootComponent(), JComboBox.class);
        for (int group = 0; group < 4; group++)
        {
            combo.setSelectedIndex(group);
            DiscoConstraint c = (DiscoConstraint)ctx.getConstraintBuilder().getDataConstraint();
            System.out.println("top group " + combo.getSelectedItem() + ": " + c.generateCanonicalForm()
                + "\n    " + c.getDisplayFormula());
        }
        JCheckBox matchCase = find(panel, JCheckBox.class);
        System.out.println("match case: box " + matchCase.isSelected() + ", context " + ctx.isMatchCase());
        // doClick fires the box's action like a user click, so the printed pair shows whether the
        // context follows the box.
        matchCase.doClick();
        System.out.println("clicked:    box " + matchCase.isSelected() + ", context " + ctx.isMatchCase());
        // Without a display no frame can be shown, so the steps after match case are skipped.
        if (GraphicsEnvironment.isHeadless())
            return;

        // The frame work runs on the event dispatch thread, and invokeAndWait makes this thread
        // wait until it ends.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                JFrame frame = new JFrame("Condition");
                frame.setContentPane(content);
                frame.pack();
                frame.setVisible(true);
                find(panel, AbstractButton.class, "Advanced >>").doClick();
            }
        });
        // The pause between the two blocks gives events queued by the Advanced click, such as the
        // panel swap and the focus change, time to be handled before the state is read.
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The first child is read again because the Advanced click may have replaced the
                // simple panel. When a formula is given, the cast below requires that child to be
                // an AdvancedFormulaPanel.
                Component c = content.getComponent(0);
                Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                System.out.println("after Advanced: " + c.getClass().getSimpleName() + ", advanced edit "
                    + ctx.isAdvancedEdit() + ", focus on " + (focus instanceof AbstractButton
                    ? "button " + ((AbstractButton)focus).getText() : String.valueOf(focus))
                    + ", help: " + ctx.getHelpText());
                if (formula != null)
                {
                    AdvancedFormulaPanel advanced = (AdvancedFormulaPanel)c;
                    java.awt.Window window = SwingUtilities.getWindowAncestor(content);
                    // The size is taken before New so the print shows how the window grew.
                    String before = window.getWidth() + "x" + window.getHeight();
                    advanced.__getFormulaField().setText(formula);
                    advanced.__getNewButton().doClick();
                    System.out.println("New: " + ((DiscoConstraint)ctx.getConstraintBuilder().getDataConstraint())
                        .generateCanonicalForm() + ", window " + before + " -> " + window.getWidth() + "x"
                        + window.getHeight());
                }
                if (png != null)
                    save(content, png);
                SwingUtilities.getWindowAncestor(content).dispose();
            }
        });
    }

    static void printGroups(ConstraintBuilderComp comp, String indent)
    {
        if (comp instanceof AndOrComponent)
        {
            AndOrComponent group = (AndOrComponent)comp;
            // NOT is printed for a negated group, followed by AND or OR, and the children follow
            // one indent deeper. Leaves print their data constraint.
            System.out.println(indent + (group.isNot() ? "NOT " : "") + (group.isAnd() ? "AND" : "OR"));
            for (int i = 0; i < group.getChildCount(); i++)
                printGroups(group.getChild(i), indent + "  ");
        }
        else
            System.out.println(indent + comp.getDataConstraint());
    }

    static void save(Component c, String png)
    {
        // The image takes the component's current size, so the component must already be laid out.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(c.getWidth(), c.getHeight(),
            java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        c.paint(g);
        g.dispose();
        try
        {
            javax.imageio.ImageIO.write(image, "png", new java.io.File(png));
        }
        catch (java.io.IOException e)
        {
            // The IOException is wrapped because save is called from Runnable.run, which cannot
            // throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    static <T> T find(Container c, Class<T> type)
    {
        return find(c, type, null);
    }

    /**
     * Checks each child before its descendants and returns the first match, or null. When text is
     * given, type must be a button type, because each match is cast to AbstractButton to compare
     * its label.
     */
    static <T> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton)child).getText())))
                return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container)child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
