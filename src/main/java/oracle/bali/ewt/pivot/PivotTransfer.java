package oracle.bali.ewt.pivot;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The data of a dragged pivot item: the component it comes from and its
 * index there. It is its own Transferable.
 */
public class PivotTransfer implements Transferable
{
  public static final DataFlavor DATA_FLAVOR =
    new DataFlavor(PivotTransfer.class, "Pivot item");

  public PivotTransfer(Object source, int index)
  {
    _source = source;
    _index = index;
  }

  public Object getSource()
  {
    return _source;
  }

  public int getIndex()
  {
    return _index;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[]{DATA_FLAVOR};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return DATA_FLAVOR.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException
  {
    if (!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);

    return this;
  }

  private Object _source;
  private int _index;
}
