package oracle.disco.model;

/**
 * A condition that filters a worksheet's rows, defined by its expression.
 */
public interface Condition extends WorkbookElement
{
    public Expression getExpression();
}
