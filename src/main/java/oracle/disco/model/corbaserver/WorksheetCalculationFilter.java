/*
 * Element filter that accepts only WorksheetCalculation instances; createArray gives a
 * WorksheetCalculation-typed array, so filtered results can be cast to WorksheetCalculation[].
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.WorksheetCalculation;

class WorksheetCalculationFilter
    implements DiscoElementFilter 
{

public WorksheetCalculationFilter() 
{
    super();
}

public boolean accept( DiscoElement element ) 
{
   return element instanceof WorksheetCalculation;
}

public Object[] createArray( int count ) 
{
    return new WorksheetCalculation[ count ] ;
}

} // end of WorksheetCalculationFilter
