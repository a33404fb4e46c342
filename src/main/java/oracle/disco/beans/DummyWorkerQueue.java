package oracle.disco.beans;

/**
 * Dummy worker queue - essentially just
 * runs the worker without starting another thread
 */
public class DummyWorkerQueue implements ModelWorkerQueue
{
  /**
   * Construct a dummy worker queue
   */
  public DummyWorkerQueue()
  {
  }

  /**
   * Add an worker object to the queue
   * @param worker  a command object for model operation
   */
  public void queueWorker(ModelWorker worker)
  {
    // Runs on the caller's thread before returning. An exception from workerSucceeded also ends up
    // in workerFailed, and an exception thrown by workerFailed propagates to the caller.
    try {
            worker.run();
            worker.workerSucceeded();
        } catch (Throwable t) {
            // report the model worker failure to the user object
            worker.workerFailed(t);
        }
  }
}
