package oracle.bali.ewt.graphics;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Image loading helpers.
 */
public class ImageUtils
{
  private ImageUtils()
  {
  }

  /**
   * Returns true if the image is completely loaded, without starting to load it.
   */
  public static boolean isImageLoaded( Image image )
  {
    if (image instanceof BufferedImage)
      return true;

    int status = Toolkit.getDefaultToolkit().checkImage( image, -1, -1, null );
    return (status & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0;
  }

  /**
   * Loads the image through a MediaTracker and waits for it; returns false if it cannot be
   * loaded.
   */
  public static boolean loadImage( Image image )
  {
    if (isImageLoaded( image ))
      return true;

    synchronized (_TRACKER)
    {
      _TRACKER.addImage( image, 0 );
      try
      {
        _TRACKER.waitForID( 0 );
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }

      boolean ok = !_TRACKER.isErrorID( 0 ) && isImageLoaded( image );
      _TRACKER.removeImage( image, 0 );
      return ok;
    }
  }

  private static final MediaTracker _TRACKER = new MediaTracker( new Component() { } );
}
