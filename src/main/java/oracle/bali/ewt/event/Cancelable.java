package oracle.bali.ewt.event;

/**
 * An event that a listener can cancel, so that the change it announces does
 * not take place.
 */
public interface Cancelable
{
  /**
   * Cancels the event.
   */
  public void cancel();

  /**
   * Returns true if the event has been cancelled.
   */
  public boolean isCancelled();
}
