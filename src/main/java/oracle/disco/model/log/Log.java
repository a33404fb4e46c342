package oracle.disco.model.log;

import java.util.Vector;

/**
 * The model's log: each line goes to the outputs that hold its key.
 */
public class Log
{
    private static Vector _outputs = new Vector();

    private Log()
    {
    }

    public static void addOutput(LogOutputStream output)
    {
        _outputs.addElement(output);
    }

    public static void removeOutput(LogOutputStream output)
    {
        _outputs.removeElement(output);
    }

    public static void writeln(LogKey key, String line)
    {
        Object[] outputs = _outputs.toArray();
        for (int i = 0; i < outputs.length; i++)
            ((LogOutputStream)outputs[i]).writeln(key, line);
    }
}
