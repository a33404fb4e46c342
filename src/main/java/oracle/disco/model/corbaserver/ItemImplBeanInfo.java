/*
 * Describes ItemImpl's bean properties for introspection: buildPropertyDescriptors appends one
 * descriptor per property to the supplied Vector, and setStatic/getStatic keep a built array in a
 * static field shared by every instance of this class.
 */
package oracle.disco.model.corbaserver;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class
ItemImplBeanInfo extends DiscoBeanInfo
{
    static PropertyDescriptor[]    gProperties = null;
    
    public Class getTargetClass() {
		return ItemImpl.class;
    }

    public void setStatic(PropertyDescriptor[] properties) {
		gProperties = properties;
    }
    public PropertyDescriptor[] getStatic() {
		return gProperties;
    }

    public void buildPropertyDescriptors(Vector properties)  throws IntrospectionException {
		properties.addElement(new PropertyDescriptor ( "dataPoint",  getTargetClass(),"isDataPoint","setDataPoint"));
		// Accessor names are given explicitly because the default lookup would capitalize "npass"
		// to Npass and search for isNpass or getNpass, which ItemImpl lacks.
		properties.addElement(new PropertyDescriptor ( "npass",  getTargetClass(),"isNPass","setNPass"));
		properties.addElement(new PropertyDescriptor ( "aggregate",  getTargetClass(),"isAggregate","setAggregate"));
		PropertyDescriptor classEditorProp = new PropertyDescriptor ( "type",  getTargetClass(),"getType","setType");
		// The type property is edited through ClassEditor.
		classEditorProp.setPropertyEditorClass(ClassEditor.class);
		properties.addElement(classEditorProp);
		// These two-argument descriptors rely on the default names
		// getFormatMaskString/setFormatMaskString and
		// getFormulaDisplayString/setFormulaDisplayString.
		properties.addElement(new PropertyDescriptor ( "formatMaskString",  getTargetClass()));
		properties.addElement(new PropertyDescriptor ( "formulaDisplayString",  getTargetClass()));

    }

}
