package oracle.disco.conditions.constraint;

import java.util.Vector;

import oracle.disco.model.Session;
import oracle.disco.util.StringParser;

/**
* An implementation of the <code>ConstraintDirector</code> interface. 
*/
public class ConstraintDirectorImpl implements ConstraintDirector
{
  /**
   * Constructor
   */
  public ConstraintDirectorImpl(Session session)
  {
    _args=new Vector();
    _session = session;
  }

  /**
   * This method receives tokens from ConstraintParser, builds constraints 
   * from them and keeps track of the root of the tree of these constraints.
   */
  public void writeToken(String token)
  {
    // Null and empty tokens are rejected before classification.
    if (token == null || token.length() <1)
    {
      throw new IllegalArgumentException("Empty node in the canonical string!!");
    }
    _currentTokenType=_getTokenType(token);
    _validateTokenType(_currentTokenType);
    // The meta token types 0 to 3 are all below _DATA, so this single comparison separates
    // structure from arguments.
    if(_currentTokenType < _DATA)
    {
       _processMetaData(token);
    }
    else
    {
      _processData(token);
    }
  }
  /**
   * Returns the completed constraint tree.
   */
  public DiscoConstraint getConstraint()
  {
    return _rootConstraint;
  }
  
  /**
   * Get the delimiters which should be used by the ConstraintParser
   * to break down the tokens originally passed onto it. This is done mainly 
   * to correctly handle multiple arguments which get quoted in a constraint.
   * @return String delimiters to use
   */
  public String getDelimiters()
  {
    // The first collected argument of a node is a decimal type number; parseInt throws if it is
    // not numeric.
    if (_args.size() >0)
    {
    int		tokenType = Integer.parseInt((String)_args.elementAt(0));
    
    // For a formula, parentheses stop being delimiters, so they stay inside argument tokens.
    if(tokenType == DiscoValueConstraint.FORMULA)
    {
      return DiscoConstraint.DELIMITERS_ALLOW_EXP;
    }
    else if (tokenType == DiscoValueConstraint.CONSTANT
      && _args.size() ==2)
    {
      // NO special escaped tokens expected.
      return DiscoConstraint.DELIMITERS_CONSTANT;
    }
    }
    return DiscoConstraint.DELIMITERS;
  }

  //private methods

  private int _getTokenType(String token)
  {
    int 	tokenType = _INVALID;
       
    switch(token.charAt(0))
    {
    case DiscoConstraint.NODE_START: tokenType = _BEGIN_NODE;break;
    case DiscoConstraint.NODE_END: tokenType = _END_NODE;break;
    case DiscoConstraint.EXP_START: tokenType = _BEGIN_EXP;break;
    case DiscoConstraint.EXP_END: tokenType = _END_EXP;break;
    default: tokenType = _DATA;break;
    }
    return tokenType;
  }

  private void _validateTokenType(int tokenType)
  {
    if(tokenType == _INVALID)
    {
      System.out.println("token type:"+tokenType);
      throw new IllegalStateException("ConstraintDirectorImpl: Stream incorrect");
    }
  }
 
  private void _processMetaData(String token)
  {
    switch(_currentTokenType)
    {
    // '[' starts a new node with an empty argument list.
    case _BEGIN_NODE:
      _args.removeAllElements();break;
    case _END_NODE:
      // ']' builds a node from the collected arguments and then resets them. It also clears the
      // sub-expression flag, so only the first node after '(' becomes a child.
      _appendConstraint();
      _args.removeAllElements();
      _subExpression=false;
      break;
    case _BEGIN_EXP:
      _subExpression=true;break;
    case _END_EXP:
      // ')' moves the insertion point up one level.
      _currentConstraint = _currentConstraint.getParent();break;
    default: 
      throw new IllegalStateException("invalid meta-token:"+token);
    }
  }
  
  private void _processData(String token)
  {
    String	argument = null;
    int		len = token.length();

    // Strip surrounding double quotes and unescape doubled quotes.
    if (len > 1 && 
        token.charAt(0) == '"' &&
        token.charAt(len-1) == '"')
    {
        argument = StringParser.subStringReplace(token.substring(1,len-1), 
                "\"\"",	"\"");    
    }
    else
      argument = token;
    
    // Arguments accumulate until the node's ']' arrives.
    _args.addElement(argument);
  }
  
  private void _appendConstraint()
  {
    DiscoConstraint 	node = null;
 
    DiscoConstraintFactory  constraintFactory = 
        new DiscoConstraintFactory(_session);

    // The first node becomes the root and has no parent.
    if(_rootConstraint==null)
    {
      node = constraintFactory.createConstraint(_args,null);
      _rootConstraint=node;
      _currentConstraint=_rootConstraint;
    }
    else
    {
      // Directly after '(' the node becomes a child of the current node; otherwise it becomes a
      // sibling under the current node's parent.
      if(_subExpression)
      {
        node = constraintFactory.createConstraint(_args,_currentConstraint);
        if(_currentConstraint instanceof DiscoExpression)
        {
          ((DiscoExpression)_currentConstraint).appendConstraint(node);

          _currentConstraint=node;
        }
        else
        {
          throw new IllegalStateException("Expression tree corrupt");
        }
      }
      else
      {
        DiscoConstraint parent = _currentConstraint.getParent();
        node = constraintFactory.createConstraint(_args,parent);
        
        if(parent instanceof DiscoExpression)
        {
          ((DiscoExpression)parent).appendConstraint(node);

          _currentConstraint = node;
        }
        else
        {
          throw new IllegalStateException("The current node cannot have " +
            "subexpressions: "+parent);
        }
      }
    }
  }
  
  //  Instance Variables
  private DiscoConstraint 	_rootConstraint;
  private DiscoConstraint		_currentConstraint;
  private boolean		_subExpression=false;
  private int		_currentTokenType = _INVALID;
  private Vector		_args;
  
  private Session		_session;

  // Constants

  private static final int	_INVALID	= -1;
  private static final int	_BEGIN_NODE	= 0;
  private static final int	_END_NODE	= 1;
  private static final int	_BEGIN_EXP	= 2;
  private static final int	_END_EXP	= 3;
  private static final int	_DATA		= 4;
}
