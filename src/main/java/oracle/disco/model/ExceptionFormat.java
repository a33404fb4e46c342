package oracle.disco.model;

/**
 * A format applied to cells that meet an exception rule.
 */
public interface ExceptionFormat extends Format
{
}
