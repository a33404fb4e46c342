package oracle.bali.share.datatransfer;

import java.awt.datatransfer.DataFlavor;

/**
 * Helpers for data transfer.
 */
public final class TransferUtils
{
  private TransferUtils()
  {
  }

  /**
   * Returns true if data offered in the given flavor can be read as the
   * wanted flavor: the MIME types match and the offered representation class
   * is the wanted one or a subclass of it.
   */
  public static boolean supportsDataFlavor(DataFlavor offered,
    DataFlavor wanted)
  {
    if ((offered == null) || (wanted == null))
      return false;

    return offered.isMimeTypeEqual(wanted) &&
      wanted.getRepresentationClass().isAssignableFrom(
        offered.getRepresentationClass());
  }
}
