package oracle.disco.model.corbaserver;

import oracle.disco.model.CrossTabSortKey;

/**
 * One key of a crosstab sort.
 */
public class CrossTabSortKeyImpl
    extends DiscoElementImpl
    implements CrossTabSortKey
{
}
