/*
 * Paints one image at the component's top left corner and asks for exactly the image's size, or
 * for zero size when the image is null.
 */
package oracle.bali.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Shows an image at its own size.
 */
public class ImageCanvas extends JComponent
{
  public ImageCanvas(Image image)
  {
    _image = image;
  }

  public Image getImage()
  {
    return _image;
  }

  @Override
  public Dimension getPreferredSize()
  {
    // While an image is still loading its width and height can be -1; passing this component as
    // observer lets it hear when loading progresses.
    return (_image == null) ? new Dimension(0, 0)
                            : new Dimension(_image.getWidth(this), _image.getHeight(this));
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    if (_image != null)
      g.drawImage(_image, 0, 0, this);
  }

  private Image _image;
}
