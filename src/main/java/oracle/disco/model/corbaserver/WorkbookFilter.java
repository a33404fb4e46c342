/*
 * Element filter that accepts only Workbook instances, and whose createArray gives a
 * Workbook-typed array, so a filtered result can be cast to Workbook[].
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.Workbook;

class WorkbookFilter
    implements DiscoElementFilter 
{

public WorkbookFilter () 
{
	super();
}

public boolean accept (DiscoElement element) 
{
return element instanceof Workbook;
}

    public Object[] createArray(int count) 
    {
    	return new Workbook[count];
    }

} // end of WorkbookFilter
