package oracle.bali.ice;

import java.net.URL;

// Tools for handling documents by URL.

final class BrowserTools {

  // Whether two URLs name the same document, ignoring their "#ref" parts.
  // Host names are compared as text, so no DNS look-up is made.
  static boolean sameFile(URL a,URL b)
  {if ((a==null)||(b==null))
     return false;
   String ha = a.getHost()==null ? "" : a.getHost();
   String hb = b.getHost()==null ? "" : b.getHost();
   int pa = (a.getPort()<0) ? a.getDefaultPort() : a.getPort();
   int pb = (b.getPort()<0) ? b.getDefaultPort() : b.getPort();
   return a.getProtocol().equalsIgnoreCase(b.getProtocol())&&
          ha.equalsIgnoreCase(hb)&&(pa==pb)&&a.getFile().equals(b.getFile());
  }
}
