package tdg.draw;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import tdg.ObjClassID;
import tdg.Perspective;
import tdg.VC;

/** This descendant of java.lang.Object is meant as a kind of central drawing 
utility in 3DG. Every aggregation of conceptual 3DG graphic objects holds its 
own <CODE>Detectiv</CODE>.
For example, a <CODE>DetectiveDesk</CODE> has a <CODE>Detectiv</CODE>, as does a 
<CODE>PerspectiveView</CODE>. This means that these two independent areas can
draw conceptual graphic objects in two different ways.<P>

Detectiv is a collection of DetObjs.  When you instantiate a <CODE>
DetObj</CODE>, you give it a pointer to a specific Detectiv and Detectiv will 
place it in m_detList.
@see DetObj
*/

public class Detectiv implements Serializable
{

/******************************************************************************/
/* static variables                                                           */


   /** Minimum line width.
   */

   public static final int MIN_LINEWIDTH = 4;

   /** The initial capacity in free slots of each Detectiv created
   */
   
   public static final int INIT_CAPACITY = 4096;


/******************************************************************************/
/* instance variables                                                         */


   /** Handle to the Perspective matching this Detectiv
   */

   private Perspective m_Perspective;


   /** Vector of DetObj's
   */

   private Vector m_detList;


   /** Sets whether DetObjs created for this Detectiv may be given
      exceptional-manifestation BlackBoxes.
   */

    boolean m_bExceptionalFlag;


   /** The default rectangle used for clipping.
   */

    Rectangle m_defaultClipRect;


/******************************************************************************/
/* constructors                                                               */


   /** Explicit constructor.
   */
   
   public Detectiv(Perspective pers)
   {
      m_Perspective = pers;
      // A fresh Detectiv has an empty list and no exceptional manifestations until
      // setExceptionalFlag(true).
      m_detList = new Vector(INIT_CAPACITY);
      m_bExceptionalFlag = false;
   }


/******************************************************************************/
/* public instance methods                                                    */


   /** Searches the list from the last DetObj placed into it to the first.
   @param vc is used by each DetObj to test whether the point is in it.
   */
   
   public DetObj findNodeOf(int x, int y, VC vc)
   {
      DetObj node = null;
      boolean pointInNode = false;
      // The search runs from the end because later nodes are painted on top. If no node contains
      // the point, null is returned.
      for (int i = m_detList.size() - 1; i >= 0 && pointInNode == false; i--)
      {
         node = (DetObj)(m_detList.elementAt(i));
         if (node.isPointInObj(x, y, vc))
            pointInNode = true;
      }
      return pointInNode ? node : null;
   }


   /** Returns the DetObj in this Detectiv that has the matching arguments.
   */

   public DetObj findNodeOf(int seriesID, int groupID)
   {
      DetObj node = null;
      boolean found = false;
      // Unlike the IdentObj search, this one ignores detectability. When nothing matches it
      // returns null.
      for (int i = this.m_detList.size() - 1; i >= 0 && found == false; i--) { 
         node = (DetObj)(this.m_detList.elementAt(i));
         if ( node.getSeriesID() == seriesID &&
              node.getGroupID() == groupID )
            found = true;
      }
      return found ? node : null;
   }


   /** Returns the first detectable DetObj in this Detectiv that has the passed
      argument as its IdentObj.  If this DetObj isn't found and the argument's
      object ID is -3 or the argument is exceptional, then the series and group
      values from the arg are used to find the first matching detectable
      DetObj in this Detectiv.
      
      @return  The first DetObj found with the matching IdentObj, or null if 
         none is found.
   */

    public DetObj findNodeOf( IdentObj ido)
    {
        DetObj detObj = null;

            // first look for an exact match

        for (int i = m_detList.size() - 1; i >= 0 ; i--)
        {
            // Null entries and undetectable nodes are skipped. getIdentID copies the ID on each
            // pass.
            detObj = (DetObj)(m_detList.elementAt(i));
            if ( detObj != null )
                if ( detObj.isDetectable())
                    if ( detObj.getIdentID().equals( ido))
                       return detObj;
        }

            // then, if this arg uses objectID = -3, look for the first
            // appearance of the series/group pair

        if ( ido.getObjectID() == ObjClassID.ANY )
        {

                // first look for the first detectable occurrence of the series and
                // group pair

            for (int i = m_detList.size() - 1; i >= 0 ; i--) { 
                // An exact series and group match is preferred. Only if none exists does the next
                // loop accept a series match alone.
                detObj = (DetObj)(m_detList.elementAt(i));
                if ( detObj != null )
                    if ( detObj.isDetectable() )
                        if ( (detObj.getIdentID().getSeriesID() == ido.getSeriesID()) &&
                             (detObj.getIdentID().getGroupID() == ido.getGroupID()) )
                    return detObj;
            }
            
                // then look for the first detectable occurrence of the series

            for (int i = m_detList.size() - 1; i >= 0 ; i--) { 
                detObj = (DetObj)(m_detList.elementAt(i));
                if ( detObj != null )
                    if ( detObj.isDetectable() )
                        if ( detObj.getIdentID().getSeriesID() == ido.getSeriesID())
                    return detObj;
            }
            return null;
        } else
            if ( ido.isExceptional() )
            {

                    // look for the first detectable occurrence of a node
                    // with the same series and group pair, and its exceptional = true.

                for (int i = m_detList.size() - 1; i >= 0 ; i--)
                {
                        // Only nodes that are themselves exceptional can match here. A plain node
                        // with the same series and group is passed over.
                        detObj = (DetObj)(m_detList.elementAt(i));
                        if ( detObj != null )
                            if ( detObj.isDetectable() )
                        {
                            IdentObj idDetObj = detObj.getIdentID();
                            if ( idDetObj.isExceptional() )
                                if (( idDetObj.getSeriesID() ==
                                        ido.getSeriesID() ) &&
                                    ( idDetObj.getGroupID() ==
                                        ido.getGroupID() ) )
                                return detObj;
                        }
                }
                return null;
            }
            else
                return null;
    }


