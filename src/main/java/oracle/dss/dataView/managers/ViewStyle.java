package oracle.dss.dataView.managers;

import java.awt.Color;
import java.awt.Font;
import java.util.BitSet;

import javax.swing.SwingConstants;

import oracle.dss.dataView.Dataview;
import oracle.dss.util.xml.ObjectNode;
import oracle.dss.util.xml.PropertyNode;

/**
 * The look of a view part: font, colours, border, alignments and text adornments. Each property
 * has an id (the constants below) that is its bit in a differences BitSet. Every change made
 * through a setter or setXML is reported to the ViewStyleCallback.
 */
public class ViewStyle implements Cloneable
{
  public static final int BACKGROUND = 0;
  public static final int BORDER_WIDTH = 1;
  public static final int BORDER_COLOR = 2;
  public static final int BORDER_TOP_STYLE = 3;
  public static final int BORDER_BOTTOM_STYLE = 4;
  public static final int BORDER_LEFT_STYLE = 5;
  public static final int BORDER_RIGHT_STYLE = 6;
  public static final int WORD_WRAP = 7;
  public static final int FONT_NAME = 8;
  public static final int FONT_SIZE = 9;
  public static final int FONT_BOLD = 10;
  public static final int FONT_ITALIC = 11;
  /** The font as a whole, reported by setFont; its parts are FONT_NAME to FONT_ITALIC. */
  public static final int FONT = 12;
  public static final int FOREGROUND = 13;
  public static final int HORIZONTAL_ALIGNMENT = 14;
  public static final int UNDERLINE = 15;
  public static final int DOUBLE_UNDERLINE = 16;
  public static final int VERTICAL_ALIGNMENT = 17;
  public static final int STRIKE_THROUGH = 18;

  protected static final String NAME_VIEWSTYLE = "ViewStyle";
  protected static final String[] s_names = {"background", "borderWidth", "borderColor",
    "borderTopStyle", "borderBottomStyle", "borderLeftStyle", "borderRightStyle", "wordWrap",
    "fontName", "fontSize", "bold", "italic", "font", "foreground", "horizontalAlignment",
    "underline", "doubleUnderline", "verticalAlignment", "strikeThrough"};
  /** Defaults by id; the FONT entry stays null, the parts stand for it. */
  protected static final Object[] s_defaults = {Color.white, 1, Color.black, 0, 0, 0, 0,
    Boolean.FALSE, "Dialog", 12, Boolean.FALSE, Boolean.FALSE, null, Color.black,
    SwingConstants.LEFT, Boolean.FALSE, Boolean.FALSE, SwingConstants.CENTER, Boolean.FALSE};

  protected Object[] m_values = s_defaults.clone();
  protected Dataview m_view;
  protected ViewStyleCallback m_callback;

  public ViewStyle()
  {
  }

  public void setView(Dataview view)
  {
    m_view = view;
  }

  public void setViewStyleCallback(ViewStyleCallback callback)
  {
    m_callback = callback;
  }

