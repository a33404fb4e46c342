package oracle.bali.dbUI.constraintBuilder;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

import oracle.bali.ewt.LWComponent;

/**
 * The handle of a <code>ParentComponent</code>: it holds the component that
 * shows the group and selects its parent when pressed.
 */
public class DragComponent extends LWComponent
{
  /**
   * @param parent    the parent row this handle belongs to
   * @param component the component shown inside the handle
   */
  public DragComponent(ParentComponent parent, LWComponent component)
  {
    _parent = parent;
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    if (component != null)
      add(component, BorderLayout.CENTER);

    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        ConstraintBuilder builder = _parent.getConstraintBuilder();
        if (builder != null)
          builder.setSelection(_parent);
      }
    });
  }

  /**
   * Returns the parent row this handle belongs to.
   */
  public ParentComponent getParentComponent()
  {
    return _parent;
  }

  private ParentComponent _parent;
}
