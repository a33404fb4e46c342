package tdg.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;

import javax.imageio.ImageIO;

import tdg.ObjClassID;
import tdg.Perspective;
import tdg.VC;

/** Places chart objects in a Detectiv, paints them into a PNG, finds them
   again, then reads pixels back from the PNG.  The virtual chart space is
   0..1000 in x and y (y up), drawn on a 400x400 image.  Arguments, in order:
   <pre>
   out.png                         the PNG to write
   except:s,g                      the riser of series s, group g is exceptional (red)
   rect:x,y,w,h:s,g                a riser (loose bounds)
   oval:x,y,w,h:s,g                a filled marker
   ring:x,y,w,h:s,g                a marker drawn as its outline only
   poly:x1,y1,x2,y2,...:s,g:i      a riser polygon of intensity i
   find:x,y                        the node at a virtual point
   sg:s,g                          the node of a series/group, also by wildcard
   px:x,y                          the pixel at an image point, read from the PNG
   </pre>
*/

public class DrawExample
{
   public static void main(String[] args) throws Exception
   {
      Perspective pers = new Perspective();
      Detectiv det = new Detectiv(pers);
      VC vc = new VC(new Rectangle(0, 0, 1000, 1000), new Rectangle(0, 400, 400, -400));
      File png = new File(args[0]);
      int[] mask = null;
      for (int a = 1; a < args.length; a++)
      {
         String[] part = args[a].split(":");
         int[] v = ints(part[1]);
         int[] sg = part.length > 2 ? ints(part[2]) : v;
         IdentObj riser = new IdentObj(ObjClassID.RISER, sg[0], sg[1]);
         IdentObj marker = new IdentObj(ObjClassID.MARKER, sg[0], sg[1]);
         switch (part[0])
         {
         case "except":
            pers.setExceptionalAllowed(true);
            det.setExceptionalFlag(true);
            pers.setExceptionalRiser(new IdentObj(ObjClassID.RISER, v[0], v[1]), Color.red);
            break;
         case "rect":
            new DetRect(det, riser, v[0], v[1], v[2], v[3], new BlackBoxObj(pers, riser),
                        null, false, true, true);
            break;
         case "oval":
            new DetOval(det, marker, v[0], v[1], v[2], v[3], new BlackBoxObj(pers, marker));
            break;
         case "ring":
            new DetOval(det, marker, v[0], v[1], v[2], v[3], new BlackBoxObj(pers, marker),
                        null, false, true, true);
            break;
         case "poly":
            Polygon p = new Polygon();
            for (int i = 0; i + 1 < v.length; i += 2) p.addPoint(v[i], v[i + 1]);
            new DetPolygon(det, riser, p, new BlackBoxObj(pers, riser),
                           Double.parseDouble(part[3]));
            break;
         case "find":
            System.out.println("find " + part[1] + " -> " + show(det.findNodeOf(v[0], v[1], vc)));
            break;
         case "sg":
            System.out.println("series/group " + part[1] + " -> " + show(det.findNodeOf(v[0], v[1]))
               + "; wildcard -> " + show(det.findNodeOf(new IdentObj(ObjClassID.ANY, v[0], v[1]))));
            break;
         case "px":
            if (mask == null) mask = paintAndExtract(det, vc, png);
            System.out.printf("pixel %s = #%06x%n", part[1], mask[v[1] * 400 + v[0]] & 0xffffff);
            break;
         default:
            throw new IllegalArgumentException(args[a]);
         }
      }
      if (mask == null) paintAndExtract(det, vc, png);
   }

   /** Paint the Detectiv into the PNG, then read its pixels back through
      ExtractPixelsImageFilter.
   */

   static int[] paintAndExtract(Detectiv det, VC vc, File png) throws Exception
   {
      BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 400, 400);
      det.paint(g, vc);
      g.dispose();
      ImageIO.write(img, "png", png);
      System.out.println("wrote " + png);

      BufferedImage back = ImageIO.read(png);
      int w = back.getWidth(), h = back.getHeight();
      int[] mask = new int[w * h];
      FilteredImageSource src = new FilteredImageSource(back.getSource(),
                                                        new ExtractPixelsImageFilter(mask));
      new PixelGrabber(src, 0, 0, w, h, new int[w * h], 0, w).grabPixels();
      return mask;
   }

   static String show(DetObj node)
   {
      if (node == null) return "null";
      return node.getClass().getSimpleName() + " " + node.getIdentIDRef() +
         (node.isExceptional() ? " exceptional, fill " + node.getBlackBox().getFillColor() : "");
   }

   static int[] ints(String s)
   {
      String[] t = s.split(",");
      int[] r = new int[t.length];
      for (int i = 0; i < t.length; i++) r[i] = Integer.parseInt(t[i].trim());
      return r;
   }
}
