package oracle.disco.conditions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.bali.ewt.util.StringUtils;
import oracle.bali.ewt.util.WindowUtils;
import oracle.disco.conditions.constraint.DiscoConstraintBuilder;
import oracle.disco.ui.DiscoUIUtils;
import oracle.disco.ui.UIContext;

/**
 * Dialog pane used when editing a condition
 */

public class SimpleFormulaPanel
  extends JPanel implements PropertyChangeListener
{
  private EditConditionContext	_context;
  private MultiLineLabel	_helpText;
  private JCheckBox		_matchCase;
  private JButton		_advanced;
  private Listener		_listener;

  private static final int 	_SIMPLE_HELP_ROW_COUNT = 2;
  private static final String	_BORDER_TITLE	= "CONDITIONS.BORDER_TITLE";
  private static final String	_MATCH_CASE	= "CONDITIONS.MATCH_CASE_LABEL";
  private static final String	_ADVANCED	= "CONDITIONS.ADVANCED_BUTTON";
 
  /**
   * Creates a SimpleFormulaPanel for creating or editing a condition.
   */
  public SimpleFormulaPanel(EditConditionContext context)
  {
    String	matchLabel;
    int		matchMnemonic;

    _context = context;    
    // The listener must exist before createButtonArea() and the match-case checkbox use it below.
    _listener = new Listener();

    UIContext	uiContext = _context.getUIContext();
    // This panel registers itself on the context here. cleanup() must run once the panel is
    // discarded so that the context stops holding and notifying it.
    _context.addPropertyChangeListener(this);
    _context.getCondition();

    Border	titledBorder = BorderFactory.createTitledBorder(
      uiContext.getTranslatedString(_BORDER_TITLE));

    // Adds 5 pixels of padding left and right inside the titled border.
    Border	emptyBorder = new EmptyBorder(0, 5, 0, 5);
    Border	compoundBorder = 
      new CompoundBorder(titledBorder, emptyBorder);
    setBorder(compoundBorder);

    GridBagLayout	gbl = new GridBagLayout();
    GridBagConstraints	c   = new GridBagConstraints();
    setLayout(gbl);

    // The help text label.

    JComponent	helpTextArea = createHelpText();
    c.gridx      = 0;
    c.gridy      = 0;
    c.gridheight = 1;
    c.gridwidth  = 3;
    
    c.weightx = 1;
    c.weighty = 0;

    // Stretch along x axis.
    c.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(helpTextArea, c);
    add(helpTextArea);

    // The parameter combo boxes area.

    JComponent	constraintPanelArea = createConstraintBuilderArea();
    c.gridx      = 0;
    c.gridy      = 1;
    c.gridheight = 1;
    c.gridwidth  = 2;

    c.weightx = 1;
    c.weighty = 1;

    // Stretch in both directions.
    c.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(constraintPanelArea, c);
    add(constraintPanelArea);

    // Advanced button.

    JComponent	buttonArea = createButtonArea();
    // gridy is still 1 from the builder area, so the button sits beside it in column 2.
    c.gridx      = 2;
    c.gridheight = 1;
    c.gridwidth  = 1;

    c.weightx = 0;
    c.weighty = 1;

    // Anchor Top - stretch along y axis.
    c.fill = GridBagConstraints.VERTICAL;
    // In advanced edit the button column also covers row 2.
    c.gridheight = (_context.isAdvancedEdit() ? 2 : 1);
    gbl.setConstraints(buttonArea, c);
    add(buttonArea);

    // The 'Match Case' checkbox.   
    matchLabel 	   = uiContext.getTranslatedString(_MATCH_CASE);
    // The mnemonic is read before stripMnemonic removes its marker from the label.
    matchMnemonic  = StringUtils.getMnemonicKeyCode(matchLabel);
    matchLabel 	   = StringUtils.stripMnemonic(matchLabel);
 
    _matchCase = new JCheckBox(matchLabel, _context.isMatchCase());
    _matchCase.setMnemonic(matchMnemonic);
    _matchCase.setAlignmentY(Component.TOP_ALIGNMENT);
    _matchCase.addItemListener(_listener);
    // gridwidth stays 1 from the button area; the checkbox goes in row 2, column 0.
    c.gridx      = 0;
    c.gridheight = 1;
    c.gridy      = 2;
    c.weightx	 = 0;
    c.weighty    = 0;
    c.fill = GridBagConstraints.NONE;
    // These insets and the NORTHWEST anchor carry over to the SQL area, which replaces only the
    // insets.
    c.insets = new Insets(2, 0, 0, 0);
    c.anchor = GridBagConstraints.NORTHWEST;

    gbl.setConstraints(_matchCase, c);
    add(_matchCase);

    // Formula SQL view.

    JComponent	formulaArea = createSQLArea();
    // The SQL area takes row 2, column 1, reusing the gridy, gridheight and gridwidth left by the
    // checkbox.
    c.gridx  = 1;
    c.weightx	 = 1;
    c.weighty    = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 5, 5, 5);
    gbl.setConstraints(formulaArea, c);
    add(formulaArea);
}

  /**
   * Returns the context associated with this panel
   */
  public final EditConditionContext getContext()
  {
    return _context;
  }

  /**
   * Called when a bound property is changed.
   * @see java.beans.PropertyChangeListener
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    // We're only interested in handling changes to the helpText property.
    if (event.getPropertyName().equals("helpText")) 
    {
      // The new value is cast to String, so the helpText property must carry a String or null.
      String	text = (String)event.getNewValue();
      _helpText.setText(text);
      DiscoUIUtils.setStatusForDialog(_helpText, text); 
    }
  }

  /**
   * Remove the listeners.
   */ 
  public void cleanup()
  { 
    // After this call the fields are null, so any later event reaching this panel or its listener
    // would fail.
    _context.removePropertyChangeListener(this); 
    _matchCase.removeItemListener(_listener);

    // _advanced can be null if a subclass's createButtonArea() does not set it.
    if (_advanced != null)
      _advanced.removeActionListener(_listener);

    removeAll();

    _context  	 = null;
    _advanced 	 = null;
    _helpText 	 = null;
    _listener 	 = null;
  }

  /**
   * Creates a button pane containing the advanced button.
   */
  protected JComponent createButtonArea()
  {
    // Create the "Advanced" button.

    UIContext	uiContext = _context.getUIContext();
 
    _advanced = DiscoUIUtils.createButton(
      uiContext.getTranslatedString(_ADVANCED), _ADVANCED, null, _listener);

    ButtonBar	bar = new ButtonBar(SwingConstants.VERTICAL);
    bar.add(_advanced);
    return bar;
  }

  /**
   * Creates the area holding the constraint builder. The builder's minimum
   * size is raised above its preferred height, and it is placed in a panel.
   */
  protected JComponent createConstraintBuilderArea()
  {
    JComponent constraintBuilder = _context.getConstraintBuilder();
  
    Dimension 	preferredSize = constraintBuilder.getPreferredSize();

    // Add in some extra pixels to give the ConstraintPanel component vertical
    // room to grow if the user adds more constraints.
    
    preferredSize.height += SimpleFormulaPanel._EXTRA_FORMULA_PIXELS_Y;
    // The minimum height is 40 pixels above the preferred height, for example 120 becomes 160.
    constraintBuilder.setMinimumSize(preferredSize); 

    JPanel	panel = new JPanel(new BorderLayout());
    // A 10-pixel right gap separates the builder from the button column.
    Border	emptyBorder = new EmptyBorder(0, 0, 0, 10);
    panel.setBorder(emptyBorder);
    panel.add(constraintBuilder, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Hook to allow subclasses to add their own component.
   */
  protected JComponent createSQLArea()
  {
    // This is called from the constructor, so overrides run before subclass fields are
    // initialised.
    return new JPanel();
  }

  /**
   * Creates the text label where help is displayed.
   */
  protected JComponent createHelpText()
  {
    _helpText = DiscoUIUtils.createMultiLineLabel(
      WordWrapper.getTextWrapper(), null);
    
    // The same count is used for preferred, minimum and maximum, so the label keeps a fixed height
    // whatever the text length. This runs during construction, so an override must not depend on
    // subclass fields.
    int		rowCount = getHelpTextRowCount();
    _helpText.setPreferredRows(rowCount);
    _helpText.setMinimumRows(rowCount);
    _helpText.setMaximumRows(rowCount);

    return _helpText;
  }

  /**
   * Returns the initial number of rows of the help text. Subclasses may
   * choose to override and hence override the way help is displayed.
   */
  protected int getHelpTextRowCount()
  {
    return _SIMPLE_HELP_ROW_COUNT;
  }

  /**
   * Listens for button pushes and updates the properties on the
   * context.
   */
  class Listener implements ActionListener, ItemListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // All listeners are detached first, so this panel no longer reacts once it has been
      // replaced.
      _context.removePropertyChangeListener(SimpleFormulaPanel.this);
      _matchCase.removeItemListener(this);
      _advanced.removeActionListener(this);

      // Detach the constraint builder from its current parent.
      DiscoConstraintBuilder	builder = _context.getConstraintBuilder();
      // The builder must currently have a parent. It is detached so the advanced panel can place
      // it.
      builder.getParent().remove(builder);

      // We're entering the advanced edit mode.
      _context.setAdvancedEdit(true);

      // Create the Advanced Panel.
      AdvancedFormulaPanel	advancedPanel = new AdvancedFormulaPanel(_context);

      // Now replace ourselves with the advanced formula panel.
      Container	content = SimpleFormulaPanel.this.getParent();
      // The parent is assumed to use BorderLayout; the new panel goes into CENTER.
      content.remove(SimpleFormulaPanel.this);
      content.add(advancedPanel, BorderLayout.CENTER);
      // Repack the dialog.
      WindowUtils.getWindow(content).pack();
      // Select the first row of the constraint builder
      builder.setSelection(builder.getFirstConstraintBuilderComp());

      // Set initial focus in the equation element list
      
      advancedPanel.__getNewButton().requestFocus();
    }

    public void itemStateChanged(ItemEvent event)
    {
      // Only the match-case checkbox is handled; other item sources are ignored.
      if (event.getSource() == _matchCase)
	_context.setMatchCase(_matchCase.isSelected());
    }
  }

  private static final int _EXTRA_FORMULA_PIXELS_Y = 40;
}
