package oracle.disco.model.corbaserver;

import java.util.Locale;

/**
 * Where the model's translated strings come from.
 */
public interface Resources
{
    public Locale getLocale();

    public String getTranslatedString(String key);
}
