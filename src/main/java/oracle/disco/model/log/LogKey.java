package oracle.disco.model.log;

import java.util.Hashtable;

/**
 * A kind of log line. Outputs write the lines of the keys they hold.
 */
public final class LogKey
{
    private static final Hashtable _KEYS = new Hashtable();

    public static final LogKey PERFORMANCE = new LogKey("PERFORMANCE");
    public static final LogKey EXECUTE = new LogKey("EXECUTE");
    public static final LogKey EXCEPTIONS = new LogKey("EXCEPTIONS");

    private String _name;

    private LogKey(String name)
    {
        _name = name;
        _KEYS.put(name, this);
    }

    /**
     * @return the key of the name (case ignored), or null if there is none
     */
    public static LogKey forName(String name)
    {
        return (LogKey)_KEYS.get(name.trim().toUpperCase());
    }

    public String toString()
    {
        return _name;
    }
}
