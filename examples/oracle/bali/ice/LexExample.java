package oracle.bali.ice;

import java.io.FileReader;
import java.io.Reader;
import java.net.URL;
import java.util.Arrays;
import java.util.Stack;
import java.util.Vector;

/**
 * Tokenizes an HTML file with Lex, caching it under an http URL, numbers the
 * items of its lists, then replays it from the cache (also under the URL with
 * a #fragment). A local (file:) URL is not cached, so it is not replayed.
 * Arguments: file.html http-url
 */
public class LexExample
{
  public static void main(String[] args) throws Exception
    {
    URL url = new URL(args[1]);
    LexCache cache = new LexCache(64 * 1024);
    Lex lex = new Lex();
    Reader file = new FileReader(args[0]);
    lex.setReader(file, cache.beginCaching(url, "text/html"));
    Vector first = tokenize(lex, true);
    file.close();

    URL[] again = { new URL(url, "#part"), url };
    for (int i = 0; i < again.length; i++)
      {
      LexCacheCell cell = cache.getCachedURL(again[i]);
      if (cell == null)
        {
        System.out.println(again[i] + " was not cached, no replay");
        continue;
        }
      lex.setReader(cell, null);
      Vector replay = tokenize(lex, false);
      System.out.println("replay of " + again[i] + ": " + cell.getLength() + " chars, " +
                         replay.size() + " tokens, same as first pass: " + replay.equals(first));
      }
    }

  /**
   * Reads all tokens, switching preformatted mode at pre tags and making a
   * list item box at each li tag; prints them if asked.
   */
  static Vector tokenize(Lex lex, boolean print)
    {
    Vector tokens = new Vector();
    Stack lists = new Stack();
    DocContainer doc = new DocContainer();
    int type;
    while ((type = lex.getNextToken()) >= 0)
      {
      String s = lex.getTokenString();
      tokens.addElement(type + ":" + s);
      if (print)
        System.out.println((type == Lex.TOKEN_WORD ? "word    " : type == Lex.TOKEN_TAG ?
                            "tag     " : "comment ") + "[" + s.replace("\n", "\\n") + "]");
      String name = s.trim().split("\\s+")[0].toLowerCase();
      String attr = s.indexOf('=') < 0 ? "" : s.substring(s.indexOf('=') + 1).replace("\"", "").trim();
      if (type == Lex.TOKEN_TAG)
        {
        if (name.equals("pre") || name.equals("/pre"))
          lex.setPreformatted(name.equals("pre"));
        else if (name.equals("ol") || name.equals("ul"))
          {
          ListInfo info = new ListInfo();
          info.init();
          if (name.equals("ol"))
            {
            info.setType(ListInfo.ORDERED);
            info.setSubType(Math.max(0, "1AaIi".indexOf(attr.isEmpty() ? "1" : attr)));
            }
          else
            info.setSubType(Math.max(0, Arrays.asList("disc", "circle", "square").indexOf(attr)));
          lists.push(info);
          }
        else if ((name.equals("/ol") || name.equals("/ul")) && !lists.isEmpty())
          lists.pop();
        else if (name.equals("li") && !lists.isEmpty() && print)
          {
          BoxListItem item = ((ListInfo)lists.peek()).newBoxListItem(doc, 400);
          System.out.println("list item: type " + item.getType() + ", subtype " +
                             item.getSubType() + ", count " + item.getCount());
          }
        }
      }
    return tokens;
    }
}
