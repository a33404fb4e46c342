package oracle.bali.ewt.print;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.JComponent;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.painter.Painter;
import oracle.bali.share.collection.StringKey;
import oracle.bali.share.util.IntegerUtils;

/**
 * Miscellaneous utility methods for creating a print job
 */
public class PrinterUtils
{
  /**
   * The Dictionary key for retrieving the current page.
   */
  public static final Object PAGE_KEY =
                                 new StringKey("CurrPage");
  /**
   * The Dictionary key for retrieving the current page as x/y
   */
  public static final Object XYPAGE_KEY =
                                 new StringKey("CurrXYPage");

  /**
   * The Dictionary key for retrieving width and height 
   * information about the printed page.
   *
   * @see java.awt.PrintJob#getPageDimension()
   */
  public static final Object PAGE_DIMENSION_KEY =
                                 new StringKey("PageSize");

  /**
   * The Dictionary key for retrieving width and height 
   * information about the printed content area of a page.
   */
  public static final Object CONTENT_DIMENSION_KEY =
                                 new StringKey("ContentSize");


  /**
   * The Dictionary key for retrieving the page count.
   */
  public static final Object PAGE_COUNT_KEY =
                                 new StringKey("PageCount");

  
  ///////////////////////////////////////////////////////////////////////////
  // Prevent construction
  
  private PrinterUtils()
  {
  }


  ///////////////////////////////////////////////////////////////////////////
  // Printing

  /*
   * Builds a PrintGraphics for the PrintJob.
   *
   * @param job The job for which a PrintGraphics is to be retrieved,
   * @param comp The component being printed.
   */
  private static Graphics _getPrintGraphics(PrintJob job,
                                            JComponent comp)
  {
    
    // Create a stack print graphics, and set its default color to
    // be the color of the component; do the same with font
    Graphics result = new StackPrintGraphics(job.getGraphics());

    // The component's color and font replace the defaults StackPrintGraphics chose. They are
    // reapplied on every new page because each page gets a fresh Graphics.
    result.setColor(comp.getForeground());
    result.setFont(comp.getFont());

    return result;
  }
  
  /**
   * Get a property from a Dictionary, defaulting
   * if the dictionary does not have the key, or
   * if the dictionary is null.
   *
   * @param props the dictionary where the property is stored
   * @param key the key of the property
   * @param defaultValue the value to use if the key has no value
   */
  public static Object getPrinterProperty(Dictionary props,
                                          Object     key,
                                          Object     defaultValue)
  {
    if (props != null)
    {
      Object obj = props.get(key);

      // if we have it, return it
      if (obj != null)
      {
        return obj;
      }
    }

    // If we got here, we have a null Dictionary, or a Dictionary
    // without this key, so return the default value.
    return defaultValue;
  }  

  /**
   * The boolean version of the <code>getPrinterProperty()</code> method.
   *
   * @see #getPrinterProperty(Dictionary, Object, Object)
   */
  public static boolean getPrinterProperty(Dictionary props,
                                           Object     key,
                                           boolean    defaultValue)
  {
    try
    {
      // A null default selects the Object overload.
      // A non-Boolean value causes a ClassCastException, which is caught, and the default is
      // returned.
      Boolean obj = (Boolean) getPrinterProperty(props, key, null);

      // if we have it, return it
      if (obj != null)
      {
        return obj.booleanValue();
      }
    }
    catch (Exception e)
    {
    }
    
    // If we got here, we don't have a boolean dictionary item by this key;
    // thus, return the default.
    return defaultValue;
  }

  
  /**
   * Print out using PrintPaintContext. Any paint data items can be
   * overridden by passing in a Dictionary.
   * The margins are expressed in inches.
   * <P>
   * @param component   the component to print
   * @param printProperties a Dictionary of values used in painting the
   *                            image, or null
   * @param acrossFirst     true to paginate across the document first,
   *                            false to paginate down first
   * @param parentFrame     the Frame to which the dialog is attached
   * @param jobID           an unique identifying string to be used for
   *                            the print job (the print dialog may provide
   *                            an editable TextField for users to assign
   *                            a meaningful job name)
   * @param headerPainter   the Painter to use for the document header
   *                              (may be <code>null</code>)
   * @param footerPainter   the Painter to use for the document footer 
   *                              (may be <code>null</code>)
   * @param overlayPainter  the Painter to paint over each page's content
   *                              (may be <code>null</code>)
   * @see PrintJob
   * @see PrintPaintContext
   */


