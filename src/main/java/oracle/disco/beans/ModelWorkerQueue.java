package oracle.disco.beans;

/**
 *  An interface for model worker queue 
 */
public interface ModelWorkerQueue
{
    /**
     * Add an worker object to the queue
     * @param worker  a command object for model operation
     */
    public void queueWorker(ModelWorker worker);
}
