package oracle.bali.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

import oracle.bali.ewt.selection.Cell;
import oracle.bali.ewt.spinBox.ArraySpinBoxModel;
import oracle.bali.ewt.spinBox.NumericSpinBoxModel;
import oracle.bali.ewt.spinBox.SpinBox;
import oracle.bali.ewt.spinBox.SpinBoxModel;
import oracle.bali.ewt.spinBox.SpinBuddy;

/**
 * Cell Input Handler that creates and maintains a single SpinBox for an
 * individual cell in a Grid.
 *
 * @see NumericSpinBoxInputHandler
 */
public class SpinBoxInputHandler extends CellInputHandler
{
  /**
   * Creates the input handler; the SpinBox is created lazily through
   * the createSpinBox() method.
   */
  public SpinBoxInputHandler()
  {
    // Null leaves the spin box to be created on the first getEditControl.
    this(null);
  }

  /**
   * Creates the input handler with the given SpinBox.
   *
   * @param spinbox  SpinBox to be used
   */
  public SpinBoxInputHandler(SpinBox spinbox)
  {
    if (spinbox != null)
    {
      _spinBox = spinbox;
      // A supplied spin box gets the same border and listener setup as a lazily created one.
      _initSpinBox(spinbox);
    }
  }


  private void _initSpinBox(SpinBox spinbox)
  {
    // Only a border from the look and feel is replaced, so a border set by the client stays. The
    // new one leaves 2 pixels on the left.
    if (spinbox.getBorder() instanceof UIResource)
    {
      spinbox.setBorder(new EmptyBorder(0,2,0,0));
    }

    // Any change marks the handler dirty, except while startEdit loads a value with
    // _ignoreStateChange set.
    spinbox.addChangeListener(new Dirty());
  }

  /**
   * Commits the editing of a cell.
   *
   * This can be overridden by subclasses for specialized behavior.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @return The value of the spinbox, to be used as the new cell value.
   */
  public synchronized Object commitEdit(Grid grid, int column, int row)
  {
    return getSpinBox(grid, column, row).getValue();
  }

  /**
   * Creates the spinbox.  Subclasses override this method to supply
   * their own kind of spinbox.
   */
  protected SpinBox createSpinBox()
  {
    return new SpinBox();
  }

  /**
   * Starts editing the cell when focus was gained through the mouse.
   */
  public void focusGained(AWTEvent cause, Grid grid, int column, int row)
  {
    // Only a mouse cause starts editing. Keyboard focus or a null cause leaves the cell unedited.
    if (cause instanceof MouseEvent)
    {
      grid.startCellEdit(column, row);
    }
  }

  /**
   * Factory method for the spinbox.
   *
   * This can be overridden by subclasses for specialized behavior.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   */
  public synchronized Component getEditControl(Grid grid, int column, int row)
  {
    // One spin box serves every cell, and grid, column and row are ignored. Synchronized so it is
    // created only once.
    if (_spinBox == null)
    {
      _spinBox = createSpinBox();
      _initSpinBox(_spinBox);
    }

    return _spinBox;
  }

  /**
   * Gets all the components within the spinbox that can get focus.
   *
   * @param grid
   * @param column
   * @param row
   * @return components that can get focus.
   */
  public Component[] getFocusableComponents(Grid grid, int column, int row)
  {
    // Keeps the inherited focusables and appends the spin buddy last.
    Component[] rc = super.getFocusableComponents(grid, column, row);
    Component[] focusables = new Component[rc.length+1];
    SpinBox sb = getSpinBox(grid, column, row);

    for (int i=0;i<rc.length;i++)
    {
      focusables[i] = rc[i];
    }

    // The spin buddy must be a Component, or this cast throws.
    focusables[rc.length] = (Component)sb.getSpinBuddy();
    return focusables;
  }

  /**
   * Returns the model for this input handler's spin box
   */
  public SpinBoxModel getModel()
  {
    return getSpinBox(null, -1, -1).getModel();
  }


  /**
   * Retrieves the spinbox that is used in this Input Handler
   *
   * @param grid
   * @param column
   * @param row
   * @return spinbox component used in the Input Handler.
   */
  public SpinBox getSpinBox(Grid grid, int column, int row)
  {
    return (SpinBox)getEditControl(grid, column, row);
  }

  /**
   * Returns the spin buddy for this input handler's spin box.
   */
  public SpinBuddy getSpinBuddy()
  {
    return getSpinBox(null,-1,-1).getSpinBuddy();
  }


