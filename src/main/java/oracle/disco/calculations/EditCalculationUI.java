package oracle.disco.calculations;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.bali.ewt.util.StringUtils;
import oracle.disco.conditions.constraint.DiscoConditionsConstants;
import oracle.disco.conditions.constraint.DiscoValueConstraint;
import oracle.disco.model.Calculation;
import oracle.disco.model.DiscoValidationException;
import oracle.disco.model.Workbook;
import oracle.disco.model.Worksheet;
import oracle.disco.ui.UIContext;

/**
 * The modal dialog asking for the name and formula of a new or edited
 * calculation. A new calculation is made by the model factory and added to
 * the workbook; an edited one is updated in it. Each call answers the
 * workbook's calculation, or null when the dialog is cancelled.
 */
public class EditCalculationUI
{
    private static final String _NAME = "CALCS.NAME_LABEL";
    private static final String _FORMULA = "CALCS.FORMULA_LABEL";

    private UIContext   _context;
    private Workbook    _workbook;
    private Worksheet   _worksheet;
    private JTextField  _name;
    private JTextArea   _formula;

    public EditCalculationUI( final UIContext context,
                              final Workbook  workbook,
                              final Worksheet worksheet )
    {
        _context = context;
        _workbook = workbook;
        _worksheet = worksheet;
    }

    /**
     * @return the new calculation, or null when cancelled
     */
    public Calculation newCalculation()
    {
        return _run(null, "CALCS.NEW_TITLE");
    }

    /**
     * @return the edited calculation, or null when cancelled
     */
    public Calculation editCalculation( final Calculation calculation )
    {
        return _run(calculation, "CALCS.EDIT_TITLE");
    }

    /**
     * Builds the dialog's content, filled from the calculation when there is one.
     */
    JPanel createContent( final Calculation calculation )
    {
        _name = new JTextField(calculation == null ? "" : calculation.getDisplayName(), 30);
        _formula = new JTextArea(calculation == null ? ""
                                 : calculation.getExpression().getDisplayFormula(), 4, 30);
        _formula.setLineWrap(true);

        JPanel content = new JPanel(new BorderLayout(0, 5));
        JPanel name = new JPanel(new BorderLayout(5, 0));
        name.add(_createLabel(_NAME, _name), BorderLayout.WEST);
        name.add(_name, BorderLayout.CENTER);
        content.add(name, BorderLayout.NORTH);
        JPanel formula = new JPanel(new BorderLayout(0, 2));
        formula.add(_createLabel(_FORMULA, _formula), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(_formula);
        scroll.setPreferredSize(new Dimension(350, 90));
        formula.add(scroll, BorderLayout.CENTER);
        content.add(formula, BorderLayout.CENTER);
        return content;
    }

    /**
     * Creates or updates the calculation with the name and formula; a null
     * formula keeps the edited calculation's.
     *
     * @return the workbook's calculation
     */
    Calculation apply( final Calculation calculation, String name, String formula )
        throws DiscoValidationException
    {
        name = name.trim();
        formula = (formula == null) ? calculation.getExpression().getDisplayFormula()
                                    : formula.trim();
        if (name.length() == 0 || formula.length() == 0)
            throw new DiscoValidationException(_context.getTranslatedString("CALCS.EMPTY_ERROR"));

        // an online calculation is changed through an offline copy handed to the update
        Calculation calc = (calculation == null)
            ? _context.getModelFactory().createCalculation() : (Calculation)calculation.clone();
        calc.setDisplayName(name);
        if (calculation == null
            || !formula.equals(calculation.getExpression().getDisplayFormula()))
        {
            calc.getExpression().setDisplayFormula(formula);
            calc.getExpression().setCanonicalForm(new DiscoValueConstraint(
                DiscoValueConstraint.FORMULA, DiscoConditionsConstants.UNKNOWN_VALUE,
                formula, null).generateCanonicalForm());
        }

        if (calculation == null)
            return (Calculation)_workbook.add(calc);
        return (Calculation)_workbook.update(calc);
    }

    /**
     * Shows the content modally.
     *
     * @return whether OK was chosen
     */
    protected boolean showDialog( final JPanel content, final String title )
    {
        return JOptionPane.showConfirmDialog(null, content, title, JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }

    private Calculation _run( final Calculation calculation, final String titleKey )
    {
        JPanel content = createContent(calculation);
        while (showDialog(content, _context.getTranslatedString(titleKey)))
        {
            try
            {
                return apply(calculation, _name.getText(), _formula.getText());
            }
            catch (DiscoValidationException e)
            {
                JOptionPane.showMessageDialog(content, e.getMessage(),
                    _context.getTranslatedString(titleKey), JOptionPane.ERROR_MESSAGE);
            }
        }
        return null;
    }

    private JLabel _createLabel( final String key, final java.awt.Component target )
    {
        String text = _context.getTranslatedString(key);
        JLabel label = new JLabel(StringUtils.stripMnemonic(text));
        label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
        label.setLabelFor(target);
        return label;
    }
}
