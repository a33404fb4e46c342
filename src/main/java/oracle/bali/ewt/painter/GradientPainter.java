package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

/**
 * Paints an smooth gradient between two colors.
 * <p>
 */
public class GradientPainter extends AbstractPainter
{
  /**
   * Both colors are read whenever the image or the preferred size is computed, so neither may be
   * null by then.
   */
  public GradientPainter(Color start, Color end)
  {
    this._startColor = start;
    this._endColor = end;
  }

  /**
   * Get the cached image of the gradient. If the gradient hasn't been created
   * yet, then create it.
   * 
   * @see #setVertical
   */
  private Image _getGradient()
  {
    // Use the cached image if there is one:
    Image gradient = this._gradient;
    if (gradient != null)
      return gradient;

    synchronized (this)
    {
      if (gradient == null)
      {
        byte[] r, g, b;
        byte[] index;

        int rStart = this._startColor.getRed();
        int gStart = this._startColor.getGreen();
        int bStart = this._startColor.getBlue();
        int rEnd = this._endColor.getRed();
        int gEnd = this._endColor.getGreen();
        int bEnd = this._endColor.getBlue();

        int maximum;
        maximum = Math.abs(rStart - rEnd);
        maximum = Math.max(maximum, Math.abs(gStart - gEnd));
        maximum = Math.max(maximum, Math.abs(bStart - bEnd));

        // Equal colors would make maximum a zero divisor below. One step gives a two-entry palette
        // of the same color.
        if (maximum == 0)
          maximum = 1;

        r = new byte[maximum + 1];
        g = new byte[maximum + 1];
        b = new byte[maximum + 1];

        int rDelta = (rEnd - rStart);
        int gDelta = (gEnd - gStart);
        int bDelta = (bEnd - bStart);

        for (int i = 0; i <= maximum; i++)
        {
          // Integer division walks each channel from its start at i = 0 to exactly its end at i =
          // maximum.
          r[i] = (byte) (rStart + rDelta * i / maximum);
          g[i] = (byte) (gStart + gDelta * i / maximum);
          b[i] = (byte) (bStart + bDelta * i / maximum);
        }
        index = new byte[maximum + 1];
        for (int i = 0; i <= maximum; i++)
        {
          index[i] = (byte) i;
        }
        // Each channel differs by at most 255, so the palette has at most 256 entries, which fits
        // the 8-bit model.
        IndexColorModel colorModel = new IndexColorModel(8, maximum + 1, r, g, b);

        MemoryImageSource imageSource;
        // A vertical gradient is built as one row of pixels and a horizontal one as one column.
        // Scaling in drawImage then stretches it across the area.
        if (this.isVertical())
        {
          // NOTE: the image source is being flipped!
          imageSource = new MemoryImageSource(maximum + 1, 1, colorModel, index, 0, maximum + 1);
        }
        else
        {
          // horizontal
          imageSource = new MemoryImageSource(1, maximum + 1, colorModel, index, 0, 1);
        }

        gradient = Toolkit.getDefaultToolkit().createImage(imageSource);

        // Save the gradient image so we don't have to recreate:
        this._gradient = gradient;
      }
    }
    return gradient;
  }

  @Override
  public Dimension getMinimumSize(PaintContext pc)
  {
    // We can be as small as we want
    return new Dimension(0, 0);
  }

  @Override
  public Dimension getPreferredSize(PaintContext pc)
  {
    int rDiff = this._startColor.getRed() - this._endColor.getRed();
    int gDiff = this._startColor.getGreen() - this._endColor.getGreen();
    int bDiff = this._startColor.getBlue() - this._endColor.getBlue();

    if (rDiff < 0)
      rDiff = -rDiff;
    if (gDiff < 0)
      gDiff = -gDiff;
    if (bDiff < 0)
      bDiff = -bDiff;

    int maximum = rDiff;
    if (gDiff > maximum)
    {
      maximum = gDiff;
    }
    if (bDiff > maximum)
    {
      maximum = bDiff;
    }

    if (this.isTwoWay())
    {
      maximum += maximum;
    }

    return new Dimension(maximum, maximum);
  }

  @Override
  public int getRepaintFlags(PaintContext pc)
  {
    return 128;
  }

  @Override
  public boolean isTransparent(PaintContext pc)
  {
    // The palette has no alpha, so every painted pixel is opaque.
    return false;
  }

  /**
   * is this a two way gradient
   */
  public boolean isTwoWay()
  {
    return this._twoWay;
  }

  /**
   * is this a vertical gradient
   */
  public boolean isVertical()
  {
    return this._vertical;
  }

  @Override
  public void paint(PaintContext pc, Graphics g, int x, int y, int width, int height)
  {
    Image gradient = _getGradient();

    ImageObserver io = pc.getImageObserver();

    if (isTwoWay())
    {
      // Take the first half
      int pw = gradient.getWidth(io);
      int ph = gradient.getHeight(io);

      if (isVertical())
      {
        int half = width / 2;
        g.drawImage(gradient, x, y, half, height, io);
        g.drawImage(gradient, x + width, y, x + half, y + height, 0, 0, pw, ph, io);
      }
      else
      {
        // horizontal
        int half = height / 2;
        g.drawImage(gradient, x, y, width, half, io);
        g.drawImage(gradient, x, y + height, x + width, y + half, 0, 0, pw, ph, io);
      }
    }
    else
    {
      // one way
      g.drawImage(gradient, x, y, width, height, io);
    }
  }

  /**
   * should this gradient be two way
   */
  public void setTwoWay(boolean twoWay)
  {
    this._twoWay = twoWay;
  }

  /**
   * should this gradient be vertical
   */
  public synchronized void setVertical(boolean isVertical)
  {
    // Only a real change drops the cached image, which is rebuilt in the new orientation on the
    // next paint. Two-way does not affect the image, so setTwoWay keeps the cache.
    if (this._vertical != isVertical)
    {
      this._vertical = isVertical;
      this._gradient = null;
    }
  }

  /** starting color */
  private Color _startColor;

  /** ending color */
  private Color _endColor;

  /** two way scaling */
  private boolean _twoWay;

  /** is this gradient vertical */
  private boolean _vertical;

  /** cached gradient */
  private Image _gradient;

}
