package oracle.disco.layout;

import java.awt.BorderLayout;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.pivot.PageItem;
import oracle.disco.model.WorksheetLayoutElement;
import oracle.disco.ui.UIContext;
import oracle.dss.util.gui.layout.PagingComponent;

/**
 * The page axis of a layout editor: the elements of the layout's page axis as the page items of
 * its paging component, which the user selects and drags (with this axis as their source). A
 * selection by the user fires the "selection" property change.
 */
public class PageAxis extends JPanel implements LayoutElementContainer
{
  public PageAxis(UIContext uiContext)
  {
    super(new BorderLayout());
    _paging.setPivotComponent(this);
    _paging.addPropertyChangeListener("selection", new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event)
      {
        selectionChanged();
      }
    });
    add(BorderLayout.CENTER, _paging);
  }

  public PagingComponent getPagingComponent()
  {
    return _paging;
  }

  public void setItems(WorksheetLayoutElement[] items)
  {
    removeAllItems();
    _items = (items == null) ? new WorksheetLayoutElement[0] : items;
    for (int i = 0; i < _items.length; i++)
      addItem(new PageItem(_items[i].getDisplayName()));
  }

  public WorksheetLayoutElement getItem(int index)
  {
    return _items[index];
  }

  public int getItemCount()
  {
    return _items.length;
  }

  public int getEdge()
  {
    return 2;
  }

  public int getSelectedIndex()
  {
    return _paging.getSelectedIndex();
  }

  public void setSelectedIndex(int index)
  {
    _paging.setSelectedIndex(index);
  }

  public void clearSelection()
  {
    _paging.clearSelection();
  }

  public int getItemIndex(Point p)
  {
    return _paging.getItemIndex(SwingUtilities.convertPoint(this, p, _paging));
  }

  public void selectionChanged()
  {
    firePropertyChange("selection", null, null);
  }

  protected void addItem(PageItem pageItem)
  {
    _paging.addItem(pageItem);
  }

  protected void removeAllItems()
  {
    _paging.removeAllItems();
  }

  private PagingComponent _paging = new PagingComponent(2);
  private WorksheetLayoutElement[] _items = new WorksheetLayoutElement[0];
}