  /*
   * Determines if the editor in the cell is dirty.
   *
   * @param grid
   * @param column
   * @param row
   * @return true if the editor is dirty.
   */
  public boolean isDirty(Grid grid, int column, int row)
  {
    // One flag for the whole handler rather than per cell, matching the single shared spin box.
    return _dirty;
  }

  /**
   * Checks if the spinbox is selected, and if it is, starts
   * editing it.  This is primarily for a mouse click.  Double
   * clicking also performs the same behavior as single clicking,
   * as we have no way of knowing if the user clicked twice.
   *
   * @param event
   */
  public void mousePressed(MouseEvent event,
                           Grid grid,
                           int column,
                           int row)
  {
    // Runs the base handling first. Editing then starts only for a left press on the cell that
    // already has focus.
    super.mousePressed(event,grid,column,row);

    Cell focus = grid.getFocusCell();
    // The focus cell may be null. Pressing any other cell does not start editing.
    if ((focus != null) &&
        (focus.column == column) &&
        (focus.row == row) &&
        (SwingUtilities.isLeftMouseButton(event)))
    {
      grid.startCellEdit(column,row);
    }
  }

  /**
   * Sets the model for this input handler's spin box
   */
  public void setModel(SpinBoxModel model)
  {
    getSpinBox(null, -1, -1).setModel(model);
  }

  /**
   * Sets the value in the spinboxModel.  If the spinboxModel is an
   * ArraySpinBoxModel or a NumericSpinBoxModel, then the value content is set
   * accordingly; when the value cannot be used, a default is set and the
   * dirty flag is marked.  Any other spinboxModel is left unchanged, and
   * clients must override this method to initialize it.
   *
   * @param dataModel model for this spin box.
   * @param value value to set in the model.
   */
  protected void setModelValue(SpinBoxModel dataModel,
                               Object value)
  {
    if (dataModel instanceof ArraySpinBoxModel)
    {
      ArraySpinBoxModel model = (ArraySpinBoxModel)dataModel;
      Object[] data = model.getArray();
      for (int i = 0;i<data.length;i++)
      {
        // Matches by identity or equals, so a null value matches a null entry.
        if ((value == data[i]) || ((value!=null) && (data[i]!=null) && (value.equals(data[i]))))
        {
          model.setIndex(i);
          return;
        }
      }

      // With no match the first entry is shown, and the cell is marked dirty because the shown
      // value differs from the cell's.
      model.setIndex(0);
      this._dirty = true;
    }
    else if (dataModel instanceof NumericSpinBoxModel)
    {
      NumericSpinBoxModel model = (NumericSpinBoxModel)dataModel;
      // intValue truncates fractions, so 3.7 becomes 3. Values outside the int range wrap.
      if ((value != null) && (value instanceof Number))
        model.setValue(((Number)value).intValue());
      else
      {
        // Null or non-numeric values show 0 and mark the cell dirty for the same reason.
        model.setValue(0);
        this._dirty = true;
      }
    }
  }

  /**
   * Sets the spin buddy for this input handler's spin box.
   */
  public void setSpinBuddy(SpinBuddy buddy)
  {
    getSpinBox(null, -1, -1).setSpinBuddy(buddy);
  }

  /**
   * Sets the data contents in the spinbox.
   *
   * This can be overridden by subclasses for specialized behavior.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   * @param value      The value to set the editor.
   */
  public void startEdit(Grid grid, int column, int row, Object value)
  {
    SpinBox spinbox = getSpinBox(grid, column, row);
    _dirty = false;
    // Keeps the Dirty listener from treating the loaded cell value as a user change.
    _ignoreStateChange = true;
    SpinBoxModel dataModel = spinbox.getModel();
    // May still set the dirty flag directly when the value cannot be shown.
    setModelValue(dataModel, value);
    spinbox.setModel(dataModel);
    _ignoreStateChange = false;
  }

  /**
   * True only while startEdit is loading a value.
   */
  private boolean _ignoreStateChange = false;


  private KeyListener _keyListener;
  private SpinBox _spinBox;
  boolean _dirty;

  private static final String _ASSERT_STRING =
  "SpinBoxInputHandler.setModelValue() does not recognize the SpinBoxModel.  Clients must override this method to initialize their SpinBoxModel class.";


  //----------------------------------------------------------------------
  //---------------------------------------- PRIVATE INNER CLASSES
  //----------------------------------------------------------------------

  private class Dirty implements ChangeListener
  {
    public void stateChanged(ChangeEvent evt)
    {
      // Changes made while startEdit loads a value are ignored. Any later change marks the editor
      // dirty.
      if (!_ignoreStateChange)
        _dirty = true;
    }
  }
}
