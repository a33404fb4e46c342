/*
 * Bean property editor for the workbook type that translates between the tags and integer values
 * in two parallel arrays matched by index.
 */
package oracle.disco.model.corbaserver;

import java.beans.PropertyEditorSupport;

public class WorkbookTypeEditor extends PropertyEditorSupport
{
    public static final String gTags[] = { "discoverer", "scheduled" };
    public static final int gValues[]  = { 1,
                                           2 };
    
    public WorkbookTypeEditor() 
    {
    	super();
    }

    public String[] getTags()
    {
        return gTags;
    }
    
    /**
     * Text that matches no tag leaves the current value unchanged.
     */
    public void setAsText( String inString )
    {
        int i;

        for (i = 0; i < gTags.length; i++)
        {
	         if (gTags[i].equals(inString))
			 {
                setValue(new Integer(gValues[i]));
				break;
			 }
        }
	}

	/**
	 * Returns null when the current integer is not one of gValues.
	 */
	public String getAsText()
	{
		int i;
        String outString = null;

	    for (i = 0; i < gValues.length; i++)
		{
		    if ( ((Integer)getValue()).intValue() == gValues[i])
			{
               outString = gTags[i];
			   break;
			}
		}	        
		return outString;
	}
}
