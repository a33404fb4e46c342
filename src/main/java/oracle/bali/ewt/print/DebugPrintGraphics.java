package oracle.bali.ewt.print;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintGraphics;
import java.awt.PrintJob;

import oracle.bali.ewt.graphics.GraphicsProxy;

/**
 * DebugPrintGraphics is a Graphics context that is compatible
 * with a PrintJob.
 *
 * This is used with DebugPrintJob to fake a print job during
 * debugging.
 *
 * @see oracle.bali.ewt.print.DebugPrintJob
 */
public class DebugPrintGraphics extends GraphicsProxy implements PrintGraphics
{
  /**
   * Package private constructor for creating one of these class instances. 
   * Use DebugPrintJob.getGraphics() to retrieve an instance.
   */
  DebugPrintGraphics(int width, int height, PrintJob job)
  {
    // Component.createImage needs a displayable component, so the image comes from a packed frame
    // that is never shown. Example: 816x1056 gives an image of that size to draw the page into.
    this(job, _COMPAT_COMPONENT.createImage(width, height));
  }


  private DebugPrintGraphics(PrintJob job, Image image)
  {
    this(job, image, image.getGraphics());
  }


  private DebugPrintGraphics(PrintJob job, Image image, Graphics graphics)
  {
    super(graphics);

    _job = job;
    _graphicsImage = image;
  }


  /**
   * Creates a new Graphics object with a copy of this Graphics
   * object's target and its current state, including the clipping shape.
   */
  public Graphics create()
  {
    // The copy shares this page's back-buffer image and job, so anything drawn through it lands on
    // the same page.
    return new DebugPrintGraphics(_job, _graphicsImage, getGraphics().create());
  }
  

  /**
   * Gets the Image object that is used as a back buffer for this
   * class.
   */
  public Image getGraphicsImage()
  {
    return _graphicsImage;
  }
  

  /**
   * Returns the print job that this is associated with, if any.
   */
  public PrintJob getPrintJob()
  {
    return _job;
  }

  private PrintJob _job;
  private Image    _graphicsImage;

  private static final Frame _COMPAT_COMPONENT = new Frame();

  static
  {
    // pack() makes the frame displayable without showing it; until then createImage returns null.
    _COMPAT_COMPONENT.pack();
  }
}
