package oracle.disco.model.corbaserver;

import oracle.disco.model.Calculation;
import oracle.disco.model.Expression;

/**
 * A calculated item of a workbook.
 */
public class CalculationImpl
    extends ItemImpl
    implements Calculation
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
    CalculationImpl copy = (CalculationImpl)super.clone();
    copy._expression = _expression.copy();
    return copy;
}
}
