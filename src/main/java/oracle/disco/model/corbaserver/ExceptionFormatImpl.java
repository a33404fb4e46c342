package oracle.disco.model.corbaserver;

import oracle.disco.model.ExceptionFormat;

/**
 * A format for cells that meet an exception rule.
 */
public class ExceptionFormatImpl
    extends FormatImpl
    implements ExceptionFormat
{
}
