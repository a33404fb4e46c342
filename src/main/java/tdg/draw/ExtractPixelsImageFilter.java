package tdg.draw;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;

/** Filter to generate an array of pixels from an image source.
 *  The delivered pixels are converted to default RGB values and stored
 *  in the mask array.
 */

public class ExtractPixelsImageFilter extends ImageFilter
{
   private int m_nAngle = 0;

   private int[] m_mask;

   private int m_nWidth;

   public ExtractPixelsImageFilter(int[] mask) {
      m_mask = mask;
   }

   public void setDimensions(int w, int h) {
      // The mask holds whole rows of the image, however narrow the delivered pieces are.
      m_nWidth = w;
      // swap the dimensions for rotated angles
      if (m_nAngle == 1 || m_nAngle == 2)
         consumer.setDimensions(h, w);
   }

   public void setHints(int hintflags) {
      // The consumer is told scanlines may arrive in pieces, with no guarantee of complete ones.
      consumer.setHints(hintflags &
         ~(ImageConsumer.COMPLETESCANLINES));
   }

   public void setPixels(int x, int y, int w, int h,
                         ColorModel model, int pixels[], int off, int scansize)
   {
      for (int yoff = 0; yoff < h; yoff++)
      {
         int ystart = (y + yoff) * m_nWidth;
         int srcStart = yoff * scansize + off;
         for (int xoff = 0; xoff < w; xoff++)
         {
            int colorPx = pixels[srcStart + xoff];
            // Each pixel is converted to the default RGB form through its ColorModel. The mask
            // must be large enough for every index written.
            m_mask[ystart + x + xoff] = model.getRGB(colorPx);
         }
      }
   }
}
