package oracle.disco.model.corbaserver;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

import oracle.disco.model.DiscoModelException;

/**
 * Base of the model's bean infos: a subclass builds the property descriptors of its target class
 * once, and keeps them in a static field of its own.
 */
public abstract class DiscoBeanInfo
    extends SimpleBeanInfo
{
public abstract Class getTargetClass();

public abstract void setStatic(PropertyDescriptor[] properties);

public abstract PropertyDescriptor[] getStatic();

public abstract void buildPropertyDescriptors(Vector properties) throws IntrospectionException;

public PropertyDescriptor[] getPropertyDescriptors()
{
    if (getStatic() == null)
    {
        Vector v = new Vector();
        try
        {
            buildPropertyDescriptors(v);
        }
        catch (IntrospectionException e)
        {
            throw new DiscoModelException(e);
        }
        PropertyDescriptor[] properties = new PropertyDescriptor[v.size()];
        v.copyInto(properties);
        setStatic(properties);
    }
    return getStatic();
}
}
