package tdg;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

import com.threedgraphics.math.FP;

/** Virtual coordinates: the linear map between a virtual (chart) rectangle
   and a device (pixel) rectangle.  Either rectangle may have a negative
   width or height to flip an axis (e.g. a y-up chart on a y-down device);
   mapped rectangles are always returned with width and height >= 0.
*/

public class VC implements Serializable
{
   private Rectangle m_virt;

   private Rectangle m_dest;

   public VC(Rectangle virt, Rectangle dest)
   {
      m_virt = new Rectangle(virt);
      m_dest = new Rectangle(dest);
   }

   public Rectangle virtToDest(Rectangle r)
   {
      return map(r, m_virt, m_dest);
   }

   public Rectangle destToVirt(Rectangle r)
   {
      return map(r, m_dest, m_virt);
   }

   public Polygon virtToDest(Polygon p)
   {
      Polygon ret = new Polygon();
      for (int i = 0; i < p.npoints; i++)
         ret.addPoint(FP.round(mapX(p.xpoints[i], m_virt, m_dest)),
                      FP.round(mapY(p.ypoints[i], m_virt, m_dest)));
      return ret;
   }

   /** Return the virtual width of a device width.
   */

   public int destToVirtWidth(int w)
   {
      return Math.abs(FP.round((double)w * m_virt.width / m_dest.width));
   }

   /** Return the virtual height of a device height.
   */

   public int destToVirtHeight(int h)
   {
      return Math.abs(FP.round((double)h * m_virt.height / m_dest.height));
   }

   private static double mapX(double x, Rectangle from, Rectangle to)
   {
      return to.x + (x - from.x) * to.width / from.width;
   }

   private static double mapY(double y, Rectangle from, Rectangle to)
   {
      return to.y + (y - from.y) * to.height / from.height;
   }

   private static Rectangle map(Rectangle r, Rectangle from, Rectangle to)
   {
      int x1 = FP.round(mapX(r.x, from, to));
      int x2 = FP.round(mapX(r.x + r.width, from, to));
      int y1 = FP.round(mapY(r.y, from, to));
      int y2 = FP.round(mapY(r.y + r.height, from, to));
      return new Rectangle(Math.min(x1, x2), Math.min(y1, y2),
                           Math.abs(x2 - x1), Math.abs(y2 - y1));
   }
}
