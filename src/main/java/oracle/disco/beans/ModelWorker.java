package oracle.disco.beans;

/** An worker interface to be implemented by all other xxxModel class used in 
 *  this package using a worker queue. 
 */
public interface ModelWorker
{
  /**
   * Method to run the worker object.
   */
  public void run() throws Throwable;
  
  
  /**
   * Returns the resulting object from running the worker.
   */
  public Object getResult();
  
  /**
   * Method to indicate the worker method was successful. The worker
   * instance must implement this method if expecting notification
   * of success.
   */ 
  public void workerSucceeded();
  
  /**
   * Method to indicate the worker method failed.
   * The worker object passes an uncaught Exception of 
   * type Throwable to the worker object. 
   */
  public void workerFailed(Throwable t);

  /**
   * Returns the Command being run
   */
  public String getCommand();
}
