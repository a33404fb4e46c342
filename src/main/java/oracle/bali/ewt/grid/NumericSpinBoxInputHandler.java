package oracle.bali.ewt.grid;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.bali.ewt.spinBox.SpinBox;

/**
 * Cell Input Handler that creates and maintains a NumericSpinBox for an
 * individual cell in a Grid. This is most often used in combination with
 * PerColumnCellInputHandlerManager to allow all of the cells in a specific
 * column to be edited through Numeric SpinBox.

 */
public class NumericSpinBoxInputHandler extends SpinBoxInputHandler
{
  /** Creates a new NumericSpinBoxInputHandler. By default, minimum and maximum
   *  values are set to 0.
   */
  public NumericSpinBoxInputHandler()
  {
    this(0, 0);
  }


  /** Creates a new NumericSpinBoxInputHandler.
   *
   *  @param minimum  Minimum allowable value
   *  @param maximum  Maximum allowable value
   */
  public NumericSpinBoxInputHandler(int minimum, int maximum)
  {
    // Getting the spin box here creates it through createSpinBox, so the range is set on a
    // NumericSpinBox.
    NumericSpinBox spinbox = getNumericSpinBox();
    spinbox.setMinimum(minimum);
    spinbox.setMaximum(maximum);
  }


  /** Creates a new NumericSpinBoxInputHandler that uses the given
   *  NumericSpinBox.
   *
   *  @param spinbox NumericSpinBox to be used
   */
  public NumericSpinBoxInputHandler(NumericSpinBox spinbox)
  {
    super(spinbox);
  }

  /**
   * Makes the lazily created control a NumericSpinBox, which getNumericSpinBox relies on when it
   * casts.
   */
  protected SpinBox createSpinBox()
  {
    return new NumericSpinBox();
  }

  /** Returns the current maximum allowable value
   */
  public final int getMaximum()
  {
    return getNumericSpinBox().getMaximum();
  }


  /** Returns the current minimum allowable value
   */
  public final int getMinimum()
  {
    return getNumericSpinBox().getMinimum();
  }

  /**
   * Retrieves the NumericSpinBox that is used for this input handler.
   */
  public NumericSpinBox getNumericSpinBox()
  {
    // One spin box serves every cell and getEditControl ignores the cell, so null and -1 are
    // passed.
    return (NumericSpinBox)getSpinBox(null, -1, -1);
  }


  /** Sets the maximum allowable value
   */
  public final void setMaximum(int maximum_)
  {
    getNumericSpinBox().setMaximum(maximum_);
  }


  /** Sets the minimum allowable value
   */
  public final void setMinimum(int minimum_)
  {
    getNumericSpinBox().setMinimum(minimum_);
  }
}
