package oracle.disco.model;

/**
 * A qualified data reference: a list of dimension members that picks out data cells.
 */
public interface QDR 
{
}
