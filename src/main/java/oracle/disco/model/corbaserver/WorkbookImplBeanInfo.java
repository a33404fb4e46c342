/*
 * Bean metadata for WorkbookImpl. buildPropertyDescriptors appends one descriptor per exposed
 * property to the vector, and the finished array is kept in the static gProperties through
 * setStatic and getStatic, so every instance shares one cache.
 */
package oracle.disco.model.corbaserver;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class WorkbookImplBeanInfo 
    extends DiscoBeanInfo	
{

static PropertyDescriptor[] 	gProperties = null;
public WorkbookImplBeanInfo() 
{
    super();
}

public Class getTargetClass() 
{
	return WorkbookImpl.class;
}

public void setStatic(PropertyDescriptor[] properites) 
{
	gProperties = properites;
}

public PropertyDescriptor[] getStatic() 
{
    return gProperties;
}

public void buildPropertyDescriptors(Vector v)
    throws IntrospectionException
{
    PropertyDescriptor prop;
    
    	 	// Named accessors are needed here because the getter uses the "is" prefix.
    	 	prop = new PropertyDescriptor( "modified", getTargetClass(),
            "isModified", "setModified" );
        v.addElement( prop );
    	 
    	 	// Without named accessors, introspection looks for getDocumentDBId and setDocumentDBId
    	 	// on the target class.
    	 	prop = new PropertyDescriptor( "documentDBId", getTargetClass());
        v.addElement( prop );
    	 
    	prop = new PropertyDescriptor("ownedByCurrentUser",
            getTargetClass(),
            "isOwnedByCurrentUser",
            "setOwnedByCurrentUser");
        v.addElement(prop);
    	 
    	prop = new PropertyDescriptor("workbookType",
            getTargetClass(),
	       "getWorkbookType",
		   "setWorkbookType" );
		// Shows the integer type as a tag chosen from WorkbookTypeEditor.
		prop.setPropertyEditorClass( WorkbookTypeEditor.class );
        v.addElement(prop);
    	 
    	prop = new PropertyDescriptor("developerKey",
            getTargetClass(),
	       "getDeveloperKey",
		   "setDeveloperKey" );
        v.addElement(prop);
    	 
    	// The property names differ from the accessors, so, for example, "workbookDateCreated"
    	// reads getDateCreated and writes setDateCreated.
    	prop = new PropertyDescriptor("workbookDateCreated",
            getTargetClass(),
	       "getDateCreated",
		   "setDateCreated" );
        v.addElement(prop);
    	 
    	prop = new PropertyDescriptor("workbookDateModified",
            getTargetClass(),
	       "getDateRevised",
		   "setDateRevised" );
        v.addElement(prop);
}
}
