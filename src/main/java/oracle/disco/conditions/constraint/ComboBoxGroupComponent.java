package oracle.disco.conditions.constraint;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;

import oracle.bali.dbUI.constraintBuilder.GroupComponent;
import oracle.bali.ewt.LWComponent;

/**
 * GroupComponent implementation used by DiscoConstraintBuilder.
 */
public class ComboBoxGroupComponent 
  extends LWComponent
  implements GroupComponent, ActionListener, Accessible
{
  static final int 	HINSET = 0;
 
  private JComboBox	_combo;
  private int		_whichGroup;
  private DiscoAndOrComponent	_andOr;

  /**
   * Create a ComboBoxGroupComponent with default group set to AND.
   *
   * @param andOr A reference to the parent AndOrComponent.
   */
  public ComboBoxGroupComponent(DiscoAndOrComponent andOr) 
  {
    this(0, andOr);
  }

  /**
   * Creates a new ComboBoxGroupComponent.
   *
   * @param group   0 (AND), 1 (OR), 2 (NOT AND) or 3 (NOT OR)
   */
  public ComboBoxGroupComponent(int group, DiscoAndOrComponent andOr)
  {
    _whichGroup = group;
    _andOr	= andOr;
    // The item order in _sValues must match the _AND_INDEX to _NOT_OR_INDEX constants.
    _combo = new JComboBox(_sValues);
    // The listener is attached before _setSelection(), so selecting in the constructor can run
    // actionPerformed before a builder exists. That method therefore checks for a null builder.
    _combo.addActionListener(this);
    setLayout(new BorderLayout());
    add(_combo, BorderLayout.CENTER);
    setBackground(UIManager.getColor("control"));
    _setSelection();
  }

  /**
   * Get the AccessibleContext of this object
   *
   * @return The AccessibleContext of this object
   */
  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
    {
      // The context is created once and then reused.
      accessibleContext = new JComponent.AccessibleJComponent()
      {
      };
    }

    return accessibleContext;
  }

  /**
   * Retrieves the group to which this component belongs.
   *
   * @return 0 (AND), 1 (OR), 2 (NOT AND) or 3 (NOT OR)
   */
  public int getGroup()
  {
    return _whichGroup;
  }

  /**
   * Sets the group to which this component belongs.
   *
   * @param group   0 (AND), 1 (OR), 2 (NOT AND) or 3 (NOT OR)
   */
  public void setGroup(int group)
  {
    // Setting the same group does nothing; a change reselects the combo item.
    if (_whichGroup != group)
    { 
      _whichGroup = group;
      _setSelection();
    }
  }

  /**
   * Retrieve an LWComponent representation of this component.
   *
   * @return this component
   */
  public LWComponent getComponent()
  {
    return this;
  }

  /**
   * Handle value changes on the combo box.
   */
  public void actionPerformed(ActionEvent actionEvent)
  {
    int	selectedIndex = _combo.getSelectedIndex();

    // An index outside 0 to 3, such as -1 for no selection, leaves _whichGroup unchanged but still
    // notifies the builder.
    if (selectedIndex == _AND_INDEX)
    {
      _whichGroup = 0;
    }
    else if (selectedIndex == _OR_INDEX)
    {
      _whichGroup = 1;
    }
    else if (selectedIndex == _NOT_AND_INDEX)
    {
      _whichGroup = 2;
    }
    else if (selectedIndex == _NOT_OR_INDEX)
    {
      _whichGroup = 3;
    }

    // Notify the DiscoConstraintBuilder of the change.
    DiscoConstraintBuilder	builder = 
      (DiscoConstraintBuilder)_andOr.getConstraintBuilder();

    if (builder != null)
    {
      // I clear all saved nodes because the grouping component has changed
      // and the identity of this component of a node tree has changed. 
      // Thus, the saved nodes are invalid.
    
      builder.__clearRestoreNodes();
      // Fire a data constraint change for the ConstraintBuilder to notify 
      // listeners of a change.
      builder.fireDataConstraintChanged();
    } 
  }

  private void _setSelection()
  {
    int 	index = 0;

    // A group outside 0 to 3 selects index 0 (AND), while _whichGroup keeps the out-of-range
    // value.
    switch(_whichGroup)
    {
    case 0 : index = _AND_INDEX; break;
    case 1 : index = _OR_INDEX; break; 
    case 2 : index = _NOT_AND_INDEX; break;
    case 3 : index = _NOT_OR_INDEX; break;
    }

    _combo.setSelectedIndex(index);
  }

  // constants

  private static final int	_AND_INDEX	= 0;
  private static final int	_OR_INDEX	= 1;
  private static final int	_NOT_AND_INDEX	= 2;
  private static final int	_NOT_OR_INDEX	= 3;
  private static final String	_NOT_AND_STRING = "NOT AND";
  private static final String	_NOT_OR_STRING	= "NOT OR";

  // constants initialization

  private static String[]	_sValues = {"AND","OR",
	_NOT_AND_STRING,_NOT_OR_STRING};
}
