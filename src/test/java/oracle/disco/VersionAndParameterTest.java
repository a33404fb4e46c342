/*
 * Checks that the formatted version string joins the AppTitle option with the client version, and
 * that ParameterInfo converts text through the StringParser method it names, gives null for a
 * value outside its range, and returns text unchanged when it names no method.
 */
package oracle.disco;

import static org.junit.Assert.*;

import java.util.Locale;
import java.util.Properties;

import oracle.disco.ui.BundleUIContext;
import oracle.disco.util.StringParser;

import org.junit.Test;

public class VersionAndParameterTest
{
    @Test
    public void formattedVersionHasTitleAndVersion()
    {
        Properties options = new Properties();
        options.setProperty("AppTitle", "Viewer");
        assertEquals("Viewer Version " + VersionInfo.CLIENT_VERSION_STRING,
            new VersionInfo(new BundleUIContext(Locale.UK, options)).getFormattedVersionString());
    }

    @Test
    public void parameterValuesParsedByStringParser()
    {
        ParameterInfo width = new ParameterInfo("Width", ParameterInfo.DEFAULT_TYPE_KEY, "w", Integer.class,
            "parseInteger", 1, 10, 5);
        // Passing DEFAULT_TYPE_KEY makes the type key from the parameter name plus ".Type".
        assertEquals("Width.Type", width.typeDescKey);
        StringParser parser = new StringParser();
        assertEquals(7, width.getValue(parser, "7"));
        // 11 lies above the upper bound 10, so getValue yields null rather than a number.
        assertNull(width.getValue(parser, "11"));
        ParameterInfo flag = new ParameterInfo("Flag", "t", "d", Boolean.class, "parseBoolean", "yes", "no", null);
        // "NO" in upper case still matches the false word "no".
        assertEquals(Boolean.FALSE, flag.getValue(parser, "NO"));
        assertEquals("raw", new ParameterInfo("S", "t", "d", String.class, null, null, null, null).getValue(parser, "raw"));
    }
}
