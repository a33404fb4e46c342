package oracle.bali.ice;

import java.io.IOException;
import java.io.Reader;
import java.text.BreakIterator;
import java.util.Hashtable;

// The html lexical scanner.

final class Lex {
  private Reader reader = null;
  private int readCount = 0;
  private boolean flagPreformatted = false;
  private boolean flagPlainText = false;
  private boolean flagIsochars = true;
  private char[] tokenChars = new char[1024];
  private int tokenLength = 0;
  private int curChar;
  private int tokenType = -1;
  private boolean flagBreakBefore = false;
  private boolean flagSpaceBefore = false;
  private boolean flagSpaceAfter = false;
  private int commentCount = 0;
  private boolean flagPreStart = false;
  // Receives every character read, if the source is being cached
  private LexCacheCell cache;

  final static int TOKEN_WORD = 2;
  final static int TOKEN_TAG = 3;
  final static int TOKEN_COMMENT = 4;
  static Hashtable isochars = new Hashtable();
  static
  {
    isochars.put("nbsp",new Integer(160));
    isochars.put("iexcl",new Integer(161));
    isochars.put("cent",new Integer(162));
    isochars.put("pound",new Integer(163));
    isochars.put("curren",new Integer(164));
    isochars.put("yen",new Integer(165));
    isochars.put("brvbar",new Integer(166));
    isochars.put("sect",new Integer(167));
    isochars.put("uml",new Integer(168));
    isochars.put("copy",new Integer(169));
    isochars.put("ordf",new Integer(170));
    isochars.put("laquo",new Integer(171));
    isochars.put("not",new Integer(172));
    isochars.put("shy",new Integer(173));
    isochars.put("reg",new Integer(174));
    isochars.put("macr",new Integer(175));
    isochars.put("deg",new Integer(176));
    isochars.put("plusmn",new Integer(177));
    isochars.put("sup2",new Integer(178));
    isochars.put("sup3",new Integer(179));
    isochars.put("acute",new Integer(180));
    isochars.put("micro",new Integer(181));
    isochars.put("para",new Integer(182));
    isochars.put("middot",new Integer(183));
    isochars.put("cedil",new Integer(184));
    isochars.put("sup1",new Integer(185));
    isochars.put("ordm",new Integer(186));
    isochars.put("raquo",new Integer(187));
    isochars.put("frac14",new Integer(188));
    isochars.put("frac12",new Integer(189));
    isochars.put("frac34",new Integer(190));
    isochars.put("iquest",new Integer(191));
    isochars.put("Agrave",new Integer(192));
    isochars.put("Aacute",new Integer(193));
    isochars.put("Acirc",new Integer(194));
    isochars.put("Atilde",new Integer(195));
    isochars.put("Auml",new Integer(196));
    isochars.put("Aring",new Integer(197));
    isochars.put("AElig",new Integer(198));
    isochars.put("Ccedil",new Integer(199));
    isochars.put("Egrave",new Integer(200));
    isochars.put("Eacute",new Integer(201));
    isochars.put("Ecirc",new Integer(202));
    isochars.put("Euml",new Integer(203));
    isochars.put("Igrave",new Integer(204));
    isochars.put("Iacute",new Integer(205));
    isochars.put("Icirc",new Integer(206));
    isochars.put("Iuml",new Integer(207));
    isochars.put("ETH",new Integer(208));
    isochars.put("Ntilde",new Integer(209));
    isochars.put("Ograve",new Integer(210));
    isochars.put("Oacute",new Integer(211));
    isochars.put("Ocirc",new Integer(212));
    isochars.put("Otilde",new Integer(213));
    isochars.put("Ouml",new Integer(214));
    isochars.put("times",new Integer(215));
    isochars.put("Oslash",new Integer(216));
    isochars.put("Ugrave",new Integer(217));
    isochars.put("Uacute",new Integer(218));
    isochars.put("Ucirc",new Integer(219));
    isochars.put("Uuml",new Integer(220));
    isochars.put("Yacute",new Integer(221));
    isochars.put("THORN",new Integer(222));
    isochars.put("szlig",new Integer(223));
    isochars.put("agrave",new Integer(224));
    isochars.put("aacute",new Integer(225));
    isochars.put("acirc",new Integer(226));
    isochars.put("atilde",new Integer(227));
    isochars.put("auml",new Integer(228));
    isochars.put("aring",new Integer(229));
    isochars.put("aelig",new Integer(230));
    isochars.put("ccedil",new Integer(231));
    isochars.put("egrave",new Integer(232));
    isochars.put("eacute",new Integer(233));
    isochars.put("ecirc",new Integer(234));
    isochars.put("euml",new Integer(235));
    isochars.put("igrave",new Integer(236));
    isochars.put("iacute",new Integer(237));
    isochars.put("icirc",new Integer(238));
    isochars.put("iuml",new Integer(239));
    isochars.put("eth",new Integer(240));
    isochars.put("ntilde",new Integer(241));
    isochars.put("ograve",new Integer(242));
    isochars.put("oacute",new Integer(243));
    isochars.put("ocirc",new Integer(244));
    isochars.put("otilde",new Integer(245));
    isochars.put("ouml",new Integer(246));
    isochars.put("divide",new Integer(247));
    isochars.put("oslash",new Integer(248));
    isochars.put("ugrave",new Integer(249));
    isochars.put("uacute",new Integer(250));
    isochars.put("ucirc",new Integer(251));
    isochars.put("uuml",new Integer(252));
    isochars.put("yacute",new Integer(253));
    isochars.put("thorn",new Integer(254));
    isochars.put("yuml",new Integer(255));

    isochars.put("ndash",new Integer(8211));
    isochars.put("mdash",new Integer(8212));
    isochars.put("euro",new Integer(8364));
  }

