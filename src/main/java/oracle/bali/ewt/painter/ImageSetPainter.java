package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.bali.ewt.graphics.ImageSet;

/**
 * Renders a multi-state image based on the PaintState (Icon state) of
 * PaintContext. Using a single graphic to display different states can be
 * memory and performance inefficient compared with delegating to a separate,
 * specialized Painter for each state. It works fine in most cases, however,
 * and is worth considering when optimizing functionality and deployment
 * size.
 */
public class ImageSetPainter
  extends AbstractPainter
{
  /**
   * Constructs a painter which will request the image set from IMAGESET_KEY
   * in PaintContext during the <a
   * href="#getImageSet">getImageSet()</a> method call.
   */
  public ImageSetPainter()
  {
    // nothing
  }

  /**
   * Constructs a painter which will request the image set from key
   * <i>imageSetKey</i> in the paint UI defaults during the
   * <a href="#getImageSet">getImageSet()</a> method call.
   * 
   * @param imageSetKey Lookup the image set wth this key.
   */ 
  public ImageSetPainter( String imageSetKey )
  {
    this._imageSetKey = imageSetKey;
  }

  /**
   * Constructs a painter which renders the specified image set instance as
   * this component's data object, i.e., the resulting painter will ignore
   * IMAGESET_KEY in PaintContext.
   * 
   * @param imageSet Paint this image set.
   */
  public ImageSetPainter( ImageSet imageSet )
  {
    this._imageSet = imageSet;
  }

  /**
   * Obtains an image set from the Paint UI defaults.
   */
  private static ImageSet _getImageSet( PaintContext pc,
                                        String key )
  { 
    Object pd =  pc.getPaintUIDefaults().get( key );
    ImageSet imageSet;

    // A value of any other type under the key is treated as no image set.
    if (pd instanceof ImageSet)
    {
      imageSet = (ImageSet) pd;
    }
    else
    {
      imageSet = null;
    }

    return imageSet;
  }

  /**
   * Gets the image set which was either passed in as a constructor argument,
   * looked up with the key passed to the constructor, or associated with this
   * painter object as paint data at PaintContext.IMAGESET_KEY.
   * 
   * @see #ImageSetPainter(String)
   * @see #ImageSetPainter(ImageSet)
   * @see PaintContext#IMAGESET_KEY
   */
  protected ImageSet getImageSet( PaintContext pc )
  {
    // The order is the instance from the constructor, then the key in the UI defaults, then the
    // paint data. Unlike the key lookup, the paint data cast is unchecked, so other data there
    // raises ClassCastException.
    if (this._imageSet != null)
    {
      return this._imageSet;
    }
    else if (this._imageSetKey != null)
    {
      return _getImageSet( pc, this._imageSetKey );
    }
    else
    {
      return (ImageSet) pc.getPaintData( PaintContext.IMAGESET_KEY );
    }
  }
  
  /**
   * Maximum, minimum and size are all the image set's own size, so the painter never stretches. It
   * reports 0x0 without an image set.
   */
  @Override
  public Dimension getMaximumSize( PaintContext pc )
  {
    return this.getMinimumSize( pc );
  }
  
  @Override
  public Dimension getMinimumSize( PaintContext pc )
  {
    ImageSet imageSet = this.getImageSet( pc );
    Dimension size;
    if (imageSet != null)
      size = imageSet.getSize();
    else
      size = new Dimension( 0 , 0 );
    return size;
  }

  /**
   * Get the state to index into the imageSet; this method can be overridden to
   * reorder \ restate the state that will be used to index into the imageSet.
   * 
   * @see ImageSet#paintImage
   */
  protected int getPaintState( PaintContext pc )
  {
    return pc.getPaintState();
  }

  @Override
  public Painter getPainterAt( PaintContext pc, int w, int h, 
                               int x, int y, 
                               Painter deflt )
  {
    ImageSet imageSet = this.getImageSet( pc );

    // Hits are decided only by the image set's contains. The default painter passed in is never
    // returned.
    return ((imageSet != null) && imageSet.contains( x, y ))
           ? this // hit
           : null; // miss
  }

  @Override
  public int getRepaintFlags( PaintContext pc )
  { 
    int flags = 0;
    // Repaint flags come entirely from the image set, and none are set without one.
    ImageSet imageSet = this.getImageSet( pc );

    if (imageSet != null)
    {
      flags |= imageSet.getAvailableImageFlags();
    }

    return flags;
  }

  @Override
  public Dimension getSize( PaintContext pc, int w, int h )
  {
    return this.getMinimumSize( pc );
  }

  @Override
  public boolean isTransparent( PaintContext pc )
  {
    ImageSet imageSet = this.getImageSet( pc );

    return (imageSet != null) ? imageSet.isTransparent() : false;
  }

  @Override
  public void paint( PaintContext pc, Graphics g, 
                     int x, int y, int width, int height )
  {
    ImageSet imageSet  = this.getImageSet( pc );

    if (imageSet != null)
    {
      int state = this.getPaintState( pc );
      
      // Only the low six bits of the state index the image set. For example, state 0x45 paints as
      // 0x05.
      imageSet.paintImage( state & 0x3f, g, x, y, pc.getImageObserver() );
    }
  }

  // instance data
  private ImageSet _imageSet;
  private String _imageSetKey;
}
