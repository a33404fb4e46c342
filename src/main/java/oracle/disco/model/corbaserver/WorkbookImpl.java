/*
 * Workbook model element with two modes. Offline it holds its own state, and its setters store
 * values and fire property changes. Online it is read-only locally: setters call readOnlyState,
 * and structural changes (close, add, remove, reorder, update, rename) are sent as server requests
 * through the session controller, with DiscoException wrapped in the unchecked
 * DiscoModelException. Worksheet infos live in a separate position-ordered container rather than
 * among the general children. preMerge and postMerge swap that container out and back so that a
 * merge fires a single worksheetInfos change. Name, description and developer key are always sent
 * together in one set-properties request.
 */
package oracle.disco.model.corbaserver;

import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Hashtable;

import oracle.disco.model.Calculation;
import oracle.disco.model.Condition;
import oracle.disco.model.DiscoException;
import oracle.disco.model.DiscoModelException;
import oracle.disco.model.DiscoValidationException;
import oracle.disco.model.Parameter;
import oracle.disco.model.TransactionManager;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorkbookElement;
import oracle.disco.model.Worksheet;
import oracle.disco.model.WorksheetInfo;
import oracle.disco.model.corbaserver.serverrequestinterface.ServerRequest;

public class WorkbookImpl
    extends DiscoContainer
    implements Workbook
{

/**
 * Prefix used by getMethod to turn a property name into its getter name.
 */
private static final String		GET						= "get";					

/**
 * Defaults to 1, which WorkbookTypeEditor displays as "discoverer".
 */
private int 					_workbookType 			= 1; 	
/**
 * Boxed so the old and new values can be passed as objects to firePropertyChange.
 */
private Boolean 				_modified 				= Boolean.FALSE; 						
/**
 * Index into the array from getWorksheetInfos; it is set only through setActiveSheetIndex, and
 * addWorksheet returns it.
 */
private int 					_activeSheetIndex; 										
/**
 * Null means the id was never set; getDocumentDBId reports that as 0, which isNew treats as a new
 * workbook.
 */
private Long 					_documentDBId; 											
    
/**
 * Descriptor linked by WorkbookInfoImpl.setWorkbook; it is the only source for getOwnerName.
 */
private WorkbookInfoImpl		_info;				


private Boolean 				_owned 					= Boolean.TRUE; 			
private DiscoOrderedContainer 	_worksheetInfos; 			
private String 					_developerKey 			= new String( "" );
private String 					_dateCreated 			= new String( "" );
private String 					_dateRevised 			= new String( "" );
/**
 * Holds the pre-merge worksheet-info container between preMerge and postMerge so the two can be
 * compared.
 */
private DiscoOrderedContainer 	_oldWorksheetInfos;

public WorkbookImpl()
{
    super();				   
    // Worksheet infos are kept out of the inherited child container; add routes them here by
    // position.
    _worksheetInfos 	= new DiscoOrderedContainer( this );
}

public void checkContext( DiscoContext context )
{
   super.checkContext( context );
   
   // The worksheet infos are checked against the passed context, which setContext hands the
   // workbook's children.
   _worksheetInfos.checkContext( context );
}


public void closeWorkbook()
{
    // Closing is only meaningful against a live session, so the offline case throws instead of
    // acting locally.
    if ( isOnline() )
    {
        try
        {
            ServerRequest serverRequest 	= this.getSessionController().getServerRequestFactory().createCloseWorkbookServerRequest( this );
            this.getSessionController().execute( serverRequest );
        }
        catch ( DiscoException ex )
        {
            throw new DiscoModelException( ex );
        }
    }
    else
    {
        throw new DiscoModelException( 
            "Workbook.closeWorkbook called offline."
            );
    }
}


public int getWorkbookType() 
{
   return _workbookType;
   }

    /**
     * Like the other offline-only setters, this fires the change with boxed old and new values,
     * e.g. 1 to 2 for "workbookType".
     */
    public void setWorkbookType(int type) 
    {
        if ( isOnline() )
			readOnlyState();
		else
		{
			Integer oldValue 	= new Integer( _workbookType );
			_workbookType 		= type;
			firePropertyChange( "workbookType", oldValue, 
								new Integer( _workbookType ) 
								);
		}
    }

    public boolean isModified() 
    {
       return _modified.booleanValue();
       }

    public void setModified(boolean modified) 
    {
        if ( isOnline() )
			readOnlyState();
		else
		{
			Boolean oldValue = 	_modified;
			_modified 		 = 	( modified
								  ? Boolean.TRUE
								  : Boolean.FALSE
								);
			firePropertyChange( "modified", oldValue, _modified );
		}
    }
    
    /**
     * True both for an explicit id of 0 and for an id that was never set.
     */
    public boolean isNew() 
    {
        if ( getDocumentDBId() == 0 )
			return true;

		return false;
    }

    public boolean isOwnedByCurrentUser()
    {
       return _owned.booleanValue();
       }
      
	/**
	 * Returns an empty string, not null, until setWorkbookInfo has attached a descriptor.
	 */
	public String getOwnerName()
	{
		String xRet = "";

		if ( _info != null )
		{
			xRet = _info.getOwnerName();
		}
		return xRet;
	}

    /**
     * Unlike most setters here, this one applies in both modes; WorkbookInfoImpl.getWorkbook
     * compares this flag with its own and fails on a mismatch.
     */
    public void setOwnedByCurrentUser(boolean owned) 
    {
    	Boolean oldValue 	= 	_owned;
	   	_owned 				= 	( owned
									? Boolean.TRUE
									: Boolean.FALSE
							    );
	   	firePropertyChange( "ownedByCurrentUser", oldValue, _owned );
    }

    /**
     * Worksheet infos are not inherited children, so on a stale context each WorksheetInfoImpl is
     * staled explicitly before the container is emptied.
     */
    public void setContext( DiscoContext context ) 
    {
        super.setContext( context );
    
        if ( context == DiscoContext.staleContext )
        {
        	WorksheetInfo[] infos = getWorksheetInfos();
			for ( int i = 0; i < infos.length; i++ )
			{
				if ( infos[ i ] instanceof WorksheetInfoImpl )
				{
					( ( WorksheetInfoImpl )infos[ i ] ).setContext( context );
				}
			}
			_worksheetInfos.removeAllChildren();
        }
    }

    /**
     * Returns a freshly allocated array in container order, so changing the array does not change
     * the workbook.
     */
    public WorksheetInfo[] getWorksheetInfos() 
    {
        WorksheetInfo[] worksheets;

        worksheets = new WorksheetInfo[ _worksheetInfos.size() ];
        _worksheetInfos.copyInto( worksheets );

        return worksheets;
    }
    
    /**
     * Sends the add request and then returns whatever the active sheet index is once execute has
     * finished.
     */
    public int addWorksheet(Worksheet worksheet) 
    {
        if ( isOnline() )
		{
        	
            try
            {
                ServerRequest serverRequest = this.getSessionController().
                    getServerRequestFactory().createAddWorksheetRequest( 
                        (WorksheetImpl)worksheet
                        );
                this.getSessionController().execute( serverRequest );
            }
            catch ( DiscoException ex )
            {
                throw new DiscoModelException( ex );
            }
        	return this.getActiveSheetIndex();
		}
		else
		{
			throw new DiscoModelException( 
				"Worksheet.addWorksheet called offline."
				);
		}
    }
    
    /**
     * Before any server request it checks that sheets is a true permutation of the current infos.
     * For example, with current [A,B,C], the input [C,A,B] passes, [A,B] fails the count check,
     * and [A,A,C] fails as "Duplicate sheet A".
     */
    public void reorderWorksheets(WorksheetInfo[] sheets) 
    {
        if ( !isOnline() )
			throw new DiscoModelException( "reorderWorksheets should not be used in update" );
		else
		{
			WorksheetInfo[] 			current 			= getWorksheetInfos();
			WorksheetInfo[] 			permutation 		= new WorksheetInfo[ sheets.length ];
			Dictionary<String, WorksheetInfo>	tempDictionary 		= new Hashtable<String, WorksheetInfo>( sheets.length );
			int 						i;
			boolean 					bFound;

			// The count check comes first; the inner search below scans current using
			// sheets.length, which is only valid because the two lengths are equal.
			if ( current.length != sheets.length )
				throw new IllegalArgumentException(	
					"reorder sheets has inconsistent sheet count (current "
					+ current.length + " reordered " + sheets.length + ")" 
					);

			for ( i = 0; i < sheets.length; i++ )
			{
				WorksheetInfoImpl loopSheet = 
				    ( WorksheetInfoImpl )sheets[ i ];
		        String         xSheet      = loopSheet.getId();
				  int j;

				bFound = false;
				// The search stops at the first matching id, so j ends one past the match.
				for ( j = 0; bFound == false && j < sheets.length; j++ )
				{
					if ( ( ( WorksheetInfoImpl )current[ j ] ).getId().equals( xSheet ) )
					{
						bFound = true;
					}
				}
				if ( bFound == false )
				{
					throw new IllegalArgumentException(	"reordered sheet not recognised" );
				}
				// The dictionary records the ids already seen, which is how a repeated id is
				// caught.
				if ( tempDictionary.get( xSheet ) != null)
				{
					throw new IllegalArgumentException(	"Duplicate sheet " + xSheet );
				}
				tempDictionary.put( xSheet, loopSheet );
				// Copied into a separate array, so the request receives an array this method
				// allocated rather than the caller's.
				permutation[ i ] = sheets[ i ];
			}

            try
            {
                ServerRequest serverRequest = this.getSessionController().getServerRequestFactory().createReorderWorksheetsRequest( 
                    this, 
                    permutation
                    );
                this.getSessionController().execute( serverRequest );
            }
            catch ( DiscoException ex )
            {
                throw new DiscoModelException( ex );
            }
		}
    }

    /**
     * A WorksheetInfo is inserted at its own position in the ordered container and always reports
     * true; this branch casts to WorksheetInfoImpl. Any other child is left to the superclass.
     */
    public boolean add( Object aChild )
    {
        boolean bRet = false;
    	if ( aChild instanceof WorksheetInfo )
    	{
    		WorksheetInfoImpl child = ( WorksheetInfoImpl )aChild;
    		_worksheetInfos.add( child, child.getPosition() );
    		bRet = true;
    	}
    	else
    	{
        	bRet = super.add( aChild );
    	}
    	return bRet;
    }


/**
 * Finds the public no-argument getter for a property by capitalising its first letter and adding
 * "get", e.g. "worksheetInfos" becomes getWorksheetInfos. Reflection failures are rethrown as
 * DiscoModelException.
 */
protected Method getMethod( String method )
{
	Class[]		parms 		=  null;
	Method		methodReturn = null;

	try
	{
		parms 	= new Class[ 0 ];

		String getMethod = 	new StringBuffer( GET )
							.append( Character.toUpperCase( method.charAt( 0 ) ) )
							.append( method.substring( 1 ))
							.toString(); 
		
		methodReturn = WorkbookImpl.class.getMethod( getMethod, parms );
	}
	catch ( NoSuchMethodException ex )
	{
		throw new DiscoModelException( ex );
	}
	catch ( SecurityException ex )
	{
		throw new DiscoModelException( ex );
	}
	return methodReturn;
}


/**
 * Maps a child object to the property name used for its type, or returns null for any other type.
 * The tests run in order, so an object of several of these types gets the first name that matches.
 */
protected String _getPropertyName( Object value )
{
	String propName = null;

	if ( value instanceof WorksheetInfo )
	{
		propName = "worksheetInfos";
	}
    else
    if ( value instanceof Calculation )
		propName = "calculations";
    else
    if ( value instanceof Condition )
		propName = "conditions";
    else
    if ( value instanceof Parameter )
		propName = "parameters";
    
    return propName;
}

public void removeWorksheet(Worksheet worksheet) throws DiscoValidationException
{
   if (isOnline()) 
   {
      // Removal is delegated entirely to the session controller, which receives both this workbook
      // and the worksheet.
      getSessionController().removeElement(this, worksheet);
   }
   else
   {
       throw new DiscoModelException("Unexpected offline remove " +
          worksheet.getDisplayName());
   }
}

/**
 * The cast relies on the filter's createArray producing an array of the element type, as the
 * filters in this package do.
 */
public Calculation[] getCalculations()
{
    return (Calculation[])getChildren(new CalculationFilter());
}

public Condition[] getConditions()
{
    return (Condition[])getChildren(new ConditionFilter());
}

public Parameter[] getParameters()
{
    return (Parameter[])getChildren(new ParameterFilter());
}

/**
 * Returns the element that the session controller's addElement gives back, not the argument
 * itself.
 */
public WorkbookElement add(WorkbookElement wbe)
   throws DiscoValidationException 
{
   if (isOnline())
   {
      return (WorkbookElement)this.getSessionController().addElement
		  (this, wbe);
   }
   else
   {
      throw new DiscoModelException("Unexpected offline add " +
          wbe.getDisplayName());
   }
}

public WorkbookElement update(WorkbookElement wbe) 
throws DiscoValidationException
{
    // The checks run in order: a null argument, then a child id unknown to this workbook, and only
    // then the online check. An offline call with an unknown child therefore reports "Child not
    // found".
    if (wbe == null)
    {
        throw new IllegalArgumentException("Null param");
    }

    DiscoElementImpl childImpl = (DiscoElementImpl)wbe;
    DiscoElementImpl child = getChild
    (childImpl.getId());

    if (child == null)
    {
        throw new IllegalArgumentException("Child not found");
    }

    if (isOnline())
    {
        this.getSessionController().updateElement(this, childImpl);
    }
    else
    {
        throw new IllegalStateException("not online");
    }
    
    // Returns this workbook's existing child with that id, not the object passed in.
    return (WorkbookElement)child;

}

public void remove(WorkbookElement wbe)
   throws DiscoValidationException
{
   if (isOnline())
   {
      getSessionController().removeElement(this, wbe);
   }
   else
   {
      throw new DiscoModelException("Unexpected offline remove "+
         wbe.getDisplayName());
   }
}

public TransactionManager getTransactionManager()
{
   return this.getSession().getTransactionManager();
}

public WorksheetInfo getActiveWorksheetInfo()
{
   // Gives null when there are no infos; otherwise it indexes the fresh snapshot with
   // _activeSheetIndex.
   WorksheetInfo[] infos = getWorksheetInfos();
   if (infos.length == 0)
   {
      return null;
   }
   return infos[_activeSheetIndex];
}

public void setActiveSheetIndex(int index)
{
	_activeSheetIndex = index;
}

public int getActiveSheetIndex()
{
	return _activeSheetIndex;
}

public long getDocumentDBId() 
{
   // an unset id counts as 0, i.e. a new workbook
   if (_documentDBId == null)
   {
      return 0L;
   }
   return _documentDBId.longValue();
}

    /**
     * In offline mode the first call fires the change with an old value of null, because the id
     * starts unset.
     */
    public void setDocumentDBId(long doc) 
    {
        if ( isOnline() )
			readOnlyState();
		else
		{
			Long oldValue 	= 	_documentDBId;
			_documentDBId 	= 	new Long( doc );
			firePropertyChange( "documentDBId", oldValue, _documentDBId );
		}
    }
    
    /**
     * Compares this workbook with the session's active workbook using equals; the message prints
     * "null" as the current workbook when none is active.
     */
    public void checkWorkbookCurrent() 
    {
		DiscoElementImpl activeWorkbook = 
			(DiscoElementImpl)this.getSession().getActiveWorkbook();
		if (equals(activeWorkbook) == false) 
		{
			throw new DiscoModelException(
				"Operation attempted on non-current workbook " +
				this.getDisplayName() + ", current " +
				(activeWorkbook == null ? null : activeWorkbook.getDisplayName()));
		}
    }
    
	/**
	 * Online, it sends the new name with the current description and developer key, and the local
	 * name is not assigned here. Offline, only the local value changes.
	 */
	public void setDisplayName( final String displayName )
	{
		if ( isOnline() )
		{
			final String description = getDescription();

			try
			{
                ServerRequest serverRequest = 
                    this.getSessionController().getServerRequestFactory().createWorkbookSetProperties( 
                        displayName, 
                        description,
                        _developerKey);
                this.getSessionController().execute( serverRequest );
			}
			catch ( DiscoException ex )
			{
				throw new DiscoModelException( ex );
			}
		}
		else
		{
			super.setDisplayName( displayName );
		}
	}
    
    /**
     * Mirrors setDisplayName: online, it sends the current name, the new description and the
     * developer key in one request.
     */
    public void setDescription( final String description )
	{
    	
		if ( isOnline() )
		{
			final String displayName = getDisplayName();

			try
			{
                ServerRequest serverRequest = 
                    this.getSessionController().getServerRequestFactory().createWorkbookSetProperties( 
                        displayName, 
                        description,
                        this._developerKey);
                this.getSessionController().execute( serverRequest );
			}
			catch ( DiscoException ex )
			{
				throw new DiscoModelException( ex );
			}
		}
		else
		{
			super.setDescription( description );
		}
	}
 
	/**
	 * Stashes the current container and starts an empty one for the merge to refill; postMerge
	 * needs this to have run first.
	 */
	public void preMerge()
	{
		super.preMerge();
		_oldWorksheetInfos = _worksheetInfos;
		_worksheetInfos = new DiscoOrderedContainer( this );
	}	
		   
	/**
	 * If the refilled container differs, it fires one "worksheetInfos" change from the old array
	 * to the new snapshot, then lets the superclass finish its own merge handling.
	 */
	public void postMerge()
	{
	    // If we haven't changed anything during the merge, then don't fire changes
		if ( !_oldWorksheetInfos.equals( _worksheetInfos ) )
		{
			WorksheetInfo oldInfos[] = new WorksheetInfo[ _oldWorksheetInfos.size() ];
			_oldWorksheetInfos.copyInto( oldInfos );
			firePropertyChange( "worksheetInfos", oldInfos, getWorksheetInfos() );
		}	
		super.postMerge();
	}
	
	public void setWorkbookInfo( WorkbookInfoImpl info )
	{
		_info = info;
	}	

	public String getDateCreated()
	{
		return _dateCreated;
	}	

	/**
	 * Offline-only like the other setters, but it fires no property change; setDateRevised does
	 * the same.
	 */
	public void setDateCreated( String dateCreated )
	{
		if ( isOnline() )
		{
		   readOnlyState();
		}
		else
		{
			_dateCreated = dateCreated;
		}
	}	

	public String getDateRevised()
	{
		return _dateRevised;
	}	
 
	public void setDateRevised( String dateRevised )
	{
		if ( isOnline() )
		{
		   readOnlyState();
		}
		else
		{
			_dateRevised = dateRevised;
		}
	}	

	public String getDeveloperKey()
	{
		return _developerKey;
	}	

	/**
	 * Online, it sends the current name and description with the new key, leaving _developerKey
	 * unchanged locally; offline, it only stores the key.
	 */
	public void setDeveloperKey( String developerKey )
	{
		if ( isOnline() )
		{
			final String displayName = getDisplayName();
			final String description = getDescription();

			try
			{
                ServerRequest serverRequest = 
                    this.getSessionController().getServerRequestFactory().createWorkbookSetProperties( 
                        displayName, 
                        description,
                        developerKey);
                this.getSessionController().execute( serverRequest );
			}
			catch ( DiscoException ex )
			{
				throw new DiscoModelException( ex );
			}
		}
		else
		{
		   _developerKey = developerKey;
		}
	}	

}
