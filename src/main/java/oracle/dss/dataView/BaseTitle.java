package oracle.dss.dataView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.io.Serializable;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;

import oracle.dss.dataView.managers.Styleable;
import oracle.dss.dataView.managers.ViewStyle;
import oracle.dss.dataView.managers.ViewStyleCallback;
import oracle.dss.util.xml.ObjectNode;
import oracle.dss.util.xml.PropertyNode;

/**
 *
 * The base class that implements some common Title functionality.
 *
 */
public abstract class BaseTitle extends JLabel implements Titles, ViewComponent,
                                              Serializable, Border, Styleable,
                                              ViewStyleCallback
{

  /**
   * Constructs a <code>BaseTitle</code>.
   * @param s the text of the <code>BaseTitle</code>
   * @param d The <code>Dataview</code> in which the <code>BaseTitle</code> resides.
   */
  public BaseTitle(String s, Dataview d)
  {
    // Set style variables to defaults.
    defaultViewStyle = new ViewStyle();
    defaultViewStyle.setView(d);
    defaultViewStyle.setViewStyleCallback( this );

    // The title serves as its own Border, so getBorderInsets and paintBorder read
    // defaultViewStyle; the style has to exist before this call.
    setBorder(this);

    // Calls the JLabel method directly because the override below validates the Dataview and fires
    // an event, and dataView is not assigned yet. Titles start hidden.
    super.setVisible(false);
    // Registration makes Swing ask getToolTipText, which takes its text from the rollover manager
    // for each mouse position.
    ToolTipManager.sharedInstance().registerComponent(this);

    dataView = d;
    setText(s);
    setOpaque(true);
  }

    // methods that are overridden from JComponent

    public void setVisible(boolean b)
    {
        boolean oldVisible = isVisible();

        if (oldVisible != b)
        {
            super.setVisible(b);

            if (dataView != null)
                dataView.validate();
            
            dataView.firePropertyChange(this,"Visible", new Boolean(oldVisible),
              new Boolean(b));
        }
    }

  /**
    * Returns true if the <code>BaseTitle</code> has visibility set to true,
    * otherwise false.
    * @return Visibility of the <code>BaseTitle</code>.
    */
  public boolean isVisible() {
      return super.isVisible();
    }

    /**
     * Sets the text value of the <code>BaseTitle</code>.
     * @param s The text to be set in the title.
     */
    public void setText(String s)
    {

        // Redraw if you were to set text to the same value.
	if (dataView != null && s != null)
        {
            String oldText = getText();
            String newText = dataView.getTokenSubstitution().getParsedString(s);
            // m_text keeps the unparsed text; the label holds the parsed one.
            m_text = s;
            if ((oldText != null && !oldText.equals(newText)) ||
                (oldText == null && newText != null))
            {
		super.setText(newText);
                invalidate();
                dataView.validate();
                repaint();
                dataView.firePropertyChange(this,"Text",oldText, newText);
            }
        }
	else
	  super.setText(s);
    }
  
  /**
    * Returns the <code>BaseTitle</code>'s text value.
    * @return The value of the text.
    */
  public String getText() {
      if (dataView == null) {
	  return super.getText();
	}
      // The stored text is parsed on every call, so substituted token values are current each
      // time.
      return dataView.getTokenSubstitution().getParsedString(m_text);
    }

    public String getUnParseText()
    {
        return m_text;
    }

  /**
   * Sets the font for the <code>BaseTitle</code>.
   * @param font The font with which to paint the text value.
   */
  public void setFont(Font font) {
	  
	  // JLabel's constructor sets a font before this class's fields are assigned, so
	  // defaultViewStyle can still be null here; the font then goes straight to the label.
	  if(defaultViewStyle == null) {
		  super.setFont(font);
	  } else {
		  defaultViewStyle.setFont(font);
	  }
	}
  
  /**
	 * Returns the font of the component <code>Component</code>.
	 * @return a Font object to be used to paint the text value.
	 */
 public Font getFont() { 
	 Font scaledFont = getUnscaledFont();
	 if (dataView != null) {
		 // Zoom applies only on read; the style keeps the unscaled font.
		 scaledFont = dataView.scaleFont( scaledFont, zoomFactor );
      }
	 return scaledFont;
	}
  
 /**
	 * Returns the font of the component, regardless of zoom factor
	 * @return a Font object to be used to paint the text value.
	 */
 public Font getUnscaledFont() { 
	 if ( defaultViewStyle == null ) {
		    return super.getFont();
		 }
	 return defaultViewStyle.getFont();
	}
  
    /**
     * Paints the border around the component.
     * @param c The Component for which the border is being drawn.
     * @param g The Graphics object used for drawing.
     * @param x X coordinate at which to draw.
     * @param y Y coordinate at which to draw.
     * @param width The width of the border.
     * @param height The height of the border.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {

        BorderPainter.paintBorder(
            g,
            x, 
            y, 
            width, 
            height,
            DataviewUtils.scaleByZoom( defaultViewStyle.getBorderWidth(), zoomFactor ),
            defaultViewStyle.getBorderColor(), 
            defaultViewStyle.getBorderTopStyle(), defaultViewStyle.getBorderBottomStyle(),
            defaultViewStyle.getBorderLeftStyle(), defaultViewStyle.getBorderRightStyle() );
    }

  /**
   * Returns the inset information for the <code>BaseTitle</code>'s border.
   * @param c The <code>Component</code> around which the border is drawn.
   * @return The <code>Insets</code> of the border.
   */
  public Insets getBorderInsets(Component c) {
		int borderWidth = DataviewUtils.scaleByZoom( defaultViewStyle.getBorderWidth(), zoomFactor );
    int t = 0, b = 0, l= 0, r = 0;
    
    if ( DataviewUtils.hasBorder( defaultViewStyle.getBorderTopStyle() ) ) {
			// Style 6 is a double line, two strokes plus a one-pixel gap, so a border width of 2
			// gives an inset of 5.
			t = (defaultViewStyle.getBorderTopStyle() == BorderPainter.BORDER_DOUBLE ? (2*borderWidth+1) : borderWidth );
		}
    if ( DataviewUtils.hasBorder( defaultViewStyle.getBorderBottomStyle() ) ) {
			b = (defaultViewStyle.getBorderBottomStyle() == BorderPainter.BORDER_DOUBLE ? (2*borderWidth+1) : borderWidth );
		}
    if ( DataviewUtils.hasBorder( defaultViewStyle.getBorderLeftStyle() ) ) {
			l = (defaultViewStyle.getBorderLeftStyle() == BorderPainter.BORDER_DOUBLE ? (2*borderWidth+1) : borderWidth );
		}
    if ( DataviewUtils.hasBorder( defaultViewStyle.getBorderRightStyle() ) ) {
			r = (defaultViewStyle.getBorderRightStyle() == BorderPainter.BORDER_DOUBLE ? (2*borderWidth+1) : borderWidth );
		}

    // Insets takes top, left, bottom, right in that order.
    return new Insets(t,l,b,r);
    }

    /**
     * Determines whether this <code>BaseTitle</code>'s border is opaque.
     * @return false.
     */
    public boolean isBorderOpaque()
    {
	    return false;
    }

  /**
	 * Should return the <code>BeanInfo</code> of the object that supports
	 * the <code>ViewComponent</code> interface.
	 * @return null.
	 */
 public BeanInfo getBeanInfo() {
	 return null;
  }

    /**
     * Returns the <code>ViewStyle</code> of the component
     */
    public ViewStyle getViewStyle() 
    {
      return defaultViewStyle;
    }

    /**
     * Sets the base <code>ViewStyle</code> for this title.
     * @param vs The new <code>ViewStyle</code>.        
     */
    public void setViewStyle(ViewStyle vs)
    {
        ViewStyle oldStyle = defaultViewStyle;

	defaultViewStyle = (ViewStyle) vs.clone();
        // The clone is rebound to this title's Dataview and callback so its changes are reported
        // here through styleChanged.
        defaultViewStyle.setView(dataView);
        defaultViewStyle.setViewStyleCallback( this );
	// Only properties that differ from the old style are reapplied.
	updateForPropSet(ViewStyle.createDifferencesBitSet(oldStyle,defaultViewStyle));
        dataView.firePropertyChange(this,"ViewStyle",oldStyle,
                           defaultViewStyle);
    }

    /**
    * This is the <code>ViewStyleCallback</code> implementation.
    * Causes the <code>Title</code> to be laid out and the parent
    * <code>Dataview</code> to be notified of the property change.
    */
    public void styleChanged(int  propId, String propName,
                             Object oldvalue, Object newvalue)
    {
            updateForPropSet(ViewStyle.createDifferencesBitSet(propId));
            dataView.firePropertyChange(this,propName,oldvalue,newvalue);
    }

    /**
     *  Causes the given properties to be updated.
     */ 
    protected void updateForPropSet(BitSet s)
    {
        if (s.get(ViewStyle.HORIZONTAL_ALIGNMENT))
          {
	    // keep the alignment of the parent's flow layout in step with the title
	    Container c = this.getParent();
	    if (c != null)
	    {
		java.awt.LayoutManager l = c.getLayout();
		DataviewUtils.setFlowAlignment(l, defaultViewStyle.getHorizontalAlignment());
	    }
	  }
        if (s.get(ViewStyle.BACKGROUND))
          super.setBackground(defaultViewStyle.getBackground());
        if (s.get(ViewStyle.FOREGROUND))
          super.setForeground(defaultViewStyle.getForeground());
        if (s.get(ViewStyle.FONT_NAME) || s.get(ViewStyle.FONT_SIZE) ||
            s.get(ViewStyle.FONT_BOLD) || s.get(ViewStyle.FONT_ITALIC) ||
            s.get(ViewStyle.FONT))
          super.setFont(defaultViewStyle.getFont());
        if (s.get(ViewStyle.HORIZONTAL_ALIGNMENT))
          super.setHorizontalAlignment(defaultViewStyle.getHorizontalAlignment());
        if (s.get(ViewStyle.VERTICAL_ALIGNMENT))
          super.setVerticalAlignment(defaultViewStyle.getVerticalAlignment());
      
        // These properties can change the title's size, so layout is redone; any other change only
        // repaints.
        if (s.get(ViewStyle.BORDER_WIDTH) || 
            s.get(ViewStyle.BORDER_TOP_STYLE) ||
            s.get(ViewStyle.BORDER_BOTTOM_STYLE) || 
            s.get(ViewStyle.BORDER_LEFT_STYLE) || 
            s.get(ViewStyle.BORDER_RIGHT_STYLE) || 
            s.get(ViewStyle.HORIZONTAL_ALIGNMENT) || 
            s.get(ViewStyle.FONT_NAME) || 
            s.get(ViewStyle.FONT_SIZE) || 
            s.get(ViewStyle.FONT_BOLD) ||
            s.get(ViewStyle.FONT_ITALIC) ||
            s.get(ViewStyle.FONT) ||
            s.get(ViewStyle.WORD_WRAP) ||
            s.get(ViewStyle.UNDERLINE) ||
            s.get(ViewStyle.DOUBLE_UNDERLINE) ||
            s.get(ViewStyle.STRIKE_THROUGH))
        {
            invalidate();
            if (dataView != null)
              dataView.validate();
        }
        dataView.repaint();
    }
  
  /**
    * Returns the tool tip string associated with a mouse event.
    * @param e The MouseEvent that indicates the position of the event.
    * @return A string that will be the tooltip text at the event position.
    */
  public String getToolTipText(MouseEvent e) {
      ViewComponent vc = this;
      return (dataView.getRolloverTextManager().getRolloverText(dataView,
                               new NonDataComponentHandle(vc.getID(), vc.getComponentName(), vc),
                               e.getX(), e.getY(), e.getModifiers()));
    }

  /**
    * Returns the preferred size of this <code>Component</code>.
    * @return The preferred size.
    */
  
  
  // OVERRIDDEN FROM JLABEL
  
  
  public Dimension getPreferredSize() {
    Dimension d = adjustForEnhancements(super.getPreferredSize());

    // implement word wrapping support
    if (!defaultViewStyle.isWordWrapEnabled()) return d; //nothing to change
    String s = getText();
    if (s == null) return d;
    Border b = getBorder();
    Insets is;
    if (b != null)
      is = b.getBorderInsets(this);
    else
      is = new Insets(0, 0, 0, 0);
    // StringTokenizer drops empty tokens, so blank lines between line breaks add no height.
    StringTokenizer st = new StringTokenizer(s, "\r\n");
    int count = st.countTokens();
    int lines = 0;
    int maxwidth = 0;
    fm = super.getToolkit().getFontMetrics(getFont());
    for (int i = 0; i < count; i++)
    {
      String tok= st.nextToken();
      int pixelwidth = fm.stringWidth(tok);
      // In print or preview the title's own width limits the lines; on screen the grandparent's
      // width does.
      if (dataView.isPrintOrPreviewMode())
        constrainWidth = getBounds().width;
      else
      {
        Container parent = getParent();
        parent = parent.getParent();
	constrainWidth = parent.getBounds().width;
      }
      // A width of 0 means the container has no size yet, and no wrapping is counted. Example: a
      // 250-pixel line in 100 pixels adds 2 wrapped lines, leaves 50, and sets maxwidth to 100.
      if (pixelwidth > constrainWidth && constrainWidth != 0)
      {
        lines += pixelwidth / constrainWidth; //wrapped lines
        pixelwidth %= constrainWidth;
        maxwidth = constrainWidth;
      }
      if (pixelwidth > maxwidth)
        maxwidth = pixelwidth;
    }
    int h = (count + lines) * fm.getHeight();
    fm = null;
    return adjustForEnhancements(new Dimension(maxwidth + is.left + is.right, h + is.top + is.bottom));
  }

  /** 
    * Attempts to paint overriding the UI's paint routine
    * @param g Graphics object used to draw
    */
  public void paintComponent(Graphics g)
  {
    String s = getText();
    Border b = getBorder();
    Insets is;
    if (b != null)
      is = b.getBorderInsets(this);
    else
      is = new Insets(0, 0, 0, 0);
    fm = super.getToolkit().getFontMetrics(getFont());
    baseline = fm.getMaxAscent();
    int insetLeft = is.left;
    int insetTop = is.top;
    int w = getWidth() - is.right - is.left;
    int h = getHeight() - is.bottom - is.top;
    // implement word wrapping support
    if (!defaultViewStyle.isWordWrapEnabled())
    {
      // now publish ourselves
      super.paintComponent(g);
        // super.paintComponent has already drawn the text; with dont set to true,
        // drawAlignedString adds only the underline and strike-through at the same aligned
        // position.
        int y = is.top + ((h - fm.getHeight()) / 2); //centered
        drawAlignedString(g, s, is.left, y, w, true);
      if(isSelected())
        paintFocus(g, new Rectangle(is.left, is.top, w, h));
      return;
    }
    // With wrapping, the label's own painting is skipped so its single-line text is not drawn
    // under the wrapped lines; the background is filled by hand instead.
    Color originalColor = g.getColor();
    g.setColor(defaultViewStyle.getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(originalColor);
    if (s != null)
    {
      StringTokenizer st = new StringTokenizer(s, "\r\n");
      String tokens[] = new String[st.countTokens()];
      int ii = 0;
      while (st.hasMoreTokens())
        tokens[ii++] = st.nextToken();
      //now split up the tokens
      Vector sv = new Vector();
      for (int i = 0; (insetTop <= h) && (i < tokens.length); i++)
      {
        s = tokens[i];
        int offset = 0;
        int offset2 = 0;
        // insetTop serves as the running line position; lines are only produced while it stays
        // within h, so text beyond the visible height is never split.
        for (; (insetTop <= h) && (offset != -1); insetTop += fm.getHeight())
        {
          while (offset < s.length() && s.charAt(offset) == ' ') // ignore leading blanks
          {
            offset++;
            if (offset >= s.length()) break;
          }
          // find the longest part of this token that fits the visible width
          int indx1 = -1;
          String seg = null;
          // j++ steps past the space just found so the next indexOf reaches the following one; the
          // loop ends through the breaks, when a part no longer fits or the token runs out.
          for (int j = offset; j >= offset; j++)
          {
            // find the next space
            j = s.indexOf(' ', j);
            String part;
            if (j == -1) //nothing more
            {
              part = s.substring(offset);
            }
            else
            {
              part = s.substring(offset, j);
            }
            int len = fm.stringWidth(part);
            if (len > w)
              break;
            // seg keeps the longest prefix that fits w and ends at a space or at the end of the
            // token; an indx1 of -1 means the rest of the token fit, which ends the line loop for
            // that token.
            seg = part;
            indx1 = j;
            if (j == -1)
              break;
          }
          // Not even the first word fits, so as many characters as fit within w are taken instead.
          if (seg == null) // no break fits, split by characters
          {
            int len = 0;
            int indx2;
            for (indx2 = offset; indx2 < s.length(); indx2++)
            {
              len += fm.charWidth(s.charAt(indx2));
              if (len > w)
                break;
            }
            sv.addElement(s.substring(offset, indx2));
            offset = indx2;
          }
          else
          {
            sv.addElement(seg);
            offset = indx1;
          }
        }
      }
      // now paint
      int y = is.top + ((h - (sv.size() * fm.getHeight())) / 2); //centered
      // The block of lines is centered vertically; when it is taller than the area it starts at
      // the top instead. Example: h of 40 and three 16-pixel lines give top minus 4, raised to
      // top.
      if (y < is.top) y = is.top;
      for (int i = 0; i < sv.size(); i++)
      {
        s = (String) sv.elementAt(i);
        drawAlignedString(g, s, insetLeft, y, w, false);
        y += fm.getHeight();
        if (y > h)
          break;
      }
      fm = null;
    }
    if(isSelected())
      paintFocus(g, new Rectangle(is.left, is.top, w, h));
  }

  /**
    * Common method to handle adornment of strings
    * @param fm the font metrics to use
    * @param g graphics object to use to paint
    * @param x the leftmost point
    * @param y the baseline
    * @param w the string width
    * @param underline if the string should be underlined
    * @param douleunderline if the string should be underlined with double lines
    * @param strikeThrough should the strikeThrough string be drawn
  */
  public static void drawEnhancedAdornments(FontMetrics fm, Graphics g, int x, int y, int w, boolean underline, boolean douleunderline, boolean strikeThrough)
  {
    // Underline wins over double underline when both are set; the lines sit 2 and 4 pixels below
    // the baseline.
    if (underline)
        g.drawLine(x, y + 2, x + w, y + 2);
    else if (douleunderline)
    {
        g.drawLine(x, y + 2, x + w, y + 2);
        g.drawLine(x, y + 2 + 2, x + w, y + 2 + 2);
    }
      if (strikeThrough)
        g.drawLine(x, (y - (fm.getAscent() / 2)), x + w, (y - (fm.getAscent() / 2)));  
  }
   /**
    * sets the combination zoom factor for this component
    * @param zf the zoom factor.
    */
  public void setZoomFactor(int zf)
  {
    // The scaled font and border width change the preferred size, hence invalidate.
    zoomFactor = zf;
    invalidate();
    repaint();
  }

  /**
    * Allows the caller to indicate selection status. Many components will paint
    * a keyboard focus indication if they are selected. This method does not
    * actually request the selection of the component. Call requestFocus() to
    * ask the system to select the component.
    * @param b the new selection status.
    */
  public void setSelected(boolean b)
  {
    if (b != isSelected())
    {
      selected = b;
      repaint();  
    }
  }

  /**
   * @return the selected state of the component.
   */
  public boolean isSelected()
  {
	  return selected;
  }

  /**
    * Returns the String version of the component.
    * @return A String identifying the component.
    */
  public String toString()
  {
    return this.getClass().getName();
  }

  /** 
    * Implements the painting of the focus rectangle for the component.
    * @param g Graphics context used to render the focus.
    * @param r Rectangle that marks perimeter of focus.
    */
  protected void paintFocus(Graphics g, Rectangle r)
  {
    Color otherColor = g.getColor();
    g.setColor(focusColor);
    // drawRect covers width + 1 pixels, so 1 is taken off to stay inside r.
    g.drawRect(r.x, r.y, r.width - 1, r.height - 1); 
    g.setColor(otherColor);
  }

  /**
    * Draws aligned text.
    * @param g The Graphics object with which to draw.
    * @param s The text.
    * @param x
    * @param y
    * @param w
    * @param dont
    */
  protected void drawAlignedString(Graphics g, String s, int x, int y,
           int w, boolean dont)
  {
    // Needs fm and baseline as set by paintComponent. y is the top of the line and baseline is
    // added to reach the text baseline. Alignments other than LEFT, CENTER and RIGHT keep x.
    int xo = x;
    int wi = fm.stringWidth(s);
    if (defaultViewStyle.getHorizontalAlignment() != LEFT)
    {
      if (defaultViewStyle.getHorizontalAlignment() == CENTER)
        x = x + ((w - wi) / 2);
      else if (defaultViewStyle.getHorizontalAlignment() == RIGHT)
        x = x + w - wi;
      else
        x = xo;
    }
    // With dont true, only the adornments are drawn.
    if (!dont)
      g.drawString(s, x, y + baseline);
    drawEnhancedAdornments(fm, g, x, y + baseline, wi, defaultViewStyle.isUnderline(), defaultViewStyle.isDoubleUnderline(),
               defaultViewStyle.isStrikeThrough());
  }

  /**
    * Adjusts a size for underlining fonts
    * @param d   the size to adjust
    * @return an adjusted size to account for fonts like Brush Script
    */
  protected Dimension adjustForEnhancements(Dimension d)
  {
    Dimension newSize = new Dimension(d);
    newSize.setSize(d.width, DataviewUtils.adjustForEnhancedFont(d.height,
                                 defaultViewStyle.isUnderline(), defaultViewStyle.isDoubleUnderline()));
    return newSize;  
  }

  public abstract int getID();

  public abstract String getComponentName();
  
    public void setXML(ObjectNode node)
    {
        PropertyNode pnode;

        // Only properties present in the node are applied; the others keep their current values.
        pnode = node.getProperty(a_text);
        if (pnode != null)setText(pnode.getValueAsString());

        pnode = node.getProperty(a_visible);
        if (pnode != null)setVisible(pnode.getValueAsBoolean());

        pnode = node.getProperty(a_selected);
        if (pnode != null)setSelected(pnode.getValueAsBoolean());
        
        ObjectNode onode =
            node.getPropertyValueAsObjectNode( "ViewStyle", true );
        if (onode != null)
        {
            ViewStyle vs = getViewStyle();
            vs.setXML( onode );
        }
    }
    
    public ObjectNode getXML(boolean includeAll, String nodeName)
    {
        boolean any = false;
        ObjectNode result =
            new ObjectNode(nodeName);
        
        // Only values that differ from the defaults are written unless includeAll is set, and the
        // unparsed text is written so tokens survive. Returns null when nothing is written.
        if (includeAll || !d_text.equals(getUnParseText()))
        {
            any = true;
            result.addProperty(a_text,getUnParseText());
        }
        if (includeAll || (d_visible != isVisible()))
        {
            any = true;
            result.addProperty(a_visible,isVisible());
        }
        if (includeAll || (d_selected != isSelected()))
        {
            any = true;
            result.addProperty(a_selected,isSelected());
        }

        ObjectNode vsChild =
            getViewStyle().getXML( includeAll );
        if ( vsChild != null )
        {
            any = true;
            result.addProperty( vsChild );
        }
        
        if (any)
            return result;
        else
            return null;
    }
    
    public void resetToDefault()
    {
        setText(d_text);
        setVisible(d_visible);
        setSelected(d_selected);
        // Goes through setViewStyle so the differences are applied and an event is fired.
        setViewStyle(new ViewStyle());
    }
                
  protected Dataview dataView;
  protected ViewStyle defaultViewStyle;
  /**
   * Set only while painting or sizing, then cleared to null.
   */
  protected FontMetrics fm;
  protected int baseline;
  /**
   * Stays -1 until getPreferredSize computes a wrapping width.
   */
  protected int constrainWidth = -1;
  protected int zoomFactor = Dataview.DEFAULT_ZOOM_FACTOR;
  protected String m_text = "";
  private Color focusColor = UIManager.getColor("Button.focus");
  private boolean selected = false;

  /**
   * Defaults shared by all titles, compared against in getXML and restored by resetToDefault.
   */
  protected static boolean d_visible;
  protected static String d_text = "";
  protected static boolean d_selected;

  protected static String a_visible = "visible";
  protected static String a_text = "text";
  protected static String a_selected = "selected";
  
}
