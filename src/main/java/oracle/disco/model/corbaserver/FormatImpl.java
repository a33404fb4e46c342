package oracle.disco.model.corbaserver;

import oracle.disco.model.Format;

/**
 * A display format of worksheet cells.
 */
public class FormatImpl
    extends DiscoElementImpl
    implements Format
{
}
