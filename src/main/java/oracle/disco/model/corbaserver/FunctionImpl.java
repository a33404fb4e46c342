package oracle.disco.model.corbaserver;

import oracle.disco.model.Function;

/**
 * A server function; its client id is "fn" and its server id, e.g. "fn1".
 */
public class FunctionImpl
    extends DiscoElementImpl
    implements Function
{
}
