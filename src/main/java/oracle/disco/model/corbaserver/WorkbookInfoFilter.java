/*
 * Element filter that accepts only WorkbookInfo instances; its createArray gives a
 * WorkbookInfo-typed array so that filtered results can be cast to WorkbookInfo[].
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.WorkbookInfo;

class WorkbookInfoFilter
    implements DiscoElementFilter 
{

public WorkbookInfoFilter() 
{
    super();
}

public boolean accept(DiscoElement element) 
{
    return element instanceof WorkbookInfo;
}

    public Object[] createArray(int count) 
    {
    	return new WorkbookInfo[count];
    }

} // end of WorkbookInfoFilter
