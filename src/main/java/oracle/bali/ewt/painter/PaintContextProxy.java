/*
 * Forwards each PaintContext call to the context that getPaintContext returns. That context is
 * looked up again on every call, so it may change between calls. A subclass supplies
 * getPaintContext and overrides only the answers it changes, such as a different state or font.
 */
package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.image.ImageObserver;

import javax.swing.UIDefaults;

/**
 * A PaintContext that passes every call to the context getPaintContext returns. Subclasses
 * override the calls they answer themselves.
 */
public abstract class PaintContextProxy
  implements PaintContext
{
  /**
   * Returns the context the calls are passed to.
   */
  protected abstract PaintContext getPaintContext();

  public Object getPaintData( Object key )
  {
    // If getPaintContext returns null, this call and every call below fails with a
    // NullPointerException.
    return getPaintContext().getPaintData( key );
  }

  public UIDefaults getPaintUIDefaults()
  {
    return getPaintContext().getPaintUIDefaults();
  }

  public int getPaintState()
  {
    // State bits pass through unchanged; forcing STATE_DISABLED needs only an override of this one
    // method.
    return getPaintContext().getPaintState();
  }

  public ImageObserver getImageObserver()
  {
    return getPaintContext().getImageObserver();
  }

  public Component getComponent()
  {
    return getPaintContext().getComponent();
  }

  public int getReadingDirection()
  {
    return getPaintContext().getReadingDirection();
  }

  public Font getPaintFont()
  {
    return getPaintContext().getPaintFont();
  }

  public Color getPaintForeground()
  {
    return getPaintContext().getPaintForeground();
  }

  public Color getPaintBackground()
  {
    return getPaintContext().getPaintBackground();
  }

  public Color getSurroundingColor()
  {
    return getPaintContext().getSurroundingColor();
  }
}
