package oracle.bali.ewt.pivot;

import javax.swing.JLabel;

/**
 * An item of a page axis: a label naming the dimension it stands for.
 */
public class PageItem extends JLabel
{
  public PageItem(String text)
  {
    super(text);
  }
}
