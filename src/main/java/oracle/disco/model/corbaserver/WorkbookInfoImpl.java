/*
 * Lightweight descriptor of a stored workbook holding its owner, type, ids and, for scheduled
 * workbooks, run details. getWorkbook loads the full WorkbookImpl on first use through open
 * requests, and it passes each server event to the registered WorkbookListeners, whose answers
 * decide whether to retry, continue or cancel. setWorkbook links the two objects in both
 * directions, and the schedule accessors work only when the type is 2.
 */
package oracle.disco.model.corbaserver;

import java.util.EventListener;
import java.util.EventObject;

import oracle.disco.model.CancelException;
import oracle.disco.model.DatabaseCompatibilityEvent;
import oracle.disco.model.DiscoException;
import oracle.disco.model.DiscoModelException;
import oracle.disco.model.MultipleJoinEvent;
import oracle.disco.model.OpenWorkbookException;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorkbookEvent;
import oracle.disco.model.WorkbookInfo;
import oracle.disco.model.WorkbookListener;
import oracle.disco.model.WorkbookOpenEvent;
import oracle.disco.model.corbaserver.serverrequestinterface.DsiOpenWorkbook;
import oracle.disco.model.corbaserver.serverrequestinterface.ServerRequest;
import oracle.disco.model.util.EventDispatcher;
import oracle.disco.model.util.EventSource;

