package oracle.disco.beans;

import oracle.disco.model.DataChangedException;
import oracle.disco.model.ExceptionHelper;
import oracle.disco.model.QueryData;
import oracle.disco.model.dataprovider.DataProviderResultSet;
import oracle.disco.model.log.Log;
import oracle.disco.model.log.LogKey;
import oracle.dss.util.DataAccessAdapter;

/**
 * A worker that runs one named command against the query data. setCommand must be called before
 * run, and the outcome is read back through getResult.
 */
public class DiscoDataAccess extends DataAccessAdapter implements ModelWorker
{


  /** Command that fetches the data provider result set.
   */
  public static final String FETCH_DATAPROVIDER_RESULTSET      = "Get Data Provider Result Set";

  private boolean _lazyFetch     = false;
  
  private String    _modelCommand;  // the command to run
  
  protected ModelWorkerQueue _modelQ;


  protected QueryData         _results;           /**< The result set for this query */

  private Object  _result;

  public DiscoDataAccess( QueryData results, ModelWorkerQueue queue, DiscoDataDirector director )
  {
    _modelQ = queue;
    _results = results;

  }



  public ModelWorkerQueue getModelWorkerQueue()
  {
    return _modelQ;
  }

  /** Set lazy fetch mode.
   */
  public void setLazyFetch( boolean b)
  {
    _lazyFetch = b;
  }

  public boolean isLazyFetch()
  {
    return _lazyFetch;
  }


  ///////////////////////////////////////////////////////////////////////////////////////////////
  // ModelWorker interface methods
  ///////////////////////////////////////////////////////////////////////////////////////////////



  public void run() throws Throwable {
    // A command that was never set throws NullPointerException here. Any unrecognized command
    // throws, which the queue reports through workerFailed.
    if ( _modelCommand.equals(FETCH_DATAPROVIDER_RESULTSET) )
    {
      try {
        DataProviderResultSet dprs = _results.getDataProviderResultSet();
        dprs.setCacheOnline(true);
        _result = dprs;
      } catch (DataChangedException e) {
        // A data change is not propagated: it is logged, the result becomes null, and run returns
        // normally, so the queue still reports success.
        Log.writeln(LogKey.EXCEPTIONS,"In Class DiscoDataAccess, Method _getTableLabel: " + e.toString() + " " + ExceptionHelper.stackTrace(e));
        System.out.println("The Data has changed: " + e.toString());
        _result =  null;
        return;
      }

    }

    else
      throw new Exception("Unknown command :" + this._modelCommand);
  }
  /**
   * return the result object
   * @return the result object
   */
  public Object getResult() {
    return _result;
  }

  /**
   * Method to indicate the worker method was successful.
   */
  // this implementation does nothing.
  public void workerSucceeded() {
  }

  /**
   * Method to indicate the worker method failed.
   * The command object passes an uncaught Exception of
   * type Throwable to the client instance.
   */
  // this implementation does nothing.
  public void workerFailed(Throwable e) {
  }

  /**
   * @return the command;
   */
  public String getCommand ()
  {
    return _modelCommand;
  }

  /**
   * Sets the command to run
   * @param cmd String, the command
   */
  public void setCommand( String cmd )
  {
      _modelCommand = cmd;
  }

  /**
   * After cleanUp, running the fetch command fails with NullPointerException because _results is
   * null.
   */
  protected void cleanUp()
  {
    this._modelQ = null;
    this._results = null;
    this._result = null;
  }


}
