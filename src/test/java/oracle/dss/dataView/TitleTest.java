/*
 * Checks the title of a Dataview: token substitution in its text, how its ViewStyle reaches the
 * label's font, colours, borders, alignment and size, and a save to XML read back into another
 * view. No window is shown. The helpers lay out the component tree by hand and paint into an
 * image, so sizes and pixels can be asserted directly.
 */
package oracle.dss.dataView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.SwingConstants;

import oracle.dss.dataView.managers.ViewStyle;
import oracle.dss.util.xml.ObjectNode;

import org.junit.Test;

public class TitleTest
{
  /**
   * Without a window nothing validates the tree, so each container is laid out before its
   * children. That way the children get their sizes before laying out their own contents.
   */
  private static void layout(Container c)
  {
    c.doLayout();
    for (Component k : c.getComponents())
      if (k instanceof Container)
        layout((Container)k);
  }

  /**
   * Shows the view's title with the given text. setVisible raises the Visible change that the
   * first test expects.
   */
  private static Title title(Dataview view, String text)
  {
    Title t = view.getTitle();
    t.setText(text);
    t.setVisible(true);
    return t;
  }

  /**
   * Sets one width and the double style on all four sides.
   */
  private static void doubleBorder(ViewStyle vs, int width)
  {
    vs.setBorderWidth(width);
    vs.setBorderTopStyle(BorderPainter.BORDER_DOUBLE);
    vs.setBorderBottomStyle(BorderPainter.BORDER_DOUBLE);
    vs.setBorderLeftStyle(BorderPainter.BORDER_DOUBLE);
    vs.setBorderRightStyle(BorderPainter.BORDER_DOUBLE);
  }

