package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoException;
import oracle.disco.model.DiscoValidationException;
import oracle.disco.model.WorkbookElement;
import oracle.disco.model.corbaserver.serverrequestinterface.ServerRequest;

/**
 * The client end of a session: it executes requests against the application server and merges
 * the replies into the model.
 */
public interface SessionController
{
    public void setSession(SessionImpl session);

    public SessionImpl getSession();

    public ServerRequestFactory getServerRequestFactory();

    /**
     * @return where the session's translated strings come from
     */
    public Resources getResources();

    public void execute(ServerRequest request) throws DiscoException;

    /**
     * Adds an offline element to the container on the server.
     * @return the container's new child
     */
    public Object addElement(DiscoContainer container, WorkbookElement element)
        throws DiscoValidationException;

    /**
     * Sends the values of an offline copy of the container's child.
     */
    public void updateElement(DiscoContainer container, DiscoElementImpl element)
        throws DiscoValidationException;

    public void removeElement(DiscoContainer container, WorkbookElement element)
        throws DiscoValidationException;

    /**
     * Ends the session on the server.
     */
    public void disconnect();
}
