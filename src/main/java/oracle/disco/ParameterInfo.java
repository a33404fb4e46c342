package oracle.disco;

import java.lang.reflect.Method;
import java.util.Hashtable;

import oracle.disco.util.StringParser;

/**
 * Describes one named parameter: its localization keys, its Java type, an optional parse method
 * looked up by name on StringParser, and a default value. clone() is shallow, so clones share the
 * parse method, parse arguments and default value.
 */
class ParameterInfo implements Cloneable {
    public static final String DEFAULT_TYPE_KEY = ".Type";
    public static final String DEFAULT_DESC_KEY = ".Desc";
 
    /**
     * The name of this parameter
     */
    public String paramName;     
    /**
     * The localization key for the "Type" description of this parameter.
     */
    public String typeDescKey;
    /**
     * The localization key for the "Description" of this parameter.
     */
    public String descKey;
    /**
     * The Java type represented by this parameter
     */
    public Class  paramType;                       
    
    // private static members used for parsing string values into parameter values
    private static final Class[] _CONVERSION_PARAMETERS = new Class[] 
	{  String.class, Object.class, Object.class };
    /**
     * Maps a parameter class to a StringParser method name, used when the constructor gets a null
     * parse method. A registration only affects instances constructed after it.
     */
    private static Hashtable _PARSE_METHOD_NAMES = new Hashtable(19);
    
    /**
     * Used to specify a string parsing method to be used with a parameter class
     * The 'parseMethod' argument to the constructor must have the same signature
     * as the methods used here.
     */  
    public static void addParseMethodName( final Class   clazz, 
					   final String methodName )
    {
	_PARSE_METHOD_NAMES.put( clazz, methodName );
    }
    
    
    /**
     * The parse method  (used if the value of this parameter is constructed from a string)
     */
    private Method _parseMethod;

    public Object parseParam1;        // parameters passed to the parse method
    public Object parseParam2;
    
    /**
     * The default value of this parameter (should be a Java object of the type
     * specified via 'paramType')
     */
    public Object defaultValue;
    
    /**
     * Creates a Parameter info object with the specified values
     * 
     * 
     * @param paramName   The name of the parameter
     * @param typeDescKey The localization key for the "type" description
     * @param descKey     The localization key for the parameter description
     * @param paramType   The type of the parameter
     * @param parseMethod The name of the method used to parse value strings into
     *                    the specified type (may be null to use a default method for
     *                    the specified type)
     * @param parseParam1 The first argument to pass to the parse method
     * @param parseParam2 The second argument to pass to the parse method
     * @param defaultValue The default value for this parameter
     */
    public ParameterInfo(final String paramName, final String typeDescKey, final String descKey,
                         final Class  paramType, final String parseMethod,
                         final Object parseParam1, final Object parseParam2,
			 final Object defaultValue)
    {
        // check for the defaults
        String myTypeKey = (typeDescKey ==DEFAULT_TYPE_KEY) ? paramName+DEFAULT_TYPE_KEY : typeDescKey;
        // Only the constants themselves, compared by reference, trigger name-derived keys. For
        // example, "Width" gives "Width.Type" and "Width.Desc"; any other key is used as given.
        String myDescKey = (descKey ==DEFAULT_DESC_KEY) ? paramName+DEFAULT_DESC_KEY : descKey;
        this.paramName = paramName;
        this.typeDescKey = myTypeKey;
        this.descKey = myDescKey;
        this.paramType = paramType;
	this.parseParam1 = parseParam1;
        this.parseParam2 = parseParam2;
        this.defaultValue = defaultValue;
	// if no parse method specified, look for a default
	String m = parseMethod==null ? (String) _PARSE_METHOD_NAMES.get(paramType) : parseMethod;
	// A null or empty method name leaves _parseMethod null, so getValue returns the raw string.
	if(m!=null && m.length()>0)
	{
	    try
	    {
		// The method must be public on StringParser and take (String, Object, Object), matching
		// _CONVERSION_PARAMETERS. A failed lookup is only logged, so values for this parameter
		// stay unparsed strings.
		_parseMethod = StringParser.class.getMethod( m, _CONVERSION_PARAMETERS );
	    } catch ( Exception e ) {
		System.err.println( "Get of conversion method " + m +
				    " failed with exception:" + e );
	    }
	}
    }

    /**
     * Invoke the parse method on the specified string, with the parameters associated with this 
     * ParameterInfo object.
     */
    public Object getValue ( final StringParser stringParser, final String value )
    {
	Object ret = null;
	if (_parseMethod !=null)
	{
	    try
	    {
		// Runs on the given StringParser with the value and the two stored arguments. Any failure
		// is logged and null is returned instead of a value.
		ret = _parseMethod.invoke( stringParser, value, parseParam1, parseParam2 );						
	    } catch ( Exception e ) {
		System.err.println( "Parsing parameter value '" + value +
				    "' for parameter '" + paramName + "' failed with " +
				    e.getLocalizedMessage() );
	    }
	} 
	else
	    ret = value;
	return ret;
    }
    
    public Object clone()
    {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(); }
    }
}
