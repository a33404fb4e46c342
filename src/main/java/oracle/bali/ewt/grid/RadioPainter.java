package oracle.bali.ewt.grid;

import javax.swing.UIManager;

import oracle.bali.ewt.painter.FixedAlignmentPainter;
import oracle.bali.ewt.painter.Painter;

/**
 * Creates a painter for drawing radio buttons in a Grid cell.
 */
public class RadioPainter
{
  /*
   * Cannot construct a RadioPainter.
   */
  private RadioPainter()
  {
    // This is a utility class and cannot be instantiated.
  }

  /**
   * Gets the painter that can paint a Radio Button.
   */
  public static Painter getPainter()
  {
    // Built once and shared by every caller. Later look and feel changes do not replace it.
    if (_sPainter == null)
    {
      _sPainter = new FixedAlignmentPainter((Painter) UIManager.get("Grid.radioPainter"));
    }

    return _sPainter;
  }

  private static Painter _sPainter = null;
}
