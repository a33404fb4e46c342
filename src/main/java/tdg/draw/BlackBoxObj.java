package tdg.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

import tdg.Perspective;

/** A solid-fill style for one chart object, its fill color taken from the
   Perspective, with a black outline.
*/

public class BlackBoxObj implements BlackBoxIF, Serializable
{
   private Perspective m_perspective;

   private Color m_fillColor;

   public BlackBoxObj(Perspective pers, IdentObj id)
   {
      m_perspective = pers;
      m_fillColor = pers.getFillColor(id);
   }

   public void paint(Graphics g, Rectangle r)
   {
      paint(g, r, false, false);
   }

   public void paint(Graphics g, Rectangle r, boolean oval, boolean noFill)
   {
      if (!noFill)
      {
         g.setColor(m_fillColor);
         if (oval) g.fillOval(r.x, r.y, r.width, r.height);
         else g.fillRect(r.x, r.y, r.width, r.height);
      }
      g.setColor(noFill ? m_fillColor : Color.black);
      if (oval) g.drawOval(r.x, r.y, r.width, r.height);
      else g.drawRect(r.x, r.y, r.width, r.height);
   }

   public void paint(Graphics g, Polygon p)
   {
      g.setColor(m_fillColor);
      g.fillPolygon(p);
      g.setColor(Color.black);
      g.drawPolygon(p);
   }

   public int getFillType()
   {
      return FILL_SOLID;
   }

   public Color getFillColor()
   {
      return m_fillColor;
   }

   public void setFillColor(Color c)
   {
      m_fillColor = c;
   }

   public void releaseReferences()
   {
      m_perspective = null;
   }

   /** Equal styles paint alike: same fill type and color.
   */

   public boolean equals(Object ob)
   {
      if (!(ob instanceof BlackBoxIF)) return false;
      BlackBoxIF b = (BlackBoxIF)ob;
      return getFillType() == b.getFillType() &&
             m_fillColor.equals(b.getFillColor());
   }

   public int hashCode()
   {
      return m_fillColor.hashCode();
   }
}