  public Object clone()
  {
    try
    {
      ViewStyle vs = (ViewStyle)super.clone();
      vs.m_values = m_values.clone();
      return vs;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e);
    }
  }

  /**
   * Stores a value and reports it when it differs from the one before.
   */
  protected void set(int id, Object value)
  {
    Object old = m_values[id];
    if (old == null ? value != null : !old.equals(value))
    {
      m_values[id] = value;
      if (m_callback != null)
      {
        m_callback.styleChanged(id, s_names[id], old, value);
      }
    }
  }

  public Font getFont()
  {
    int style = (is(FONT_BOLD) ? Font.BOLD : 0) | (is(FONT_ITALIC) ? Font.ITALIC : 0);
    return new Font((String)m_values[FONT_NAME], style, (Integer)m_values[FONT_SIZE]);
  }

  /**
   * Takes the font's name, size, bold and italic, and reports them as one FONT change.
   */
  public void setFont(Font font)
  {
    Font old = getFont();
    m_values[FONT_NAME] = font.getName();
    m_values[FONT_SIZE] = font.getSize();
    m_values[FONT_BOLD] = font.isBold();
    m_values[FONT_ITALIC] = font.isItalic();
    if (!old.equals(getFont()) && m_callback != null)
    {
      m_callback.styleChanged(FONT, s_names[FONT], old, getFont());
    }
  }

  private boolean is(int id)
  {
    return ((Boolean)m_values[id]).booleanValue();
  }

  public Color getBackground() { return (Color)m_values[BACKGROUND]; }
  public void setBackground(Color c) { set(BACKGROUND, c); }
  public Color getForeground() { return (Color)m_values[FOREGROUND]; }
  public void setForeground(Color c) { set(FOREGROUND, c); }
  public int getBorderWidth() { return (Integer)m_values[BORDER_WIDTH]; }
  public void setBorderWidth(int w) { set(BORDER_WIDTH, w); }
  public Color getBorderColor() { return (Color)m_values[BORDER_COLOR]; }
  public void setBorderColor(Color c) { set(BORDER_COLOR, c); }
  public int getBorderTopStyle() { return (Integer)m_values[BORDER_TOP_STYLE]; }
  public void setBorderTopStyle(int s) { set(BORDER_TOP_STYLE, s); }
  public int getBorderBottomStyle() { return (Integer)m_values[BORDER_BOTTOM_STYLE]; }
  public void setBorderBottomStyle(int s) { set(BORDER_BOTTOM_STYLE, s); }
  public int getBorderLeftStyle() { return (Integer)m_values[BORDER_LEFT_STYLE]; }
  public void setBorderLeftStyle(int s) { set(BORDER_LEFT_STYLE, s); }
  public int getBorderRightStyle() { return (Integer)m_values[BORDER_RIGHT_STYLE]; }
  public void setBorderRightStyle(int s) { set(BORDER_RIGHT_STYLE, s); }
  /** @return a SwingConstants alignment: LEFT, CENTER or RIGHT */
  public int getHorizontalAlignment() { return (Integer)m_values[HORIZONTAL_ALIGNMENT]; }
  public void setHorizontalAlignment(int a) { set(HORIZONTAL_ALIGNMENT, a); }
  /** @return a SwingConstants alignment: TOP, CENTER or BOTTOM */
  public int getVerticalAlignment() { return (Integer)m_values[VERTICAL_ALIGNMENT]; }
  public void setVerticalAlignment(int a) { set(VERTICAL_ALIGNMENT, a); }
  public boolean isWordWrapEnabled() { return is(WORD_WRAP); }
  public void setWordWrapEnabled(boolean b) { set(WORD_WRAP, b); }
  public boolean isUnderline() { return is(UNDERLINE); }
  public void setUnderline(boolean b) { set(UNDERLINE, b); }
  public boolean isDoubleUnderline() { return is(DOUBLE_UNDERLINE); }
  public void setDoubleUnderline(boolean b) { set(DOUBLE_UNDERLINE, b); }
  public boolean isStrikeThrough() { return is(STRIKE_THROUGH); }
  public void setStrikeThrough(boolean b) { set(STRIKE_THROUGH, b); }

  /**
   * Returns the ids of the properties whose values differ between the two styles. A font part
   * that differs sets FONT as well.
   */
  public static BitSet createDifferencesBitSet(ViewStyle a, ViewStyle b)
  {
    BitSet s = new BitSet();
    for (int id = 0; id < s_names.length; id++)
    {
      Object va = a.m_values[id];
      if (va != null && !va.equals(b.m_values[id]))
      {
        s.set(id);
        if (id >= FONT_NAME && id <= FONT_ITALIC)
          s.set(FONT);
      }
    }
    return s;
  }

  /**
   * Returns a set holding only the given property id.
   */
  public static BitSet createDifferencesBitSet(int propId)
  {
    BitSet s = new BitSet();
    s.set(propId);
    return s;
  }

  /**
   * Writes the properties that differ from the defaults, or all of them with includeAll, as
   * attributes of a "ViewStyle" node. Colours are written as #rrggbb.
   *
   * @return the node, or null when nothing is written
   */
  public ObjectNode getXML(boolean includeAll)
  {
    ObjectNode node = new ObjectNode(NAME_VIEWSTYLE);
    boolean any = false;
    for (int id = 0; id < s_names.length; id++)
    {
      Object v = m_values[id];
      if (v == null || (!includeAll && v.equals(s_defaults[id])))
        continue;
      any = true;
      if (v instanceof Color)
        node.addProperty(s_names[id], String.format("#%06x", ((Color)v).getRGB() & 0xffffff));
      else if (v instanceof Integer)
        node.addProperty(s_names[id], ((Integer)v).intValue());
      else if (v instanceof Boolean)
        node.addProperty(s_names[id], ((Boolean)v).booleanValue());
      else
        node.addProperty(s_names[id], v.toString());
    }
    return any ? node : null;
  }

  /**
   * Takes the properties found in a node written by getXML, through the setters so that each
   * change is reported; the font parts are reported as one FONT change.
   */
  public void setXML(ObjectNode node)
  {
    Font font = getFont();
    String name = font.getName();
    int size = font.getSize(), style = font.getStyle();
    for (int id = 0; id < s_names.length; id++)
    {
      PropertyNode p = node.getProperty(s_names[id]);
      if (p == null || s_defaults[id] == null)
        continue;
      if (id == FONT_NAME)
        name = p.getValueAsString();
      else if (id == FONT_SIZE)
        size = p.getValueAsInteger();
      else if (id == FONT_BOLD || id == FONT_ITALIC)
      {
        int bit = id == FONT_BOLD ? Font.BOLD : Font.ITALIC;
        style = p.getValueAsBoolean() ? style | bit : style & ~bit;
      }
      else if (s_defaults[id] instanceof Color)
        set(id, Color.decode(p.getValueAsString()));
      else if (s_defaults[id] instanceof Integer)
        set(id, p.getValueAsInteger());
      else
        set(id, p.getValueAsBoolean());
    }
    setFont(new Font(name, style, size));
  }
}
