/*
 * Spin box whose bound accessors forward to its numeric model, which clamps the value whenever a
 * bound moves.
 */
package oracle.bali.ewt.spinBox;

/**
 * A SpinBox over a NumericSpinBoxModel.
 */
public class NumericSpinBox extends SpinBox
{
  public NumericSpinBox()
  {
    super(new NumericSpinBoxModel());
  }

  public NumericSpinBox(int minimum, int maximum)
  {
    super(new NumericSpinBoxModel(minimum, maximum));
  }

  /**
   * Casts the current model, so the bound methods throw ClassCastException after setModel installs
   * another kind of model.
   */
  private NumericSpinBoxModel _getNumericModel()
  {
    return (NumericSpinBoxModel) getModel();
  }

  public int getMinimum()
  {
    return _getNumericModel().getMinimum();
  }

  public void setMinimum(int minimum)
  {
    _getNumericModel().setMinimum(minimum);
  }

  public int getMaximum()
  {
    return _getNumericModel().getMaximum();
  }

  public void setMaximum(int maximum)
  {
    _getNumericModel().setMaximum(maximum);
  }
}
