package tdg.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

import tdg.VC;

/** A rectilinear viewing object that is displayed in the DetectiveDesk or
<CODE>PerspectiveView</CODE>.<P>

Fill-able and detectable without manipulations. Optionally scales its width &
height by SLOP_FACTOR to decide its detectable bounds.

   @see DetObj
*/

public class DetRect extends DetObj 
{
   /** The factor by which the width and height of the DetRect are scaled
       around its center to obtain its loose (detectable) bounds.
   */

   public static final double SLOP_FACTOR = 1.05;

   /** The area in which this DetObj is drawn.
   */

   Rectangle m_rBounds;
   
   /** The area in which the user must click to select this DetObj.
   */

   Rectangle m_rLooseBounds;
   
   /** Flag indicating if the loose bounds is to be used.
   */

   boolean m_bLooseBounds;   

/******************************************************************************/
/* constructors                                                               */
/******************************************************************************/

   /** Creates a non-moveable, detectable, fill-able DetRect w/o clipping
       region from the given bounds.
   */

   public DetRect( Detectiv specimen, IdentObj id, int fillMinX, int fillMinY,
                   int objWidth, int objHeight, BlackBoxIF blackBox)
   {
      this( specimen, id, fillMinX, fillMinY, objWidth, objHeight, blackBox,
            null, false, true, false);
   }


   /** Explicit Rectangle Constructor. Creates a fill-able DetRect w/ clip rectangle,
       moveable and detectable flags and the given boolean of use slop factor for
       its rectangular detectable bounds.
   */

   public DetRect( Detectiv specimen, IdentObj id, int fillMinX, int fillMinY,
                   int objWidth, int objHeight, BlackBoxIF blackBox, Rectangle clipRect,
                   boolean moveable, boolean detectable, boolean useSlopFactor)
   {
      // The constructor overrides setBounds, so it passes only moveable and detectable to DetObj.
      // hiliteable therefore defaults to true.
      super( specimen, id, blackBox, clipRect, moveable, detectable);
      // This must be set before setBounds, which reads it to build the loose bounds.
      m_bLooseBounds = useSlopFactor;
      setBounds( new Rectangle( fillMinX, fillMinY, objWidth, objHeight));
   }


   /** Creates a fill-able DetRect w/o clipping region & w/ moveable and
       detectable flags.
   */
   
   public DetRect( Detectiv specimen, IdentObj id, int fillMinX, int fillMinY,
                   int defObjWidth, int defObjHeight, BlackBoxIF blackBox, 
                   boolean moveable, boolean detectable)
   {
      this( specimen, id, fillMinX, fillMinY, defObjWidth, defObjHeight, blackBox,
            null, moveable, detectable, false);
   }


   /** Creates a non-moveable fill-able DetRect of the given size at the
       origin w/ clipping region.
   */

   public DetRect( Detectiv specimen, IdentObj id, int objWidth, int objHeight, 
                   BlackBoxIF blackBox, Rectangle clipRect)
   {
      this( specimen, id, 0, 0, objWidth, objHeight, blackBox, clipRect,
            false, true, false);
   }


   /** Creates a fill-able DetRect w/ clipping region from an object's virtual bounds.
   */

   public DetRect( Detectiv specimen, IdentObj id, Rectangle bounds, 
                   BlackBoxIF blackBox, Rectangle clipRect)
   {
      this( specimen, id, bounds.x, bounds.y, 
            bounds.width, bounds.height, blackBox, 
            clipRect, false, true, false);
   }


/******************************************************************************/
/* public instance methods                                                    */
/******************************************************************************/


   public boolean equals(Object ob)
   {
      if ((ob instanceof DetRect) == false) return false;
      DetObj n = (DetRect)ob;
      if (this.m_id.equals(n.m_id) ) return true;
      else return false;
   }


   public Rectangle getBounds()
   {
      // Returns a copy, so callers cannot move the rectangle through it.
      return new Rectangle( m_rBounds.x, m_rBounds.y, m_rBounds.width, m_rBounds.height);
   }


   public Rectangle getLooseBounds()
   {
      return new Rectangle( m_rLooseBounds.x, m_rLooseBounds.y, m_rLooseBounds.width, m_rLooseBounds.height);
   }


   public void hilite(Graphics g, VC vc)
   {
      // The hilite outlines the drawn bounds, not the larger click area.
      Rectangle hiliteRect = vc.virtToDest( m_rBounds );
      g.setXORMode(Color.yellow);
      g.drawRect( hiliteRect.x, hiliteRect.y, hiliteRect.width, hiliteRect.height);
      g.setPaintMode();
   }


   /** Test for selecting this DetObj by clicking.
   */

   public boolean isPointInObj (int x, int y, VC vc)
   {
      if ( ! m_bDetectable ) return false;
      // Clicks are tested against the loose bounds, which equal the drawn bounds unless the slop
      // factor is on.
      if ( m_rLooseBounds.contains( x, y) ) 
         return true; 
      else 
         return false;
   }

   public boolean isPointInObj(Point mouse, VC vc)
   {
      return isPointInObj(mouse.x, mouse.y, vc);
   }


   public void paintIt( Graphics g, VC vc) 
   {
      // The clip is swapped in only for this paint and then restored, so later drawing with the
      // same Graphics is not clipped.
      if (m_clipRect != null)
      {
         Rectangle virtClipRect = vc.virtToDest( m_clipRect );
         Shape origClip = g.getClip();
         g.setClip( virtClipRect);
         m_blackBox.paint( g, vc.virtToDest( m_rBounds ) );
         g.setClip( origClip);
      }
      else
         m_blackBox.paint( g, vc.virtToDest( m_rBounds ) );
   }


   public void setBounds( Rectangle r) 
   { 
      // Stores the caller's Rectangle by reference. Only the loose bounds are a fresh object.
      m_rBounds = r;
      if ( m_bLooseBounds)
      {
         // The first two values are the center point. For example, (0,0,100,40) with SLOP_FACTOR
         // gives loose bounds (-2,-1,105,42). The (int) casts truncate toward zero.
         double centerX = m_rBounds.x + (m_rBounds.width/2.0);
         double centerY = m_rBounds.y + (m_rBounds.height/2.0);
         double scaledWidth = m_rBounds.width * SLOP_FACTOR;
         double scaledHeight = m_rBounds.height * SLOP_FACTOR;
         m_rLooseBounds = new Rectangle( (int)(centerX - (scaledWidth/2.0)), 
                                         (int)(centerY - (scaledHeight/2.0)),
                                         (int)(scaledWidth), (int)(scaledHeight));
      }
      else
         m_rLooseBounds = new Rectangle( m_rBounds.x, m_rBounds.y, 
                                         m_rBounds.width, m_rBounds.height );
   }

   /** Return the shape of this object, for the size of "slop" allowed.<P>

   @param vc is necessary because the shape is usually user coordinates.
   */

    public Polygon getShape( VC vc)
    {
        return rectToPoly( m_rBounds);
    }
}
