package oracle.bali.ewt.print;

import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.PrintJob;

import oracle.bali.ewt.graphics.GraphicsProxy;

/**
 * Drawing goes to one Graphics, while print-job queries go to a separate PrintGraphics. The two
 * may be different objects.
 */
public class PrintGraphicsProxy extends GraphicsProxy implements PrintGraphics
{
  /**
   * A Graphics for dealing with printing.
   */
  public PrintGraphicsProxy(Graphics    graphics,
                            PrintGraphics printGraphics)
  {
    super(graphics);
    _printGraphics = printGraphics;
  }


  /**
   * Retrieves the graphics implementation used for this
   * PrintGraphics.
   *
   * @return a PrintGraphics instance
   */
  public PrintGraphics getPrintGraphics()
  {
    return _printGraphics;
  }

  /**
   * Returns the print job that this graphics context is rendering
   * onto.
   */
  public PrintJob getPrintJob()
  {
    // A null printGraphics makes this throw NullPointerException.
    return getPrintGraphics().getPrintJob();
  }


  private PrintGraphics _printGraphics;
  
}