      /** Given an IdentObj, returns the exceptional IdentObj the Perspective
         knows for its series and group, or null.
      */

   public IdentObj getExceptionalID( IdentObj obj)
   {
      // A null argument yields null, so isExceptional(null) is false.
      if ( obj == null) return null;
      int seriesID = obj.getSeriesID();
      int groupID = obj.getGroupID();
      // After releaseReferences() the Perspective is null, and this call throws.
      return m_Perspective.getExceptionalRiser(seriesID, groupID);
   }


   /** return an Enumeration of the DetObjs
   */
   
   public Enumeration getList()
   {
      // The enumeration reads the live vector, so inserting or removing nodes while it is in use
      // changes what it yields.
      return m_detList.elements();
   }


   /** return the vector of DetObjs
   */
   
   public Vector getVectorList()
   {
      // Returns the live list. Changes made through it change what is painted and found.
      return m_detList;
   }


   /** Return the m_Perspective variable 
   */
   
   public Perspective getPerspective()
   {
      return m_Perspective;
   }


   /** Return if the Perspective knows of an exceptional IdentObj for this
   IdentObj.  The obtained IdentObj itself is not returned.
   */
   
   public boolean isExceptional(IdentObj id)
   {
        return getExceptionalID(id) != null;
   }


   /** Return whether this Detectiv may even supply a wt/ht exceptional 
      blackBox for any other IdentObj.
   */
   
   public boolean isExceptionalAllowed()
   { 
      return m_Perspective.isExceptionalAllowed(); 
   }
   
   
   /** Add the DetObj passed into the list of DetObjs
   */
   
   public void insertDetNode( DetObj node)
   {
      // Called from the DetObj constructor. Insertion order is paint order and the reverse of
      // search order.
      m_detList.addElement(node); 
   }
   
   
   /** Remove the DetObj passed from the list of DetObjs
   */
   
   public void removeDetNode(DetObj node)
   {
      // removeElement uses equals(), which the subclasses base on the IdentObj. The first node of
      // the same class with an equal ID is removed, not necessarily this instance.
      m_detList.removeElement(node); 
   }


   /** Repaint all the nodes of the Detectiv.
   */
   
   public void paint(Graphics g, VC vc)
   {
      // Nodes paint first to last, so later nodes cover earlier ones.
      for (int i = 0; i < m_detList.size(); i++)
      {
         ((DetObj)m_detList.elementAt(i)).paint( g, vc);
      }
   }


   /** Private method used to release the references held by the black boxes
   of all DetObjs in the list
   */
   
   private void releaseDetListReferences()
   {
      for (int i = m_detList.size() - 1; i >= 0; i--)
      {
         DetObj node = (DetObj)m_detList.elementAt(i);
         // Null entries are skipped here as in the IdentObj search.
         if (node != null)
         {
            BlackBoxIF bbox = node.getBlackBox();
            if (bbox != null) bbox.releaseReferences();
         }
      }
   }


   /** Release the black box references of the DetObjs and null the
   Perspective reference
   */
   
   public void releaseReferences()
   {
      // Black boxes are released while the list is still intact. The list itself is kept.
      releaseDetListReferences();
      m_Perspective = null;
   }


   /** Remove and release all references to the current m_detList, and then
   create a new, empty one
   */
   
   public void resetList()
   {
      releaseDetListReferences();
      // The old nodes' black boxes are released, but the nodes themselves are simply dropped.
      m_detList = new Vector(INIT_CAPACITY);
   }

   /** Set the default rectangle used for clipping policy.
   */

   public void setDefaultClipRect( Rectangle clipRect)
   {
      m_defaultClipRect = clipRect;
   }

   /** Set whether DetObjs created for this Detectiv may be given exceptional
       manifestations of BlackBoxes.
   */

    public void setExceptionalFlag(boolean exceptionalFlag)
    {
        m_bExceptionalFlag = exceptionalFlag;
    }

}
