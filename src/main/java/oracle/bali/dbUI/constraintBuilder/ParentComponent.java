package oracle.bali.dbUI.constraintBuilder;

import java.util.Vector;

/**
 * A row of a <code>ConstraintBuilder</code> that holds child rows. Only the
 * child rows count as children; other components it adds for itself stay
 * when the children are removed.
 */
public abstract class ParentComponent extends ConstraintBuilderComp
{
  /**
   * Returns the number of child rows.
   */
  public int getChildCount()
  {
    return _children.size();
  }

  /**
   * Returns the child row at the given index.
   */
  public ConstraintBuilderComp getChild(int index)
  {
    return (ConstraintBuilderComp)_children.elementAt(index);
  }

  /**
   * Appends a child row.
   */
  public void addChild(ConstraintBuilderComp child)
  {
    _children.addElement(child);
    add(child);
    revalidate();
  }

  /**
   * Removes a child row.
   */
  public void removeChild(ConstraintBuilderComp child)
  {
    if (_children.removeElement(child))
    {
      remove(child);
      revalidate();
    }
  }

  /**
   * Removes all child rows.
   */
  public void removeAll()
  {
    while (!_children.isEmpty())
      removeChild(getChild(_children.size() - 1));
  }

  private Vector _children = new Vector();
}
