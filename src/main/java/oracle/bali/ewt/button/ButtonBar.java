package oracle.bali.ewt.button;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A row or column of buttons, all of the size of the largest, starting at
 * the top left.
 */
public class ButtonBar extends JPanel
{
  /**
   * @param orientation <code>SwingConstants.HORIZONTAL</code> (0) or
   *                    <code>SwingConstants.VERTICAL</code> (1)
   */
  public ButtonBar(int orientation)
  {
    super(new BorderLayout());
    boolean vertical = (orientation == SwingConstants.VERTICAL);
    _buttons = new JPanel(vertical ? new GridLayout(0, 1, 0, _GAP)
                                   : new GridLayout(1, 0, _GAP, 0));
    super.addImpl(_buttons, vertical ? BorderLayout.NORTH : BorderLayout.WEST, -1);
  }

  /**
   * Adds the buttons to the row or column.
   */
  protected void addImpl(Component comp, Object constraints, int index)
  {
    _buttons.add(comp, index);
  }

  private static final int _GAP = 5;

  private JPanel _buttons;
}
