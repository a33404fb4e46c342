package oracle.disco.model.corbaserver;

import oracle.disco.model.QDR;

/**
 * A qualified data reference.
 */
public class QDRImpl
    implements QDR
{
}