  public static void print(JComponent component,
                           Dictionary printProperties,
                           boolean acrossFirst,
                           Frame parentFrame,
                           String jobID,
                           Painter headerPainter,
                           Painter footerPainter,
                           Painter overlayPainter,
                           double topMargin,
                           double leftMargin,
                           double bottomMargin,
                           double rightMargin)
  {
    Toolkit        toolkit = Toolkit.getDefaultToolkit();
    PrintJob       printJob;
    
    // A null job means no printer job was started, for example when the dialog is cancelled.
    // Nothing is printed then.
    printJob = toolkit.getPrintJob(parentFrame, jobID, null);

    // Now, to the actual print job   
    if (printJob != null)
    {   
      print(component,
            printProperties,
            acrossFirst,
            printJob,
            headerPainter, 
            footerPainter,
            overlayPainter,
            topMargin,
            leftMargin,
            bottomMargin,
            rightMargin);

      // The job is ended only after every page has been produced.
      printJob.end();
    }
  }
  

  /**
   * Do the same thing as the <code>Frame</code>/<code>double</code>
   * version of <code>print()</code>, except that the margins
   * are expressed in units of the page resolution. Further
   * sizing information may be obtained by checking the contents of
   * <code>printProperties</code> with <code>PAGE_DIMENSION_KEY</code>.
   *
   * @param component   the component to print
   * @param printProperties a Dictionary of values used in painting the
   *                            image, or null
   * @param acrossFirst     true to paginate across the document first,
   *                            false to paginate down first
   * @param parentFrame     the Frame to which the dialog is attached
   * @param jobID           an unique identifying string to be used for
   *                            the print job (the print dialog may provide
   *                            an editable TextField for users to assign
   *                            a meaningful job name)
   * @param headerPainter   the Painter to use for the document header
   *                              (may be <code>null</code>)
   * @param footerPainter   the Painter to use for the document footer 
   *                              (may be <code>null</code>)
   * @param overlayPainter  the Painter to paint over each page's content
   *                              (may be <code>null</code>)
   * @param topMargin       top margin of page
   * @param leftMargin      left margin of page
   * @param bottomMargin    bottom margin of page
   * @param rightMargin     right margin of page
   */
  public static void print(JComponent component,
                           Dictionary printProperties,
                           boolean acrossFirst,
                           Frame parentFrame,
                           String jobID,
                           Painter headerPainter,
                           Painter footerPainter,
                           Painter overlayPainter,
                           int topMargin,
                           int leftMargin,
                           int bottomMargin,
                           int rightMargin)
  {
    Toolkit        toolkit = Toolkit.getDefaultToolkit();
    PrintJob       printJob;
    
    printJob = toolkit.getPrintJob(parentFrame, jobID, null);

    // Now, to the actual print job   
    if (printJob != null)
    {   
      print(component,
            printProperties,
            acrossFirst,
            printJob,
            headerPainter, 
            footerPainter,
            overlayPainter,
            topMargin,
            leftMargin,
            bottomMargin,
            rightMargin);

      printJob.end();
    }
  }
  

  /**
   * Do the same thing as the <code>PrintJob</code>/<code>int</code>
   * version of <code>print()</code>, except that the margins are 
   * expressed in inches. Further sizing information may be obtained by
   * checking the contents of
   * <code>printProperties</code> with <code>PAGE_DIMENSION_KEY</code>
   * and <code>CONTENT_DIMENSION_KEY</code>.
   *
   * @param component   the component to print
   * @param printProperties a Dictionary of values used in painting the
   *                            image, or null
   * @param acrossFirst     true to paginate across the document first,
   *                            false to paginate down first
   * @param printJob        the print job to print into
   * @param headerPainter   the Painter to use for the document header
   *                              (may be <code>null</code>)
   * @param footerPainter   the Painter to use for the document footer 
   *                              (may be <code>null</code>)
   * @param overlayPainter  the Painter to paint over each page's content
   *                              (may be <code>null</code>)
   * @param topMargin       top margin of page, in inches
   * @param leftMargin      left margin of page, in inches
   * @param bottomMargin    bottom margin of page, in inches
   * @param rightMargin     right margin of page, in inches
   */
  public static void print(JComponent component,
                           Dictionary printProperties,
                           boolean acrossFirst,
                           PrintJob printJob,
                           Painter headerPainter,
                           Painter footerPainter,
                           Painter overlayPainter,
                           double topMargin,
                           double leftMargin,
                           double bottomMargin,
                           double rightMargin)
  {
    // Inches are converted to page units and truncated. Example: at 72 dpi, 0.5 inch gives 36 and
    // 0.3 inch gives (int)21.6 = 21.
    int resolution = printJob.getPageResolution();
    
    print(component,
          printProperties,
          acrossFirst,
          printJob,
          headerPainter, 
          footerPainter,
          overlayPainter,
          (int)(resolution * topMargin),
          (int)(resolution * leftMargin),
          (int)(resolution * bottomMargin),
          (int)(resolution * rightMargin));
  }
  

