package oracle.disco.model.corbaserver;

import oracle.disco.model.DimensionValue;

/**
 * One member of one dimension.
 */
public class DimensionValueImpl
    implements DimensionValue
{
}
