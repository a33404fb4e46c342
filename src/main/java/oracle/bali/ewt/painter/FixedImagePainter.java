/*
 * Paints an image held in the painter rather than one read from the paint context, scaled by the
 * given mode, which defaults to SCALE_TO_FIT.
 */
package oracle.bali.ewt.painter;

import java.awt.Image;

/**
 * Paints a fixed image.
 */
public class FixedImagePainter
  extends ImagePainter
{
  public FixedImagePainter()
  {
    this( null );
  }

  public FixedImagePainter( Image image )
  {
    this( image, SCALE_TO_FIT );
  }
  
  public FixedImagePainter( Image image, int scaleMode )
  {
    super( null, scaleMode );

    _image = image;
  }
  
  @Override
  protected Image getImageData( PaintContext pc )
  {
    return _image;
  }

  private Image _image;
}
