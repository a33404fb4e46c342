/*
 * Tests Detectiv, with which each DetRect, DetOval and DetPolygon registers on construction, since
 * the tests keep no reference yet find the nodes later. The tests cover hit tests by point,
 * look-ups by series and group or by identity with a wildcard class, exceptional styling taken
 * from the shared Perspective, and painting into an image. With the mapping the field comment
 * gives, one pixel spans ten virtual units, and pixel rows count down from the top.
 */
package tdg.draw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;

import org.junit.Test;

import tdg.ObjClassID;
import tdg.Perspective;
import tdg.VC;

public class DetectivTest
{
   // virtual 0..1000 (y up) on a 100x100 device
   private final VC vc = new VC(new Rectangle(0, 0, 1000, 1000), new Rectangle(0, 100, 100, -100));
   private final Perspective pers = new Perspective();
   /**
    * Built on pers, so exceptional settings changed on pers affect nodes made after the change.
    */
   private final Detectiv det = new Detectiv(pers);

   private IdentObj id(int obj, int s, int g)
   {
      return new IdentObj(obj, s, g);
   }

   private BlackBoxObj box(IdentObj id)
   {
      return new BlackBoxObj(pers, id);
   }

   @Test
   public void findsDrawnNodesByPointAndSeriesGroup()
   {
      IdentObj r = id(ObjClassID.RISER, 0, 1);
      new DetRect(det, r, 100, 0, 200, 500, box(r));
      IdentObj m = id(ObjClassID.MARKER, 1, 1);
      new DetOval(det, m, 600, 600, 200, 200, box(m));
      assertEquals(r, det.findNodeOf(150, 100, vc).getIdentID());
      assertEquals(m, det.findNodeOf(700, 700, vc).getIdentID());
      // (900,100) lies right of the rect, which spans x 100..300, and below the oval's box, so
      // nothing is hit.
      assertNull(det.findNodeOf(900, 100, vc));
      // (610,610) is about 127 units from the centre (700,700), beyond the radius of 100.
      assertNull(det.findNodeOf(610, 610, vc)); // box corner, outside the oval
      // The two-int form looks up by series and group: (1,1) is the marker, and (5,5) matches no
      // node.
      assertEquals(m, det.findNodeOf(1, 1).getIdentID());
      assertNull(det.findNodeOf(5, 5));
      assertNull(new Detectiv(pers).findNodeOf(0, 0));
   }

   @Test
   public void rectSlopWidensOnlyTheClickArea()
   {
      IdentObj a = id(ObjClassID.RISER, 0, 0), b = id(ObjClassID.RISER, 1, 0);
      // The two rects differ only in the last flag; with it set, a click 3 units past a's edge at
      // 200 still hits, while 3 units past b's edge at 700 does not.
      new DetRect(det, a, 0, 0, 200, 400, box(a), null, false, true, true);
      new DetRect(det, b, 500, 0, 200, 400, box(b), null, false, true, false);
      assertEquals(a, det.findNodeOf(203, 100, vc).getIdentID());
      assertNull(det.findNodeOf(703, 100, vc));
      assertEquals(b, det.findNodeOf(699, 100, vc).getIdentID());
      // A node made with this shorter argument list and two false flags is not returned even for a
      // click inside it.
      new DetRect(det, id(ObjClassID.RISER, 2, 0), 800, 0, 100, 100, box(a), false, false);
      assertNull(det.findNodeOf(850, 50, vc));
   }

   @Test
   public void outlineOvalIsHitOnlyNearItsOutline()
   {
      IdentObj m = id(ObjClassID.MARKER, 0, 0);
      new DetOval(det, m, 0, 0, 400, 400, box(m), null, false, true, true);
      // slop 5 px = 50 virtual units: band from radius 175 to 225 around (200,200)
      assertEquals(m, det.findNodeOf(200, 390, vc).getIdentID());
      assertEquals(m, det.findNodeOf(200, 410, vc).getIdentID());
      assertNull(det.findNodeOf(200, 200, vc));
      assertNull(det.findNodeOf(200, 300, vc));
      assertNull(det.findNodeOf(200, 440, vc));
   }

   @Test
   public void exceptionalRiserGetsItsIdAndStyle()
   {
      IdentObj ex = id(ObjClassID.RISER, 1, 2);
      pers.setExceptionalRiser(ex, Color.red);
      det.setExceptionalFlag(true);
      // The identity matches the exceptional riser, but exceptions are not yet allowed, so the
      // node stays plain.
      new DetRect(det, id(ObjClassID.RISER, 1, 2), 0, 0, 10, 10, box(id(ObjClassID.RISER, 0, 0)));
      assertFalse(det.findNodeOf(1, 2).isExceptional()); // not allowed by the Perspective yet
      pers.setExceptionalAllowed(true);
      IdentObj plain = id(ObjClassID.RISER, 1, 2);
      plain.setMiscID(7);
      // Once allowed, the class moves by the exceptional offset, misc ID 7 is kept and the box
      // takes the red set on pers.
      DetObj n = new DetRect(det, plain, 20, 0, 10, 10, box(plain));
      assertTrue(n.isExceptional());
      assertEquals(ObjClassID.addExceptionalOffset(ObjClassID.RISER), n.getObjectID());
      assertEquals(7, n.getIdentID().getMiscID());
      assertEquals(Color.red, n.getBlackBox().getFillColor());
      assertSame(n, det.findNodeOf(id(ObjClassID.addExceptionalOffset(ObjClassID.MARKER), 1, 2)));
      // Built with ex's box but a series-0 identity, this node stays plain: the node's identity
      // decides, not its box's.
      DetObj other = new DetRect(det, id(ObjClassID.RISER, 0, 2), 40, 0, 10, 10, box(ex));
      assertFalse(other.isExceptional());
   }

