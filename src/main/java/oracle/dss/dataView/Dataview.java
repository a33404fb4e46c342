package oracle.dss.dataView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;

/**
 * A view of data that holds its title above its body. It substitutes tokens in title text, gives
 * the rollover text of its parts, scales fonts by a zoom factor and tells its property change
 * listeners of its parts' changes.
 */
public class Dataview extends JPanel
{
  /** Zoom factor, in percent, at which fonts and borders keep their set sizes. */
  public static final int DEFAULT_ZOOM_FACTOR = 100;
  /** Id of the title among the view's parts. */
  public static final int TITLE = 1;

  /** A token is an ampersand followed by a name, such as &amp;Region. */
  protected static final Pattern s_token = Pattern.compile("&(\\w+)");

  protected Map<String, String> m_tokens = new HashMap<String, String>();
  protected boolean m_printOrPreviewMode;
  protected JPanel m_titlePanel;
  protected Title m_title;

  /**
   * Creates a view with a hidden, empty title. The title sits in a panel whose flow layout
   * follows the title's horizontal alignment.
   */
  public Dataview()
  {
    super(new BorderLayout());
    m_titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    m_titlePanel.setOpaque(false);
    add(m_titlePanel, BorderLayout.NORTH);
    m_title = new Title("", this);
    m_titlePanel.add(m_title);
  }

  public Title getTitle()
  {
    return m_title;
  }

  /**
   * Sets the value that replaces the token &amp;name in title text; null removes it.
   */
  public void setTokenValue(String name, String value)
  {
    if (value == null)
      m_tokens.remove(name);
    else
      m_tokens.put(name, value);
  }

  /**
   * Returns the object that substitutes tokens: the view itself.
   */
  public Dataview getTokenSubstitution()
  {
    return this;
  }

  /**
   * Returns s with each known token replaced by its value. Unknown tokens stay as they are.
   */
  public String getParsedString(String s)
  {
    if (s == null)
      return null;
    Matcher m = s_token.matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String v = m_tokens.get(m.group(1));
      m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Returns the object that gives rollover text: the view itself.
   */
  public Dataview getRolloverTextManager()
  {
    return this;
  }

  /**
   * Returns the rollover text of a part of the view: a title's text when it has any, otherwise the
   * part's name.
   */
  public String getRolloverText(Dataview view, NonDataComponentHandle handle, int x, int y, int modifiers)
  {
    ViewComponent vc = handle.getViewComponent();
    if (vc instanceof Titles)
    {
      String text = ((Titles)vc).getText();
      if (text != null && text.length() > 0)
        return text;
    }
    return handle.getComponentName();
  }

  /**
   * Returns the font scaled by a zoom factor in percent.
   */
  public Font scaleFont(Font font, int zoomFactor)
  {
    if (font == null || zoomFactor == DEFAULT_ZOOM_FACTOR)
      return font;
    return font.deriveFont(font.getSize2D() * zoomFactor / 100f);
  }

  /**
   * While printing or previewing, a wrapping title wraps at its own width rather than the view's.
   */
  public boolean isPrintOrPreviewMode()
  {
    return m_printOrPreviewMode;
  }

  public void setPrintOrPreviewMode(boolean b)
  {
    m_printOrPreviewMode = b;
  }

  /**
   * Tells the view's property change listeners that a property of one of its parts changed. The
   * event's source is the part. Nothing is fired when both values are equal and not null.
   */
  public void firePropertyChange(Object source, String name, Object oldValue, Object newValue)
  {
    if (oldValue != null && oldValue.equals(newValue))
      return;
    PropertyChangeEvent e = new PropertyChangeEvent(source, name, oldValue, newValue);
    for (PropertyChangeListener l : getPropertyChangeListeners())
      l.propertyChange(e);
  }
}
