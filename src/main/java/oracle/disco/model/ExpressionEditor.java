package oracle.disco.model;

/**
 * Edits the expression of an element within a worksheet.
 */
public interface ExpressionEditor 
{
}
