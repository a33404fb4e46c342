package oracle.bali.dbUI.constraintBuilder;

import oracle.bali.ewt.LWComponent;

/**
 * The control of an <code>AndOrComponent</code> that tells how its children
 * are joined.
 *
 * @see AndOrComponent
 */
public interface GroupComponent
{
  /**
   * Retrieves the group.
   *
   * @return 0 (AND), 1 (OR), 2 (NOT AND) or 3 (NOT OR)
   */
  public int getGroup();

  /**
   * Sets the group.
   *
   * @param group   0 (AND), 1 (OR), 2 (NOT AND) or 3 (NOT OR)
   */
  public void setGroup(int group);

  /**
   * Retrieve the component that shows the group.
   */
  public LWComponent getComponent();
}
