/*
 * Base for worksheet attachments: subclasses supply their XML form and element name, and the
 * generation counter starts at 0.
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.WorksheetAttachment;

public abstract class WorksheetAttachmentImpl
	extends DiscoElementImpl
	implements WorksheetAttachment
{
	private Integer	_generation					= new Integer( 0 );
	
	public WorksheetAttachmentImpl()
	{
		super();
	}

	public abstract String getXMLRepresentation();
    
    public abstract String getElementName();
	
	public int getGeneration()
	{
		return _generation.intValue();
	}
	
	public void setGeneration( int generation )
	{
		// The generation changes only offline and fires a "generation" change; online, the call
		// goes to readOnlyState.
		if ( isOnline() )
			readOnlyState();
		else
		{
			Integer oldValue 	= _generation;
			_generation			= new Integer( generation );
			firePropertyChange( "generation", oldValue, _generation );
		}
	}
}
