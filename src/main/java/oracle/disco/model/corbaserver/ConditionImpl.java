package oracle.disco.model.corbaserver;

import oracle.disco.model.Condition;
import oracle.disco.model.Expression;

/**
 * Base of the conditions: a workbook element defined by its expression.
 */
public abstract class ConditionImpl
    extends DiscoElementImpl
    implements Condition
{
private ExpressionImpl _expression = new ExpressionImpl();

public Expression getExpression()
{
    return _expression;
}

/**
 * The copy gets a copy of the expression, so that editing it leaves this one as it is.
 */
public Object clone()
{
    ConditionImpl copy = (ConditionImpl)super.clone();
    copy._expression = _expression.copy();
    return copy;
}
}
