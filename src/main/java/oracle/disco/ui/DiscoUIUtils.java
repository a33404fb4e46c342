package oracle.disco.ui;

import java.text.MessageFormat;

/**
 * Helpers for the UI's parts.
 */
public class DiscoUIUtils
{
    private DiscoUIUtils()
    {
    }

    /**
     * Formats the translated pattern of the key with the arguments, {0} standing for the first.
     */
    public static String formatString(UIContext context, String key, Object... args)
    {
        return MessageFormat.format(context.getTranslatedString(key), args);
    }
}
