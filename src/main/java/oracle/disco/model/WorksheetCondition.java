package oracle.disco.model;

/**
 * A condition as used by one worksheet.
 */
public interface WorksheetCondition extends WorksheetElement
{
    public Condition getCondition();
}
