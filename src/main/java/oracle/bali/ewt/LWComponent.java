package oracle.bali.ewt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Dictionary;

import javax.swing.JComponent;

import oracle.bali.ewt.painter.JPaintContext;
import oracle.bali.ewt.painter.PaintContext;

/**
 * The toolkit's base component. It paints through painters with the context of getPaintContext,
 * whose paint data comes from getPaintData, and it can cut itself into printed pages.
 */
public class LWComponent
  extends JComponent
{
  public LWComponent()
  {
  }

  /**
   * Returns the context this component paints with.
   */
  public PaintContext getPaintContext()
  {
    if (_paintContext == null)
      _paintContext = new JPaintContext( this );

    return _paintContext;
  }

  /**
   * Returns the paint data at the key; none by default.
   */
  public Object getPaintData( Object key )
  {
    return null;
  }

  /**
   * Returns the context to print a page with into the given Graphics; the paint context by
   * default.
   */
  public PaintContext getPrintPaintContext( Graphics g )
  {
    return getPaintContext();
  }

  /**
   * Returns the size of the whole printed document; the component's size by default.
   */
  public Dimension getDocumentSize( PaintContext pc, Dictionary printProperties )
  {
    return getSize();
  }

  /**
   * Returns for the page at x, y of the document, given <i>width</i> by <i>height</i> of
   * content space: in x and y the step to the next page across and down, in width and height the
   * area printed. By default every page takes the whole content space.
   */
  public Rectangle getPageBounds( PaintContext pc, Dictionary printProperties,
                                  int x, int y, int width, int height )
  {
    return new Rectangle( width, height, width, height );
  }

  /**
   * Prints the page into the Graphics, which is translated to the page's place in the
   * document and clipped to it; prints the whole component by default.
   */
  public void printPage( PaintContext pc, Dictionary printProperties, Graphics g )
  {
    print( g );
  }

  private PaintContext _paintContext;
}
