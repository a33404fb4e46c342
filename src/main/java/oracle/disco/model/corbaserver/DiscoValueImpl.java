package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoValue;

/**
 * A value of a data cell or parameter.
 */
public class DiscoValueImpl
    implements DiscoValue
{
}
