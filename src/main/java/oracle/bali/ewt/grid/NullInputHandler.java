package oracle.bali.ewt.grid;

/**
 * A CellInputHandler that ignores every event and edits nothing.
 */
public class NullInputHandler extends CellInputHandler
{
  private NullInputHandler()
  {
  }

  public static CellInputHandler getCellInputHandler()
  {
    return _sHandler;
  }

  private static final CellInputHandler _sHandler = new NullInputHandler();
}
