package oracle.dss.util;

/**
 * Base of the classes that give a view access to a data source; subclasses supply the access.
 */
public class DataAccessAdapter
{
}