   @Test
   public void wildcardSearchPrefersSeriesAndGroupThenSeries()
   {
      IdentObj a = id(ObjClassID.RISER, 3, 1), b = id(ObjClassID.RISER, 3, 2);
      new DetRect(det, a, 0, 0, 10, 10, box(a));
      new DetRect(det, b, 20, 0, 10, 10, box(b));
      // Group 4's node has two false flags and is left out of the look-ups below.
      new DetRect(det, id(ObjClassID.RISER, 3, 4), 40, 0, 10, 10, box(b), false, false);
      // Exact series and group pick a. Group 9 matches nothing and falls back to series 3, giving
      // b, and so does group 4, whose own node is left out.
      assertEquals(a, det.findNodeOf(id(ObjClassID.ANY, 3, 1)).getIdentID());
      assertEquals(b, det.findNodeOf(id(ObjClassID.ANY, 3, 9)).getIdentID());
      assertEquals(b, det.findNodeOf(id(ObjClassID.ANY, 3, 4)).getIdentID());
      assertNull(det.findNodeOf(id(ObjClassID.ANY, 4, 1)));
      assertNull(det.findNodeOf(id(ObjClassID.MARKER, 3, 1)));
      assertNull(det.findNodeOf(id(ObjClassID.addExceptionalOffset(ObjClassID.RISER), 3, 1)));
   }

   @Test
   public void paintsThroughVcAndReadsPixelsBack() throws Exception
   {
      IdentObj r = id(ObjClassID.RISER, 0, 0), p = id(ObjClassID.RISER, 1, 0);
      BlackBoxObj rb = box(r), pb = box(p);
      rb.setFillColor(new Color(0, 200, 0));
      pb.setFillColor(new Color(200, 100, 50));
      new DetRect(det, r, 0, 0, 300, 500, rb);
      // With 0.5, (200,100,50) paints as (100,50,25), which is the 0x643219 checked below.
      new DetPolygon(det, p, new Polygon(new int[] {500, 900, 900}, new int[] {0, 0, 800}, 3),
                     pb, 0.5);
      BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      det.paint(g, vc);
      g.dispose();
      int[] mask = new int[100 * 100];
      new PixelGrabber(new FilteredImageSource(img.getSource(), new ExtractPixelsImageFilter(mask)),
                       0, 0, 100, 100, new int[100 * 100], 0, 100).grabPixels();
      // Index is row*100+column. Row 80, column 15 is (150,200), inside the 300x500 rect; row 20
      // is y 800, above its top at 500.
      assertEquals(0x00c800, mask[80 * 100 + 15] & 0xffffff);   // rect, lower left
      assertEquals(0, mask[20 * 100 + 15] & 0xffffff);          // above the rect
      // (850,100) is inside the triangle, whose slanted side reaches x 550 at y 100.
      assertEquals(0x643219, mask[90 * 100 + 85] & 0xffffff);   // polygon at half intensity
      assertEquals(new Color(200, 100, 50), pb.getFillColor()); // box color restored
   }

   @Test
   public void clipRectLimitsPolygonAndOvalPaint()
   {
      IdentObj p = id(ObjClassID.RISER, 0, 0), m = id(ObjClassID.MARKER, 1, 0);
      // Each shape covers the full height, but its clip rectangle spans only virtual y 0..500, the
      // lower image half since y points up.
      new DetPolygon(det, p, new Polygon(new int[] {0, 500, 500, 0}, new int[] {0, 0, 1000, 1000}, 4),
                     box(p), new Rectangle(0, 0, 500, 500));
      new DetOval(det, m, 500, 0, 500, 1000, box(m), new Rectangle(500, 0, 500, 500), false, true);
      BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      det.paint(g, vc);
      g.dispose();
      assertNotEquals(0, img.getRGB(25, 75) & 0xffffff); // lower halves painted
      assertNotEquals(0, img.getRGB(75, 75) & 0xffffff);
      assertEquals(0, img.getRGB(25, 25) & 0xffffff);    // upper halves clipped
      assertEquals(0, img.getRGB(75, 25) & 0xffffff);
   }

   @Test
   public void extractFilterPlacesNarrowPiecesByImageWidth()
   {
      int[] mask = new int[4 * 2];
      ExtractPixelsImageFilter f = new ExtractPixelsImageFilter(mask);
      // A piece lands at mask[y*width+x] with width 4 from setDimensions, so (2,1) and (3,1) go to
      // 6 and 7.
      f.setDimensions(4, 2);
      f.setPixels(2, 1, 2, 1, ColorModel.getRGBdefault(), new int[] {0xff0000ff, 0xff00ff00}, 0, 2);
      assertEquals(0xff0000ff, mask[1 * 4 + 2]);
      assertEquals(0xff00ff00, mask[1 * 4 + 3]);
   }
}
