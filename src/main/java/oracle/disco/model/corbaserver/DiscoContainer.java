package oracle.disco.model.corbaserver;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.disco.model.DiscoModelException;

/**
 * An element with children. A merge refills the children between preMerge and postMerge; then a
 * property change is fired for each child property (see _getPropertyName) whose array changed.
 */
public class DiscoContainer
    extends DiscoElementImpl
{
private Vector _children = new Vector();
private Hashtable _oldValues;

/**
 * Adds a child, replacing the child of the same id.
 */
public boolean add(Object aChild)
{
    DiscoElementImpl child = (DiscoElementImpl)aChild;
    DiscoElementImpl old = getChild(child.getId());
    if (old != null)
        _children.removeElement(old);
    _children.addElement(child);
    return true;
}

public boolean removeChild(DiscoElementImpl child)
{
    return _children.removeElement(child);
}

/**
 * @return the child of the id, or null
 */
public DiscoElementImpl getChild(String id)
{
    for (int i = 0; i < _children.size(); i++)
    {
        DiscoElementImpl child = (DiscoElementImpl)_children.elementAt(i);
        if (child.getId().equals(id))
            return child;
    }
    return null;
}

/**
 * @return the children the filter accepts, in an array of the filter's type
 */
public Object[] getChildren(DiscoElementFilter filter)
{
    Vector v = new Vector();
    for (int i = 0; i < _children.size(); i++)
        if (filter.accept((DiscoElementImpl)_children.elementAt(i)))
            v.addElement(_children.elementAt(i));
    Object[] array = filter.createArray(v.size());
    v.copyInto(array);
    return array;
}

public void removeAllChildren()
{
    _children.removeAllElements();
}

public void setContext(DiscoContext context)
{
    super.setContext(context);
    for (int i = 0; i < _children.size(); i++)
        ((DiscoElementImpl)_children.elementAt(i)).setContext(context);
}

public void checkContext(DiscoContext context)
{
    super.checkContext(context);
    for (int i = 0; i < _children.size(); i++)
        ((DiscoElementImpl)_children.elementAt(i)).checkContext(context);
}

public void preMerge()
{
    super.preMerge();
    _oldValues = new Hashtable();
    for (int i = 0; i < _children.size(); i++)
    {
        String name = _getPropertyName(_children.elementAt(i));
        if (name != null && !_oldValues.containsKey(name))
            _oldValues.put(name, _getValue(name));
    }
    _children = new Vector();
}

public void postMerge()
{
    for (int i = 0; i < _children.size(); i++)
    {
        String name = _getPropertyName(_children.elementAt(i));
        if (name != null && !_oldValues.containsKey(name))
            _oldValues.put(name, new Object[0]);
    }
    for (Enumeration e = _oldValues.keys(); e.hasMoreElements(); )
    {
        String name = (String)e.nextElement();
        Object[] oldValue = (Object[])_oldValues.get(name);
        Object[] newValue = _getValue(name);
        if (!Arrays.equals(oldValue, newValue))
            firePropertyChange(name, oldValue, newValue);
    }
    _oldValues = null;
    super.postMerge();
}

private Object[] _getValue(String name)
{
    try
    {
        return (Object[])getMethod(name).invoke(this);
    }
    catch (Exception ex)
    {
        throw new DiscoModelException(ex);
    }
}

/**
 * Maps a property name to its no-argument getter, e.g. "calculations" to getCalculations.
 */
protected Method getMethod(String property)
{
    try
    {
        return getClass().getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
    }
    catch (NoSuchMethodException ex)
    {
        throw new DiscoModelException(ex);
    }
}

/**
 * Names the property a child belongs to, or null when changes of such children fire nothing.
 */
protected String _getPropertyName(Object value)
{
    return null;
}
}
