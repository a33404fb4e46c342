package tdg.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

import tdg.VC;

/** An oval; optionally drawn as a circle.
@see DetObj
*/

public class DetOval extends DetObj 
{
   /** The scaled area in which this DetObj may be drawn.
   */

   Rectangle m_rBounds;


   /** Flag indicating whether this DetObj is to be a non-filled shape.
   */

   boolean m_bNoFill;


   /** Whether this oval is drawn circular; ie., if width == height.  (This can
      differ from the return of m_rBounds if it has been squashed into a view
      that is not circular in nature.)
   */

   boolean m_bDrawCircular;


   /** Creates a fill-able DetOval that is not moveable and is detectable
      using the passed coordinates.
   */

   public DetOval(Detectiv specimen, IdentObj id, int x, int y, int width, 
                  int height, BlackBoxIF blackBox)
   {
      // Defaults: no clip, not moveable, detectable, filled, not drawn circular.
      this( specimen, id, x, y, width, height, blackBox, null, false, true, false, false );
   }

   public DetOval(Detectiv specimen, IdentObj id, int x, int y, int width, 
                  int height, BlackBoxIF blackBox, Rectangle clipRect, 
                  boolean moveable, boolean detectable)
   {
      this( specimen, id, x, y, width, height, blackBox, clipRect, moveable, detectable, false, false );
   }

   public DetOval(Detectiv specimen, IdentObj id, int x, int y, int width, 
                  int height, BlackBoxIF blackBox, Rectangle clipRect, 
                  boolean moveable, boolean detectable, boolean noFill)
   {
      // This is the only public path to a non-filled oval, and it always sets drawCircular to
      // true.
      this( specimen, id, x, y, width, height, blackBox, clipRect, moveable, detectable, noFill, true );
   }

   private DetOval(Detectiv specimen, IdentObj id, int x, int y, int width, 
                  int height, BlackBoxIF blackBox, Rectangle clipRect, 
                  boolean moveable, boolean detectable, boolean noFill, boolean drawCircular)
   {
      super( specimen, id, blackBox, clipRect, moveable, detectable );
      // The bounds are kept in virtual coordinates.
      m_rBounds = new Rectangle( x, y, width, height );
      m_bNoFill = noFill;
      m_bDrawCircular = drawCircular;
   }

   /** Creates a fill-able, moveable and detectable DetOval w/o clipping
       region, optionally drawn circular.
   */

   public DetOval(Detectiv specimen, IdentObj id, int x, int y, int width, 
                  int height, BlackBoxIF blackBox, boolean drawCircular)
   {
      // Unlike the other public constructors, this one makes the oval moveable.
      this( specimen, id, x, y, width, height, blackBox, null, true, true, false, drawCircular );
   }

   /** Creates a fill-able DetOval w/o clipping region and w/ moveable,
       detectable flags. Potentially confusing because of DetRect...
   */

   public DetOval(Detectiv specimen, IdentObj id, int x, int y, int width, 
                  int height, BlackBoxIF blackBox, boolean moveable, boolean detectable)
   {
      this( specimen, id, x, y, width, height, blackBox, null, moveable, detectable, false, false );
   }

   /** Creates a fill-able DetOval of the given size at the origin.
   */

   public DetOval(Detectiv specimen, IdentObj id, int objWidth, int objHeight,
                  BlackBoxIF blackBox, Rectangle clipRect)
   {
      this( specimen, id, 0, 0, objWidth, objHeight, blackBox, clipRect, 
            false, true, false, false );
   }


   /** Creates a fill-able DetOval w/ clipping region from an object's virtual bounds.
   */

   public DetOval(Detectiv specimen, IdentObj id, Rectangle bounds, 
                  BlackBoxIF blackBox, Rectangle clipRect)
   {
      this( specimen, id, bounds.x, bounds.y, 
            bounds.width, bounds.height, blackBox, 
            clipRect, false, true, false, false );
   }


/******************************************************************************/
/* public instance methods                                                    */
/******************************************************************************/

   public boolean equals(Object ob)
   {
      // Equality depends only on the IdentObj. Two ovals with the same ID but different bounds are
      // equal, which also decides what Detectiv.removeDetNode removes.
      if ((ob instanceof DetOval) == false) return false;
      DetObj n = (DetOval)ob;
      if (this.m_id.equals(n.m_id) ) return true;
      else return false;
   }


   /** Return the bounds of this DetOval, regardless of what view it's in.
   */

   public Rectangle getBounds() 
   { 
      // Returns the field itself, not a copy, so a caller that alters the result moves the oval.
      return m_rBounds; 
   } 


