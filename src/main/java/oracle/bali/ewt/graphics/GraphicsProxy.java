/*
 * Wraps a Graphics and forwards each call to it unchanged, returning its results, so a subclass
 * can alter drawing by overriding only the calls it cares about. All state, such as color, font,
 * clip and origin, lives in the wrapped Graphics; the proxy keeps nothing but the reference. Calls
 * that Graphics itself builds from the abstract ones, such as drawRect or drawPolygon(Polygon),
 * are forwarded directly too. So an override of drawLine or of the int[] drawPolygon does not
 * catch them.
 */
package oracle.bali.ewt.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that passes every call to the Graphics it wraps. Subclasses override the calls they
 * change. create(x, y, width, height) is left to Graphics, which builds it on create(), so a
 * subclass's create() serves both.
 */
public class GraphicsProxy extends Graphics
{
  /**
   * The wrapped Graphics must not be null, since every call goes straight to it.
   */
  public GraphicsProxy(Graphics graphics)
  {
    _graphics = graphics;
  }

  /**
   * Returns the wrapped Graphics.
   */
  public Graphics getGraphics()
  {
    // Lets a caller reach the underlying Graphics and bypass a subclass's overrides.
    return _graphics;
  }

  public Graphics create()
  {
    // Wraps the wrapped Graphics's own copy, so color, clip and origin changes on the copy do not
    // reach this proxy; the result is a plain GraphicsProxy.
    return new GraphicsProxy(_graphics.create());
  }

  public void translate(int x, int y)
  {
    // Moves the origin of the wrapped Graphics itself, so anyone else drawing into it sees the
    // shift too.
    _graphics.translate(x, y);
  }

  public Color getColor()
  {
    return _graphics.getColor();
  }

  public void setColor(Color c)
  {
    _graphics.setColor(c);
  }

  public void setPaintMode()
  {
    _graphics.setPaintMode();
  }

  public void setXORMode(Color c)
  {
    _graphics.setXORMode(c);
  }

  public Font getFont()
  {
    return _graphics.getFont();
  }

  public void setFont(Font font)
  {
    // Font and color live in the wrapped Graphics; getFont and getColor read back what was set
    // through the proxy or directly on it.
    _graphics.setFont(font);
  }

  public FontMetrics getFontMetrics()
  {
    return _graphics.getFontMetrics();
  }

  public FontMetrics getFontMetrics(Font f)
  {
    return _graphics.getFontMetrics(f);
  }

  public Rectangle getClipBounds()
  {
    return _graphics.getClipBounds();
  }

  public Rectangle getClipBounds(Rectangle r)
  {
    // Forwarded rather than left to Graphics, so the wrapped Graphics fills r by its own rules.
    return _graphics.getClipBounds(r);
  }

  public boolean hitClip(int x, int y, int width, int height)
  {
    return _graphics.hitClip(x, y, width, height);
  }

  public void clipRect(int x, int y, int width, int height)
  {
    _graphics.clipRect(x, y, width, height);
  }

  public void setClip(int x, int y, int width, int height)
  {
    _graphics.setClip(x, y, width, height);
  }

  public Shape getClip()
  {
    return _graphics.getClip();
  }

  public void setClip(Shape clip)
  {
    _graphics.setClip(clip);
  }

  public void copyArea(int x, int y, int width, int height, int dx, int dy)
  {
    _graphics.copyArea(x, y, width, height, dx, dy);
  }

  public void drawLine(int x1, int y1, int x2, int y2)
  {
    _graphics.drawLine(x1, y1, x2, y2);
  }

  public void fillRect(int x, int y, int width, int height)
  {
    _graphics.fillRect(x, y, width, height);
  }

  public void drawRect(int x, int y, int width, int height)
  {
    // Graphics draws a rectangle with four drawLine calls; forwarding it here means a subclass
    // overriding drawLine does not see rectangles.
    _graphics.drawRect(x, y, width, height);
  }

  public void clearRect(int x, int y, int width, int height)
  {
    _graphics.clearRect(x, y, width, height);
  }

  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
  {
    _graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
  }

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
  {
    _graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
  }

  public void draw3DRect(int x, int y, int width, int height, boolean raised)
  {
    // Forwarded whole, so the wrapped Graphics changes and restores its own color for the shaded
    // edges; a subclass's setColor is not called for them.
    _graphics.draw3DRect(x, y, width, height, raised);
  }

  public void fill3DRect(int x, int y, int width, int height, boolean raised)
  {
    _graphics.fill3DRect(x, y, width, height, raised);
  }

  public void drawOval(int x, int y, int width, int height)
  {
    _graphics.drawOval(x, y, width, height);
  }

  public void fillOval(int x, int y, int width, int height)
  {
    _graphics.fillOval(x, y, width, height);
  }

  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
  {
    _graphics.drawArc(x, y, width, height, startAngle, arcAngle);
  }

  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
  {
    _graphics.fillArc(x, y, width, height, startAngle, arcAngle);
  }

  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
  {
    _graphics.drawPolyline(xPoints, yPoints, nPoints);
  }

  public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
  {
    _graphics.drawPolygon(xPoints, yPoints, nPoints);
  }

  public void drawPolygon(Polygon p)
  {
    // Passes the Polygon object itself rather than its point arrays, so the int[] overload of this
    // proxy is not involved.
    _graphics.drawPolygon(p);
  }

  public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
  {
    _graphics.fillPolygon(xPoints, yPoints, nPoints);
  }

  public void fillPolygon(Polygon p)
  {
    _graphics.fillPolygon(p);
  }

  public void drawString(String str, int x, int y)
  {
    _graphics.drawString(str, x, y);
  }

  public void drawString(AttributedCharacterIterator iterator, int x, int y)
  {
    _graphics.drawString(iterator, x, y);
  }

  public void drawChars(char[] data, int offset, int length, int x, int y)
  {
    // drawChars and drawBytes reach the wrapped Graphics directly, not through this proxy's
    // drawString.
    _graphics.drawChars(data, offset, length, x, y);
  }

  public void drawBytes(byte[] data, int offset, int length, int x, int y)
  {
    _graphics.drawBytes(data, offset, length, x, y);
  }

  public boolean drawImage(Image img, int x, int y, ImageObserver observer)
  {
    // Returns the wrapped Graphics's answer, which is false while the image's pixels are still
    // arriving; the observer is told as they load.
    return _graphics.drawImage(img, x, y, observer);
  }

  public boolean drawImage(Image img, int x, int y, int width, int height,
                           ImageObserver observer)
  {
    return _graphics.drawImage(img, x, y, width, height, observer);
  }

  public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
  {
    return _graphics.drawImage(img, x, y, bgcolor, observer);
  }

  public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
                           ImageObserver observer)
  {
    return _graphics.drawImage(img, x, y, width, height, bgcolor, observer);
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                           int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
  {
    return _graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                           int sx1, int sy1, int sx2, int sy2, Color bgcolor,
                           ImageObserver observer)
  {
    return _graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
  }

  public void dispose()
  {
    // Disposes the wrapped Graphics, after which neither the proxy nor anyone else holding it can
    // draw with it.
    _graphics.dispose();
  }

  private Graphics _graphics;
}
