package oracle.disco.model.corbaserver;

/**
 * Base of the named properties elements carry; the name is the element's display name.
 */
public class BasePropertyImpl
    extends DiscoElementImpl
{
public BasePropertyImpl()
{
    super();
}
}
