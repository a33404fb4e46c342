package oracle.disco.model;

/**
 * One member of one dimension.
 */
public interface DimensionValue 
{
}
