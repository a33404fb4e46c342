package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;

/**
 * Selects children of a container and makes an array of their type, so that callers can cast it.
 */
interface DiscoElementFilter
{
    public boolean accept(DiscoElement element);

    public Object[] createArray(int count);
}
