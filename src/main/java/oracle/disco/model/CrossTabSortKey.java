package oracle.disco.model;

/**
 * One key of a crosstab sort.
 */
public interface CrossTabSortKey extends DiscoElement
{
}
