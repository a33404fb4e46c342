package oracle.disco.model;

/**
 * A calculated item of a workbook, defined by its expression.
 */
public interface Calculation extends Item, WorkbookElement
{
    public Expression getExpression();
}
