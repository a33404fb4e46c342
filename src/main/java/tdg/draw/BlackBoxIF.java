package tdg.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

/** The style that paints a DetObj in device coordinates.
*/

public interface BlackBoxIF
{
   /** Fill type of a solid fill.
   */

   public static final int FILL_SOLID = 1;

   public void paint(Graphics g, Rectangle r);

   /** Paint a rectangle, or the oval inside it; noFill draws the outline only.
   */

   public void paint(Graphics g, Rectangle r, boolean oval, boolean noFill);

   public void paint(Graphics g, Polygon p);

   public int getFillType();

   public Color getFillColor();

   public void setFillColor(Color c);

   /** Drop the references to the chart model.
   */

   public void releaseReferences();
}