  /**
   * Prints the component page by page.
   * <code>LWComponent.getDocumentSize()</code> is called to get the
   * width and height of the document. For each page, a clip is set on
   * the Graphics, the component is translated to the upper left corner
   * of the desired page, and then <code>printPage()</code> is called.
   * <code>getPageBounds</code> returns the bounds of the current page,
   * whose x and y are used as the step to the next page.
   * Components that are not LWComponents are printed using their size.
   *
   * @param component   the component to print
   * @param printProperties a Dictionary of values used in painting the
   *                            image, or null
   * @param acrossFirst     true to paginate across the document first,
   *                            false to paginate down first
   * @param printJob        the print job to print into
   * @param headerPainter   the Painter to use for the document header
   *                              (may be <code>null</code>)
   * @param footerPainter   the Painter to use for the document footer 
   *                              (may be <code>null</code>)
   * @param overlayPainter  the Painter to paint over each page's content
   *                              (may be <code>null</code>)
   * @see java.awt.PrintJob
   */
  public static void print(JComponent component,
                           Dictionary printProperties,
                           boolean acrossFirst,
                           PrintJob printJob,
                           Painter headerPainter,
                           Painter footerPainter,
                           Painter overlayPainter,
                           int topMargin,
                           int leftMargin,
                           int bottomMargin,
                           int rightMargin)
  {
    LWComponent    lwComp;
    Graphics       graphics;

    // A dictionary passed in is modified: the page, content and page-number keys are written into
    // it.
    if (printProperties == null)
    {
      printProperties = new Hashtable(1);
    }

    // Figure out the amount of space available to fit in the printing
    // area.
    Dimension pageDim = printJob.getPageDimension();
    // Example: a 612-unit page with 36 on each side leaves 540.
    int availableWidth = pageDim.width - leftMargin - rightMargin;
    int availableHeight = pageDim.height - topMargin - bottomMargin;
    
    printProperties.put(PrinterUtils.PAGE_DIMENSION_KEY,
                        new Dimension(pageDim));

    // Create the PrintGraphics, and the PrintPaintContext to paint with
    graphics = _getPrintGraphics(printJob, component);

    PrintPaintContext ppc = new PrintPaintContext(component, printProperties);     

    // Get the next page number. This will have been saved in the
    // printProperties Dictionary by a previous print
    int currPage = 1;
    
    // The value must be an Integer, or the cast throws. Numbering continues one past the last page
    // of a previous call that used the same dictionary.
    Integer currPageInt = (Integer)printProperties.get(PrinterUtils.PAGE_KEY);

    if (currPageInt != null)
    {
      currPage = currPageInt.intValue() + 1;
    }

    int yCurrPage = currPage;
    int xCurrPage = 1;

    // The context must be set up before the painters are sized, because sizing reads paint data
    // through it.
    ppc.updatePage(graphics, currPage, xCurrPage, yCurrPage);
     
    // For headers and footers, we need to get their sizes
    int headerHeight = 0;
    int footerHeight = 0;

    if (headerPainter != null)
    {
      // Header and footer are measured once, against the first page, and that height is reserved
      // on every page.
      headerHeight = headerPainter.getPreferredSize(ppc).height;
    }

    if (footerPainter != null)
    {
      footerHeight = footerPainter.getPreferredSize(ppc).height;
    }

    // Now, check if we're to be printing an LWComponent or not
    if (component instanceof LWComponent)
    {
      lwComp = (LWComponent)component;
    }
    else
    {
      lwComp = null;
    }

    // The content area is the available area less the header and footer
    int contentWidth = availableWidth;
    // Example: 720 available, header 30 and footer 20 leave 670 for content.
    int contentHeight = availableHeight - headerHeight - footerHeight;
    
    printProperties.put(PrinterUtils.CONTENT_DIMENSION_KEY,
                        new Dimension(contentWidth, contentHeight));

    // A component that is not an LWComponent is printed at its current on-screen size.
    Dimension docSize = 
      (lwComp == null)                           ? component.getSize()
      : lwComp.getDocumentSize(ppc, printProperties);

    // Page number steps within a line of pages and from line to line
    int yLineStep = 1;
    int xLineStep = 0;
    int yPageStep = 0;
    int xPageStep = 1;
    int outerSize = docSize.height;
    int innerSize = docSize.width;

    if (!acrossFirst)
    {
      // Paginate downwards first
      yLineStep = 0;
      xLineStep = 1;
      yPageStep = 1;
      xPageStep = 0;
      outerSize = docSize.width;
      innerSize = docSize.height;
    }

    int docPrintX = 0;
    int docPrintY = 0;
    int outerPos = 0;

    // Each pass must advance by a positive r.x or r.y, or neither loop ends.
    while (outerPos < outerSize)
    {
      int innerPos = 0;
      Rectangle r = null;

      while (innerPos < innerSize)
      {
        // Header and footer are painted in page coordinates, before the content translation below.
        if (headerHeight != 0)
        {
          headerPainter.paint(ppc, graphics,
                              leftMargin,
                              topMargin,
                              availableWidth,
                              headerHeight);
        }

        if (footerHeight != 0)
        {
          footerPainter.paint(ppc, graphics,
                              leftMargin,
                              pageDim.height - bottomMargin - footerHeight,
                              availableWidth,
                              footerHeight);
        }

        if (lwComp == null)
        {
          // Here x and y are the step to the next page and width and height are the clip. Both
          // equal the content size, so pages tile the component edge to edge.
          r = new Rectangle(contentWidth, contentHeight, 
                            contentWidth, contentHeight);
        }
        else
        {
          r = lwComp.getPageBounds(ppc, printProperties, 
                                   docPrintX, docPrintY, 
                                   contentWidth, contentHeight);
        }
        
        // Translate past the margins and the header
        graphics.translate(leftMargin, topMargin + headerHeight);

        // Clip to ensure you don't do out of bounds printing
        graphics.setClip(0, 0, r.width, r.height);
        
        // Now, go to where we really are
        graphics.translate(-docPrintX, -docPrintY);

        if (lwComp == null)
        {
          component.print(graphics);
        }
        else
        {
          lwComp.printPage(ppc, printProperties, graphics);
        }

        // Now, overlay the custom content if passed in
        if (overlayPainter != null)
        {
          // Because the Graphics is now offset by the document position, the overlay is given
          // document coordinates.
          overlayPainter.paint(ppc, graphics, 
                               docPrintX, docPrintY,
                               r.width, r.height);
        }
        
        // Advance to the next page in this line
        if (acrossFirst)
        {
          // The page bounds' x is used as the step, so a component may end a page short of
          // contentWidth.
          docPrintX += r.x;
          innerPos = docPrintX;
        }
        else
        {
          docPrintY += r.y;
          innerPos = docPrintY;
        }

        // A new page is started only while content remains, so no blank page follows the last one.
        // Dispose pops the state pushed when the StackPrintGraphics was built, which releases the
        // job's page Graphics.
        if (innerPos < innerSize)
        {
          xCurrPage += xPageStep;
          yCurrPage += yPageStep;
          currPage++;

          graphics.dispose();
          graphics = _getPrintGraphics(printJob, component); 

          ppc.updatePage(graphics, currPage, xCurrPage, yCurrPage);
        }
      }

      // Advance to the next line of pages
      if (acrossFirst)
      {
        // Each new row starts again at the left edge and at the first page column.
        docPrintX = 0;
        xCurrPage = 1;
        docPrintY += r.y;
        outerPos = docPrintY;
      }
      else
      {
        docPrintY = 0;
        yCurrPage = 1;
        docPrintX += r.x;
        outerPos = docPrintX;
      }

      if (outerPos < outerSize)
      {
        xCurrPage += xLineStep;
        yCurrPage += yLineStep;
        currPage++;

        graphics.dispose();
        graphics = _getPrintGraphics(printJob, component); 

        ppc.updatePage(graphics, currPage, xCurrPage, yCurrPage);
      }
    }

    // Release the last page's Graphics, as each earlier page's was released above
    graphics.dispose();

    // Save the last page number, for a following print to continue from
    printProperties.put(PrinterUtils.PAGE_KEY, IntegerUtils.getInteger(currPage));
  }
}
