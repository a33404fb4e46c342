package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.Parameter;

/**
 * Selects Parameters from a container's children and builds an array of that type.
 */
class ParameterFilter
    implements DiscoElementFilter
{

public boolean accept(DiscoElement element)
{
    return element instanceof Parameter;
}

public Object[] createArray(int count)
{
    return new Parameter[count];
}

} // end of ParameterFilter
