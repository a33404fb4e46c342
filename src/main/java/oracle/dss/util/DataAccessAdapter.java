package oracle.dss.util;

/**
 * Base class for objects that reach a view's data. It holds no behaviour of its own: subclasses
 * supply the access they run.
 */
public class DataAccessAdapter
{
}
