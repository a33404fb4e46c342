package oracle.disco.model;

/**
 * A value of a data cell or parameter.
 */
public interface DiscoValue 
{
}
