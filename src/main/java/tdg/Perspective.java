package tdg;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import tdg.draw.IdentObj;

/** The chart model as seen by a Detectiv: which risers are exceptional, and
   the fill color of each chart object.
*/

public class Perspective implements Serializable
{
   /** Default series colors, used for ids with no color of their own.
   */

   private static final Color[] SERIES_COLORS = { new Color(0x3366cc),
      new Color(0x33aa55), new Color(0xee9922), new Color(0x8855bb) };

   private boolean m_bExceptionalAllowed;

   /** Exceptional riser ids, keyed by "series,group".
   */

   private Hashtable m_exceptional = new Hashtable();

   /** Fill colors, keyed by IdentObj.
   */

   private Hashtable m_colors = new Hashtable();

   public boolean isExceptionalAllowed()
   {
      return m_bExceptionalAllowed;
   }

   public void setExceptionalAllowed(boolean allowed)
   {
      m_bExceptionalAllowed = allowed;
   }

   /** Return the IdentObj of the exceptional riser of this series and group,
      or null if it has none.
   */

   public IdentObj getExceptionalRiser(int seriesID, int groupID)
   {
      return (IdentObj)m_exceptional.get(seriesID + "," + groupID);
   }

   /** Make the riser of the id's series and group exceptional, drawn in the
      given color.
   */

   public void setExceptionalRiser(IdentObj id, Color color)
   {
      m_exceptional.put(id.getSeriesID() + "," + id.getGroupID(), id);
      setFillColor(id, color);
   }

   public void setFillColor(IdentObj id, Color color)
   {
      m_colors.put(id, color);
   }

   /** Return the fill color set for this id, else its series color.
   */

   public Color getFillColor(IdentObj id)
   {
      Color c = (Color)m_colors.get(id);
      if (c != null)
         return c;
      return SERIES_COLORS[Math.abs(id.getSeriesID()) % SERIES_COLORS.length];
   }
}
