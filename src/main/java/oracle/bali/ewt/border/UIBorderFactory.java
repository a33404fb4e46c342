package oracle.bali.ewt.border;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders drawn in the colors of the current look and feel.
 */
public final class UIBorderFactory
{
  private UIBorderFactory()
  {
  }

  /**
   * Returns a bevel border that makes its component look sunk into its surroundings.
   */
  public static Border getLoweredBevelBorder()
  {
    return BorderFactory.createLoweredBevelBorder();
  }
}
