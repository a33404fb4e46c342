package oracle.bali.ice;

import static org.junit.Assert.*;

import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LexTest
{
  private static List<String> tokens(Lex lex, Reader r, LexCacheCell cell) throws Exception
    {
    lex.setReader(r, cell);
    List<String> out = new ArrayList<String>();
    int t;
    while ((t = lex.getNextToken()) >= 0)
      {
      String s = lex.getTokenString();
      if (t == Lex.TOKEN_TAG && (s.equals("pre") || s.equals("/pre")))
        lex.setPreformatted(s.equals("pre"));
      out.add(t + ":" + s);
      }
    return out;
    }

  @Test
  public void tokenizesWordsTagsCommentsAndPre() throws Exception
    {
    List<String> t = tokens(new Lex(), new StringReader(
      "<p class=x>Hi  there<!-- a <b> c --><pre>\n a  b\n\tc</pre> end"), null);
    assertEquals("[3:p class=x, 2:Hi, 2:there, 4:!--, 3:pre, 2: a  b, 2:\n, 2: , 2:c, 3:/pre, 2:end]",
                 t.toString());
    }

  @Test
  public void entitiesBecomeCharacters() throws Exception
    {
    List<String> t = tokens(new Lex(), new StringReader("&amp; &#65; &eacute; &euro; &zz; &#x41;"), null);
    assertEquals("[2:&, 2:A, 2:\u00e9, 2:\u20ac, 2:&zz;, 2:\u0000]", t.toString());
    assertEquals("a<b>B", Lex.substituteIsochars("a&lt;b&gt;&#66;"));
    assertEquals("x & y; &zz; &", Lex.substituteIsochars("x & y; &zz; &amp;"));
    assertEquals(12, Tag.decStrToInt("12x"));
    assertEquals(0, Tag.decStrToInt(""));
    }

  @Test
  public void listItemsAreNumberedByTheirList()
    {
    ListInfo ol = new ListInfo();
    ol.init();
    ol.setType(ListInfo.ORDERED);
    ol.setSubType(ListInfo.OL_I);
    ol.setCount(4);
    ol.newBoxListItem(null, 100);
    BoxListItem b = ol.newBoxListItem(new DocContainer(), 100);
    assertEquals(ListInfo.ORDERED, b.getType());
    assertEquals(ListInfo.OL_I, b.getSubType());
    assertEquals(5, b.getCount());
    }

  @Test
  public void cachedDocumentReplaysUnderItsUrl() throws Exception
    {
    String html = "<ul><li>one &amp; two</ul>\n<pre>x\n y</pre>";
    LexCache cache = new LexCache(20000);
    URL url = new URL("http://docs.example/a.html");
    Lex lex = new Lex();
    List<String> first = tokens(lex, new StringReader(html), cache.beginCaching(url, "text/html"));
    assertNull(cache.getCachedURL(new URL("http://docs.example:8080/a.html")));
    assertNull(cache.getCachedURL(new URL("http://docs.example/b.html")));
    LexCacheCell cell = cache.getCachedURL(new URL("http://DOCS.example:80/a.html#part"));
    assertEquals(html.length(), cell.getLength());
    assertEquals(first, tokens(lex, cell, null));
    assertEquals(first, tokens(lex, cache.getCachedURL(url), null));
    assertNull(cache.beginCaching(new URL("file:/tmp/a.html"), "text/html"));
    }

  @Test(timeout = 5000)
  public void documentWithoutRoomIsNotCached() throws Exception
    {
    URL url = new URL("http://docs.example/a.html");
    assertNull(new LexCache(4096).beginCaching(url, "text/html"));
    LexCache cache = new LexCache(8192);
    Lex lex = new Lex();
    tokens(lex, new StringReader("word ".repeat(2000)), cache.beginCaching(url, "text/html"));
    assertNull(cache.getCachedURL(url));
    List<String> first = tokens(lex, new StringReader("<p>b"), cache.beginCaching(url, "text/html"));
    assertEquals(first, tokens(lex, cache.getCachedURL(url), null));
    }
}
