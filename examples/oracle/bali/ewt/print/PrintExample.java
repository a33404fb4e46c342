package oracle.bali.ewt.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.painter.FixedBorderPainter;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.Painter;
import oracle.bali.ewt.painter.TextPainter;

/**
 * Prints a large component across pages with a header (the title) and a footer (the page
 * number) through PrinterUtils.print.
 * <ul>
 * <li><code>component</code>: a plain component, cut into pages of the content size;
 * <li><code>lw</code>: an LWComponent that cuts its own pages at whole rows and labels each page
 *     from the PrintPaintContext's paint data;
 * </ul>
 * both into a PrintJob whose pages are images, saved as PNG files; or <code>preview</code>: the
 * same component into a DebugPrintJob, whose dialog shows one tab a page (needs a display).
 * <p>
 * Arguments: mode width height margin outDir [across|down]
 */
public class PrintExample
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 5)
    {
      System.err.println("usage: PrintExample component|lw|preview width height margin outDir [across|down]");
      System.exit(2);
    }

    String mode = args[0];
    int width = Integer.parseInt(args[1]);
    int height = Integer.parseInt(args[2]);
    int margin = Integer.parseInt(args[3]);
    boolean across = !((args.length > 5) && args[5].equals("down"));
    JComponent component = mode.equals("lw") ? new Report(width, height) : new Sheet(width, height);
    Dictionary props = new Hashtable();
    props.put(PaintContext.LABEL_KEY, "Print example: " + mode + " " + width + "x" + height);

    PrintJob job = mode.equals("preview") ? new DebugPrintJob(null, "Print preview")
                                          : new ImagePrintJob(612, 792, 72);
    print(component, props, across, job, margin);
    job.end();

    System.out.println("pages: " + props.get(PrinterUtils.PAGE_KEY));
    System.out.println("page size: " + _str(props.get(PrinterUtils.PAGE_DIMENSION_KEY)));
    System.out.println("content size: " + _str(props.get(PrinterUtils.CONTENT_DIMENSION_KEY)));

    if (job instanceof ImagePrintJob)
    {
      File dir = new File(args[4]);
      dir.mkdirs();
      List<BufferedImage> pages = ((ImagePrintJob) job).getPages();
      for (int i = 0; i < pages.size(); i++)
      {
        File file = new File(dir, "page-" + (i + 1) + ".png");
        ImageIO.write(pages.get(i), "png", file);
        System.out.println("wrote " + file);
      }
    }
  }

  /**
   * Prints with the header and footer painters and the margin on every side.
   */
  public static void print(JComponent component, Dictionary props, boolean across,
                           PrintJob job, int margin)
  {
    Painter header = new FixedBorderPainter(new TextPainter(), 0, 0, 6, 0, false);
    Painter footer = new FixedBorderPainter(new TextPainter(PrinterUtils.PAGE_KEY),
                                            6, 0, 0, 0, false);
    PrinterUtils.print(component, props, across, job, header, footer, null,
                       margin, margin, margin, margin);
  }

  private static String _str(Object o)
  {
    Dimension d = (Dimension) o;
    return d.width + "x" + d.height;
  }

  /**
   * A PrintJob whose pages are white images.
   */
  public static class ImagePrintJob extends PrintJob
  {
    public ImagePrintJob(int width, int height, int resolution)
    {
      _size = new Dimension(width, height);
      _resolution = resolution;
    }

    public Graphics getGraphics()
    {
      BufferedImage page = new BufferedImage(_size.width, _size.height,
                                             BufferedImage.TYPE_INT_RGB);
      Graphics2D g = page.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, _size.width, _size.height);
      _pages.add(page);
      return new PrintGraphicsProxy(g, () -> this);
    }

    public Dimension getPageDimension()
    {
      return new Dimension(_size);
    }

    public int getPageResolution()
    {
      return _resolution;
    }

    public boolean lastPageFirst()
    {
      return false;
    }

    public void end()
    {
    }

    public List<BufferedImage> getPages()
    {
      return _pages;
    }

    private Dimension _size;
    private int _resolution;
    private List<BufferedImage> _pages = new ArrayList<BufferedImage>();
  }

  /**
   * A plain component: numbered squares of 100 in a checker pattern.
   */
  public static class Sheet extends JComponent
  {
    public Sheet(int width, int height)
    {
      setSize(width, height);
      setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
      setForeground(Color.black);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
      for (int y = 0; y < getHeight(); y += 100)
      {
        for (int x = 0; x < getWidth(); x += 100)
        {
          g.setColor((((x + y) / 100) % 2 == 0) ? new Color(200, 220, 255) : new Color(255, 230, 200));
          g.fillRect(x, y, Math.min(100, getWidth() - x), Math.min(100, getHeight() - y));
          g.setColor(Color.black);
          g.drawString((x / 100) + "," + (y / 100), x + 40, y + 55);
        }
      }
    }
  }

  /**
   * An LWComponent of rows 40 high that never cuts a row across two pages.
   */
  public static class Report extends LWComponent
  {
    public static final int ROW_HEIGHT = 40;

    public Report(int width, int height)
    {
      setSize(width, height);
      setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
      setForeground(Color.black);
    }

    @Override
    public Dimension getDocumentSize(PaintContext pc, Dictionary printProperties)
    {
      return new Dimension(getWidth(), (getHeight() / ROW_HEIGHT) * ROW_HEIGHT);
    }

    @Override
    public Rectangle getPageBounds(PaintContext pc, Dictionary printProperties,
                                   int x, int y, int width, int height)
    {
      int rows = (height / ROW_HEIGHT) * ROW_HEIGHT;
      return new Rectangle(width, rows, width, rows);
    }

    @Override
    public void printPage(PaintContext pc, Dictionary printProperties, Graphics g)
    {
      Rectangle clip = g.getClipBounds();
      Point xy = (Point) pc.getPaintData(PrinterUtils.XYPAGE_KEY);

      g.setFont(pc.getPaintFont());
      for (int y = clip.y; y < clip.y + clip.height; y += ROW_HEIGHT)
      {
        g.setColor(((y / ROW_HEIGHT) % 2 == 0) ? new Color(230, 240, 230) : Color.white);
        g.fillRect(clip.x, y, clip.width, ROW_HEIGHT);
        g.setColor(pc.getPaintForeground());
        g.drawRect(clip.x, y, clip.width - 1, ROW_HEIGHT - 1);
        g.drawString("Row " + (y / ROW_HEIGHT) + " of page " + pc.getPaintData(PrinterUtils.PAGE_KEY)
                     + " (" + xy.x + "," + xy.y + ")", clip.x + 10, y + 25);
      }
    }
  }
}
