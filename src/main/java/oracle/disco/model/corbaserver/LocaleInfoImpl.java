package oracle.disco.model.corbaserver;

import java.util.Locale;

import oracle.disco.model.LocaleInfo;

/**
* Localization information.
*/
public class 
LocaleInfoImpl
implements LocaleInfo
{
    /**
     * The locale and supported locales start null unless set; the four NLS strings start empty.
     */
    private Locale _locale;
    private Locale[] _supportedLocales;
    private String _nlsSort = "";           // "NLS_SORT"
    private String _nlsDateFormat = "";     // "NLS_DATE_FORMAT"
    private String _nlsDateLanguage = "";   // "NLS_DATE_LANGUAGE"
    private String _nlsNumericCharacters = "";  // "NLS_NUMERIC_CHARACTERS"

    /**
     * Leaves every field at its default; values are supplied later through the setters.
     */
    public 
    LocaleInfoImpl ()
    {
    }

    /**
    * Create a LocaleInfo object
    */
    public 
    LocaleInfoImpl (Locale locale)
    {
        // The given locale is stored as is; null is accepted.
        _locale = locale;
    }

    /**
    * Retrieve the locale.
    */
    public Locale 
    getLocale ()
    {
        return _locale;
    }

    /**
    * Get supported locales.
    * Returns an array of locale objects.
    */
    public Locale[]
    getSupportedLocales ()
    {
        // Returns the stored array itself, so changes to its elements are visible through this
        // object.
        return _supportedLocales;
    }
    
    /**
    * Get NLS_SORT.
    */
    public String 
    getNLSSort ()
    {
        return _nlsSort;
    }

    /**
    * Get NLS_DATE_FORMAT.
    */
    public String 
    getNLSDateFormat ()
    {
        return _nlsDateFormat;
    }

    /**
    * Get NLS_DATE_LANGUAGE
    */
    public String 
    getNLSDateLanguage ()
    {
        return _nlsDateLanguage;
    }

    /**
    * Get NLS_NUMERIC_CHARACTERS
    */
    public String 
    getNLSNumericCharacters ()
    {
        return _nlsNumericCharacters;
    }

    /**
    * Set the locale.
    * 
    * @see Locale
    *
    * @param locale the new locale
    */
    public void 
    setLocale (Locale locale)
    {
        _locale = locale;
    }

    /**
    * Set NLS_SORT.
    *
    * @param nlsSort the new linguistic sort type
    */
    public void 
    setNLSSort (String nlsSort)
    {
        // No validation here; any string, null included, is stored unchanged. The other NLS
        // setters behave the same way.
        _nlsSort = nlsSort;
    }

    /**
    * Set NLS_DATE_FORMAT.
    *
    * @param nlsDateFormat the new date format 
    */
    public void 
    setNLSDateFormat (String nlsDateFormat)
    {
        _nlsDateFormat = nlsDateFormat;
    }

    /**
    * Set NLS_DATE_LANGUAGE.
    *
    * @param nlsDateLanguage the new date language 
    */
    public void 
    setNLSDateLanguage (String nlsDateLanguage)
    {
        _nlsDateLanguage = nlsDateLanguage;
    }

    /**
    * Set NLS_NUMERIC_CHARACTERS
    *
    * @param nlsNumericCharacters the new numeric characters 
    */
    public void 
    setNLSNumericCharacters (String nlsNumericCharacters)
    {
        _nlsNumericCharacters = nlsNumericCharacters;
    }

    /**
    * Set supported locales.
    * @param locales The array of supported locales
    */
    public void
    setSupportedLocales (Locale[] locales)
    {
        // Keeps the given array reference rather than a copy; null is accepted.
        _supportedLocales = locales;
    }

}
