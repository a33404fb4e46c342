package oracle.bali.ice;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;

// A Lex cache cell.  Local file URLs are never cached.

class LexCacheCell extends Reader {
  URL url;                              // What URL this cell represents
  int firstCluster;                     // The first cluster in the chain
  int size;                             // Total size of all the chain's data
  boolean inuse = false;                // If the cell is in use
  private LexCache cache;               // The cache
  private int pos;
  private int end_pos;
  private char[] data;
  private String mimeType;
  private int readerPos;
  private int readerEnd;
  private int readerCluster;
  private int readerCount;

  // The LexCacheCell constructor
  LexCacheCell(LexCache cache,URL url,String mimeType,int cluster)
  {this.cache = cache;
   this.url = url;
   this.mimeType = mimeType;
   this.firstCluster = cluster;
   // The cell writes straight into the cache's shared array at its clusters' offsets.
   this.data = cache.cache;
   restartCaching();
  }

  void appendChar(int c)
  {if (url==null)
     return;
   if (pos >= end_pos)
   {pos = cache.allocCluster(firstCluster) * LexCache.CLUSTER_SIZE;
    end_pos = pos + LexCache.CLUSTER_SIZE;
    // The cache has no room left: the cell keeps no URL, so no search finds the part it holds
    if (pos<0)
    {url = null;
     return;
    }
  }
  data[pos]=(char)c;
  pos++;
 }

 // This is the Reader method!
 public void close()
 {inuse = false;
}


void endCaching()
{size = cache.countClusters(firstCluster);
 size*=LexCache.CLUSTER_SIZE;
 size-=(end_pos-pos);
 inuse = false;
}

int getLength()
{return size;
}

String getMimeType()
{return mimeType;
}

void initReader()
{readerCluster = firstCluster;
 readerPos = readerCluster*LexCache.CLUSTER_SIZE;
 readerEnd = readerPos + LexCache.CLUSTER_SIZE;
 readerCount = size;
 inuse = true;
}

// This is the Reader method!
public int read()
  throws IOException
{if (readerCount<=0)
{inuse = false;
 return -1;
}

if (readerPos>=readerEnd)
{readerCluster = cache.nextCluster[readerCluster];
 readerPos = readerCluster*LexCache.CLUSTER_SIZE;
 readerEnd = readerPos + LexCache.CLUSTER_SIZE;
}
char ret = data[readerPos];
readerPos++;
readerCount--;
return ret;
}

// This is also a Reader method
public int read(char[] cbuf,int off,int length)
  throws IOException
{int count = 0;
 while (length>0)
 {int c = read();
  if (c<0)
    break;
  cbuf[off+count] = (char)c;
  count++;
  length--;
}
// Only the end of the data returns -1; a length of 0 returns 0.
if ((count==0)&&(length>0))
  count = -1;
return count;
}

void restartCaching()
{inuse = false;
 size = 0;
 // Writing restarts at the head cluster's first slot.
 pos = firstCluster*LexCache.CLUSTER_SIZE;
 end_pos = pos + LexCache.CLUSTER_SIZE;
}
}
