/*
 * A fixed 8192-byte staging area shared between RniConnection and the native SSL code: offset and
 * end bound the unread data, and requestSize holds how many bytes the native side asked for.
 */
package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.orb.OctetSequence;

class SSLDataBuffer
{
  byte[]                    buffer      = new byte[8192];
  int                       offset;           
  int                       end;
  int                       requestSize;

  /**
   * Slides unread bytes to the front; for example, offset 100 and end 300 copy 200 bytes to index
   * 0, leaving offset 0 and end 200.
   */
  void move()
  {
    if (offset != 0)
      {
        System.arraycopy(buffer, offset, buffer, 0, end - offset);
        end -= offset;
        offset = 0;
      }
  }

  public String toString()
  {
    return "SSLDataBuffer[offset=" + offset +
           ",end=" + end + ",requestSize=" + requestSize + ",buffer=" + 
           new OctetSequence(buffer).toString();
  }
}