  @Test
  public void titlePaintsWithTokensStyleAndZoom()
  {
    Dataview view = new Dataview();
    // The token is set before the text. &Region is replaced, while an unknown token stays as
    // typed.
    view.setTokenValue("Region", "East");
    List<String> changes = new ArrayList<String>();
    view.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));
    Title t = title(view, "Sales &Region &Unknown");
    assertEquals("Sales East &Unknown", t.getText());
    // Changing a token's value updates the shown text at once, while getUnParseText keeps the raw
    // text.
    view.setTokenValue("Region", "West");
    assertEquals("Sales West &Unknown", t.getText());
    assertEquals("Sales &Region &Unknown", t.getUnParseText());

    ViewStyle vs = t.getViewStyle();
    vs.setFont(new Font("Dialog", Font.PLAIN, 10));
    vs.setForeground(Color.blue);
    vs.setBackground(Color.yellow);
    vs.setBorderColor(Color.red);
    doubleBorder(vs, 2);
    vs.setUnderline(true);
    // The zoom is a percentage, so at 200 the border width 2 is drawn as lines of 4 pixels.
    t.setZoomFactor(200);
    // Changes from both the title and its style reach the view's listener.
    assertTrue(changes.containsAll(List.of("Visible", "Text", "font", "foreground", "borderTopStyle")));

    view.setSize(400, 200);
    layout(view);
    // After layout, the title gets exactly its preferred size.
    assertEquals(t.getPreferredSize(), t.getSize());
    BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    view.paint(g);
    g.dispose();
    // zoom 200: lines of 4 pixels, a 1-pixel gap, then the inner line
    assertEquals(Color.red.getRGB(), img.getRGB(20, 0));
    assertEquals(Color.red.getRGB(), img.getRGB(20, 3));
    assertEquals(Color.yellow.getRGB(), img.getRGB(20, 4));
    assertEquals(Color.red.getRGB(), img.getRGB(20, 5));
    // The inner line covers rows 5 to 8 (5 + 4), so row 9 shows the background again.
    assertEquals(Color.yellow.getRGB(), img.getRGB(20, 9));
    // Any pixel in the foreground colour within the title's width and height counts as painted
    // text.
    boolean text = false;
    for (int x = 0; x < t.getWidth(); x++)
      for (int y = 0; y < t.getHeight(); y++)
        text |= img.getRGB(x, y) == Color.blue.getRGB();
    assertTrue(text);

    MouseEvent e = new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, 3, 3, 0, false);
    // The tooltip shows the text with tokens replaced.
    assertEquals("Sales West &Unknown", t.getToolTipText(e));
  }

  @Test
  public void titleXmlRestoresTextVisibilityAndStyle()
  {
    Dataview view = new Dataview();
    // Text with characters that XML must escape, and a newline, to test the save.
    Title t = title(view, "Profit <&Year> & \"more\"\nsecond line");
    ViewStyle vs = t.getViewStyle();
    vs.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 18));
    vs.setForeground(new Color(0x123456));
    vs.setHorizontalAlignment(SwingConstants.RIGHT);
    vs.setWordWrapEnabled(true);
    vs.setDoubleUnderline(true);
    vs.setStrikeThrough(true);
    doubleBorder(vs, 3);

    Dataview other = new Dataview();
    Title r = other.getTitle();
    // Saves under the element name Title, parses the text and restores it into another view's
    // title.
    r.setXML(ObjectNode.parseXML(t.getXML(false, "Title").toString()));
    assertEquals(t.getUnParseText(), r.getUnParseText());
    assertTrue(r.isVisible());
    // An empty difference set means every style attribute matches.
    assertTrue(ViewStyle.createDifferencesBitSet(vs, r.getViewStyle()).isEmpty());
    // restoring goes through the style's callback, so the label takes the style
    assertEquals(new Color(0x123456), r.getForeground());
    assertEquals(SwingConstants.RIGHT, r.getHorizontalAlignment());
    // a default title writes nothing, and its label has the look of its default style
    Title d = new Dataview().getTitle();
    // A title left at its defaults writes no XML.
    assertNull(d.getXML(false, "Title"));
    assertEquals(d.getViewStyle().getBackground(), d.getBackground());
    assertEquals(d.getViewStyle().getForeground(), d.getForeground());
  }

  @Test
  public void layoutRules()
  {
    Dataview view = new Dataview();
    Title t = title(view, "one two three four five six seven eight nine ten");
    ViewStyle vs = t.getViewStyle();
    // border insets: none, solid and double, scaled by zoom
    assertEquals(new Insets(0, 0, 0, 0), t.getBorderInsets(t));
    vs.setBorderWidth(2);
    vs.setBorderTopStyle(BorderPainter.BORDER_SOLID);
    vs.setBorderLeftStyle(BorderPainter.BORDER_DOUBLE);
    // A solid side is one line of the width: 2. A double side is two lines with a 1-pixel gap: 2 +
    // 1 + 2 = 5. At zoom 150 the width becomes 3, giving 3 and 3 + 1 + 3 = 7.
    assertEquals(new Insets(2, 5, 0, 0), t.getBorderInsets(t));
    t.setZoomFactor(150);
    assertEquals(new Insets(3, 7, 0, 0), t.getBorderInsets(t));
    // The shown font is scaled, 12 × 150% = 18, while the unscaled font stays 12.
    assertEquals(18f, t.getFont().getSize2D(), 0.01f);
    assertEquals(12, t.getUnscaledFont().getSize());

    // alignment follows into the label and the flow layout around it
    vs.setHorizontalAlignment(SwingConstants.RIGHT);
    // Alignment is also set on the FlowLayout of the title's parent.
    assertEquals(FlowLayout.RIGHT, ((FlowLayout)t.getParent().getLayout()).getAlignment());
    assertEquals(SwingConstants.RIGHT, t.getHorizontalAlignment());

    // word wrap: lines of the view's width, plus the insets
    view.setSize(120, 400);
    layout(view);
    FontMetrics fm = t.getFontMetrics(t.getFont());
    int w = fm.stringWidth(t.getText());
    vs.setWordWrapEnabled(true);
    // The width is the view's 120 plus the left inset of 7.
    assertEquals(120 + 7, t.getPreferredSize().width);
    // The line count is 1 + w / 120 with integer division. For example, w = 300 gives 3 lines,
    // each fm.getHeight() tall, plus the top inset of 3.
    assertEquals((1 + w / 120) * fm.getHeight() + 3, t.getPreferredSize().height);
    // an underline adds room below the text
    vs.setUnderline(true);
    // An underline adds 2 pixels below the text.
    assertEquals((1 + w / 120) * fm.getHeight() + 3 + 2, t.getPreferredSize().height);
  }

  @Test
  public void viewStyleXmlRoundTripReportsChanges()
  {
    // A style left at its defaults writes no XML.
    assertNull(new ViewStyle().getXML(false));
    ViewStyle vs = new ViewStyle();
    vs.setBackground(new Color(0xabcdef));
    vs.setBorderBottomStyle(BorderPainter.BORDER_DOUBLE);
    vs.setVerticalAlignment(SwingConstants.TOP);
    vs.setFont(new Font("Monospaced", Font.ITALIC, 9));
    vs.setUnderline(true);

    ViewStyle back = new ViewStyle();
    BitSet reported = new BitSet();
    // The callback records the id of each property reported while the XML is read.
    back.setViewStyleCallback((id, name, o, n) -> reported.set(id));
    back.setXML(ObjectNode.parseXML(vs.getXML(false).toString()));
    assertTrue(ViewStyle.createDifferencesBitSet(vs, back).isEmpty());
    BitSet expected = new BitSet();
    for (int id : new int[] {ViewStyle.BACKGROUND, ViewStyle.BORDER_BOTTOM_STYLE,
                             ViewStyle.VERTICAL_ALIGNMENT, ViewStyle.FONT, ViewStyle.UNDERLINE})
      expected.set(id);
    // Exactly the five attributes that were set are reported. Attributes at their defaults raise
    // no callback.
    assertEquals(expected, reported);
    assertEquals(back.getXML(true).toString(), ((ViewStyle)back.clone()).getXML(true).toString());
    assertEquals(new BitSet(), ViewStyle.createDifferencesBitSet(new ViewStyle(), new ViewStyle()));
    BitSet font = ViewStyle.createDifferencesBitSet(new ViewStyle(), vs);
    // A change of font marks the name and size bits as well as FONT.
    assertTrue(font.get(ViewStyle.FONT_NAME) && font.get(ViewStyle.FONT_SIZE) && font.get(ViewStyle.FONT));
  }
}
