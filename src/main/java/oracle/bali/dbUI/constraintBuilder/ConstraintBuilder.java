package oracle.bali.dbUI.constraintBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.ewt.LWComponent;

/**
 * Shows a tree of data constraints as rows: groups (parent components) with
 * their children beside them. The tree is parsed from a
 * <code>DataConstraint</code> into components and read back from them.
 * Changes fire the bound property <code>"dataConstraint"</code>, selection
 * changes the property <code>"selection"</code>.
 */
public class ConstraintBuilder extends LWComponent
{
  public ConstraintBuilder()
  {
    setLayout(null);
  }

  /**
   * Replaces the shown tree by the given constraint; null empties it.
   */
  public void setDataConstraint(DataConstraint constraint)
  {
    if (_root != null)
      remove(_root);
    _root = null;
    _selection = null;
    if (constraint != null)
    {
      _root = parseConstraint(constraint);
      add(_root);
    }
    revalidate();
    repaint();
    fireDataConstraintChanged();
  }

  /**
   * Returns the constraint the components now describe, null when empty.
   */
  public DataConstraint getDataConstraint()
  {
    return (_root == null) ? null : _root.getDataConstraint();
  }

  /**
   * Creates the component for a constraint, with its children, and gives
   * it the constraint.
   */
  public ConstraintBuilderComp parseConstraint(DataConstraint constraint)
  {
    ConstraintBuilderComp comp = createConstraintBuilderComp(constraint);
    comp.__setConstraintBuilder(this);
    comp.setDataConstraint(constraint);
    return comp;
  }

  /**
   * Returns the top row, null when empty.
   */
  public ConstraintBuilderComp getRootComponent()
  {
    return _root;
  }

  /**
   * Returns the first leaf row from the top, else the top row itself.
   */
  public ConstraintBuilderComp getFirstConstraintBuilderComp()
  {
    ConstraintBuilderComp comp = _root;
    while (comp instanceof ParentComponent &&
           ((ParentComponent)comp).getChildCount() > 0)
      comp = ((ParentComponent)comp).getChild(0);
    return comp;
  }

  public ConstraintBuilderComp getSelection()
  {
    return _selection;
  }

  public void setSelection(ConstraintBuilderComp selection)
  {
    ConstraintBuilderComp old = _selection;
    if (old == selection)
      return;
    _selection = selection;
    if (old != null)
      old.repaint();
    if (selection != null)
      selection.repaint();
    firePropertyChange("selection", old, selection);
  }

  /**
   * Tells listeners that the constraint the components describe changed.
   */
  public void fireDataConstraintChanged()
  {
    revalidate();
    repaint();
    firePropertyChange("dataConstraint", null, null);
  }

  public boolean isAlignLeaves()
  {
    return _alignLeaves;
  }

  /**
   * Sets whether the leaf rows of all groups start at the same x position.
   */
  public void setAlignLeaves(boolean alignLeaves)
  {
    _alignLeaves = alignLeaves;
    revalidate();
  }

  /**
   * Returns the x position, relative to the top row, at which aligned
   * leaves start: past the group area of every group.
   */
  public int getLeafLocation()
  {
    return _getLeafLocation(_root, 0);
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();
    Insets insets = getInsets();
    Dimension size = (_root == null) ? new Dimension() :
                                       _root.getPreferredSize();
    return new Dimension(size.width + insets.left + insets.right,
                         size.height + insets.top + insets.bottom);
  }

  public void doLayout()
  {
    if (_root != null)
    {
      Insets insets = getInsets();
      Dimension size = _root.getPreferredSize();
      _root.setBounds(insets.left, insets.top, size.width, size.height);
      _root.doLayout();
    }
  }

  /**
   * Hook creating the component for a constraint; by default a leaf.
   */
  protected ConstraintBuilderComp createConstraintBuilderComp(
    DataConstraint constraint)
  {
    return new ConstraintBuilderComp();
  }

  /**
   * Returns the x offset of a row from the top row, as the groups above it
   * place their group children.
   */
  static int __getOffset(ConstraintBuilderComp comp)
  {
    int offset = 0;
    for (Component c = comp.getParent(); c instanceof AndOrComponent;
         c = c.getParent())
      offset += ((AndOrComponent)c).getDragComponent().getPreferredSize().width + 2;
    return offset;
  }

  private int _getLeafLocation(ConstraintBuilderComp comp, int offset)
  {
    if (!(comp instanceof AndOrComponent))
      return 0;

    AndOrComponent group = (AndOrComponent)comp;
    int result = offset + group.getGroupWidth();
    int childOffset = offset + group.getDragComponent().getPreferredSize().width + 2;
    for (int i = 0; i < group.getChildCount(); i++)
      result = Math.max(result, _getLeafLocation(group.getChild(i), childOffset));
    return result;
  }

  private ConstraintBuilderComp _root;
  private ConstraintBuilderComp _selection;
  private boolean               _alignLeaves = true;
}
