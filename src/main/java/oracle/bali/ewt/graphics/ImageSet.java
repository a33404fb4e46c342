package oracle.bali.ewt.graphics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Images of one size for up to 64 paint states, indexed by the state bits. A state without an
 * image of its own paints the image of state 0. The available image flags are the state bits for
 * which an image exists, since a change of any of them changes what is painted.
 */
public class ImageSet
{
  /**
   * @param images the image of each state, index = state; index 0 must hold an image
   */
  public ImageSet( Image[] images )
  {
    _images = images.clone();

    for (int i = 1; i < _images.length; i++)
    {
      if (_images[i] != null)
        _flags |= i;
    }
  }

  public int getAvailableImageFlags()
  {
    return _flags;
  }

  /**
   * Returns the size of the state 0 image.
   */
  public Dimension getSize()
  {
    Image image = _images[0];
    ImageUtils.loadImage( image );
    return new Dimension( image.getWidth( null ), image.getHeight( null ) );
  }

  /**
   * Returns true if x, y lies within the image.
   */
  public boolean contains( int x, int y )
  {
    Dimension size = getSize();
    return (x >= 0) && (y >= 0) && (x < size.width) && (y < size.height);
  }

  /**
   * Returns true unless every image is a BufferedImage without alpha.
   */
  public boolean isTransparent()
  {
    for (Image image : _images)
    {
      if ((image != null) &&
          (!(image instanceof BufferedImage) ||
           ((BufferedImage) image).getTransparency() != Transparency.OPAQUE))
        return true;
    }

    return false;
  }

  public Image getImage( int state )
  {
    Image image = (state < _images.length) ? _images[state] : null;
    return (image != null) ? image : _images[0];
  }

  public void paintImage( int state, Graphics g, int x, int y, ImageObserver observer )
  {
    g.drawImage( getImage( state ), x, y, observer );
  }

  private Image[] _images;
  private int _flags;
}
