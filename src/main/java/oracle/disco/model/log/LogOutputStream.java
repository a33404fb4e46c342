package oracle.disco.model.log;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * A log output: the stream and the keys whose lines it writes.
 */
public class LogOutputStream extends FilterOutputStream
{
    private Set _keys = new HashSet();

    public LogOutputStream(OutputStream out)
    {
        super(out);
    }

    public void addKey(LogKey key)
    {
        _keys.add(key);
    }

    public boolean hasKey(LogKey key)
    {
        return _keys.contains(key);
    }

    /**
     * Writes the line if this output holds the key.
     */
    public void writeln(LogKey key, String line)
    {
        if (!hasKey(key))
            return;
        try
        {
            out.write(("[" + key + "] " + line + System.lineSeparator()).getBytes());
            out.flush();
        }
        catch (IOException e)
        {
            System.err.println("log write failed: " + e);
        }
    }
}
