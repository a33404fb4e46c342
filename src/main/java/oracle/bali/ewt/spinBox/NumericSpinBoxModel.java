/*
 * Integer spin model between a minimum and a maximum; value and bound changes all pass through
 * setValue, which clamps and fires listeners only when the value moves.
 */
package oracle.bali.ewt.spinBox;

/**
 * Steps by one through the integers from the minimum to the maximum.
 */
public class NumericSpinBoxModel extends AbstractSpinBoxModel
{
  public NumericSpinBoxModel()
  {
    this(0, 0);
  }

  public NumericSpinBoxModel(int minimum, int maximum)
  {
    _minimum = minimum;
    _maximum = maximum;
    _value = minimum;
  }

  public Object getValue()
  {
    return Integer.valueOf(_value);
  }

  public int getIntValue()
  {
    return _value;
  }

  /**
   * Sets the value, kept within the minimum and the maximum.
   */
  public void setValue(int value)
  {
    // With bounds 0 to 10, 15 becomes 10 and -3 becomes 0.
    value = Math.max(_minimum, Math.min(_maximum, value));

    if (value != _value)
    {
      _value = value;
      fireStateChanged();
    }
  }

  public int getMinimum()
  {
    return _minimum;
  }

  public void setMinimum(int minimum)
  {
    _minimum = minimum;
    // Setting minimum 12 on 0 to 10 gives 12 to 12, and setValue then moves the value to 12.
    _maximum = Math.max(_maximum, minimum);
    setValue(_value);
  }

  public int getMaximum()
  {
    return _maximum;
  }

  public void setMaximum(int maximum)
  {
    _maximum = maximum;
    // Lowers the minimum likewise so the range never inverts.
    _minimum = Math.min(_minimum, maximum);
    setValue(_value);
  }

  public void increment()
  {
    setValue(_value + 1);
  }

  public void decrement()
  {
    setValue(_value - 1);
  }

  private int _minimum;
  private int _maximum;
  private int _value;
}
