package oracle.disco.ui;

import oracle.disco.model.ModelFactory;

/**
 * What the UI of the application hands its parts: translated strings and string options.
 */
public interface UIContext
{
    /**
     * @return the string of the key in the UI's language
     */
    public String getTranslatedString(String key);

    /**
     * @return the value of a string option, such as "AppTitle", or null if it is not set
     */
    public String getStringOption(String name);

    /**
     * @return the factory of the model the UI works on, which creates new model objects
     */
    public ModelFactory getModelFactory();
}
