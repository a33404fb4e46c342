/*
 * Holds one blocked flag that callers set and read; the constructor ignores its queue argument.
 */
package oracle.disco.beans;

public class DiscoDataDirector
{

  private boolean   _blocked = false;

  public DiscoDataDirector( ModelWorkerQueue q )
  {
  }
  
  public void setBlocked(boolean b)
  {
    _blocked = b;
  }

  public boolean isBlocked()
  {
    return _blocked;
  }
}
