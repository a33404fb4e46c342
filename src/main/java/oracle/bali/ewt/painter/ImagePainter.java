package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import oracle.bali.ewt.graphics.ImageUtils;

/**
  * Draws an image which it obtains from PaintContext. This is similar though
  * more generalized than <code>javax.swing.ImageIcon</code>, which Swing users
  * can use in combination with IconPainter.
  * 
  * The image scaling mode is passed to the constructor. By default, the image
  * is scaled to fit.
  * 
  * The image to be displayed can be set using <a
  * href="#getData">ImagePainter.getData()</a> or by providing an alternate key
  * value to the constructor.
  */
public class ImagePainter
  extends AbstractPainter
{
  /**
   * Constructs an image painter which obtains its image object from
   * PaintContext.IMAGE_KEY and scales to fit the
   * specified dimensions.
   */
  public ImagePainter()
  {
    this( PaintContext.IMAGE_KEY, SCALE_TO_FIT );
  }

  /**
   * Constructs an image painter which obtains its image object from
   * PaintContext.IMAGE_KEY and uses the specified
   * scaling policy prototype, one of <a href="#DONT_SCALE">DONT_SCALE</a>,
   * <a href="#PRESERVE_ASPECT_RATIO"> PRESERVE_ASPECT_RATIO</a>, or
   * <a href="#SCALE_TO_FIT">SCALE_TO_FIT</a>.
   */
  public ImagePainter( int mode )
  {
    this( PaintContext.IMAGE_KEY, mode );
  }

  /**
   * Constructs an image painter which obtains its image object from the
   * specified key in PaintContext, and scales to fit the specified dimensions.
   */
  public ImagePainter( Object key )
  {
    this( key, SCALE_TO_FIT );
  }

  /**
   * Constructs an image painter which obtains its image object from the
   * specified key in PaintContext, using the specified scaling policy
   * prototype, one of <a href="#DONT_SCALE">DONT_SCALE</a>, <a
   * href="#PRESERVE_ASPECT_RATIO">PRESERVE_ASPECT_RATIO</a>, or <a
   * href="#SCALE_TO_FIT">SCALE_TO_FIT</a>.
   */
  public ImagePainter( Object key, int mode )
  {
    this._dataKey = key;
    this._scalingMode = mode;
  }

  /** "Don't scale", scale policy prototype. */
  public static final int DONT_SCALE = 0;
  /** "Preserve aspect ratio", scale policy prototype. */
  public static final int PRESERVE_ASPECT_RATIO = 1;
  /** "Scale to fit", scale policy prototype. */
  public static final int SCALE_TO_FIT = 2;
  
  /**
   * Returns the size the image should take within the bounds, or null to use the bounds unchanged.
   * It returns null for scale-to-fit, for an image not yet loaded, and when the result equals the
   * bounds.
   */
  private Dimension _getNewSize( PaintContext pc, int boundsWidth, int boundsHeight )
  {
    int width = 0;
    int height = 0;

    if (_scalingMode == SCALE_TO_FIT)
    {
      // the image takes the given size
      return null;
    }
      
    // get image data
    Image image = this.getImageData( pc );

    // With no image, width and height stay 0, so any nonzero bounds yield 0x0.
    if (image != null)
    {
      // Progressive mode only checks the current load state. Otherwise loadImage is called. Either
      // failure keeps the given bounds.
      if (this.getProgressiveLoading())
      {
        if (!ImageUtils.isImageLoaded( image ))
        {
          // NOTE: the image is not loaded yet; keep the given size
          return null;
        }
      }
      else
      {
        // make sure image is loaded
        if (!ImageUtils.loadImage( image ))
        {
          // NOTE: Same consideration as above
          return null;
        }
      }

      ImageObserver imgobs = pc.getImageObserver();
      width = image.getWidth( imgobs );
      height = image.getHeight( imgobs );

      if (_scalingMode == PRESERVE_ASPECT_RATIO)
      {
        // scale image to fit inside component
        float wtratio = (float) boundsWidth / width;
        float htratio = (float) boundsHeight / height;
        // The smaller ratio is used so both sides fit, and the casts truncate. For example, a
        // 200x100 image in 100x100 bounds gives ratios 0.5 and 1.0, so the result is 100x50.
        if (wtratio < htratio) // be sure that all elements stay within the constraint
        {
          width = boundsWidth;
          height = (int) (height * wtratio);
        }
        else
        {
          width = (int) (width * htratio);
          height = boundsHeight;
        }
      }
    }

    // With DONT_SCALE this returns the image's natural size whenever it differs from the bounds.
    if ((width != boundsWidth ) ||
        (height != boundsHeight))
    {
      return new Dimension( width, height );
    }
    else
    {
      return null; // not scaled
    }
  }
  

  /**
   * Looks up the key registered in the constructor to get the image in the
   * paint data table. Make certain that this is an instance of Image.
   * 
   * @see #getDataKey
   */
  @Override
  protected Object getData( PaintContext pc )
  {
    Object o = super.getData( pc );

    if (o instanceof Image)
    {
      return o;
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Gets the key that this painter indexes in the PaintData table. This key is
   * set at the time of creation.
   * 
   * @see PaintContext#getPaintUIDefaults()
   */
  @Override
  protected Object getDataKey()
  {
    return _dataKey;
  }

  /**
   * Looks up the key registered in the constructor to get the image in the
   * paint data table. Make certain that this is an instance of Image.
   * 
   * @see #getDataKey
   * @see #getData
   */
  protected Image getImageData( PaintContext pc )
  {
    return (Image) this.getData( pc );
  }

  /**
   * Returns the size of the image at the key in PaintContext, or zero if the
   * image cannot be loaded.
   */
  @Override
  public Dimension getMinimumSize( PaintContext pc )
  {
    // Reports 0x0 when there is no image or it is not loaded. In progressive mode an unloaded
    // image reports 0x0 until loading completes.
    Dimension minimum = new Dimension( 0, 0 );

    // get image data
    Image image = this.getImageData( pc );

    if (image != null)
    {
      if (_progressive && ImageUtils.isImageLoaded( image ) ||
          !_progressive && ImageUtils.loadImage( image ))
      {
        ImageObserver imgobs = pc.getImageObserver();
        minimum.width = image.getWidth( imgobs );
        minimum.height = image.getHeight( imgobs );
      }
    }

    return minimum;
  }

  /**
   * Gets the flag to perform progressive loading instead of wait loading.
   * 
   * @return flag, default <tt>false</tt>
   * @see ImageUtils#loadImage
   */
  public boolean getProgressiveLoading()
  {
    return this._progressive;
  }

  @Override
  public int getRepaintFlags(PaintContext pc)
  {
    int flags = 0;
    if (_scalingMode != DONT_SCALE)
    {
      flags |= 128;
    }
    return flags;
  }
  
  /**
   * Returns the size of the image at the key in PaintContext, scaled according
   * to the scale policy specified at construction.
   */
  @Override
  public Dimension getSize( PaintContext pc, int width, int height )
  {
    // examine image to determine size
    Dimension size = _getNewSize( pc, width, height );

    if (size != null) 
    {
      // return image size
      return size;
    }
    else 
    {
      // return original size
      return new Dimension( width, height );
    }
  } 

  /** Images handle their own transparency */ 
  @Override
  public boolean isTransparent( PaintContext pc )
  {
    return true;
  }

  /**
   * Draws the image obtained from the value at the key in PaintContext,
   * scaling it to the specified width and height according to the scale policy
   * specified at construction.
   */
  public @Override
  void paint( PaintContext pc, Graphics g, 
              int x, int y, 
              int width, int height )
  {
    // get image data
    Image image = this.getImageData( pc );

    // The image is anchored at x, y. With DONT_SCALE or PRESERVE_ASPECT_RATIO it may cover less
    // than the bounds and leave the rest untouched, which is why isTransparent returns true.
    if (image != null)
    {
      // determine new size
      Dimension size = _getNewSize( pc, width, height );
      if (size != null)
      {
        // update size
        width  = size.width;
        height = size.height;
      }

      g.drawImage( image, x, y, width, height, pc.getImageObserver() );
    }
  } 

  /**
   * Sets the flag to perform progressive loading instead of wait loading.
   * 
   * @see ImageUtils#loadImage
   */
  public void setProgressiveLoading( boolean state )
  {
    // Affects only later size and paint calls. Nothing is repainted here.
    this._progressive = state;
  }

  // instance data
  private int _scalingMode;
  private Object _dataKey;
  private boolean _progressive;
}
