package oracle.disco.model;

/**
 * A group of functions.
 */
public interface FunctionCategory extends DiscoElement
{
}
