package oracle.bali.ewt.print;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import oracle.bali.ewt.imageCanvas.ImageCanvas;
import oracle.bali.ewt.scrolling.EWTScrollPane;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.share.util.IntegerUtils;

/**
 * DebugPrintJob is a PrintJob that brings up a dialog box of the
 * collected pages.
 *
 * <p>This is to be used in testing the code used to print an element
 * or component. It allows the user to iterate pages in order to
 * confirm that results are as desired.</p>
 *
 * @see oracle.bali.ewt.print.DebugPrintGraphics
 */
public class DebugPrintJob extends PrintJob
{

  /**
   * Construct a PrintJob with the specified parent frame and job name.
   */
  public DebugPrintJob(Frame frame, String jobName)
  {
    _parentFrame = frame;
    _jobName = jobName;
  }


  ///////////////////////////////////////////////////////////////////////////
  /// PrintJob overrides and overloads 

  /**
   * End this print job and show the collected pages in a dialog.
   */
  public void end()
  {
    // A second call does nothing, so the dialog opens at most once per job.
    if (!_isEnded)
    {
      _isEnded = true;
    
      JTabbedPane tabbedPane = new JTabbedPane();

      // Add a tab for each image collected  
      DebugPrintGraphics nextGraphics;
      ImageCanvas        nextCanvas;
      EWTScrollPane      nextScrollPane;
      String             nextTabTitle;

      // Make a local reference for speed...
      Vector   pageVector = _pageVector;
      int      numPages = pageVector.size();
    
      for (int i = 0; i < numPages; ++i)
      {
        nextGraphics   = (DebugPrintGraphics)pageVector.elementAt(i);
        // Each page is shown as drawn so far; a page whose Graphics was never painted still gets a
        // tab.
        nextCanvas     = new ImageCanvas(nextGraphics.getGraphicsImage());
        nextScrollPane = new EWTScrollPane(nextCanvas);
        // Tab titles are one-based page numbers in the order the Graphics were obtained.
        nextTabTitle   = IntegerUtils.getString(i + 1);
      
        tabbedPane.addTab(nextTabTitle, null, nextScrollPane, null); 
      }
    
      // Show the pages in a dialog that is disposed when closed
      JDialog dialog = new JDialog(_parentFrame, _jobName);

      dialog.getContentPane().add("Center", tabbedPane);
      dialog.pack();
      // Disposing on close releases the dialog along with the page images it shows.
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      WindowUtils.centerWindow(dialog, _parentFrame);
      dialog.setVisible(true);
    }
  }

  /**
   * Get a Graphics object that will draw into this print job.
   * <P>
   * Pages are collected in the order in which these Graphics objects are obtained.
   * <P>
   * Each Graphics object will be the size as specified by the page 
   * dimension of this DebugPrintJob, clipped to leave a margin around
   * the page.
   * @return  a graphics object that renders to the next page.
   */
  public Graphics getGraphics()
  {
    // No pages may be added once the dialog has been built.
    if (_isEnded)
    {
      throw new IllegalStateException();
    }
  
    // Returns a new DebugPrintGraphics, with a clip set appropriately.
    Dimension        pageDimension = getPageDimension();
    DebugPrintGraphics graphics = new DebugPrintGraphics(pageDimension.width,
                                                         pageDimension.height,
                                                         this);

    // The page is recorded when it is handed out, so page order is the order of getGraphics calls.
    _pageVector.addElement(graphics);
    
    // Now, set the correct clipping rectangle
    // For debugging, we leave a border of 1/8 inch around our page images.
    int               pageResolution = getPageResolution();
    // Example at 96 dpi: margin = (int)(96 * 0.125) = 12, so the clip is (12, 12, 816 - 24 = 792,
    // 1056 - 24 = 1032).
    int               xMargin = (int) (pageResolution * _X_HARDWARE_MARGIN_INCHES);
    int               yMargin = (int) (pageResolution * _Y_HARDWARE_MARGIN_INCHES);
                              
    graphics.clipRect(xMargin, 
                      yMargin, 
                      pageDimension.width - (2 * xMargin),
                      pageDimension.height - (2 * yMargin));
    
    return graphics;
  }
  

  /**
   * Return the dimension of the next page to be printed.
   *
   * @return the dimension, in screen coordinates.
   */
  public Dimension getPageDimension()
  {
    // Example at 96 dpi: (int)(8.5 * 96) = 816 by (int)(11.0 * 96) = 1056. Both this and the
    // resolution follow the screen, so pages match on-screen pixels.
    return new Dimension((int)(_PAGE_WIDTH_INCHES  * getPageResolution()),
                         (int)(_PAGE_HEIGHT_INCHES * getPageResolution()));
  }
        
  
  /**
   * Return the resolution in dots per inch, in screen coordinates.
   *
   * @return dots per inch
   */
  public int getPageResolution()
  {
    return Toolkit.getDefaultToolkit().getScreenResolution();
  }
        
  
  /**
   * Return the state of the "last first" print attribute.
   *
   * @return always false
   */
  public boolean lastPageFirst()
  {
    // Pages are always shown in the order they were collected.
    return false;
  }

 
  ///////////////////////////////////////////////////////////////////////////
  /// private variables 

  private Frame       _parentFrame;
  private String      _jobName;
  
  private Vector      _pageVector = new Vector();  
  private boolean     _isEnded;

  private static final double _PAGE_WIDTH_INCHES = 8.5;
  private static final double _PAGE_HEIGHT_INCHES = 11.0;
  
  // Horizontal margin of the page images
  private static final double _X_HARDWARE_MARGIN_INCHES = 0.125;

  // Vertical margin of the page images
  private static final double _Y_HARDWARE_MARGIN_INCHES = 0.125;
}
