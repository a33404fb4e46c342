package oracle.bali.ewt.button;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A row or column of buttons, all of the size of the largest, starting at
 * the top left.
 */
public class ButtonBar extends JPanel
{
  /**
   * @param orientation <code>SwingConstants.HORIZONTAL</code> (0) or
   *                    <code>SwingConstants.VERTICAL</code> (1)
   */
  public ButtonBar(int orientation)
  {
    _vertical = (orientation == SwingConstants.VERTICAL);
    setLayout(new Layout());
  }

  private class Layout implements LayoutManager
  {
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      Dimension cell = _getCellSize(parent);
      int count = _getVisibleCount(parent);
      int gaps = Math.max(0, count - 1) * _GAP;
      Insets insets = parent.getInsets();
      int w = _vertical ? cell.width : count * cell.width + gaps;
      int h = _vertical ? count * cell.height + gaps : cell.height;
      return new Dimension(w + insets.left + insets.right,
                           h + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
      Dimension cell = _getCellSize(parent);
      Insets insets = parent.getInsets();
      int x = insets.left;
      int y = insets.top;
      for (int i = 0; i < parent.getComponentCount(); i++)
      {
        Component c = parent.getComponent(i);
        if (!c.isVisible())
          continue;
        c.setBounds(x, y, cell.width, cell.height);
        if (_vertical)
          y += cell.height + _GAP;
        else
          x += cell.width + _GAP;
      }
    }

    private Dimension _getCellSize(Container parent)
    {
      Dimension cell = new Dimension();
      for (int i = 0; i < parent.getComponentCount(); i++)
      {
        Component c = parent.getComponent(i);
        if (c.isVisible())
        {
          Dimension d = c.getPreferredSize();
          cell.width = Math.max(cell.width, d.width);
          cell.height = Math.max(cell.height, d.height);
        }
      }
      return cell;
    }

    private int _getVisibleCount(Container parent)
    {
      int count = 0;
      for (int i = 0; i < parent.getComponentCount(); i++)
        if (parent.getComponent(i).isVisible())
          count++;
      return count;
    }
  }

  private static final int _GAP = 5;

  private boolean _vertical;
}