public class WorkbookInfoImpl extends DiscoElementImpl
    implements WorkbookInfo
{
	private String 				_owner;
	
	private boolean 			_owned  			= 	true;
	private int					_workbookType 		= 	1;	
	private WorkbookImpl 		_workbook;
	
	private String 				_developerKey;
	private String 				_workbookId;
	
	private String				_scheduledRunId;
	private String				_scheduledTime;
	private String				_scheduledDate;
	
    /**
     * Delivers every dispatched event to each listener's workbookUpdate.
     */
    private EventSource 		_workbookEventSource 	= new EventSource( new EventDispatcher( )
													    {
														    public void dispatch( EventListener l, EventObject e )
														    {
														       	( (WorkbookListener )l ).workbookUpdate( (WorkbookEvent)e );
															}
														}
													  	);    

public WorkbookInfoImpl(String owner, int workbookType )
{
    super();
    _owner			= owner;
	_workbookType 	= workbookType;
}

	/**
	 * The back-link lets the workbook answer getOwnerName from this descriptor; passing null
	 * clears only this side.
	 */
	public void setWorkbook( WorkbookImpl book )
	{
		_workbook = book;

		if (_workbook != null)
		_workbook.setWorkbookInfo(this);
	}

	/**
	 * This method never assigns _workbook itself; if it is still null after the requests have run,
	 * it throws.
	 */
	public Workbook getWorkbook()
	throws OpenWorkbookException, CancelException
	{
		if ( _workbook == null )
		{
			ServerRequestFactory requestFactory = this.getSessionController().getServerRequestFactory();
			boolean bContinue = false;
			
			do
			{
				DsiOpenWorkbook loadBook 	= requestFactory.createOpenWorkbookRequest( this );
				// Reset on every attempt, so the whole open is retried only when a listener asks
				// to continue.
				bContinue 					= false;
				
				try
                {
                    this.getSessionController().execute( loadBook );
                }
                catch ( OpenWorkbookException ex )
                {
                    throw ex;
                }
                catch ( DiscoException ex )
                {
                    throw new DiscoModelException( ex );
                }

                WorkbookEvent evt = loadBook.getWorkbookEvent();
				
				// A database-compatibility event is only reported to listeners; setting evt to
				// null skips the handling loop.
				if (evt != null)
				if (evt instanceof DatabaseCompatibilityEvent)
				{
					evt.setSource( this );
					_workbookEventSource.dispatch( evt );
					evt = null;
				}
				
				while ( evt != null )
				{
					if ( evt instanceof MultipleJoinEvent  )
					{
						evt.setSource( this );
						_workbookEventSource.dispatch( evt );
						
						// The join id is read after dispatch, so a listener chooses it; the
						// retry's own event is then handled by the same loop.
						DsiOpenWorkbook retryLoadBook = requestFactory.createOpenWithJoinRequest( this, ((MultipleJoinEvent )evt).getChosenJoinID() );
						try
						{
						    this.getSessionController().execute( retryLoadBook );
						}
						catch ( OpenWorkbookException ex )
						{
						    throw ex;
						}
						catch ( DiscoException ex )
						{
						    throw new DiscoModelException( ex );
						}
						
						evt = retryLoadBook.getWorkbookEvent();
					}
					else
					{
						evt.setSource( this );
						_workbookEventSource.dispatch( evt );
						// Any other event is cast to WorkbookOpenEvent. If a listener sets
						// continue, the open restarts from scratch; otherwise the server-side open
						// is cancelled and a CancelException with the translated message is
						// thrown.
						if ( ( ( WorkbookOpenEvent )evt ).getContinue() )
						{
							bContinue = true;
							evt = null;
						}
						else
						{
							ServerRequest cancelLoadBook = requestFactory.createCancelOpenWorkbookRequest();
							try
							{
							    this.getSessionController().execute( cancelLoadBook );
							}
							catch ( CancelException ex )
							{
							    throw ex;
							}
							catch ( DiscoException ex )
							{
							    throw new DiscoModelException( ex );
							}
							
							throw new CancelException (this.getSession().getTranslatedString("WORKBOOK.CANCEL_OPEN"));
						}
					}
				}
			}
			while ( bContinue );
		}
		if ( _workbook == null )
		{
			throw new DiscoModelException( "WBInfo.getWorkbook failed get Workbook" );
		}
		// The descriptor and the loaded workbook must agree on ownership; the two flags are set
		// separately, through setOwnedByCurrentUser on each object.
		if ( _workbook.isOwnedByCurrentUser() != this.isOwnedByCurrentUser() )
		{
			throw new DiscoModelException( "WBInfo and WB have inconsistent ownedByCurrentUser attributes" );
		}
		return _workbook;
	}

	public int getWorkbookType()
	{
	 	return _workbookType;
	}

	public String getOwnerName()
	{
	 	return _owner;
	}

	public boolean isOwnedByCurrentUser()
	{
		return _owned;
	}

	public void setOwnedByCurrentUser( boolean owned )
	{
		_owned = owned;
	}

	public String getDeveloperKey()
	{
	 	return _developerKey;
	}

	public void setDeveloperKey( String devKey )
	{
		_developerKey = devKey;
	}

	public void setWorkbookId( String id )
	{
		_workbookId = id;
	}

	public String getWorkbookId()
	{
	 	return _workbookId;
	}

	public String getIdOnServer()
	{
		// Always throws; workbooks are identified by getWorkbookId and the scheduled run id
		// instead.
		throw new DiscoModelException( "Workbooks do not have a simple server id - use getWorkbookId and getRunId" );
	}

	public void setScheduledRunId( String runId )
	{
		_checkScheduled();
		_scheduledRunId = runId;
	}

	public int getScheduledRunCounter()
	{
		_checkScheduled();
		// Parses the run id as a decimal int, so a non-numeric or null id throws
		// NumberFormatException.
		return Integer.parseInt( this.getScheduledRunId() );
	}

	public String getScheduledRunId()
	{
		_checkScheduled();
	 	return _scheduledRunId;
	}

	public void setScheduledTime( String xRunTime )
	{
		_checkScheduled();
		_scheduledTime	= xRunTime;
	}

	public String getScheduledTime()
	{
		_checkScheduled();
	 	return _scheduledTime;
	}

	public void setScheduledDate( String xRunDate )
	{
		_checkScheduled();
		_scheduledDate	= xRunDate;
	}

	public String getScheduledDate()
	{
		_checkScheduled();
	 	return _scheduledDate;
	}
	
	private void _checkScheduled()
	{
		// Type 2 is the value WorkbookTypeEditor tags "scheduled"; this guard covers all six
		// schedule getters and setters.
		if ( this.getWorkbookType() != 2 )
		{
			throw new IllegalStateException( "Not a scheduled workbook" );
		}
	}

	public void addWorkbookListener( WorkbookListener listener )
	{
		_workbookEventSource.addListener(listener);
	}

	public void removeWorkbookListener( WorkbookListener listener )
	{
		_workbookEventSource.removeListener(listener);
	}
}
