package oracle.bali.ice;

// Helpers for the tags and character references the lexer meets.

final class Tag {

  // Returns the value of the decimal digits at the start of s (the digits
  // after "&#"), ignoring leading blanks and anything after the digits;
  // 0 when there are none.
  static int decStrToInt(String s)
  {int ret = 0;
   s = s.trim();
   for (int i=0;i<s.length()&&Character.isDigit(s.charAt(i))&&ret<=0xFFFF;i++)
     ret = ret*10+Character.digit(s.charAt(i),10);
   return ret;
  }
}
