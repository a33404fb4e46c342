package oracle.dss.dataView;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints the border of a Dataview part with a style of its own on each side.
 */
public class BorderPainter
{
  public static final int BORDER_NONE = 0;
  public static final int BORDER_SOLID = 1;
  /** Two lines of the border width with a one-pixel gap between them. */
  public static final int BORDER_DOUBLE = 6;

  /**
   * Paints the sides whose style is not BORDER_NONE: BORDER_DOUBLE as two lines, any other style
   * as one solid line of the border width, inside the rectangle x, y, width, height.
   *
   * @param color the border colour; null keeps the graphics' colour
   */
  public static void paintBorder(Graphics g, int x, int y, int width, int height, int borderWidth,
                                 Color color, int top, int bottom, int left, int right)
  {
    Color old = g.getColor();
    if (color != null)
      g.setColor(color);
    int bw = borderWidth, step = borderWidth + 1;
    // the inner line of a double side stops at the inner lines of double sides beside it
    int t2 = top == BORDER_DOUBLE ? step : 0, b2 = bottom == BORDER_DOUBLE ? step : 0;
    int l2 = left == BORDER_DOUBLE ? step : 0, r2 = right == BORDER_DOUBLE ? step : 0;
    if (DataviewUtils.hasBorder(top))
      g.fillRect(x, y, width, bw);
    if (DataviewUtils.hasBorder(bottom))
      g.fillRect(x, y + height - bw, width, bw);
    if (DataviewUtils.hasBorder(left))
      g.fillRect(x, y, bw, height);
    if (DataviewUtils.hasBorder(right))
      g.fillRect(x + width - bw, y, bw, height);
    if (t2 > 0)
      g.fillRect(x + l2, y + step, width - l2 - r2, bw);
    if (b2 > 0)
      g.fillRect(x + l2, y + height - bw - step, width - l2 - r2, bw);
    if (l2 > 0)
      g.fillRect(x + step, y + t2, bw, height - t2 - b2);
    if (r2 > 0)
      g.fillRect(x + width - bw - step, y + t2, bw, height - t2 - b2);
    g.setColor(old);
  }
}
