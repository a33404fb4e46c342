package oracle.disco.conditions;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.util.WindowUtils;
import oracle.disco.conditions.constraint.DiscoConstraint;
import oracle.disco.conditions.constraint.DiscoConstraintBuilder;
import oracle.disco.conditions.constraint.DiscoExpression;
import oracle.disco.conditions.constraint.DiscoValueConstraint;
import oracle.disco.conditions.constraint.DiscoConditionsConstants;
import oracle.disco.ui.DiscoUIUtils;

/**
 * The advanced edit of a condition, swapped in by the Advanced button: the
 * same constraint builder with a formula field below it, and a New button
 * that ANDs the formula to the condition as a new row.
 */
public class AdvancedFormulaPanel extends SimpleFormulaPanel
{
  // Set from createButtonArea() and createSQLArea() during the super
  // constructor, so they must have no initialisers.
  private JButton       _new;
  private JTextField    _formula;

  private static final int    _ADVANCED_HELP_ROW_COUNT = 3;
  private static final String _NEW = "CONDITIONS.NEW_BUTTON";

  public AdvancedFormulaPanel(EditConditionContext context)
  {
    super(context);
  }

  /**
   * Creates a button pane containing the New button.
   */
  protected JComponent createButtonArea()
  {
    _new = DiscoUIUtils.createButton(
      getContext().getUIContext().getTranslatedString(_NEW), _NEW, null,
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _addFormula();
        }
      });

    ButtonBar bar = new ButtonBar(SwingConstants.VERTICAL);
    bar.add(_new);
    return bar;
  }

  /**
   * The field holding the formula of a new row.
   */
  protected JComponent createSQLArea()
  {
    _formula = new JTextField();
    return _formula;
  }

  protected int getHelpTextRowCount()
  {
    return _ADVANCED_HELP_ROW_COUNT;
  }

  JButton __getNewButton()
  {
    return _new;
  }

  JTextField __getFormulaField()
  {
    return _formula;
  }

  /**
   * Adds the formula as a row of the top AND group, making one when the
   * top is no plain AND, and repacks the window.
   */
  private void _addFormula()
  {
    String text = _formula.getText().trim();
    if (text.length() == 0)
      return;

    EditConditionContext context = getContext();
    DiscoConstraintBuilder builder = context.getConstraintBuilder();
    DataConstraint old = builder.getDataConstraint();
    DiscoExpression root;
    if (old instanceof DiscoExpression &&
        ((DiscoExpression)old).getFunction().equals(context.getAndFunction()))
      root = (DiscoExpression)old;
    else
    {
      root = new DiscoExpression(context.getAndFunction());
      if (old != null)
        root.appendConstraint((DiscoConstraint)old);
    }
    root.appendConstraint(new DiscoValueConstraint(DiscoValueConstraint.FORMULA,
      DiscoConditionsConstants.UNKNOWN_VALUE, text, null));
    builder.setDataConstraint(root);
    _formula.setText("");

    // Repack the window, as when this panel was swapped in, so the new row shows.
    Window window = WindowUtils.getWindow(this);
    if (window != null)
      window.pack();
  }
}
