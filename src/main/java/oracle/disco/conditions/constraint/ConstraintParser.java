package oracle.disco.conditions.constraint;

import java.util.StringTokenizer;

/**
 * The ConstraintParser class breaks down a string passed to it
 * into tokens and passes these tokens to the ConstraintDirector
 */
public class ConstraintParser
{  
  // Instance Variables.
   
  ConstraintDirector	_director;
  String		_parseString;
  int			_index = -1;
	
  /**
   * Constructs a parser object which interfaces with the ConstraintDirector
   * and is responsible for correctly handling multiple delimiters and differentiating
   * between delimiters used as lexemes belonging to a token or intended as
   * delimiters. 
   * <p>
   * The ConstraintParser is responsible for handling multiple delimiters.
   * It is responsible for handling delimiters supplied by the ConstraintDirector
   * only for now subsequently delegating calls to the ConstraintDirector in order to
   * differentiate between delimiters used as lexemes belonging to a token
   * or delimiters intended to separate tokens.
   * ConstraintParser, then passes the string, token by token to the 
   * ConstraintDirector.
   */
  public ConstraintParser(ConstraintDirector director)
  {
    _director		= director;
    _parseString	= null;
  }
	
  /**
   * Change the string to be parsed. This is the string which will get broken
   * down into tokens, one token at a time.
   * @param parseString Constraint to be parsed
   */
  public void setParseString(String parseString)
  {
    _parseString		= parseString;
    _index = -1;
    if(_parseString != null)
    {
      _index = 0;
    }
  }
	
  /**
   * Parses the string passed in setParseString, passing every token other
   * than a single comma to the director. The user can call
   * setParseString again to switch to a different string to parse.
   */
  public void parse()
  {
    // A null parse string makes this constructor throw, so setParseString must be given a non-null
    // string first. Delimiters are returned as tokens so the director sees '[', ']', '(' and ')'.
    StringTokenizer 	st = 
      new StringTokenizer(_parseString,_director.getDelimiters(), true);

    boolean		dirtyReadNeeded=false;
    
    // When this flag is set, the current delimiters are reused for the
    // next token instead of being fetched again from the director.
    
    String		delimiters = _director.getDelimiters();
	  
    while (st.hasMoreTokens()) 
    {
        // It is necessary to call the getDelimiters every time a
        // new token is achieved. There can be a case where an expression
        // with suited only for delimiters (,)[] is terminated followed
        // immediately by an expression (an expression terminator followed
        // by an expression start.
        // It is, therefore necessary to set the delimiters again.
  
      if(!dirtyReadNeeded)
	{
	  delimiters = _director.getDelimiters();
	}
      
      // nextToken(String) also changes the delimiter set for all later tokens. The set is fetched
      // again each time because the director's choice depends on the current node's first
      // argument.
      String token = st.nextToken(delimiters);

      // A double-quoted argument is one token, whatever delimiters it holds: its own quotes are
      // doubled, so it is closed once the count of its quotes is even.
      while (token.charAt(0) == '"' &&
             (token.length() - token.replace("\"", "").length()) % 2 != 0 &&
             st.hasMoreTokens())
      {
        token += st.nextToken(delimiters);
      }
      
      // With delimiters returned as tokens, two adjacent delimiters never produce an empty token.
      // Single commas are dropped here.
      if(token.length() ==1 && _isDelimiter(token.charAt(0)))
      {
        // if token is a single comma, do not pass tokens
        // that fall within an identified delimited scope
      }
      else
      {	   
        _director.writeToken(token);
      }
    
      if(dirtyReadNeeded)
      {
        dirtyReadNeeded=false;
      }
      
    }
  }
    
  private boolean _isKnownToken(char token)
  {
    boolean		status = false;
    
    switch(token)
    {
    case DiscoConstraint.NODE_START:
    case DiscoConstraint.NODE_END:
    case DiscoConstraint.EXP_START:
    case DiscoConstraint.EXP_END:
      status = true;break;
    default:
      status = false;break;
    }
    return status;
  }
    
  private boolean _isDelimiter(char token)
  {
    boolean		status = false;
    
    if(token ==  DiscoConstraint.COMMA)
    {
      status = true;
    }
    return status;
  }
      
    
  private boolean _isIndexValid()
  {
    if(_parseString == null || (_index >=_parseString.length()))
    {
      return false;
    }
    else
    {
      return true;
    }
  }
}
