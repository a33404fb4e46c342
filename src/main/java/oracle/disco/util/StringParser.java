package oracle.disco.util;

/**
 * Parses option strings into values. Each parse method takes the string and two arguments whose
 * meaning the method gives, so that ParameterInfo can look it up by name.
 */
public class StringParser
{
    /**
     * @param min the least value (an Integer), or null for no bound
     * @param max the greatest value (an Integer), or null for no bound
     * @return the integer of the string
     * @throws NumberFormatException if it is no integer or out of bounds
     */
    public Integer parseInteger(String value, Object min, Object max)
    {
        int i = Integer.parseInt(value.trim());
        if ((min != null && i < ((Integer)min).intValue())
            || (max != null && i > ((Integer)max).intValue()))
            throw new NumberFormatException(value + " is out of range " + min + ".." + max);
        return Integer.valueOf(i);
    }

    /**
     * @param trueString the word for true (a String), or null for "true"
     * @param falseString the word for false (a String), or null for "false"
     * @throws IllegalArgumentException if the string is neither word (case ignored)
     */
    public Boolean parseBoolean(String value, Object trueString, Object falseString)
    {
        String t = trueString == null ? "true" : (String)trueString;
        String f = falseString == null ? "false" : (String)falseString;
        if (value.trim().equalsIgnoreCase(t))
            return Boolean.TRUE;
        if (value.trim().equalsIgnoreCase(f))
            return Boolean.FALSE;
        throw new IllegalArgumentException("'" + value + "' is neither " + t + " nor " + f);
    }

    /**
     * @return the string with each occurrence of the part replaced, from left to right
     */
    public static String subStringReplace(String value, String part, String replacement)
    {
        return value.replace(part, replacement);
    }
}
