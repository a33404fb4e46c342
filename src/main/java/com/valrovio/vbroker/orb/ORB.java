/*
 * Sets up the broker from properties and -ORB arguments and builds its protocol and adapter
 * managers. It then loads and initializes the named services in order, and later lookups of
 * initial services ask them in that same order. It also builds internal objects by numeric code
 * through reflection, makes the GIOP streams and keeps a map of named objects per thread; the
 * remaining CORBA operations throw NO_IMPLEMENT.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MessageHeader;
import com.valrovio.vbroker.GIOP.MsgType;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Request;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * The object request broker, started by org.omg.CORBA.ORB.init with org.omg.CORBA.ORBClass set to
 * this class. Properties (or "-ORBname value" arguments): ORBservices, the packages whose Init
 * service is loaded; ORBdebug, to print what goes on; ORBproxy, when the ORB runs behind a proxy.
 */
public class ORB extends org.omg.CORBA.ORB
{
    /**
     * The classes ORB.create builds, by object code.
     */
    private static final String[] _classes = new String[40];

    static {
        // Codes with no entry stay null and create rejects them with NO_IMPLEMENT;
        // GiopConnectionFactory.newConnection asks for code 32 with the transport connection and
        // itself as params.
        _classes[27] = "com.valrovio.vbroker.orb.TcpConnection";
        _classes[32] = "com.valrovio.vbroker.orb.GiopConnectionImpl";
        _classes[36] = "com.valrovio.vbroker.orb.BaseSocket";
        _classes[38] = "com.valrovio.vbroker.ssl.SSLSocket";
    }

    public boolean debug;
    private Properties _props = new Properties();
    private Vector _services = new Vector();
    private ProtocolManager _protocolManager;
    private AdapterManager _adapterManager;
    /**
     * Each thread gets its own HashMap from class name to object, so getThreadLocalObject never
     * shares an instance between threads.
     */
    private java.lang.ThreadLocal _threadLocals = new java.lang.ThreadLocal() {
        protected Object initialValue()
        {
            return new HashMap();
        }
    };

    protected void set_parameters(String[] args, Properties props)
    {
        if (props != null)
            _props.putAll(props);
        // Arguments are merged after props, so "-ORBdebug true" overrides an ORBdebug property,
        // and the key drops the dash. The pair test stops before a final lone argument, and an
        // argument without the prefix only advances by one, so in {"x", "-ORBdebug", "true"} the
        // pair is still found.
        for (int i = 0; args != null && i + 1 < args.length; i++)
            if (args[i].startsWith("-ORB"))
                _props.setProperty(args[i].substring(1), args[++i]);
        // debug is read once all arguments are merged and before the managers exist; both managers
        // exist before any service's init receives this ORB.
        debug = getBoolean("ORBdebug");
        _protocolManager = new ProtocolManager(this);
        _adapterManager = new AdapterManager(this);
        String services = _props.getProperty("ORBservices", "");
        // Names are split on commas and spaces and get ".Init" appended: "a.b, c" loads a.b.Init
        // and then c.Init.
        for (StringTokenizer t = new StringTokenizer(services, ", "); t.hasMoreTokens();) {
            String name = t.nextToken() + ".Init";
            try {
                ServiceInit service = (ServiceInit)
                    Class.forName(name).getDeclaredConstructor().newInstance();
                service.init(this, _props);
                _services.addElement(service);
            }
            catch (ReflectiveOperationException | ClassCastException e) {
                // The first failing service stops the loading of those after it; services already
                // initialized stay in the list.
                throw new INITIALIZE("Cannot load service " + name + ": " + e);
            }
        }
    }

    protected void set_parameters(Applet app, Properties props)
    {
        // The applet is not used; only the properties apply.
        set_parameters((String[]) null, props);
    }

    public boolean getBoolean(String name)
    {
        // Trimmed and passed to Boolean.valueOf, so "TRUE " is true; anything other than a
        // case-insensitive "true", or a missing property, is false.
        return Boolean.valueOf(_props.getProperty(name, "false").trim()).booleanValue();
    }

    public boolean proxy()
    {
        return getBoolean("ORBproxy");
    }

    public void println(String text)
    {
        System.out.println(text);
    }

    public ProtocolManager protocolManager()
    {
        return _protocolManager;
    }

    public AdapterManager adapterManager()
    {
        return _adapterManager;
    }

    public Object create(int code)
    {
        return create(code, new Object[0]);
    }

    /**
     * Builds the object of the given code and initializes it with params: an array is passed as it
     * is, any other value as an array of one.
     */
    public Object create(int code, Object params)
    {
        // Negative codes and codes of 40 or more are treated like unset entries.
        String name = code >= 0 && code < _classes.length ? _classes[code] : null;
        if (name == null)
            throw new NO_IMPLEMENT("No object of code " + code);
        Object result;
        try {
            // Each call builds a new instance through the class's no-argument constructor.
            result = Class.forName(name).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e) {
            throw new INITIALIZE("Cannot create " + name + ": " + e);
        }
        // Objects that are not OrbObject get no init and ignore params; create(code) passes an
        // empty array, and a single value such as a String is wrapped as { value }.
        if (result instanceof OrbObject)
            ((OrbObject) result).init(this, params instanceof Object[] ? (Object[]) params
                                      : new Object[] { params });
        return result;
    }

