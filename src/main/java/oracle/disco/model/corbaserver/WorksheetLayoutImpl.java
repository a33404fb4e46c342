package oracle.disco.model.corbaserver;

import java.util.Arrays;
import java.util.Vector;

import oracle.disco.model.DiscoException;
import oracle.disco.model.DiscoModelException;
import oracle.disco.model.WorksheetLayout;
import oracle.disco.model.WorksheetLayoutElement;
import oracle.disco.model.corbaserver.serverrequestinterface.ServerRequest;

/**
 * A worksheet layout: the elements on each axis (1 columns, 2 rows, 3 page, 4 data points). A
 * change of an axis fires its property: "xAxisItems", "yAxisItems", "zAxisItems" or
 * "dataPointItems". Online, moves and deletes are carried out by the server, whose reply is merged
 * into the layout.
 */
public abstract class WorksheetLayoutImpl
    extends WorksheetAttachmentImpl
    implements WorksheetLayout
{
private static final String[] _AXIS_PROPERTIES = { null, "xAxisItems", "yAxisItems", "zAxisItems", "dataPointItems" };

private Vector[] _axes = { null, new Vector(), new Vector(), new Vector(), new Vector() };

/**
 * The element that stands for all data points together on a column, row or page axis.
 */
public static class DataPointsElement
    extends DiscoElementImpl
    implements WorksheetLayoutElement
{
    public boolean isDataPointsElement()
    {
        return true;
    }
}

public WorksheetLayoutElement[] getItems(int axis)
{
    WorksheetLayoutElement[] items = new WorksheetLayoutElement[_axes[axis].size()];
    _axes[axis].copyInto(items);
    return items;
}

/**
 * Sets the elements of an axis, firing its property if they changed.
 */
public void setItems(int axis, WorksheetLayoutElement[] items)
{
    WorksheetLayoutElement[] oldItems = getItems(axis);
    _axes[axis] = new Vector(Arrays.asList(items));
    if (!Arrays.equals(oldItems, items))
        firePropertyChange(_AXIS_PROPERTIES[axis], oldItems, items);
}

/**
 * Moves the element; online, the server does it.
 */
public void moveItem(int srcAxis, int srcIndex, int targetAxis, int targetIndex)
{
    if (isOnline())
    {
        _execute(getSessionController().getServerRequestFactory().createLayoutItemRequest("moveitem", this,
            srcAxis, srcIndex).put("target", targetAxis).put("targetindex", targetIndex));
        return;
    }
    WorksheetLayoutElement[] src = getItems(srcAxis);
    Vector target = new Vector(Arrays.asList(getItems(targetAxis)));
    Object item = src[srcIndex];
    if (srcAxis == targetAxis)
        target.removeElementAt(srcIndex);
    else
        deleteItem(srcAxis, srcIndex);
    target.insertElementAt(item, Math.min(targetIndex, target.size()));
    WorksheetLayoutElement[] items = new WorksheetLayoutElement[target.size()];
    target.copyInto(items);
    setItems(targetAxis, items);
}

/**
 * Removes the element; online, the server does it.
 */
public void deleteItem(int axis, int index)
{
    if (isOnline())
    {
        _execute(getSessionController().getServerRequestFactory().createLayoutItemRequest("deleteitem", this,
            axis, index));
        return;
    }
    Vector items = new Vector(Arrays.asList(getItems(axis)));
    items.removeElementAt(index);
    WorksheetLayoutElement[] array = new WorksheetLayoutElement[items.size()];
    items.copyInto(array);
    setItems(axis, array);
}

private void _execute(ServerRequest request)
{
    try
    {
        getSessionController().execute(request);
    }
    catch (DiscoException e)
    {
        throw new DiscoModelException(e);
    }
}

/**
 * @return e.g. &lt;crossTabLayout generation="0"&gt;&lt;axis id="1"&gt;&lt;item id="it101"/&gt;...
 */
public String getXMLRepresentation()
{
    StringBuffer xml = new StringBuffer("<").append(getElementName())
        .append(" generation=\"").append(getGeneration()).append("\">");
    for (int axis = 1; axis < _axes.length; axis++)
    {
        xml.append("<axis id=\"").append(axis).append("\">");
        for (int i = 0; i < _axes[axis].size(); i++)
            xml.append("<item id=\"").append(((DiscoElementImpl)_axes[axis].elementAt(i)).getModelId()).append("\"/>");
        xml.append("</axis>");
    }
    return xml.append("</").append(getElementName()).append(">").toString();
}
}
