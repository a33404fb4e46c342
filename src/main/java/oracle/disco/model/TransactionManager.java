package oracle.disco.model;

/**
 * The transactions of a session, which group its changes.
 */
public interface TransactionManager 
{
}
