package oracle.bali.ewt.event;

/**
 * The toolkit's name for the listener list of
 * <code>oracle.bali.share.event.ListenerManager</code>.
 */
public class ListenerManager extends oracle.bali.share.event.ListenerManager
{
}
