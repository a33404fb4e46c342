package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.Function;

/**
 * Selects Functions from a container's children and builds an array of that type.
 */
class FunctionFilter
    implements DiscoElementFilter
{

public boolean accept(DiscoElement element)
{
    return element instanceof Function;
}

public Object[] createArray(int count)
{
    return new Function[count];
}

} // end of FunctionFilter
