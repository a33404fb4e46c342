/*
 * Supplies paint data while a component is printed page by page. The current page number and x/y
 * page position are answered directly, then the caller's property dictionary is consulted, then a
 * delegate paint context. updatePage must run before any lookup reaches the delegate, because it
 * builds that delegate for the page's Graphics. Each call also replaces the current page numbers.
 */
package oracle.bali.ewt.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Dictionary;

import javax.swing.JComponent;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.painter.JPaintContext;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.PaintContextProxy;
import oracle.bali.share.util.IntegerUtils;

public class PrintPaintContext extends PaintContextProxy
{

  /*
   * Constructor
   *
   */
  public PrintPaintContext(JComponent component,
                           Dictionary printProperties)
  {
    _printee = component;
    _printProperties = printProperties;
  }
 
  
  ////////////////////////////////////////////////////////////////////////////
  //
  // Implementation
  //
  
  protected PaintContext getPaintContext()
  {
    return _printContext;
  }
  
  public Object getPaintData(Object key)
  {
    // Keys are compared by identity, so only the PrinterUtils constants themselves match; an equal
    // but distinct key falls through to the dictionary.
    if (key == PrinterUtils.PAGE_KEY)
    {
      return IntegerUtils.getInteger(_currPage);
    }
    else if (key == PrinterUtils.XYPAGE_KEY)
    {
      return new Point(_currXPage, _currYPage);
    }

    Object obj = null;

    // See if we have a printer-specific value                    
    if (_printProperties != null)
    {
      obj = _printProperties.get(key);
    }
    // The delegate is asked only when there is no dictionary or it lacks the key, so printer
    // properties override the delegate's values.
    if (obj == null)
    {
      obj = getPaintContext().getPaintData(key);
    }
    
    return obj;
  }
  
  public Color getSurroundingColor()
  {
    // Printing always happens on a white background
    return Color.white;
  }
  
  public void updatePage(Graphics graphics, int pageNum, int xPage, int yPage)
  {
    if (graphics == null)
    {
      throw new IllegalArgumentException();
    }
    
    // An LWComponent supplies its own print context for this Graphics; any other component gets a
    // new JPaintContext, rebuilt on every page.
    if (_printee instanceof LWComponent)
    {
      _printContext = ((LWComponent)_printee).getPrintPaintContext(graphics);
    }
    else
    {
      _printContext = new JPaintContext(_printee);
    }
    
    _printGraphics = graphics;
    _currPage = pageNum;
    _currXPage = xPage;
    _currYPage = yPage;
  }

  private JComponent _printee;

  private Dictionary  _printProperties;
  private transient PaintContext    _printContext;
  private transient Graphics        _printGraphics;
  private transient int             _currPage;
  private transient int             _currXPage;
  private transient int             _currYPage;
  
}
