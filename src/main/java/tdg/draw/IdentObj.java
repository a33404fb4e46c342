package tdg.draw;

import java.io.Serializable;

import tdg.ObjClassID;

/** Globally unique identity of a chart object: its object class id, its
   series and group, and a misc id.  An object ID of -3 (ObjClassID.ANY) is
   a wildcard for Detectiv.findNodeOf(IdentObj).
*/

public class IdentObj implements Serializable
{
   public int m_objectID;

   public int m_seriesID;

   public int m_groupID;

   protected int m_miscID;

   public IdentObj(int objectID, int seriesID, int groupID)
   {
      m_objectID = objectID;
      m_seriesID = seriesID;
      m_groupID = groupID;
   }

   public IdentObj(IdentObj id)
   {
      this(id.m_objectID, id.m_seriesID, id.m_groupID);
      m_miscID = id.m_miscID;
   }

   public int getObjectID()
   {
      return m_objectID;
   }

   public int getSeriesID()
   {
      return m_seriesID;
   }

   public int getGroupID()
   {
      return m_groupID;
   }

   public int getMiscID()
   {
      return m_miscID;
   }

   public void setMiscID(int miscID)
   {
      m_miscID = miscID;
   }

   /** Return the object class id without any exceptional offset.
   */

   private int getClassID()
   {
      return isExceptional() ? m_objectID - ObjClassID.EXCEPTIONAL_OFFSET
                             : m_objectID;
   }

   /** Only data risers and markers may have an exceptional manifestation.
   */

   public boolean canBeExceptional()
   {
      return m_objectID == ObjClassID.RISER || m_objectID == ObjClassID.MARKER;
   }

   public boolean isExceptional()
   {
      return m_objectID >= ObjClassID.EXCEPTIONAL_OFFSET;
   }

   public boolean isSeriesRelated()
   {
      int c = getClassID();
      return c == ObjClassID.RISER || c == ObjClassID.MARKER ||
             c == ObjClassID.LEGEND_MARKER;
   }

   public boolean isGroupRelated()
   {
      return getClassID() == ObjClassID.GROUP_LABEL;
   }

   public boolean isColorByHeightRelated()
   {
      return getClassID() == ObjClassID.HEIGHT_RISER;
   }

   public boolean equals(Object ob)
   {
      if (!(ob instanceof IdentObj)) return false;
      IdentObj id = (IdentObj)ob;
      return m_objectID == id.m_objectID && m_seriesID == id.m_seriesID &&
             m_groupID == id.m_groupID && m_miscID == id.m_miscID;
   }

   public int hashCode()
   {
      return ((m_objectID * 31 + m_seriesID) * 31 + m_groupID) * 31 + m_miscID;
   }

   public String toString()
   {
      return "IdentObj[" + m_objectID + "," + m_seriesID + "," + m_groupID +
             "," + m_miscID + "]";
   }
}
