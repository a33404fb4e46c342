/*
 * Builds a Dataview with token values from the command line, gives its title a fully styled,
 * word-wrapped look at zoom 200, and reports the title's text, preferred size, bounds and tooltip.
 * The view is laid out twice: first at a large height to measure the title, then at the title's
 * height plus 20 before it is painted into an RGB image written as PNG. Finally the title is
 * written to an XML string, parsed back into the title of a fresh Dataview, and compared by text,
 * visibility and a style difference set. Layout is done by the recursive helper, because the
 * components are never shown on screen.
 */
package oracle.dss.dataView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingConstants;

import oracle.dss.dataView.managers.ViewStyle;
import oracle.dss.util.xml.ObjectNode;

/**
 * Puts a styled, word-wrapped title with tokens on a Dataview at zoom 200, paints the view into a
 * PNG, prints the title's preferred size and tooltip, then saves the title as XML text and
 * restores it into the title of a new view.
 * <pre>
 * TitleExample OUT.png WIDTH "TEXT with &amp;Token" [Token=value ...]
 * </pre>
 */
public class TitleExample
{
  public static void main(String[] args) throws Exception
  {
    // Needs at least the output file, the width and the title text; token pairs are optional.
    if (args.length < 3)
    {
      System.err.println("usage: OUT.png WIDTH \"TEXT with &Token\" [Token=value ...]");
      System.exit(1);
    }
    // Headless mode is set before any component is created here, because the AWT toolkit reads it
    // when it first starts.
    System.setProperty("java.awt.headless", "true");
    int width = Integer.parseInt(args[1]);
    Dataview view = new Dataview();
    // Arguments from the fourth on are token pairs. split with limit 2 cuts only at the first "=",
    // so "A=b=c" sets token A to "b=c". An argument with no "=" gives a one-element array and
    // throws ArrayIndexOutOfBoundsException.
    for (int i = 3; i < args.length; i++)
    {
      String[] kv = args[i].split("=", 2);
      view.setTokenValue(kv[0], kv[1]);
    }
    Title title = view.getTitle();
    title.setText(args[2]);
    title.setVisible(true);
    ViewStyle vs = title.getViewStyle();
    vs.setFont(new Font("Serif", Font.BOLD, 14));
    vs.setForeground(new Color(0x1f3f8f));
    vs.setBackground(new Color(0xfff4c0));
    vs.setHorizontalAlignment(SwingConstants.CENTER);
    vs.setBorderColor(new Color(0xb02020));
    vs.setBorderWidth(2);
    vs.setBorderTopStyle(BorderPainter.BORDER_DOUBLE);
    vs.setBorderBottomStyle(BorderPainter.BORDER_DOUBLE);
    vs.setBorderLeftStyle(BorderPainter.BORDER_DOUBLE);
    vs.setBorderRightStyle(BorderPainter.BORDER_DOUBLE);
    vs.setUnderline(true);
    vs.setWordWrapEnabled(true);
    title.setZoomFactor(200);

    // The height of 2000 keeps the view's height from limiting the wrapped title while its size is
    // measured at the given width.
    view.setSize(width, 2000);
    layout(view);
    System.out.println("text:           " + title.getText());
    System.out.println("preferred size: " + title.getPreferredSize().width + "x" + title.getPreferredSize().height);
    System.out.println("bounds:         " + title.getBounds());
    // A synthetic mouse move at (5, 5) in the title's own coordinates is used to ask the title for
    // its tooltip.
    MouseEvent e = new MouseEvent(title, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false);
    System.out.println("tooltip:        " + title.getToolTipText(e));

    // The second layout shrinks the view to the measured title height plus 20 pixels, so the image
    // is not mostly empty.
    view.setSize(width, title.getHeight() + 20);
    layout(view);
    // TYPE_INT_RGB has no alpha channel, so areas the view does not paint stay black in the PNG.
    BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    view.paint(g);
    g.dispose();
    ImageIO.write(img, "png", new File(args[0]));
    System.out.println("wrote:          " + args[0] + " " + img.getWidth() + "x" + img.getHeight());

    // The XML is turned into a string and parsed again, so the restore goes through the same text
    // form that is printed.
    String xml = title.getXML(false, "Title").toString();
    System.out.println("xml:            " + xml);
    Dataview copy = new Dataview();
    copy.getTitle().setXML(ObjectNode.parseXML(xml));
    Title t2 = copy.getTitle();
    // An empty difference bit set means the restored style matched the original on every property
    // that createDifferencesBitSet compares.
    System.out.println("restored:       text=" + t2.getUnParseText() + " visible=" + t2.isVisible()
                       + " same style=" + ViewStyle.createDifferencesBitSet(vs, t2.getViewStyle()).isEmpty());
  }

  /** Lays out a tree that has no screen peer, which validate leaves alone. */
  private static void layout(Container c)
  {
    // The parent is laid out before its children, so each child has its bounds before it lays out
    // its own components.
    c.doLayout();
    for (Component k : c.getComponents())
      if (k instanceof Container)
        layout((Container)k);
  }
}
