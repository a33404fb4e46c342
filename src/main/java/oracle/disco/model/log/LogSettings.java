package oracle.disco.model.log;

import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * The log keys a model factory has set, and the output they are written to.
 */
public class LogSettings
{
    private LogOutputStream _output;

    /**
     * Sets the keys (names parted by commas or blanks; null for none) written to the stream,
     * replacing the output set before. Unknown names are ignored.
     */
    public void setLog(String keys, OutputStream out)
    {
        if (_output != null)
            Log.removeOutput(_output);
        _output = new LogOutputStream(out);
        if (keys != null)
        {
            StringTokenizer tokens = new StringTokenizer(keys, ", ");
            while (tokens.hasMoreTokens())
            {
                LogKey key = LogKey.forName(tokens.nextToken());
                if (key != null)
                    _output.addKey(key);
            }
        }
        Log.addOutput(_output);
    }

    public boolean isSet(LogKey key)
    {
        return _output != null && _output.hasKey(key);
    }
}
