package oracle.bali.ewt.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.Shape;
import java.util.Stack;

import oracle.bali.ewt.graphics.FontUtils;

/**
 * StackPrintGraphics is a <CODE>PrintGraphics</CODE> subclass that stores graphics 
 * state in a stack. It is designed to work best with <CODE>LWComponent.printPage
 * </CODE>, to get around the issues regarding the creation of <CODE>PrintGraphics
 * </CODE> instances by <CODE>PrintJob.getGraphics()</CODE>.
 *
 * @see java.awt.PrintJob
 * @see oracle.bali.ewt.LWComponent
 */
public class StackPrintGraphics extends PrintGraphicsProxy
{
  public StackPrintGraphics(Graphics graphics)
  {
    // This form requires graphics to also be a PrintGraphics, or the cast throws
    // ClassCastException.
    this(graphics, (PrintGraphics)graphics);

    // These defaults are applied after the constructor has saved the base state, so that saved
    // state keeps the original values.
    if (graphics.getColor() == null)
    {
      setColor(Color.black);
    }
    
    if (graphics.getFont() == null)
    {
      setFont(FontUtils.getDefaultSansSerifFont());
    }
  }
  
  
  /**
   * Creates a StackPrintGraphics for a given Graphics/PrintGraphics pair.
   */
  public StackPrintGraphics(Graphics graphics, PrintGraphics printGraphics)
  {
    // The constructor's create() pushes the base state. The dispose that pops it also disposes the
    // wrapped Graphics.
    super(graphics, printGraphics);

    // Now, save the initial graphics state.
    create();
  }

  private void _indent()
  {
    int stateSize = _stateStack.size();

    for (int i = 0; i < stateSize; ++i)
    {
      System.out.print(" ");
    }
  }
  

  ///////////////////////////////////////////////////////////////////////////
  //
  // Graphics overrides
  
  

  /**
   * Saves the current graphics state on the stack and returns this
   * graphics object with its origin reset.
   */
  public synchronized Graphics create()
  {
    // Save the current graphics state.
    _stateStack.push(
      new GraphicsState(getGraphics(), _currXOrigin, _currYOrigin, _currXORColor));

    // Reset the translation to get an origin of (0,0).
    _currXOrigin = 0;
    // The wrapped Graphics is not moved back; only the offset recorded since this save is reset.
    // Every create must be paired with one dispose, in last-in, first-out order, because this
    // returns the same object rather than a copy.
    _currYOrigin = 0;

    return this;
  }
  
  
  /**
   * Restores the previously saved graphics state; disposes the
   * underlying graphics context once the stack is empty.
   */
  public synchronized void dispose()
  {
    // Get our Graphics
    Graphics graphics = getGraphics();
    
    // Un-modify the translated origin
    graphics.translate(-_currXOrigin, -_currYOrigin);

    // Restore the old graphics state obtained from the stack.
    GraphicsState state = (GraphicsState)_stateStack.pop();

    // Calling dispose more often than create empties the stack, and the next pop throws
    // EmptyStackException.
    state.apply(graphics);

    _currXOrigin = state.getXOrigin();
    _currYOrigin = state.getYOrigin();
    _currXORColor = state._xorColor;
                      
    // The wrapped Graphics is released only when the base state from the constructor is popped.
    if (_stateStack.empty())
    {
      super.dispose();
    }
  }
  
  /**
   * Sets the paint mode of this Graphics to XOR mode. Note that calling <code>setXORMode
   * </code> does not guarantee that the XOR mode is used. Certain implementations may not support
   * XOR mode. 
   * @param c the color that will be XORed with the drawn content
   */
  public synchronized void setXORMode(Color c)
  {
    // The XOR color is recorded so that a later restore can reapply XOR mode.
    _currXORColor = c;

    super.setXORMode(c);
  }

  /**
   * Sets the paint mode of this Graphics to overwrite the destination with its current color.
   */
  public synchronized void setPaintMode()
  {
    _currXORColor = _DEFAULT_XOR_COLOR;

    super.setPaintMode();
  }
  
  /**
   * Translates the origin of this <CODE>StackPrintGraphics</CODE> to a new point.
   * @param dx  the x offset of the new origin.
   * @param dy  the y offset of the new origin.
   */
  
  public synchronized void translate(int dx, int dy)
  {
    _currXOrigin += dx;
    _currYOrigin += dy;

    super.translate(dx, dy);
  }
  
  ///////////////////////////////////////////////////////////////////////////
  //
  // Inner Class
  //                     
  
  private class GraphicsState
  {
    public GraphicsState(Graphics graphics, int xOrigin, int yOrigin, Color xorColor)
    {
      _xOrigin = xOrigin;
      _yOrigin = yOrigin;
      _xorColor = xorColor;
      _color = graphics.getColor();
      _font = graphics.getFont();
      // A null clip means no clip is set, and setClip(null) in apply restores that.
      _clipShape = graphics.getClip();
    }

    public void apply(Graphics graphics)
    {
      graphics.setColor(_color);
      graphics.setFont(_font);
      graphics.setClip(_clipShape);

      // This is an identity test against the shared sentinel, so any other Color instance, even
      // black, is reapplied as XOR mode; the sentinel reinstates paint mode.
      if (_xorColor != _DEFAULT_XOR_COLOR)
      {
        graphics.setXORMode(_xorColor);
      }
      else
      {
        graphics.setPaintMode();
      }
    }

    public int getXOrigin()
    {
      return _xOrigin;
    }

    public int getYOrigin()
    {
      return _yOrigin;
    }
    
    /**
     * The x origin
     */
    private int     _xOrigin;

    /**
     * The y origin
     */
    private int     _yOrigin;
      
    /**
     * the color
     */
    private Color   _color;

    /**
     * the xorMode
     */
    private Color   _xorColor;

    /**
     * The font
     */
    private Font    _font;

    /**
     * The clip
     */
    private Shape   _clipShape;

  }
  

  ///////////////////////////////////////////////////////////////////////////
  //
  // Private instance variables
  //                     

  private Stack         _stateStack = new Stack();
  private int           _currXOrigin = 0;
  private int           _currYOrigin = 0;
  private Color         _currXORColor = _DEFAULT_XOR_COLOR;

  /**
   * This instance marks that no XOR mode has been set. Only this exact object counts as the
   * default.
   */
  private static final Color  _DEFAULT_XOR_COLOR = new Color(0);
  
}
