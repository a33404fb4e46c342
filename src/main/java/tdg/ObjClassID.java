package tdg;

/** Object-class ids of the chart objects, as held in an IdentObj's
   object ID.  An exceptional manifestation of an object has its class id
   raised by EXCEPTIONAL_OFFSET.
*/

public final class ObjClassID
{
   /** Wildcard object id: matches any object of a series/group pair.
   */

   public static final int ANY = -3;

   /** Data risers (bars), one per series and group. */
   public static final int RISER = 10;
   /** Data markers (points), one per series and group. */
   public static final int MARKER = 11;
   /** Risers colored by their height rather than by series. */
   public static final int HEIGHT_RISER = 12;
   /** Legend entries, one per series. */
   public static final int LEGEND_MARKER = 13;
   /** Group (category) labels, one per group. */
   public static final int GROUP_LABEL = 20;

   /** Offset added to a class id to make its exceptional id.
   */

   public static final int EXCEPTIONAL_OFFSET = 1000;

   private ObjClassID()
   {
   }

   /** Return the exceptional id of the given object class id.
   */

   public static int addExceptionalOffset(int objectID)
   {
      return objectID + EXCEPTIONAL_OFFSET;
   }
}
