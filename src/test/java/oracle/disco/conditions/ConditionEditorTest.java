/*
 * Tests the condition editors on the second condition of the example Sales workbook, reached
 * through the connect and open helpers of the calculations test. The first test reads the
 * constraint builder's root group and checks that it regenerates the condition's canonical form.
 * It then switches the group from AND to OR, clears match case and reads the help text. After that
 * it moves to the advanced panel and adds a typed formula, which the editor joins to the existing
 * one with AND. The second test loads a plain AND and an empty NOT into a negated group and checks
 * how the NOT flag follows. find gives the tests the Swing controls by depth-first search.
 */
package oracle.disco.conditions;

import static oracle.disco.calculations.CalculationsPanelTest.connect;
import static oracle.disco.calculations.CalculationsPanelTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.Test;

import oracle.disco.conditions.constraint.ComboBoxGroupComponent;
import oracle.disco.conditions.constraint.DiscoAndOrComponent;
import oracle.disco.conditions.constraint.DiscoConstraint;
import oracle.disco.conditions.constraint.DiscoExpression;
import oracle.disco.conditions.constraint.DiscoValueConstraint;
import oracle.disco.model.Condition;
import oracle.disco.model.Function;
import oracle.disco.model.ModelFactory;
import oracle.disco.model.Workbook;
import oracle.disco.ui.BundleUIContext;

public class ConditionEditorTest
{
    /**
     * Depth-first search in component order that returns the first instance of type whose button
     * text equals text, or null if none; a null text matches any instance, while a non-null text
     * requires type to be a button class, since the child is cast to AbstractButton.
     */
    static <T> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton)child).getText())))
                return type.cast(child);
            // Every container child is searched, including one of the right type whose text did
            // not match.
            T found = (child instanceof Container) ? find((Container)child, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void editsGroupsMatchCaseAndGoesAdvanced() throws Exception
    {
        ModelFactory factory = connect();
        Workbook wb = open(factory, "Sales");
        // Index 1 is the second condition, which the editor loads as a negated AND group of two
        // children.
        Condition condition = wb.getConditions()[1];
        EditConditionContext context = new EditConditionContext(
            new BundleUIContext(Locale.UK, null, factory), factory.getSession(), condition);
        SimpleFormulaPanel panel = new SimpleFormulaPanel(context);
        // A parent panel is needed because the Advanced button replaces the simple panel inside
        // its parent, and the test later reads the parent's first child.
        JPanel content = new JPanel(new BorderLayout());
        content.add(panel, BorderLayout.CENTER);

        DiscoAndOrComponent group = (DiscoAndOrComponent)context.getConstraintBuilder().getRootComponent();
        assertTrue(group.isNot() && group.isAnd());
        assertEquals(2, group.getChildCount());
        assertEquals(condition.getExpression().getCanonicalForm(),
            ((DiscoConstraint)context.getConstraintBuilder().getDataConstraint()).generateCanonicalForm());
        JComboBox combo = find((ComboBoxGroupComponent)group.getGroupComponent(), JComboBox.class, null);
        // Index 1 of the group combo selects OR, and the expression switches to the context's OR
        // function object.
        combo.setSelectedIndex(1);
        DiscoExpression changed = (DiscoExpression)context.getConstraintBuilder().getDataConstraint();
        assertSame(context.getOrFunction(), changed.getFunction());
        assertEquals("Region = 'West' OR Cost > :Limit", changed.getDisplayFormula());

        // The first check box found in the panel is the match case box; it starts selected, and
        // one click clears the context's flag.
        JCheckBox matchCase = find(panel, JCheckBox.class, null);
        assertTrue(matchCase.isSelected() && context.isMatchCase());
        matchCase.doClick();
        assertFalse(context.isMatchCase());

        // Selecting the first child makes the help text describe that row.
        context.getConstraintBuilder().setSelection(group.getChild(0));
        assertEquals("Row: Region = 'West'", context.getHelpText());

        AbstractButton advanced = find(panel, AbstractButton.class, "Advanced >>");
        try
        {
            advanced.doClick();
        }
        catch (NullPointerException e)
        {
            // headless: the panel is in no window to pack
        }
        // The advanced panel now sits where the simple panel was, and the constraint builder has
        // moved inside it.
        AdvancedFormulaPanel advancedPanel = (AdvancedFormulaPanel)content.getComponent(0);
        assertTrue(context.isAdvancedEdit());
        assertSame(advancedPanel, javax.swing.SwingUtilities.getAncestorOfClass(
            AdvancedFormulaPanel.class, context.getConstraintBuilder()));

        advancedPanel.__getFormulaField().setText("Sales > 5");
        // The new formula and the existing OR group become the two arguments of a root whose
        // function is the context's AND function; the typed text appears as a [12,"..."] item.
        advancedPanel.__getNewButton().doClick();
        DiscoExpression added = (DiscoExpression)context.getConstraintBuilder().getDataConstraint();
        assertSame(context.getAndFunction(), added.getFunction());
        assertEquals("[1,98]([1,99]([1,81]([6,101],[5,4,\"West\"]),[1,83]([6,103],[8,51])),[12,\"Sales > 5\"])",
                     added.generateCanonicalForm());
    }

    /** A negated group takes a plain AND without its NOT, and its own empty NOT back. */
    @Test
    public void groupReloadsPlainAndEmptyNotConstraints() throws Exception
    {
        ModelFactory factory = connect();
        EditConditionContext context = new EditConditionContext(new BundleUIContext(Locale.UK, null, factory),
            factory.getSession(), open(factory, "Sales").getConditions()[1]);
        DiscoAndOrComponent group = (DiscoAndOrComponent)context.getConstraintBuilder().getRootComponent();
        // The first child of the negated root is its inner plain AND; loading it turns the group's
        // NOT flag off and keeps both comparisons.
        group.setDataConstraint(((DiscoExpression)group.getDataConstraint()).getConstraint(0));
        assertFalse(group.isNot());
        assertEquals("[1,98]([1,81]([6,101],[5,4,\"West\"]),[1,83]([6,103],[8,51]))",
                     ((DiscoConstraint)group.getDataConstraint()).generateCanonicalForm());

        group.removeAll();
        group.setNot(true);
        // Reloading a group's own constraint after it was emptied and negated gives a NOT with no
        // arguments, and the flag stays on.
        group.setDataConstraint(group.getDataConstraint());
        assertTrue(group.isNot());
        assertEquals("[1,101]", ((DiscoConstraint)group.getDataConstraint()).generateCanonicalForm());
    }
}
