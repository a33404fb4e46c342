/*
 * Prints test components through PrintExample into ImagePrintJob, whose pages are images. The
 * tests check how content is split into pages and which page keys land in the property dictionary
 * or the paint context. They also check that each page holds the right slice of the whole picture.
 * StackPrintGraphics must save its state on each create and restore it on the matching dispose,
 * disposing its base only once the stack is empty. The last test opens the DebugPrintJob preview
 * and runs only when a display is present.
 */
package oracle.bali.ewt.print;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import org.junit.Assume;
import org.junit.Test;

import oracle.bali.ewt.graphics.GraphicsProxy;
import oracle.bali.ewt.painter.PaintContext;

public class PrintTest
{
  /** A plain component tiles pages edge to edge; the sizes land in the dictionary. */
  @Test
  public void printComponent()
  {
    // The 1200x1500 sheet is also painted whole, as the reference each page is compared with.
    PrintExample.Sheet sheet = new PrintExample.Sheet(1200, 1500);
    BufferedImage whole = new BufferedImage(1200, 1500, BufferedImage.TYPE_INT_RGB);
    sheet.paint(whole.getGraphics());

    Dictionary props = new Hashtable();
    props.put(PaintContext.LABEL_KEY, "title");
    // A 612x792 page at 72 per inch with 36-pixel margins leaves 540 across and 720 down, less the
    // bands above and below the content.
    PrintExample.ImagePrintJob job = new PrintExample.ImagePrintJob(612, 792, 72);
    PrintExample.print(sheet, props, true, job, 36);

    // 1200 across at 540 per page needs 3 pages, and 1500 down at content.height per page needs 3,
    // so 9 in all, and PAGE_KEY ends at 9.
    assertEquals(9, job.getPages().size());
    assertEquals(9, props.get(PrinterUtils.PAGE_KEY));
    assertEquals(new Dimension(612, 792), props.get(PrinterUtils.PAGE_DIMENSION_KEY));
    Dimension content = (Dimension) props.get(PrinterUtils.CONTENT_DIMENSION_KEY);
    assertEquals(540, content.width);
    int header = (720 - content.height) / 2;
    // Pages run across first, so index 4 shows the sheet from (540, content.height). Its content
    // starts at the margin plus the band above.
    BufferedImage page5 = job.getPages().get(4);   // second across, second down
    for (int[] p : new int[][] { { 3, 3 }, { 90, 45 }, { 539, content.height - 1 } })
      assertEquals(whole.getRGB(540 + p[0], content.height + p[1]),
                   page5.getRGB(36 + p[0], 36 + header + p[1]));
    // Two pixels below the content, the page stays white.
    assertEquals(Color.white.getRGB(), page5.getRGB(36 + 100, 36 + header + content.height + 2));
  }

  /** An LWComponent cuts its pages; across first and down first. */
  @Test
  public void lwComponentPagesAcrossAndDown()
  {
    // Each entry gives the page number, its (column,row) position and the clip origin. The
    // 1000x1000 report needs 2x2 pages of 540x680.
    assertEquals("[1(1,1)0,0, 2(2,1)540,0, 3(1,2)0,680, 4(2,2)540,680]", printLw(true));
    assertEquals("[1(1,1)0,0, 2(1,2)0,680, 3(2,1)540,0, 4(2,2)540,680]", printLw(false));
  }

  private static String printLw(boolean across)
  {
    final List<String> pages = new ArrayList<String>();
    PrintExample.Report report = new PrintExample.Report(1000, 1000)
    {
      @Override
      public void printPage(PaintContext pc, Dictionary props, Graphics g)
      {
        // The position comes from the paint context, and the clip origin shows which slice of the
        // report the page draws.
        Point xy = (Point) pc.getPaintData(PrinterUtils.XYPAGE_KEY);
        pages.add(pc.getPaintData(PrinterUtils.PAGE_KEY) + "(" + xy.x + "," + xy.y + ")"
                  + g.getClipBounds().x + "," + g.getClipBounds().y);
      }
    };
    PrintExample.print(report, null, across, new PrintExample.ImagePrintJob(612, 792, 72), 36);
    return pages.toString();
  }

  /** Each create saves color, clip and origin; each dispose restores them; the last disposes. */
  @Test
  public void stackPrintGraphicsNesting()
  {
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
    final int[] disposed = { 0 };
    // dispose on this base only counts calls, so the image can still be drawn on after the stack
    // disposes it.
    Graphics base = new PrintGraphicsProxy(image.getGraphics(), () -> null)
    {
      @Override
      public void dispose()
      {
        disposed[0]++;
      }
    };
    StackPrintGraphics g = new StackPrintGraphics(base);
    g.setColor(Color.red);
    g.translate(10, 10);
    // create returns the same object and pushes the current colour, clip and translation.
    assertSame(g, g.create());
    g.translate(5, 5);
    g.setColor(Color.blue);
    g.clipRect(0, 0, 2, 2);
    g.fillRect(0, 0, 1, 1);
    // Popping restores red, the (10,10) origin and no clip, so the next fill lands at (10,10)
    // while the earlier blue fill stays at (15,15).
    g.dispose();
    assertEquals(Color.red, g.getColor());
    assertNull(g.getClip());
    g.fillRect(0, 0, 1, 1);
    assertEquals(Color.blue.getRGB(), image.getRGB(15, 15));
    assertEquals(Color.red.getRGB(), image.getRGB(10, 10));
    assertEquals(0, disposed[0]);
    g.dispose();                          // back to the state at construction
    g.fillRect(0, 0, 1, 1);
    assertEquals(Color.white.getRGB(), image.getRGB(0, 0));
    assertEquals(1, disposed[0]);
  }

  /** A dispose restores the paint mode saved by its create, also at a later create/dispose. */
  @Test
  public void stackPrintGraphicsRestoresPaintMode()
  {
    BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
    StackPrintGraphics g =
      new StackPrintGraphics(new PrintGraphicsProxy(image.getGraphics(), () -> null));
    g.setColor(Color.red);
    // The XOR mode set inside the first pair is undone by its dispose. Later pairs must neither
    // bring XOR back nor undo setPaintMode, so all three fills come out plain red.
    g.create();
    g.setXORMode(Color.white);
    g.dispose();
    g.fillRect(0, 0, 1, 1);
    g.create();
    g.dispose();
    g.fillRect(1, 1, 1, 1);
    g.setXORMode(Color.white);
    g.setPaintMode();
    g.create();
    g.dispose();
    g.fillRect(2, 2, 1, 1);
    for (int i = 0; i < 3; i++)
      assertEquals(Color.red.getRGB(), image.getRGB(i, i));
  }

  /** Under a display only, the preview dialog has one tab a page. */
  @Test
  public void debugPreviewJob()
  {
    // Skipped without a display, since the job opens a dialog.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    DebugPrintJob job = new DebugPrintJob(null, "preview test");
    PrintExample.print(new PrintExample.Sheet(1200, 1500), null, true, job, 36);
    job.end();
    for (Window w : Window.getWindows())
    {
      if ((w instanceof JDialog) && "preview test".equals(((Dialog) w).getTitle()))
      {
        JTabbedPane tabs = (JTabbedPane) ((JDialog) w).getContentPane().getComponent(0);
        // The expected tab count depends on the page width: 4 when the page is narrower than the
        // sheet, otherwise 2. The dialog is disposed once found.
        assertEquals(job.getPageDimension().width < 1200 ? 4 : 2, tabs.getTabCount());
        w.dispose();
        return;
      }
    }
    fail("no preview dialog");
  }
}