   /** Return the bounds of this DetOval, taking into account the virtual 
      view this is in. It uses m_bDrawCircular to determine what type of 
      rectangle to return as providing the bounds.
   */

   public Rectangle getBounds( VC vc) 
   {
      if ( m_bDrawCircular )
      {
         // The box is squared in device space and then mapped back. For example, a 100x60 device
         // box at (0,0) becomes (20,0,60,60). An odd difference loses its half pixel to integer
         // division.
         Rectangle objBounds = vc.virtToDest( new Rectangle( m_rBounds.x, m_rBounds.y, m_rBounds.width, m_rBounds.height) );
         int smallestDim = Math.min( objBounds.width, objBounds.height );
         objBounds.x += (objBounds.width - smallestDim ) /2;
         objBounds.y += (objBounds.height - smallestDim ) /2;      
         objBounds.height = smallestDim;
         objBounds.width = smallestDim;
         return vc.destToVirt( objBounds );
      }
      else return m_rBounds;
   }


   public void hilite(Graphics g, VC vc)
   {
      // XOR drawing lets a second hilite call erase the first. setPaintMode restores normal
      // drawing for later callers.
      Rectangle r = vc.virtToDest( ( getBounds( vc) ));
      g.setXORMode(Color.yellow);
      g.drawOval(r.x, r.y, r.width, r.height);
      g.setPaintMode();
   }


   /** Returns true if the argument mouse input is within the bounds of this
      DetOval.
   */

   public boolean isPointInObj (int x, int y, VC vc)
   {
      // The pixel tolerance is converted to virtual units separately per axis, because the view
      // may scale x and y differently.
      int clickTol_y = vc.destToVirtHeight( SLOP_THICKNESS );
      int clickTol_x = vc.destToVirtWidth( SLOP_THICKNESS );
      Rectangle myBounds = getBounds( vc);
      if ( m_bNoFill )
      {
            // test for a click inside this but outside a smaller version of this and
            // return its result.

         myBounds.grow( clickTol_x/2, clickTol_y/2 );
         // The ring test grows the box by half the tolerance, then shrinks it by the whole
         // tolerance. With a tolerance of 5, each side grows by 2 and then shrinks by 5, for a net
         // of -3. Hits therefore fall in a band about 5 units wide around the outline.
         if ( isPointInOval ( x, y, myBounds, vc) )
         {
            myBounds.grow( -clickTol_x, -clickTol_y );
            if ( isPointInOval (x, y, myBounds, vc) )
               return false;
            else
               return true;
         }
         else return false;
      }
      else
      {
         return isPointInOval ( x, y, myBounds, vc);
      }
   }

   public boolean isPointInObj(Point mouse, VC vc)
   {
      return isPointInObj(mouse.x, mouse.y, vc);
   }


   /** Used to test for isPointInObj.
   */

   private boolean isPointInOval( int x, int y, Rectangle ovalBounds, VC vc)
   {
      // An undetectable oval is never hit, whether filled or not.
      if ( ! m_bDetectable) return false;
      // Rectangle.contains rejects empty rectangles, so the radii below are never zero.
      if ( ! ovalBounds.contains( x, y) ) return false;

      // This is the standard ellipse test (dx/rx)^2 + (dy/ry)^2 <= 1, measured from the box
      // center.
      double radiusX = ovalBounds.width/2.0;
      double radiusY = ovalBounds.height/2.0;
      double centerX = ovalBounds.x + ovalBounds.width/2.0;
      double centerY = ovalBounds.y + ovalBounds.height/2.0;
      double mousePosX = x - centerX;
      double mousePosY = y - centerY;
      return ( mousePosX * mousePosX / ( radiusX * radiusX ) ) +
             ( mousePosY * mousePosY / ( radiusY * radiusY ) ) <= 1.0;
   }


   public void paintIt( Graphics g, VC vc) 
   {
      // As in DetRect, the clip is swapped in only for this paint and then restored.
      Shape origClip = g.getClip();
      if ( m_clipRect != null)
         g.setClip( vc.virtToDest( m_clipRect));
      m_blackBox.paint( g, vc.virtToDest( getBounds( vc) ), true, m_bNoFill);
      if ( m_clipRect != null)
         g.setClip( origClip);
   }


   public void setBounds(Rectangle r) 
   { 
      // Stores the caller's Rectangle by reference.
      m_rBounds = r; 
   }

   /** Return the shape of this object, for the size of "slop" allowed.<P>

   @param vc is necessary because the shape is usually user coordinates.
   */

    public Polygon getShape( VC vc)
    {
        // The shape uses the stored bounds, not the squared bounds from getBounds(vc).
        return rectToPoly( m_rBounds);
    }
}
