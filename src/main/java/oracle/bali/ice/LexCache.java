/*
 * Lets several cached sources share one character array split into clusters of CLUSTER_SIZE chars.
 * Each cell's data sits in a chain of clusters linked through nextCluster, and typeCluster marks
 * each cluster as free, the head of a chain, or a link. beginCaching claims a head cluster for a
 * new cell, and allocCluster extends its chain as it fills. When no cluster is free,
 * findFreeCluster evicts an idle cell and frees its chain. getCachedURL hands back an idle cell
 * with a matching URL, ready for reading.
 */
package oracle.bali.ice;

import java.net.URL;
import java.util.Vector;

class LexCache {
  char[] cache;           // The character cache
  private int start = 0;
  int[] nextCluster;      // The next cluster in chains
  int[] typeCluster;      // The type of cluster in chains

  final static int CLUSTER_SIZE = 1024 * 8;

  // The cluster types
  final static int TYPE_FREE = 0;
  final static int TYPE_LINK = 1;
  final static int TYPE_HEAD = 2;

  private Vector cacheCells;         // Cache cells (LexCacheCell's)
  private int numClusters;
  private int cacheSize;

  // The LexCache constructor
  LexCache(int size)
  {cacheSize = size;
   // Integer division drops any remainder, so a size of 20000 gives 2 clusters, or 16384 chars.
   numClusters = cacheSize/CLUSTER_SIZE;
   cache = new char[numClusters*CLUSTER_SIZE];
   nextCluster = new int[numClusters];
   typeCluster = new int[numClusters];
   for (int i=0;i<numClusters;i++)
   {nextCluster[i] = -1;
    typeCluster[i] = TYPE_FREE;
  }
  cacheCells = new Vector();
}

synchronized int allocCluster(int cluster_in_chain)
{int cluster = findFreeCluster();
 if (cluster<0)
   return -1;
 int end = cluster_in_chain;
 // Walks to the last cluster of the chain so the new cluster is linked at its tail.
 while (nextCluster[end]>=0)
   end = nextCluster[end];
 nextCluster[end] = cluster;
 typeCluster[cluster] = TYPE_LINK;
 return cluster;
}

synchronized LexCacheCell beginCaching(URL url,String mimeType)
{String protocol = url.getProtocol();
 // Don't cache local files
 if (protocol.equals("file")||protocol.equals("jar"))
   return null;
 int cluster = findFreeCluster();
 // No room in the cache
 if (cluster<0)
   return null;
 typeCluster[cluster] = TYPE_HEAD;
 LexCacheCell cell = new LexCacheCell(this,url,mimeType,cluster);
 cacheCells.addElement(cell);
 cell.inuse = true;
 return cell;
}

int countClusters(int cluster)
{int count = 0;
 while (cluster!=-1)
 {count++;
  cluster = nextCluster[cluster];
}
return count;
}

private synchronized int findFreeCluster()
{int last_start = start;
 // The scan resumes where the last search stopped, then wraps from 0 up to that point, so each
 // cluster is checked once.
 while (start<numClusters)
 {if (typeCluster[start]==TYPE_FREE)
   return start;
  start++;
}
start = 0;
while (start<last_start)
{if (typeCluster[start]==TYPE_FREE)
  return start;
 start++;
}
// Have to free up a cell
LexCacheCell cell = null;
int pos = 0;
// Evicts only the first cell that is not in use; its whole chain is freed, and its head cluster is
// returned as the free one.
for (int i=0;i<cacheCells.size();i++)
{cell = (LexCacheCell)cacheCells.elementAt(i);
 if (!cell.inuse)
 {cacheCells.removeElementAt(i);
  break;
}
 cell = null;
}
// Every cell is in use, or there is none
if (cell==null)
  return -1;
start = cell.firstCluster;
int next = start;
while (next>=0)
{typeCluster[next] = TYPE_FREE;
 int tmp = nextCluster[next];
 nextCluster[next] = -1;
 next = tmp;
}
return start;
}

synchronized LexCacheCell getCachedURL(URL url)
{String protocol = url.getProtocol();
 // Don't cache local files
 if (protocol.equals("file")||protocol.equals("jar"))
   return null;
 for (int i=0;i<cacheCells.size();i++)
 {LexCacheCell cell = (LexCacheCell)cacheCells.elementAt(i);
  if (BrowserTools.sameFile(url,cell.url))
  {if (!cell.inuse)
  {cell.initReader();
   return cell;
 }
}
}
return null;
}

int getSize()
{return cacheSize;
}

void removeCachedLocation(String loc)
{try
{URL url = new URL(loc);
 String protocol = url.getProtocol();
 // Only remove non local files
 if (protocol.equals("file")||protocol.equals("jar"))
   return;
 for (int i=0;i<cacheCells.size();i++)
 {LexCacheCell cell = (LexCacheCell)cacheCells.elementAt(i);
  if (BrowserTools.sameFile(cell.url,url))
   if (!cell.inuse)
     synchronized(this)
   {cacheCells.removeElementAt(i);
    int cluster = cell.firstCluster,next;
    while (cluster>=0)
    {typeCluster[cluster] = TYPE_FREE;
     next = nextCluster[cluster];
     nextCluster[cluster] = -1;
     cluster = next;
   }
    return;
 }
}
}
catch (Exception e)
{return;
}
}
}