  private void appendChar()
  {
    if (tokenLength >= tokenChars.length)
    {
      char[] tmp = tokenChars;
      tokenChars = new char[tmp.length+1024];
      System.arraycopy(tmp,0,tokenChars,0,tmp.length);
    }
    tokenChars[tokenLength++]=(char)curChar;
  }

  private final static char do_subst(String s)
  {char ret = '*';
   if (s.endsWith(";"))
     s = s.substring(0,s.length()-1);
   Integer code = (Integer)isochars.get(s);
   if (s.equalsIgnoreCase("LT"))
     ret = '<';
   else if (s.equalsIgnoreCase("GT"))
     ret = '>';
   else if (s.equalsIgnoreCase("AMP"))
     ret = '&';
   else if (s.equalsIgnoreCase("QUOT"))
     ret = '\"';
   else if (s.equalsIgnoreCase("COPY"))
     ret = '\u00a9';
   else if (s.equalsIgnoreCase("REG"))
     ret = '\u00ae';
   else if ((s.length()>=2)&&(s.charAt(0)=='#'))
     ret = (char)Tag.decStrToInt(s.substring(1));
   else if (code!=null)
     ret = (char)code.intValue();

   return ret;
  }

  private boolean findFirstNonBlank()
    throws IOException
  {int count = 0;
   if (flagPreformatted)
   {while ((curChar>=0)&&(curChar==' '))
    {if (flagPreformatted)
       appendChar();
     readChar();
     count++;
    }
   }
   else
   {while ((curChar>=0)&&(curChar==' '||curChar=='\n'||curChar=='\r'||curChar=='\u0009'))
    {readChar();
     count++;
    }
   }

   return count>0;
  }

  private void findSpecialEnd()
    throws IOException
  {while (curChar>=0)
   {if (curChar==';')
     {appendChar();
      readChar();
      break;
    }
    else if ((curChar==' ')||(curChar=='<')||(curChar=='\n')||
             (curChar=='\r')||(curChar=='\u0009'))
      break;
    else
    {appendChar();
     readChar();
   }
  }

}

  private void findTagEnd()
    throws IOException
  {int local_count = 0;
   int lastLastChar = 0;
   int lastChar = 0;
   while ((curChar>=0)&&(commentCount<3))
   {if (curChar=='>')
   {readChar();
    break;
   }
    if ((local_count==0)&&(curChar=='!'))
      commentCount++;
    else if ((local_count==1)&&(curChar=='-'))
      commentCount++;
    else if ((local_count==2)&&(curChar=='-'))
      commentCount++;
    appendChar();
    readChar();
    local_count++;
   }
   if (commentCount==3)
   {// We may have a comment, let's watch for the close
    lastLastChar = 0; lastChar = 0;
    while (curChar>=0)
    {if ((curChar=='>')&&((lastChar=='-')||(lastChar=='!'))&&(lastLastChar=='-'))
      // Found it!
    {readChar();
     break;
    }
     lastLastChar = lastChar;
     lastChar = curChar;
     readChar();
    }
   }
   // Get rid of CR's
   while ((curChar>=0)&&(curChar=='\r'))
     readChar();
  }

  private void findWordEnd()
    throws IOException
  {while ((curChar>=0))
   {if ((curChar==' ')&&(!flagPreformatted))
   {flagSpaceAfter = true;
     break;
  }
  else if (((curChar=='<')||((curChar=='&')&&(flagIsochars)))&&(!flagPlainText))
    break;
  else if ((curChar=='\n')||(curChar=='\r')||(curChar=='\u0009'))
  {flagSpaceAfter = true;
   break;
  }
  else if (!flagPreformatted)
  {BreakIterator w = BreakIterator.getWordInstance();
   String s = new String(tokenChars,0,tokenLength);
   w.setText(s+(char)curChar);
   w.first();
   int pos = w.next();
   if ((pos!=BreakIterator.DONE)&&(pos<=tokenLength))
   {flagBreakBefore = true;
    return;
   }
  }
  appendChar();
  readChar();
 }

}

