package tdg.draw;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

import tdg.ObjClassID;
import tdg.VC;

/** An abstract class of 3DG's on-screen drawing objects. <CODE>DetObj</CODE>s
    are drawn inside a PerspectiveView or the DetView of a DetectiveDesk. Each 
    subclass of <CODE>DetObj</CODE> maintains information about the 3DG object 
    which it is drawing on the screen, together with the 
    <CODE>BlackBoxIF</CODE> used to paint it.<P>
*/

public abstract class DetObj implements Serializable
{
   /** The amount by which the outline of a non-filled DetOval is "sloppy" for
      a click.
   */

   protected static final int SLOP_THICKNESS = 5;

   /** Globally unique ID number fully describing the 3DG object for which this 
      is a drawing thing.
   */

   protected IdentObj m_id;

   /** The black box interpretation (importantly, the graphic representation) of
      the conceptual objects this Node represents.
   */

   protected BlackBoxIF m_blackBox;

   /** Flag indicating whether the DetObj will be searched for by 
      Detectiv.findNodeOf().
   */

   protected boolean m_bDetectable;

   /** Flag indicating whether this DetObj will be hilite(d) or not.
   */

   protected boolean m_bHiliteable;

   /** An optional clip rect used when painting.  If it is null, it is
      ignored.
   */

   protected Rectangle m_clipRect;

   /** Flag indicating whether the DetObj maybe moved/resized by the user, as
      determined when it was constructed.  It cannot be changed.
   */

   private boolean m_bMoveable;

   /** The unique Detectiv to which this DetObj belongs.
   */

   private Detectiv m_Detectiv;


/******************************************************************************/
/* constructors                                                               */
/******************************************************************************/

   /** As DetObj is abstract, this constructor is protected, to be used only by
      subclasses.  Defaults to hiliteable == TRUE.
      @param specimen  The Detectiv for which this DetObj is being made.
      @param id  Unique 3DG object ID.
      @param blackBox  Interpretation of this object to be used when it is 
         drawn.
      @param clipRect  An optional Rectangle to define a clipping region when
         paintIt is called on this DetObj.
      @param moveable  Whether the user has right to alter certain attributes
         of the DetObj when dragging a DetectiveDialog.
      @param detectable  Whether the DetObj will be searched for by 
         Detectiv.findNodeOf().
   */

   protected DetObj(Detectiv specimen, IdentObj id, BlackBoxIF blackBox, 
                    Rectangle clipRect, boolean moveable, boolean detectable) 
   {
      // Defaults to hiliteable. This is the constructor the DetOval and DetRect constructors call.
      this( specimen, id, blackBox, clipRect, moveable, detectable, true );
   }

   /** As DetObj is abstract, this constructor is protected, to be used only by
      subclasses.
      @param specimen  The Detectiv for which this DetObj is being made.
      @param id  Unique 3DG object ID.
      @param blackBox  Interpretation of this object to be used when it is 
         drawn.
      @param clipRect  An optional Rectangle to define a clipping region when
         paintIt is called on this DetObj.
      @param moveable  Whether the user has right to alter certain attributes
         of the DetObj when dragging a DetectiveDialog.
      @param detectable  Whether the DetObj will be searched for by 
         Detectiv.findNodeOf().
      @param hiliteable  Whether the DetObj will be hilite(d) or not.
   */

   protected DetObj(Detectiv specimen, IdentObj id, BlackBoxIF blackBox, 
                    Rectangle clipRect, boolean moveable, boolean detectable,
                    boolean hiliteable)
   {
      m_id = id;
      m_blackBox = blackBox;
      m_clipRect = clipRect;
      m_bMoveable = moveable;
      m_bDetectable = detectable;
      m_bHiliteable = hiliteable;
      // m_Detectiv must be assigned before the exceptional test below reads it. A null specimen
      // throws here.
      m_Detectiv = specimen;
      
       //
       // if this is an exceptional node, clone the ID and replace the BBBox
       //

      if ( m_Detectiv.m_bExceptionalFlag && id.canBeExceptional() && 
           m_Detectiv.isExceptionalAllowed()) 
      {
         // A null result means the Perspective knows no exceptional riser for this series and
         // group. The node then keeps the id and blackBox it was given.
         IdentObj except_id = m_Detectiv.getExceptionalID( id );
         if (except_id != null)
         {
               // create a unique factory number from a static (unique) offset

            int objID = ObjClassID.addExceptionalOffset( 0 );
            m_id = new IdentObj( objID, id.getSeriesID(), id.getGroupID() );
            // For an exceptional node the blackBox passed in is replaced by one built from the
            // exceptional ID. Only the ID's series, group and misc values carry over from the
            // argument.
            m_blackBox = new BlackBoxObj(m_Detectiv.getPerspective(), except_id);

               // set the obj node ID to the exceptional obj ID

            objID = ObjClassID.addExceptionalOffset( id.getObjectID() );
            // The final ID keeps the argument's series, group and misc IDs. Only its object ID
            // goes through ObjClassID.addExceptionalOffset, and isExceptional() then defers to
            // this ID.
            m_id = new IdentObj( objID, id.getSeriesID(), id.getGroupID() );
            m_id.setMiscID( id.getMiscID() );
         }
      }

      // Registration runs last, so the Detectiv lists the final m_id and m_blackBox. It still runs
      // inside the superclass constructor, so subclass fields such as bounds are unset when the
      // node is added.
      m_Detectiv.insertDetNode( this );
   }


/******************************************************************************/
/* public instance methods                                                    */
/******************************************************************************/


   abstract public Rectangle getBounds();


   public BlackBoxIF getBlackBox()
   {
      return m_blackBox;
   }


   public int getGroupID()
   {
      return m_id.m_groupID;
   }


