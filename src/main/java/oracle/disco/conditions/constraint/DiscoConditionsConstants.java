/*
 * Shared integer and string constants for the conditions code, which a class such as
 * DiscoAndOrComponent picks up by implementing the interface. The operator codes sit in one
 * numeric range, the value kinds use separate bit values, and the strings are fixed pieces of
 * punctuation.
 */
package oracle.disco.conditions.constraint;

/**
 * The <code>DiscoConditionsConstants</code> interface declares constants
 * used by the conditions components.
 */
public interface DiscoConditionsConstants
{
    /**
     * These two bounds enclose every operator code below, but the range has gaps (94 to 97, 102
     * and 103), so not every number between them is a named operator.
     */
    public static final int	FIRST_CONDITION_INDEX	=  81;
    public static final int	LAST_CONDITION_INDEX	= 105;
    public static final int	EQUALS			=  81;
    public static final int	NOT_EQUALS		=  82;
    public static final int	GREATER_THAN		=  83;
    public static final int	LESS_THAN		=  84;
    public static final int	LESS_THAN_OR_EQUALS	=  85;
    public static final int	GREATER_THAN_OR_EQUALS	=  86;
    public static final int	LIKE			=  87;
    public static final int	IN			=  88;
    public static final int	IS_NULL			=  89;
    public static final int	IS_NOT_NULL		=  90;
    public static final int NOT_IN              =  91;
    public static final int BETWEEN             =  92;
    public static final int NOT_BETWEEN         =  93;
    public static final int	AND			=  98;
    public static final int	OR			=  99;
    public static final int NOT_LIKE            = 100;
    public static final int NOT                 = 101;
    public static final int NOT_EQUALS_2        = 104;
    public static final int NOT_EQUALS_3        = 105;
    
    /**
     * Zero sets no bit, while each other value kind is a distinct power of two with a bit of its
     * own.
     */
    public static final int	UNKNOWN_VALUE		= 0;  
    public static final int	ITEM_VALUE		= 1;
    public static final int	PARAM_VALUE		= 2;
    public static final int	STRING_VALUE		= 4;
    public static final int	FLOAT_VALUE		= 8;
    public static final int	DATE_VALUE		= 16;
    public static final int	CONDITION_VALUE		= 32;
    public static final int	CALCULATION_VALUE	= 64;
    
    // Some Misc. Strings which will be sufficiently constant throughout.
    
    public static final String 	SINGLE_QUOTE = "\'";
    public static final String 	COLON = ":";
    public static final String 	PERIOD = ".";
    /**
     * Unlike COLON and PERIOD, this separator carries a trailing space.
     */
    public static final String 	SEPARATOR = ", ";
    public static final String	EMPTY_STRING = "";
    public static final String 	EQUAL = "=";
}
