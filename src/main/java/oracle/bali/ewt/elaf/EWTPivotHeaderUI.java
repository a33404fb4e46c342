package oracle.bali.ewt.elaf;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import oracle.bali.ewt.graphics.Appearance;

/**
 * Look of a pivot header. An item being dragged over its header is painted
 * in the swap colours: the foreground and background of its appearance
 * traded.
 */
public class EWTPivotHeaderUI extends ComponentUI
{
  public Color getSwapForegroundColor(JComponent pivotHeader,
    Appearance appearance)
  {
    return appearance.getBackground();
  }

  public Color getSwapBackgroundColor(JComponent pivotHeader,
    Appearance appearance)
  {
    return appearance.getForeground();
  }
}
