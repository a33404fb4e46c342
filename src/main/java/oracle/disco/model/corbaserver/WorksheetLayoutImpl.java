package oracle.disco.model.corbaserver;

import java.util.Arrays;
import java.util.Vector;

import oracle.disco.model.DiscoModelException;
import oracle.disco.model.WorksheetLayout;
import oracle.disco.model.WorksheetLayoutElement;

/**
 * A worksheet layout: the elements on each axis (1 columns, 2 rows, 3 page, 4 data points). A
 * change of an axis fires the property of its getter: "XAxisItems", "YAxisItems", "ZAxisItems" or
 * "dataPointItems".
 */
public abstract class WorksheetLayoutImpl
    extends WorksheetAttachmentImpl
    implements WorksheetLayout
{
private static final String[] _AXIS_PROPERTIES = { null, "XAxisItems", "YAxisItems", "ZAxisItems", "dataPointItems" };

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
 * Offline, moves the element; online, moves are not carried out by this model yet.
 */
public void moveItem(int srcAxis, int srcIndex, int targetAxis, int targetIndex)
{
    _checkOffline("moveItem");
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
 * Offline, removes the element; online, deletes are not carried out by this model yet.
 */
public void deleteItem(int axis, int index)
{
    _checkOffline("deleteItem");
    Vector items = new Vector(Arrays.asList(getItems(axis)));
    items.removeElementAt(index);
    WorksheetLayoutElement[] array = new WorksheetLayoutElement[items.size()];
    items.copyInto(array);
    setItems(axis, array);
}

private void _checkOffline(String operation)
{
    if (isOnline())
        throw new DiscoModelException("WorksheetLayout." + operation + " called online.");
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
