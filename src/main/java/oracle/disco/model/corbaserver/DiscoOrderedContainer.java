package oracle.disco.model.corbaserver;

import java.util.Vector;

/**
 * Children of an owner kept in the order of their positions.
 */
public class DiscoOrderedContainer
{
private DiscoElementImpl _owner;
private Vector _children = new Vector();
private Vector _positions = new Vector();

public DiscoOrderedContainer(DiscoElementImpl owner)
{
    _owner = owner;
}

/**
 * Inserts the child after those of lower or equal position.
 */
public void add(DiscoElementImpl child, int position)
{
    int i = 0;
    while (i < _positions.size() && ((Integer)_positions.elementAt(i)).intValue() <= position)
        i++;
    _children.insertElementAt(child, i);
    _positions.insertElementAt(Integer.valueOf(position), i);
}

public int size()
{
    return _children.size();
}

public void copyInto(Object[] array)
{
    _children.copyInto(array);
}

public void removeAllChildren()
{
    _children.removeAllElements();
    _positions.removeAllElements();
}

public void checkContext(DiscoContext context)
{
    for (int i = 0; i < _children.size(); i++)
        ((DiscoElementImpl)_children.elementAt(i)).checkContext(context);
}

/**
 * Equal when both hold the same children in the same order.
 */
public boolean equals(Object o)
{
    return o instanceof DiscoOrderedContainer && _children.equals(((DiscoOrderedContainer)o)._children);
}

public int hashCode()
{
    return _children.hashCode();
}

public String toString()
{
    return _owner.getId() + _children;
}
}
