/*
 * Holds a session's locale and its NLS settings for sorting, date format, date language and
 * numeric characters, each readable and settable, plus the list of supported locales.
 */
package oracle.disco.model;

import java.util.Locale;

/**
 * Localization information of a session.
 */
public interface LocaleInfo 
{
    public Locale getLocale();

    public Locale[] getSupportedLocales();

    public String getNLSSort();

    public String getNLSDateFormat();

    public String getNLSDateLanguage();

    public String getNLSNumericCharacters();

    public void setLocale(Locale locale);

    public void setNLSSort(String nlsSort);

    public void setNLSDateFormat(String nlsDateFormat);

    public void setNLSDateLanguage(String nlsDateLanguage);

    public void setNLSNumericCharacters(String nlsNumericCharacters);

    public void setSupportedLocales(Locale[] locales);
}
