package oracle.disco.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import oracle.bali.ewt.event.DeferringPropertyChangeListener;
import oracle.bali.ewt.pivot.PivotEvent;
import oracle.bali.ewt.pivot.PivotListener;
import oracle.disco.model.WorksheetLayout;
import oracle.disco.model.WorksheetLayoutElement;
import oracle.disco.ui.UIContext;
import oracle.dss.util.gui.layout.ScrollPaneDropAdapter;

/**
 * The base of the editors of a worksheet layout: a panel with a checkbox that shows or hides the
 * page axis, the page axis and the part that shows the rest of the layout. It turns the pivots
 * of its parts (drags, and drops on the page axis) into moveItem calls, the Delete key into
 * deleteSelectedItem, and shows the layout's column-axis and page-axis changes, which make it
 * dirty. Its messages are asked by translation key.
 */
public abstract class AbstractLayoutContainer extends JPanel
{
  protected static final Border BORDER_SINGLE_LINE = BorderFactory.createLineBorder(Color.gray);
  protected static final Border BORDER_EMPTY = BorderFactory.createEmptyBorder(1, 1, 1, 1);

  public AbstractLayoutContainer(UIContext uiContext)
  {
    _uiContext = uiContext;
    _checkbox = new JCheckBox(getTranslatedString(_SHOW_PAGE_ITEMS_KEY), true);
    _checkbox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        getPageAxis().setVisible(_checkbox.isSelected());
        revalidate();
      }
    });
  }

  /**
   * Shows the layout and follows its changes.
   */
  public void init(WorksheetLayout layout)
  {
    _layout = layout;
    layout.addPropertyChangeListener(_deferredListener);
    updatePageAxis();
    updateBorder(_hasItems());
  }

  /**
   * Stops following the layout; when dirty, also takes the editor apart.
   */
  public void cleanup(boolean dirty)
  {
    _layout.removePropertyChangeListener(_deferredListener);
    if (dirty)
    {
      _pageDrop.cleanup();
      getPageAxis().setItems(null);
    }
    _layout = null;
  }

  public WorksheetLayout getWorksheetLayout()
  {
    return _layout;
  }

  public UIContext getUIContext()
  {
    return _uiContext;
  }

  public boolean isDirty()
  {
    return _dirty;
  }

  public void setDirty(boolean dirty)
  {
    _dirty = dirty;
  }

  /**
   * Returns the component to focus first, or null for the part's choice.
   */
  public Component getInitialFocus()
  {
    return (getPageAxis().getSelectedIndex() != -1) ? getPageAxis() : null;
  }

  public String getTranslatedString(String key)
  {
    return _uiContext.getTranslatedString(key);
  }

  protected JCheckBox getCheckbox()
  {
    return _checkbox;
  }

  /**
   * Returns the page axis, made by createPageAxis on first use.
   */
  protected PageAxis getPageAxis()
  {
    if (_pageAxis == null)
    {
      _pageAxis = createPageAxis();
      _pageAxis.addPropertyChangeListener("selection", new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent event)
        {
          pageAxisSelectionChanged();
        }
      });
      _pageDrop = new ScrollPaneDropAdapter(_pageAxis, _pageAxis)
      {
        protected void pivot(Object source, int sourceIndex, Object target, int targetIndex)
        {
          moveItem(source, sourceIndex, target, targetIndex);
        }

        protected void swap(Object source, int sourceIndex, Object target, int targetIndex)
        {
          moveItem(source, sourceIndex, target, targetIndex);
        }
      };
    }
    return _pageAxis;
  }

  protected PageAxis createPageAxis()
  {
    return new PageAxis(_uiContext);
  }

  /**
   * Returns the listener that turns the pivots of the parts into moveItem calls.
   */
  protected PivotListener getPivotListener()
  {
    return _pivotListener;
  }

  /**
   * Binds the Delete key, while focus is in the component, to deleteSelectedItem, or unbinds it.
   */
  protected void registerDeleteKeyStrokes(JComponent component, boolean register)
  {
    KeyStroke delete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    if (register)
    {
      component.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(delete, _DELETE_ACTION);
      component.getActionMap().put(_DELETE_ACTION, _deleteAction);
    }
    else
    {
      component.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(delete);
      component.getActionMap().remove(_DELETE_ACTION);
    }
  }

  protected void showError(String key)
  {
    JOptionPane.showMessageDialog(this, getTranslatedString(key), _getTitle(), JOptionPane.ERROR_MESSAGE);
  }

  protected void showWarning(String key)
  {
    JOptionPane.showMessageDialog(this, getTranslatedString(key), _getTitle(), JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Asks a yes/no question; returns true for yes.
   */
  protected boolean showQuestion(String key)
  {
    return JOptionPane.showConfirmDialog(this, getTranslatedString(key), _getTitle(),
                                         JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  /**
   * Shows the elements of the layout's page axis.
   */
  protected void updatePageAxis()
  {
    getPageAxis().setItems(_layout.getItems(3));
    revalidate();
    repaint();
  }

  protected abstract void updateXAxis();

  /**
   * Called when the user selects on the page axis.
   */
  protected void pageAxisSelectionChanged()
  {
  }

  /**
   * Shows whether the layout has any element at all.
   */
  protected void updateBorder(boolean hasItems)
  {
  }

  /**
   * Moves the element at srcIndex of the source part to targetIndex of the target part.
   */
  protected abstract void moveItem(Object source, int srcIndex, Object target, int targetIndex);

  protected abstract void deleteSelectedItem();

  private boolean _hasItems()
  {
    for (int axis = 1; axis <= 4; axis++)
    {
      WorksheetLayoutElement[] items = _layout.getItems(axis);
      if ((items != null) && (items.length > 0))
        return true;
    }
    return false;
  }

  private String _getTitle()
  {
    return _uiContext.getStringOption("AppTitle");
  }

  private UIContext _uiContext;
  private WorksheetLayout _layout;
  private JCheckBox _checkbox;
  private PageAxis _pageAxis;
  private ScrollPaneDropAdapter _pageDrop;
  private boolean _dirty;

  private PivotListener _pivotListener = new PivotListener()
  {
    public void pivot(PivotEvent e)
    {
      moveItem(e.getSource(), e.getSourceIndex(), e.getDestination(), e.getDestinationIndex());
    }

    public void swap(PivotEvent e)
    {
      pivot(e);
    }
  };

  private Action _deleteAction = new AbstractAction()
  {
    public void actionPerformed(ActionEvent e)
    {
      deleteSelectedItem();
    }
  };

  /**
   * Shows the column-axis and page-axis changes of the layout, after the events queued before
   * them.
   */
  private PropertyChangeListener _deferredListener = new DeferringPropertyChangeListener(
    new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event)
      {
        if (_layout == null)
          return;
        String name = event.getPropertyName();
        if ("xAxisItems".equals(name))
        {
          setDirty(true);
          updateXAxis();
        }
        else if ("zAxisItems".equals(name))
        {
          setDirty(true);
          updatePageAxis();
        }
        updateBorder(_hasItems());
      }
    });

  private static final String _DELETE_ACTION = "deleteSelectedItem";
  private static final String _SHOW_PAGE_ITEMS_KEY = "LAYOUT.SHOW_PAGE_ITEMS";
}
