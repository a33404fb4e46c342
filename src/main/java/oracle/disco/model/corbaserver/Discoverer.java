package oracle.disco.model.corbaserver;

import java.util.Hashtable;

import oracle.disco.model.Function;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorkbookInfo;

/**
 * The root of a session's model: it holds the workbook infos, the functions and the open
 * workbooks, and finds any element the session merged by its client id (e.g. "fn1").
 */
public class Discoverer
    extends DiscoContainer
{
private Hashtable _elements = new Hashtable();

/**
 * @return the element of the id, or null
 */
public DiscoElementImpl getDiscoElement(String id)
{
    return (DiscoElementImpl)_elements.get(id);
}

public void register(DiscoElementImpl element)
{
    _elements.put(element.getId(), element);
}

public WorkbookInfo[] getWorkbookInfos()
{
    return (WorkbookInfo[])getChildren(new WorkbookInfoFilter());
}

public Workbook[] getWorkbooks()
{
    return (Workbook[])getChildren(new WorkbookFilter());
}

public Function[] getFunctions()
{
    return (Function[])getChildren(new FunctionFilter());
}
}
