package oracle.disco.conditions.constraint;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.constraintBuilder.ConstraintBuilder;
import oracle.bali.dbUI.constraintBuilder.ConstraintBuilderComp;
import oracle.disco.conditions.EditConditionContext;
import oracle.disco.model.Function;

/**
 * The constraint builder of the condition editor. AND, OR and NOT nodes
 * become DiscoAndOrComponents, other nodes leaf rows. The tree read from the
 * components is saved until a group changes or a new tree is set.
 */
public class DiscoConstraintBuilder extends ConstraintBuilder
{
  public DiscoConstraintBuilder(EditConditionContext context)
  {
    _context = context;
  }

  public EditConditionContext getContext()
  {
    return _context;
  }

  public void setDataConstraint(DataConstraint constraint)
  {
    __clearRestoreNodes();
    super.setDataConstraint(constraint);
  }

  /**
   * Returns the saved tree, read anew from the components once cleared.
   */
  public DataConstraint getDataConstraint()
  {
    if (_restoreNode == null)
      _restoreNode = super.getDataConstraint();
    return _restoreNode;
  }

  protected ConstraintBuilderComp createConstraintBuilderComp(
    DataConstraint constraint)
  {
    DataConstraint group = constraint;
    // NOT is a group only around an AND or OR
    if (_isFunction(group, _context.getNotFunction()) &&
        ((DiscoExpression)group).getConstraintCount() > 0)
      group = ((DiscoExpression)group).getConstraint(0);

    if (_isFunction(group, _context.getAndFunction()) ||
        _isFunction(group, _context.getOrFunction()))
      return new DiscoAndOrComponent(_context, true);
    return super.createConstraintBuilderComp(constraint);
  }

  private static boolean _isFunction(DataConstraint constraint, Function function)
  {
    return (constraint instanceof DiscoExpression) &&
      ((DiscoExpression)constraint).getFunction().equals(function);
  }

  /**
   * Drops the saved tree, whose nodes no longer match the components.
   */
  void __clearRestoreNodes()
  {
    _restoreNode = null;
  }

  private EditConditionContext _context;
  private DataConstraint       _restoreNode;
}
