package oracle.disco.conditions.constraint;

import javax.swing.UIManager;

import oracle.bali.dbUI.constraintBuilder.DragComponent;
import oracle.bali.dbUI.constraintBuilder.ParentComponent;
import oracle.bali.ewt.LWComponent;

/**
 * The handle of a DiscoAndOrComponent, holding its group combo box.
 */
public class DiscoDragComponent extends DragComponent
{
  public DiscoDragComponent(ParentComponent parent, LWComponent component)
  {
    super(parent, component);
    setBackground(UIManager.getColor("control"));
  }
}
