package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.graphics.ImageSet;

/**
 * Paints each painter of the package into a PNG, every one at a non-zero offset in a tile of its
 * own, and prints its sizes and what it reports hit at the given points of its tile.
 * <p>
 * Arguments: output PNG, a number for the format painter, then points x,y relative to a tile.
 */
public class PainterExample
{
  private static final int _W = 110;
  private static final int _H = 50;

  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println("usage: PainterExample out.png number [x,y ...]");
      System.exit(2);
    }

    Map<Object, Object> data = new HashMap<Object, Object>();
    data.put(PaintContext.ICON_KEY, new ImageIcon(_image(24, 24, Color.blue, Color.yellow)));
    data.put(PaintContext.IMAGE_KEY, _image(40, 20, Color.green.darker(), Color.white));
    data.put(PaintContext.IMAGESET_KEY, new ImageSet(new Image[] {
      _image(30, 30, Color.magenta, Color.white), _image(30, 30, Color.gray, Color.lightGray) }));
    data.put(PaintContext.LABEL_KEY, Double.valueOf(args[1]));

    PaintContext ltr = _context(data, ComponentOrientation.LEFT_TO_RIGHT, 0);
    PaintContext rtl = _context(data, ComponentOrientation.RIGHT_TO_LEFT, 0);
    PaintContext disabled = _context(data, ComponentOrientation.LEFT_TO_RIGHT,
                                     PaintContext.STATE_DISABLED);

    List<Object[]> tiles = new ArrayList<Object[]>();
    tiles.add(new Object[] { "icon", new IconPainter(), ltr });
    tiles.add(new Object[] { "image NO_SCALE", new ImagePainter(ImagePainter.DONT_SCALE), ltr });
    tiles.add(new Object[] { "image ASPECT_RATIO",
                             new ImagePainter(ImagePainter.PRESERVE_ASPECT_RATIO), ltr });
    tiles.add(new Object[] { "image SCALE_FIT", new ImagePainter(ImagePainter.SCALE_TO_FIT), ltr });
    tiles.add(new Object[] { "image set", new ImageSetPainter(), ltr });
    tiles.add(new Object[] { "image set disabled", new ImageSetPainter(), disabled });
    tiles.add(new Object[] { "gradient", _gradient(false, false), ltr });
    tiles.add(new Object[] { "gradient vertical", _gradient(true, false), ltr });
    tiles.add(new Object[] { "gradient two-way", _gradient(false, true), ltr });
    tiles.add(new Object[] { "gradient 2-way vert", _gradient(true, true), ltr });
    tiles.add(new Object[] { "format", new FormatPainter(new DecimalFormat("#,##0.00")), ltr });
    tiles.add(new Object[] { "fixed color", new FixedColorPainter(new TextPainter(), Color.red), ltr });
    tiles.add(new Object[] { "fixed size 40x-", new FixedSizePainter(_gradient(false, false), 40,
                                                FixedSizePainter.HEIGHT_UNFIXED), ltr });
    tiles.add(new Object[] { "fixed border", new FixedBorderPainter(_gradient(true, false),
                                                                     6, 6, 6, 6), ltr });
    String[] locations = { "RIGHT", "TOP", "BOTTOM", "LEFT", "DEFAULT", "ANTIDEFAULT" };
    for (int location = 0; location < locations.length; location++)
    {
      tiles.add(new Object[] { "edge " + locations[location], _joiner(location), ltr });
      tiles.add(new Object[] { "edge " + locations[location] + " rtl", _joiner(location), rtl });
    }

    int columns = 4;
    int rows = (tiles.size() + columns - 1) / columns;
    BufferedImage out = new BufferedImage(20 + columns * (_W + 20), 20 + rows * (_H + 30),
                                          BufferedImage.TYPE_INT_RGB);
    Graphics2D g = out.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, out.getWidth(), out.getHeight());

    for (int i = 0; i < tiles.size(); i++)
    {
      String name = (String) tiles.get(i)[0];
      Painter painter = (Painter) tiles.get(i)[1];
      PaintContext pc = (PaintContext) tiles.get(i)[2];
      int x = 20 + (i % columns) * (_W + 20);
      int y = 35 + (i / columns) * (_H + 30);

      g.setColor(Color.black);
      g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
      g.drawString(name, x, y - 4);
      g.setColor(new Color(235, 235, 235));
      g.fillRect(x, y, _W, _H);
      painter.paint(pc, g, x, y, _W, _H);

      StringBuilder line = new StringBuilder(name + " at " + x + "," + y + ": min "
        + _str(painter.getMinimumSize(pc)) + " pref " + _str(painter.getPreferredSize(pc))
        + " max " + _str(painter.getMaximumSize(pc)) + " size(" + _W + "x" + _H + ") "
        + _str(painter.getSize(pc, _W, _H)));

      for (int p = 2; p < args.length; p++)
      {
        String[] xy = args[p].split(",");
        Painter hit = painter.getPainterAt(pc, _W, _H, Integer.parseInt(xy[0].trim()),
                                           Integer.parseInt(xy[1].trim()), null);
        line.append("; hit(" + args[p] + ")=" + ((hit == null) ? "none" : hit.getClass().getSimpleName()));
      }
      System.out.println(line);
    }

    g.dispose();
    ImageIO.write(out, "png", new File(args[0]));
    System.out.println("wrote " + args[0] + " (" + out.getWidth() + "x" + out.getHeight() + ")");
  }

  private static PaintContext _context(final Map<Object, Object> data,
                                       ComponentOrientation orientation, final int state)
  {
    LWComponent component = new LWComponent()
    {
      @Override
      public Object getPaintData(Object key)
      {
        return data.get(key);
      }
    };
    component.setComponentOrientation(orientation);
    component.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
    component.setForeground(Color.black);
    component.setBackground(new Color(255, 255, 200));

    final PaintContext pc = component.getPaintContext();
    return new PaintContextProxy()
    {
      @Override
      protected PaintContext getPaintContext()
      {
        return pc;
      }

      @Override
      public int getPaintState()
      {
        return state;
      }
    };
  }

  private static Painter _gradient(boolean vertical, boolean twoWay)
  {
    GradientPainter painter = new GradientPainter(Color.blue, Color.white);
    painter.setVertical(vertical);
    painter.setTwoWay(twoWay);
    return painter;
  }

  private static Painter _joiner(int location)
  {
    BorderPainter outer = new FixedBorderPainter(new GradientPainter(Color.lightGray, Color.white),
                                                 3, 3, 3, 3);
    Painter edge = new FixedImagePainter(_image(10, 10, Color.red, Color.orange));
    return new InnerEdgeBorderPainterJoiner(new TextPainter(), outer, edge, location);
  }

  private static BufferedImage _image(int w, int h, Color a, Color b)
  {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(a);
    g.fillRect(0, 0, w, h);
    g.setColor(b);
    g.fillOval(w / 4, h / 4, w / 2, h / 2);
    g.dispose();
    return image;
  }

  private static String _str(Dimension d)
  {
    return d.width + "x" + d.height;
  }
}
