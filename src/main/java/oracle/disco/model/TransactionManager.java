package oracle.disco.model;

/**
 * Tells whether changes of the session are being grouped into one transaction.
 */
public interface TransactionManager 
{
}