    public GiopInputStream newGiopInputStream(byte[] bytes)
    {
        return new GiopInputStreamImpl(this, bytes);
    }

    public GiopOutputStream newGiopOutputStream()
    {
        // The 256 bytes only set the first size; the stream grows as it is written.
        return new GiopOutputStream(this, new byte[256]);
    }

    public ObjectId toObjectId(byte[] key)
    {
        return PersistentId.isPersistent(key) ? new PersistentId(key) : new ObjectId(key);
    }

    public String messageType(MessageHeader header)
    {
        // Values outside 0.._MessageError get a text with the raw number instead of going to
        // from_int.
        return header.message_type >= 0 && header.message_type <= MsgType._MessageError
            ? MsgType.from_int(header.message_type).toString()
            : "unknown message type " + header.message_type;
    }

    /**
     * The value with its bytes in reverse order.
     */
    public int swapInPlace(int value)
    {
        // Example: 0x01020304 becomes 0x04030201.
        return Integer.reverseBytes(value);
    }

    /**
     * This thread's object of the named class, made on first use.
     */
    public ThreadLocal getThreadLocalObject(String className)
    {
        Map objects = (Map) _threadLocals.get();
        // Cached per thread and class name, so the first call on each thread makes a new instance
        // through the no-argument constructor.
        ThreadLocal result = (ThreadLocal) objects.get(className);
        if (result == null) {
            try {
                result = (ThreadLocal)
                    Class.forName(className).getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException | ClassCastException e) {
                throw new BAD_PARAM("No thread local object " + className + ": " + e);
            }
            objects.put(className, result);
        }
        return result;
    }

    public Delegate getDelegate(org.omg.CORBA.Object obj)
    {
        if (!(obj instanceof ObjectImpl))
            throw new BAD_PARAM("Not a stub: " + obj);
        // Throws ClassCastException if the stub's delegate is not one of this package's Delegate
        // subclasses.
        return (Delegate) ((ObjectImpl) obj)._get_delegate();
    }

    public String[] list_initial_services()
    {
        Vector names = new Vector();
        // Names are concatenated in service order; a name listed by two services appears twice.
        for (int i = 0; i < _services.size(); i++) {
            String[] list = ((ServiceInit) _services.elementAt(i)).list_services();
            for (int j = 0; j < list.length; j++)
                names.addElement(list[j]);
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    public org.omg.CORBA.Object resolve_initial_references(String name) throws InvalidName
    {
        // The first service to return non-null for the name wins, in the order the services were
        // loaded.
        for (int i = 0; i < _services.size(); i++) {
            org.omg.CORBA.Object result = ((ServiceInit) _services.elementAt(i)).resolve(name);
            if (result != null)
                return result;
        }
        throw new InvalidName(name);
    }

    public OutputStream create_output_stream()
    {
        // Returns a GIOP stream, which stays big-endian until byteOrder is set.
        return newGiopOutputStream();
    }

    // What follows is not part of this ORB.

    public String object_to_string(org.omg.CORBA.Object obj)
    {
        // Like every method below it, this throws NO_IMPLEMENT at once.
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Object string_to_object(String str)
    {
        throw new NO_IMPLEMENT();
    }

    public NVList create_list(int count)
    {
        throw new NO_IMPLEMENT();
    }

    public NamedValue create_named_value(String name, Any value, int flags)
    {
        throw new NO_IMPLEMENT();
    }

    public ExceptionList create_exception_list()
    {
        throw new NO_IMPLEMENT();
    }

    public ContextList create_context_list()
    {
        throw new NO_IMPLEMENT();
    }

    public Context get_default_context()
    {
        throw new NO_IMPLEMENT();
    }

    public Environment create_environment()
    {
        throw new NO_IMPLEMENT();
    }

    public void send_multiple_requests_oneway(Request[] req)
    {
        throw new NO_IMPLEMENT();
    }

    public void send_multiple_requests_deferred(Request[] req)
    {
        throw new NO_IMPLEMENT();
    }

    public boolean poll_next_response()
    {
        throw new NO_IMPLEMENT();
    }

    public Request get_next_response()
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode get_primitive_tc(TCKind kind)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_struct_tc(String id, String name, StructMember[] members)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_union_tc(String id, String name, TypeCode discriminator,
                                    UnionMember[] members)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_enum_tc(String id, String name, String[] members)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_alias_tc(String id, String name, TypeCode original)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_exception_tc(String id, String name, StructMember[] members)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_interface_tc(String id, String name)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_string_tc(int bound)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_wstring_tc(int bound)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_sequence_tc(int bound, TypeCode element)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_recursive_sequence_tc(int bound, int offset)
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_array_tc(int length, TypeCode element)
    {
        throw new NO_IMPLEMENT();
    }

    public Any create_any()
    {
        throw new NO_IMPLEMENT();
    }
}
