package oracle.disco.conditions.constraint;

import oracle.bali.dbUI.constraint.DataConstraint;

/**
* The DiscoConstraint interface extends the DataConstraint interface with
* the constants and methods shared by comparisons, expressions and the like.
*/

public interface DiscoConstraint extends DataConstraint
{
  /**
   * Characters used in the canonical form.
   */
  public static final char		NODE_START	= '[';
  /**
   * '[' and ']' enclose one node's arguments, and '(' and ')' enclose the children of the
   * preceding node.
   */
  public static final char		NODE_END	= ']';
  public static final char		EXP_START	= '(';
  public static final char		EXP_END		= ')';
  public static final char		COMMA		= ',';
  public static final char		SPACE		= ' ';
  public static final char		QUOTE		= '\'';
  public static final char		COLON		= ':';
  /**
   * This full set is the default. The narrower sets below leave some of these characters inside
   * argument tokens.
   */
  public static final String		 DELIMITERS	= 
  	new String(new char[] {NODE_START,NODE_END,EXP_START,EXP_END,COMMA});
  // All delimiters except expression starts and ends
  public static final String		 DELIMITERS_ALLOW_EXP	= 
  	new String(new char[] {NODE_START,NODE_END,COMMA});
  // No delimiters except an end and a comma
  public static final String		DELIMITERS_CONSTANT	= 
  	new String(new char[] {NODE_END,COMMA});
 
  //  Instance Methods
  
  public DiscoConstraint getParent();
  
  /**
   * The director relies on parents to move back up the tree when ')' is read.
   */
  public void setParent(DiscoConstraint parent);
  
  /**
   * Method definition for generating the canonical representation of a given 
   * object constraint.
   */
  public String generateCanonicalForm();
  
  /**
   * Method definition for generating the sql formula representation of a given 
   * object constraint.
   */
  public String getDisplayFormula();
}
