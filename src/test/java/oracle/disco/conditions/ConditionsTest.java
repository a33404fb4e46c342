/*
 * Tests EditConditionContext.parseCanonicalForm on its own, building the context with no UI
 * context and no condition, so only the session's functions feed the parser. A user condition
 * built by the factory must parse back to the same function object and regenerate the same text. A
 * nested form checks that each closing parenthesis returns to the right parent and that quoted
 * constants and formulas keep their delimiters, with a doubled quote read as one. Malformed forms
 * must throw IllegalArgumentException, and the second test round-trips quoted arguments that
 * contain commas, brackets and parentheses.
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

public class ConditionsTest
{
    @Test
    public void parsesCanonicalForms() throws Exception
    {
        ModelFactory factory = connect();
        Workbook wb = open(factory, "Sales");
        EditConditionContext context = new EditConditionContext(null, factory.getSession(), null);
        Function equals = null;
        // Picks the session function with server id "81"; the display formula below shows it as
        // "=".
        for (Function f : factory.getSession().getFunctions())
            if (f.getIdOnServer().equals("81"))
                equals = f;

        // the user condition the factory builds from a calculation, "=" and a parameter
        String canonical = factory.createUserCondition(wb.getCalculations()[0], equals,
            wb.getParameters()[0]).getExpression().getCanonicalForm();
        // assertSame requires the parser to resolve function ids to the session's own Function
        // objects, not copies.
        DiscoExpression root = (DiscoExpression)context.parseCanonicalForm(canonical);
        assertSame(equals, root.getFunction());
        assertEquals("Tax = :Limit", root.getDisplayFormula());
        assertEquals(canonical, root.generateCanonicalForm());

        // nesting: ')' closes back to the right parent; quoting: a constant keeps '(' and '['
        // and a doubled quote, a formula keeps its parentheses
        canonical = "[1,99]([1,98]([1,81]([6,101],[5,4,\"a(b) [c \"\"x\"\"\"]),[1,83]([6,102],[5,8,10])),"
            + "[12,\"SUM(Sales) > 1\"],[1,101]([1,81]([6,103],[8,51])))";
        // The root has three arguments: an inner AND, a formula item and a NOT around a
        // comparison.
        root = (DiscoExpression)context.parseCanonicalForm(canonical);
        assertEquals(3, root.getConstraintCount());
        DiscoExpression and = (DiscoExpression)root.getConstraint(0);
        assertEquals(2, and.getConstraintCount());
        // The constant is the second argument of the AND's first comparison; its doubled quotes
        // come back as single ones.
        DiscoValueConstraint constant = (DiscoValueConstraint)((DiscoExpression)and.getConstraint(0)).getConstraint(1);
        assertEquals("a(b) [c \"x\"", constant.getValue());
        // Two getParent steps lead from the constant through its comparison to the AND, so the
        // parser closed back to the AND after the constant's group.
        assertSame(and, constant.getParent().getParent());
        assertEquals("SUM(Sales) > 1", ((DiscoValueConstraint)root.getConstraint(1)).getValue());
        assertSame(root, root.getConstraint(2).getParent());
        assertEquals(canonical, root.generateCanonicalForm());
        // The display formula brackets the nested AND, shows the formula text as it stands and
        // writes the negated group as "NOT".
        assertEquals("(Region = 'a(b) [c \"x\"' AND Sales > 10) OR SUM(Sales) > 1 OR NOT Cost = :Limit",
                     root.getDisplayFormula());

        String[] bad = { "[1,7]([6,101])", "[3,1]", "[1,81]([6,101],[5,4])" };
        for (String b : bad)
            try
            {
                context.parseCanonicalForm(b);
                fail(b);
            }
            catch (IllegalArgumentException e)
            {
            }
    }

    /** A quoted argument is one token, whatever commas, brackets and parentheses it holds. */
    @Test
    public void quotedArgumentsKeepTheirDelimiters() throws Exception
    {
        EditConditionContext context = new EditConditionContext(null, connect().getSession(), null);
        // Pairs of canonical form and expected value; in the third, one quoted argument holds "]",
        // ")", a comma and doubled quotes.
        String[][] forms = { { "[5,4,\"a,b\"]", "a,b" },
                             { "[12,\"ROUND(Units, 2)\"]", "ROUND(Units, 2)" },
                             { "[5,4,\"x]) \"\"y,\"\"\"]", "x]) \"y,\"" } };
        for (String[] form : forms)
        {
            DiscoValueConstraint value = (DiscoValueConstraint)context.parseCanonicalForm(form[0]);
            assertEquals(form[1], value.getValue());
            // Regenerating doubles the quotes again, so the output matches the input exactly.
            assertEquals(form[0], value.generateCanonicalForm());
        }
    }

}