  int getNextToken()
  {if (reader==null)
    return -1;
   else if (curChar<0)
   {killReader();
    return -1;
   }

   try
   {flagSpaceBefore = flagSpaceAfter;
    flagSpaceAfter = false;
    flagBreakBefore = false;
    tokenLength = 0;
    if (findFirstNonBlank())
    {if (flagPreformatted)
     {tokenType = TOKEN_WORD;
      return tokenType;
    }
    else
    {flagSpaceBefore = true;
     flagBreakBefore = true;
   }
 }
 if (flagPreformatted)
 {boolean keepNewline = !flagPreStart;
  flagPreStart = false;
  if ((curChar=='\n')||(curChar=='\r'))
  {int lastChar;
   tokenType = TOKEN_WORD;
   lastChar = curChar;
   readChar();
   if (((lastChar=='\n')&&(curChar=='\r'))||((lastChar=='\r')&&
       (curChar=='\n')))
     readChar();
   if (keepNewline)
   {tokenChars[0] = '\n';
    tokenLength = 1;
    return tokenType;
  }
}
else if (curChar=='\u0009')
{tokenType = TOKEN_WORD;
 readChar();
 tokenChars[0] = ' ';
 tokenLength = 1;
 return tokenType;
}
}
if ((curChar=='<')&&(!flagPlainText))
{readChar();
 if (curChar==' ')
 {tokenChars[0] = '<';
  tokenLength = 1;
  tokenType = TOKEN_WORD;
}
else
{commentCount = 0;
 findTagEnd();
 if (commentCount==3)
   tokenType = TOKEN_COMMENT;
 else
   tokenType = TOKEN_TAG;
}
}
else if ((curChar=='&')&&(!flagPlainText)&&(flagIsochars))
{findSpecialEnd();
 makeSpecial();
 tokenType = TOKEN_WORD;
}
else
{findWordEnd();
 tokenType = TOKEN_WORD;
}
}
catch (IOException e)
{killReader();
}
return tokenType;
}

int getReadCount()
{return readCount;
}

String getTokenString()
{return new String(tokenChars,0,tokenLength);
}

int getTokenType()
{return tokenType;
}

boolean isPreformatted()
{return flagPreformatted;
}

boolean isSpaceAfter()
{return flagSpaceAfter;
}

boolean isSpaceBefore()
{return flagSpaceBefore;
}

boolean isTokenBreakable()
{return flagBreakBefore&&(!flagPreformatted);
}

void killReader()
{reader = null;
 tokenType = -1;
 if (cache!=null)
  cache.endCaching();
}

void makeSpecial()
{if (tokenLength<2)
  return;
 char c = do_subst(new String(tokenChars,1,tokenLength-1));
 if (c!='*')
 {tokenChars[0] = c;
  tokenLength = 1;
}
}

private void readChar()
  throws IOException
{if (cache!=null)
    cache.appendChar(curChar);
  curChar = reader.read();
  readCount++;
}

void setIsochars(boolean f)
{flagIsochars = f;
}

void setPlainText(boolean f)
{flagPlainText = f;
}

void setPreformatted(boolean f)
{flagPreformatted = f;
 flagPreStart = true;
}

void setReader(Reader reader,LexCacheCell cache)
  throws IOException
{this.reader = reader;
 this.cache = cache;
 curChar = this.reader.read();
 readCount = 0;
}

static String substituteIsochars(String s)
{if ((s==null)||(s.indexOf('&')<0)||(s.indexOf(';')<0))
  return s;
 StringBuffer b = new StringBuffer(1200);
 int pos = 0;
 while (pos<s.length())
 {int start = s.indexOf("&",pos),end = 0;
  if (start<0)
  {b.append(s.substring(pos));
   break;
 }
 else if ((end = s.indexOf(";",start))<0)
 {b.append(s.substring(pos));
  break;
}
else
{b.append(s.substring(pos,start));
 String ref = s.substring(start+1,end);
 char ch = do_subst(ref);
 // An ampersand that starts no entity stays as it is, and the search goes on after it
 if ((ch=='*')&&(!ref.startsWith("#")))
 {b.append('&');
  pos=start+1;
 }
 else
 {b.append(ch);
  pos=end+1;
 }
}
}
return new String(b);
}
}
