package oracle.bali.ewt.spinBox;

import javax.swing.event.ChangeListener;

/**
 * The values a SpinBox steps through; tells its listeners when the value changes.
 */
public interface SpinBoxModel
{
  public Object getValue();

  /**
   * Steps to the next value, if there is one.
   */
  public void increment();

  /**
   * Steps to the previous value, if there is one.
   */
  public void decrement();

  public void addChangeListener(ChangeListener l);

  public void removeChangeListener(ChangeListener l);
}
