package oracle.disco.model;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for logging exceptions.
 */
public class ExceptionHelper
{
    private ExceptionHelper()
    {
    }

    /**
     * @return the stack trace of t as text
     */
    public static String stackTrace(Throwable t)
    {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
