package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.Calculation;

/**
 * Selects Calculations from a container's children and builds an array of that type.
 */
class CalculationFilter
    implements DiscoElementFilter
{

public boolean accept(DiscoElement element)
{
    return element instanceof Calculation;
}

public Object[] createArray(int count)
{
    return new Calculation[count];
}

} // end of CalculationFilter
