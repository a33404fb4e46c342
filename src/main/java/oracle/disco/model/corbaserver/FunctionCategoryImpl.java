package oracle.disco.model.corbaserver;

import oracle.disco.model.FunctionCategory;

/**
 * A group of functions.
 */
public class FunctionCategoryImpl
    extends DiscoElementImpl
    implements FunctionCategory
{
}
