package oracle.disco.model.corbaserver;

/**
 * The session a model factory makes by default. It behaves as SessionImpl.
 */
public class BCSessionImpl
    extends SessionImpl
{
public BCSessionImpl(SessionController controller)
{
    super(controller);
}
}
