package oracle.disco.conditions.constraint;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.constraintBuilder.AndOrComponent;
import oracle.bali.dbUI.constraintBuilder.ConstraintBuilder;
import oracle.bali.dbUI.constraintBuilder.ConstraintBuilderComp;
import oracle.bali.dbUI.constraintBuilder.DragComponent;
import oracle.bali.dbUI.constraintBuilder.GroupComponent;
import oracle.bali.dbUI.constraintBuilder.ParentComponent;
import oracle.bali.ewt.LWComponent;
import oracle.disco.conditions.EditConditionContext;
import oracle.disco.model.Function;

/**
 * An AndOrComponent is a ParentComponent within a constraintBuilder.
 * It can consist of one or more DiscoAndOrComponent objects and/or 
 * DragComponent objects. 
 */
public class DiscoAndOrComponent
  extends AndOrComponent
  implements DiscoConditionsConstants
{
  // Methods

  /**
   * Create a DiscoAndOrComponent for the given condition context.
   *
   * @param expanded Setting passed on to the superclass.
   */
  public DiscoAndOrComponent(EditConditionContext context, boolean expanded)
  {
    super(expanded);
    _context = context;
  }

  /**
   * Retrieve a DataConstraint representation of this component. This 
   * contains children's DataConstraints.
   *
   * @return DataConstraint valid representation of data.
   */
  public DataConstraint getDataConstraint() 
  {
    // Recursively call children -- if constraint is null, they represent
    // an empty constraint, which should be "hidden".
    int		childCount = getChildCount();
    DataConstraint 	childConstraint;
    Vector 	children = new Vector();

    // Children returning null are left out entirely.
    for (int i=0; i < childCount; i++)
    {
      childConstraint = getChild(i).getDataConstraint();

      if ( childConstraint != null)
        children.addElement( childConstraint);
    }

    DiscoExpression	exp = null;
    int 		size = children.size();

    // With no non-null children the result is null, unless NOT applies.
    if(size != 0)
    {
      DiscoConstraint[] 	array = new DiscoConstraint[size];
      children.copyInto(array);
      
    
      Function	function = (isAnd() ? _context.getAndFunction() : 
                _context.getOrFunction());
      exp = new DiscoExpression(function);      
    
      for (int j=0; j < array.length; j++)
      {
        exp.appendConstraint(array[j]);
      }
    }
    
    // NOT wraps the AND/OR expression, for example NOT(AND(a, b)). A group with NOT but no
    // children yields a NOT with no operand.
    if(isNot())
    {
      Function	notFunction = _context.getNotFunction();
      DiscoExpression	notExp = new DiscoExpression(notFunction);
      if (exp != null)
        notExp.appendConstraint(exp);
      exp = notExp;
    }
    

    return exp;
  }
  
  /**
   * Overriden to set structure on children that support this (if not
   * already supported).
   *
   * @see #getDataConstraint()
   */
  public void setDataConstraint(DataConstraint constraint)
  {
    // Null is accepted and clears the children. Any other type than DiscoExpression is rejected.
    if (constraint != null && !(constraint instanceof DiscoExpression))
      throw new IllegalArgumentException("invalid expression");

    DiscoExpression expression = (DiscoExpression)constraint;
    Function	function = (expression != null) ? expression.getFunction() : null;
    
    // A NOT wrapper is unwrapped to its first child, and that child's function decides AND or OR.
    // Any other constraint, and null, clears NOT.
    boolean	not = expression != null && function.equals(_context.getNotFunction());
    if(not)
    {
      // Get the child anded expression. A NOT with no operand has none.
      expression = (expression.getConstraintCount() > 0) ?
        (DiscoExpression)expression.getConstraint(0) : null;
      function = (expression != null) ? expression.getFunction() : null;
    }
    setNot(not);
    
    // Children are removed before the null check, so a null constraint, or a NOT with no
    // operand, leaves the group empty.
    removeAll();
    if (expression == null)
      return;

    DataConstraint 	singleConstraint;
    int			i = 0;
    ConstraintBuilder	builder = getConstraintBuilder();
    // Any function other than the context's AND function is treated as OR.
    boolean		isAnd = function.equals(_context.getAndFunction());
    
    for (i=0; i < expression.getConstraintCount() ; i++)
    {
      singleConstraint = expression.getConstraint(i);
      addChild(builder.parseConstraint(singleConstraint));
    }

    setAnd(isAnd);
  }

  /**
   * This overrides the base class's implementation to provide a hint
   * about how wide the group area should be.
   *
   * @return int The value the implementation believes is an optimal width.
   */
  public int getGroupWidth()
  {
    DragComponent	dragComp = getDragComponent();

    if (dragComp == null)
      return 0;

    // The width is the drag component's width plus 2, for example 60 becomes 62.
    int		result = dragComp.getPreferredSize().width + _HINSET;

    // The static maximum is shared by all instances and only ever grows.
    if (result > _sGroupWidth)
      _sGroupWidth = result;

    // For now, just offer our local computed value.
    return result;
  }
  
  /**
   * Overriden to center the DragComponent and correctly layout children
   * components (expanded only).
   */
  public void doLayout()
  {
    Component	dragComp = getDragComponent();

    Dimension	size = getPreferredSize();
    // The drag component is centred vertically, for example (100 - 20) / 2 = 40.
    Dimension	dragSize = dragComp.getPreferredSize();

    // Center dragComp.

    dragComp.setBounds(0, (size.height - dragSize.height)/2,
                       dragSize.width, dragSize.height);
    int		horizontalOffset = dragSize.width;

    if (isExpanded())
    {
      size = getPreferredSize();

      // Children stack from y = 2 with a 4-pixel gap, so heights 20 and 30 give y = 2 and y = 26.
      int		x = horizontalOffset + 2;
      int		leafX = getLeafLocation();
      int		y = 2;
      ConstraintBuilderComp     cbc;
      int		childCount = getChildCount();

      for (int i=0; i < childCount; i++)
      {
        cbc = getChild(i);
        Dimension	dim = cbc.getPreferredSize();
        // Parent groups, and leaves when alignment is off, start 2 pixels right of the drag
        // component. Aligned leaves start at the shared leaf location.
        cbc.setBounds((cbc instanceof ParentComponent ||
			!getConstraintBuilder().isAlignLeaves())
                      ? x : leafX, y, dim.width, dim.height);
        y += dim.height + 4;
      }
    }

    layoutSprouts();
  }

  /**
   * Hook to allow construction of component.
   */
  protected DragComponent createDragComponent(ParentComponent parent,
					      LWComponent component)
  {
    return new DiscoDragComponent(parent, component);
  }

  /**
   * Hook to allow construction of the group component.
   */
  protected GroupComponent createGroupComponent()
  {
    return new ComboBoxGroupComponent(this);
  }

  static int __getGroupWidth()
  {
    return _sGroupWidth;
  }

  // static variables

  private static int		_sGroupWidth;

  // constants

  private static final int	_HINSET = 2;

  private EditConditionContext  _context;
}
