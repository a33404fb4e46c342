package oracle.bali.ewt.painter;

import java.text.Format;

/**
  * Formats the value in paint data according to <code>format</code>, producing
  * a text representation of the object.<br>
  */
public class FormatPainter extends TextPainter {

  /**
    * Creates a format painter which uses <code>format</code> to format the
    * value at the data key in PaintContext.
    */
  public FormatPainter(Format format) {
    _format = format;
  }

  //
  // override internal methods
  //

  @Override
  protected Object getData(PaintContext pc) {
    // Null data stays null and never reaches the format. Any other value is replaced by its
    // formatted string. A value the format cannot handle makes Format.format throw
    // IllegalArgumentException.
    Object data = pc.getPaintData(getDataKey());
    if (data != null)
      data = getFormat().format(data);
    return data;
  }

  /**
   * Returns the <code>Format</code> instance used to format the value at the
   * corresponding key in PaintContext.
   * @return <code>Format</code> instance
   */
  public Format getFormat() {
    return _format;
  }

  private Format _format;

}
