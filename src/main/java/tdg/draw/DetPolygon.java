package tdg.draw;

import com.threedgraphics.math.FP;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

import tdg.VC;

/** A potentially non-rectilinear viewing object that is displayed in 
   the DetectiveDesk.<P>
   Fill-able and detectable without manipulations.<p>
   
   An intensity weight of [0 .. 1] may be given to lighten/darken the fill
   color of the passed BBBox while painting.  The BBBox's own fill color is
   restored after painting, so it does not reflect what is drawn.

   @see DetObj
*/

public class DetPolygon extends DetObj 
{
   /** The scaled area in which this DetObj may be drawn.
   */

   Polygon m_polygon;

   /** Weight to scale the fill color from black (0) to its full value (1);
      1 means no change.
   */

   double m_fIntensity;


/******************************************************************************/
/* constructors                                                               */
/******************************************************************************/

   public DetPolygon( Detectiv specimen, IdentObj id, Polygon polygon,
                      BlackBoxIF bbox, double lightColor)
   {
      // Not moveable, detectable, hiliteable, no clip. The intensity is kept as given.
      super( specimen, id, bbox, null, false, true, true);
      m_polygon = polygon;
      m_fIntensity = lightColor;
   }

   public DetPolygon( Detectiv specimen, IdentObj id, Polygon polygon,
                      BlackBoxIF bbox, Rectangle clip_rect)
   {
      // An intensity of 1.0 leaves the fill color unchanged.
      this( specimen, id, polygon, bbox, clip_rect, 1.0f, true);
   }

   public DetPolygon( Detectiv specimen, IdentObj id, Polygon polygon,
                      BlackBoxIF bbox, double lightColor, boolean hiliteable)
   {
      this( specimen, id, polygon, bbox, null, lightColor, hiliteable);
   }

   public DetPolygon( Detectiv specimen, IdentObj id, Polygon polygon,
                       BlackBoxIF bbox, Rectangle clip_rect, double lightColor,
                       boolean hiliteable)
   {
      super( specimen, id, bbox, clip_rect, false, true, hiliteable);
      // The polygon is kept by reference. getBounds and isPointInObj follow later changes to it.
      m_polygon = polygon;
      m_fIntensity = lightColor;
   }

/******************************************************************************/
/* public instance methods                                                    */
/******************************************************************************/

   public boolean equals(Object ob)
   {
      if ((ob instanceof DetPolygon) == false) return false;
      DetObj n = (DetPolygon)ob;
      if (this.m_id.equals(n.m_id) ) return true;
      else return false;
   }


   public Rectangle getBounds()
   {
      // The bounds are recomputed from the polygon on every call. setBounds cannot change them.
      return m_polygon.getBounds();
   }


   public void hilite(Graphics g, VC vc)
   {
      Polygon hilight_poly = vc.virtToDest( m_polygon );
      g.setXORMode(Color.yellow);
      g.drawPolygon( hilight_poly );
      g.setPaintMode();
   }


   /** Test for selecting this DetObj.
   */

   public boolean isPointInObj (int x, int y, VC vc)
   {
      // The point is tested against the stored polygon as given, and vc is not used.
      if ( ! m_bDetectable) return false;
      else
         return m_polygon.contains( x, y);
   }

   public boolean isPointInObj(Point mouse, VC vc)
   {
      return isPointInObj(mouse.x, mouse.y, vc);
   }


   public void paintIt( Graphics g, VC vc) 
   {
      Polygon poly = vc.virtToDest( m_polygon);
      // As in DetRect, the clip is swapped in only for this paint and then restored.
      Shape origClip = g.getClip();
      if ( m_clipRect != null)
         g.setClip( vc.virtToDest( m_clipRect));
      // Intensity is applied only to fill type 1 and only when it differs from 1.0 by FP.equal.
      // All other cases paint unchanged.
      if ( ! FP.equal( m_fIntensity, 1.0) && 
           m_blackBox.getFillType() == BlackBoxIF.FILL_SOLID )
      {
         Color origBoxFillColor = m_blackBox.getFillColor();
         if ( origBoxFillColor == null)
            m_blackBox.paint( g, poly);
         else 
         {
            // Each channel is scaled linearly. At intensity 0.5, (200,100,50) becomes (100,50,25).
            // An intensity above 1 can push a channel past 255, which java.awt.Color rejects.
            double newRed = m_fIntensity * (double) origBoxFillColor.getRed() ;
            double newGreen = m_fIntensity * (double) origBoxFillColor.getGreen() ;
            double newBlue = m_fIntensity * (double) origBoxFillColor.getBlue() ;
            m_blackBox.setFillColor( new Color( FP.round( newRed ),
                                                FP.round( newGreen ),
                                                FP.round( newBlue ) ) );
            m_blackBox.paint( g, poly);
            // The blackBox is shared state, so its own fill color is put back after painting.
            m_blackBox.setFillColor( origBoxFillColor );
         }
      }
      else
         m_blackBox.paint( g, poly);
      if ( m_clipRect != null)
         g.setClip( origClip);
   }


   /**
    * Intentionally ignored. A polygon's bounds come only from its points.
    */
   public void setBounds(Rectangle r) 
   { 
      // can't do this
   }


   /** Return the shape of this object, for the size of "slop" allowed.<P>

   @param vc is necessary because the shape is usually user coordinates.
   */

    public Polygon getShape( VC vc)
    {
        return m_polygon;
    }
}