   /** Return a copy of the IdentObj for this DetObj.
   */

   public IdentObj getIdentID()
   {
      // Each call allocates a new IdentObj. Changing the result never changes this DetObj.
      return new IdentObj(m_id);
   }


   /** Return the IdentObj itself rather than a copy, so that it can be
      altered.  This in essence makes the m_id field public.
   */

    public IdentObj getIdentIDRef()
    {
       // Changes to the returned object change this node's identity. That affects equals(),
       // removeDetNode() and every Detectiv.findNodeOf() lookup.
       return m_id;
    }


   public Rectangle getLooseBounds()
   {
      // Subclasses without a separate click area use their plain bounds. DetRect overrides this.
      return getBounds();
   }


   public int getObjectID()
   {
      return m_id.m_objectID;
   }


    /** Return the shape of this object, for the size of "slop" allowed.<P>

    @param vc is necessary because the shape is usually user coordinates.
    */

   abstract public Polygon getShape( VC vc);


   public int getSeriesID()
   {
      return m_id.m_seriesID;
   }


   public boolean idMatchExactly( IdentObj id)
   {
      return m_id.equals(id);
   }


   /** Return whether this DetObj is detectable, or whether it should be
      missed when searching Detectiv.findNodeOf().
   */

   public boolean isDetectable()
   {
      return m_bDetectable;
   }


   /** Defers to the IdentObj the determination of whether it is an exceptional
      node.
   */

   public boolean isExceptional()
   {
      return m_id.isExceptional();
   }


   /** Return whether this DetObj is a reference for hiliteing.
   */

   public boolean isHiliteable()
   {
      return m_bHiliteable;
   }


   /** Return whether the user may manipulate this detAnnot by dragging.
   */

    public boolean isMoveable()
    {
        return m_bMoveable;
    }


   /** Returns true if the argument selection node is of the type indicated.
      The test for "related" depends on how the current IdentObj "moves". If
      the series or blackBox attributes are related, than it returns true.
   */

   public boolean isSelRelated( DetObj selNode, int selectionType)
   {
      // Type 3 pairs color-by-height nodes by equal blackBoxes. A color-by-height node is never
      // related to a node that is not color-by-height. Other types pair series-related nodes by
      // group (type 2) or by series (any other type), and group-related nodes by group ID. Every
      // remaining kind needs an equal object ID and a detectable selNode.
      boolean is_sel_related = false;

      if ( selectionType == 3)
      {

         if ( this.getIdentID().isColorByHeightRelated() )
         {
            if ( selNode.getIdentID().isColorByHeightRelated() )
               is_sel_related = this.m_blackBox.equals( selNode.m_blackBox );
         }
         else
            is_sel_related = ( this.getObjectID() == selNode.getObjectID() ) &&
                             selNode.isDetectable();
      }

      else   // (selectionType != 3)
      {

            // Determine if this IdentObj is a series-related IdentObj type,
            // then, if so, compare by group or by series depending on the
            // selection type.

         if ( this.getIdentID().isSeriesRelated() )
         {
            if ( selNode.getIdentID().isSeriesRelated() )
            {
               if ( selectionType == 2)
                  is_sel_related = ( this.getGroupID() == selNode.getGroupID() );
               else  // any other selection type
                  is_sel_related = ( this.getSeriesID() == selNode.getSeriesID() );
            }
         }
         else // not a seriesRelated IdentObj type
            if ( this.getIdentID().isGroupRelated() )
               is_sel_related = ( selNode.getIdentID().isGroupRelated() )  &&
                                ( this.getGroupID() == selNode.getGroupID() );
            else // not a seriesRelated OR groupRelated IdentObj type
               is_sel_related = ( this.getObjectID() == selNode.getObjectID() ) &&
                                selNode.isDetectable();
      }
      return is_sel_related;
   }


   /** Paints this DetObj by deferring to paintIt().

       @param vc  the VC for this paint operation.
   */

   public void paint( Graphics g, VC vc) 
   {
        // No clip is set here. Any use of m_clipRect is up to each subclass's paintIt.
        paintIt( g, vc);
   }


   /** Sub-classes will do absolutely whatever they want in this method and
      usually it entails a call to BlackBoxIF.paint().
   */

   abstract public void paintIt( Graphics g, VC vc) ;


   /** Leave invisible; some subclasses may not permit this.
   */

   abstract public void setBounds(Rectangle r);


   /** Return the string form of this DetObj's IdentObj.<P>
   */

   public String toString()
   {
      return m_id.toString();
   }


   /** Highlight the display of this DetObj.<P>

   @param vc  the VC in which to highlight the object.
   */

   abstract public void hilite( Graphics g, VC vc);


   /** Return whether the argument point is within the bounds set of the
      DetObj.<P>

      Normally, this will be true if the point is found inside the outline of
      a detail object.<P>

      Non-filled <CODE>DetOval</CODE>s, however, will only be true if the 
      point is found within <CODE>SLOP_THICKNESS</CODE> pixels of their
      outline.<P>

      @return  whether the point at x,y is in the DetObj's bounding area.
   */

   abstract public boolean isPointInObj(int x, int y, VC vc);

   abstract public boolean isPointInObj(Point p, VC vc);


   /** Converts a rect to a polygon.
   */

   public Polygon rectToPoly(Rectangle rect)
   {
      // Corners start at the top-left and run clockwise on a y-down screen. For example,
      // (10,20,30,40) gives (10,20), (40,20), (40,60), (10,60).
      int[] xPs = { rect.x,  rect.x + rect.width,  rect.x + rect.width,  rect.x};
      int[] yPs = { rect.y,  rect.y,               rect.y + rect.height, rect.y + rect.height};
      return new Polygon( xPs, yPs, 4);
   }
}
