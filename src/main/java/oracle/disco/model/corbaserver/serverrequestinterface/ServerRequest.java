package oracle.disco.model.corbaserver.serverrequestinterface;

import java.util.Hashtable;

/**
 * One request to the application server: an operation, its named arguments, and what the
 * session controller made of the reply.
 */
public class ServerRequest
{
    private String _operation;
    private Hashtable _arguments = new Hashtable();
    private Object _result;

    public ServerRequest(String operation)
    {
        _operation = operation;
    }

    public String getOperation()
    {
        return _operation;
    }

    /**
     * Sets an argument; a null value leaves it out.
     */
    public ServerRequest put(String name, Object value)
    {
        if (value != null)
            _arguments.put(name, String.valueOf(value));
        return this;
    }

    public Hashtable getArguments()
    {
        return _arguments;
    }

    public Object getResult()
    {
        return _result;
    }

    public void setResult(Object result)
    {
        _result = result;
    }

    public String toString()
    {
        return _operation + _arguments;
    }
}
