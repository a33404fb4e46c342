package oracle.bali.ewt.spinBox;

/**
 * The component beside a SpinBox's arrows that shows its value.
 */
public interface SpinBuddy
{
  /**
   * Shows the value.
   */
  public void setSpinValue(Object value);
}
