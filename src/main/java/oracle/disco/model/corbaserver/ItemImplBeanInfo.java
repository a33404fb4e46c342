package oracle.disco.model.corbaserver;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * Bean info that describes ItemImpl's properties to introspection. The built descriptors are kept
 * in the static gProperties through setStatic and getStatic.
 */
public class
ItemImplBeanInfo extends DiscoBeanInfo
{
    static PropertyDescriptor[]    gProperties = null;
    
    static Class itemImplClass;
    /**
     * ItemImpl is loaded once, then cached in a static field shared by every instance.
     */
    public Class getTargetClass() {
		if (itemImplClass != null)
		    return itemImplClass;
		else {
	    	itemImplClass = loadClass("oracle.disco.model.corbaserver.ItemImpl");
	    	return itemImplClass;
		}
    }

    public void setStatic(PropertyDescriptor[] properties) {
		gProperties = properties;
    }
    public PropertyDescriptor[] getStatic() {
		return gProperties;
    }

    static Class classEditorClass;
    public void buildPropertyDescriptors(Vector properties)  throws IntrospectionException {
		properties.addElement(new PropertyDescriptor ( "dataPoint",  getTargetClass(),"isDataPoint","setDataPoint"));
		properties.addElement(new PropertyDescriptor ( "npass",  getTargetClass(),"isNPass","setNPass"));
		properties.addElement(new PropertyDescriptor ( "aggregate",  getTargetClass(),"isAggregate","setAggregate"));
		PropertyDescriptor classEditorProp = new PropertyDescriptor ( "type",  getTargetClass(),"getType","setType");
		// The type property is edited through ClassEditor, which is loaded on first use and then
		// reused.
		classEditorProp.setPropertyEditorClass(classEditorClass != null ? classEditorClass 
		    : (classEditorClass = loadClass("oracle.disco.model.corbaserver.ClassEditor")));
		properties.addElement(classEditorProp);
		// The two-argument constructor derives accessor names from the property name, e.g.
		// getFormatMaskString and setFormatMaskString.
		properties.addElement(new PropertyDescriptor ( "formatMaskString",  getTargetClass()));
		properties.addElement(new PropertyDescriptor ( "formulaDisplayString",  getTargetClass()));

    }

    /**
     * A missing class becomes NoClassDefFoundError, an Error, so callers need no checked exception
     * handling.
     */
    static Class loadClass(String typeName) {
		    try {
				return Class.forName(typeName);
		    }
		    catch (ClassNotFoundException e) {
		        throw new NoClassDefFoundError(e.getMessage());
		    }
    }

}
