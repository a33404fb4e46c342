package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.image.ImageObserver;

import javax.swing.UIDefaults;

/**
 * Everything a Painter reads while it sizes or paints: the paint data looked up by key, the UI
 * defaults, the state, the font and the colors.
 */
public interface PaintContext
{
  /** Paint data key of the Icon an IconPainter draws. */
  public static final Object ICON_KEY = "Icon";

  /** Paint data key of the Image an ImagePainter draws. */
  public static final Object IMAGE_KEY = "Image";

  /** Paint data key of the ImageSet an ImageSetPainter draws. */
  public static final Object IMAGESET_KEY = "ImageSet";

  /** Paint data key of the value a TextPainter draws. */
  public static final Object LABEL_KEY = "Label";

  /** Paint state bit of a disabled component. */
  public static final int STATE_DISABLED = 0x01;

  public Object getPaintData( Object key );

  public UIDefaults getPaintUIDefaults();

  /**
   * Returns the state bits, such as STATE_DISABLED.
   */
  public int getPaintState();

  public ImageObserver getImageObserver();

  public Component getComponent();

  /**
   * Returns 1 for left-to-right reading, 2 for right-to-left.
   */
  public int getReadingDirection();

  public Font getPaintFont();

  public Color getPaintForeground();

  public Color getPaintBackground();

  /**
   * Returns the color around the painted area.
   */
  public Color getSurroundingColor();
}
