package oracle.disco.ui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.disco.model.ModelFactory;

/**
 * A UIContext whose strings come from the bundle oracle.disco.ui.resource.UIBundle and whose
 * options come from the properties it is given.
 */
public class BundleUIContext implements UIContext
{
    private static final String _RESOURCE_BUNDLE = "oracle.disco.ui.resource.UIBundle";

    private ResourceBundle _bundle;
    private Properties _options;
    private ModelFactory _modelFactory;

    public BundleUIContext(Locale locale, Properties options, ModelFactory modelFactory)
    {
        this(locale, options);
        _modelFactory = modelFactory;
    }

    public BundleUIContext(Locale locale, Properties options)
    {
        _bundle = ResourceBundle.getBundle(_RESOURCE_BUNDLE, locale);
        _options = options == null ? new Properties() : options;
    }

    /**
     * A missing key gives the key itself, so the UI still shows something.
     */
    public String getTranslatedString(String key)
    {
        try
        {
            return _bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            System.err.println("string resource " + key + " not found.");
            return key;
        }
    }

    public String getStringOption(String name)
    {
        return _options.getProperty(name);
    }

    public ModelFactory getModelFactory()
    {
        return _modelFactory;
    }
}
