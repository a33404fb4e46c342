/*
 * Backs a CORBA stub with an IOR and binds lazily: non_existent finds the protocol of the IOR's
 * first profile and opens a GIOP connection through that protocol's factory. Later calls reuse
 * this connection until release drops it. connection reports the bound transport without binding.
 * Identity, equivalence and hashing go by the stub object itself, and the request and interface
 * methods throw NO_IMPLEMENT.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.Request;

/**
 * The delegate of a stub: the IOR it stands for and, once bound, the GIOP connection to its first
 * profile. Invocation itself is not part of this ORB.
 */
public class StubDelegate extends Delegate
{
    private ORB _orb;
    private IOR _ior;
    private GiopConnection _connection;

    public StubDelegate(ORB orb, IOR ior)
    {
        _orb = orb;
        _ior = ior;
    }

    public IOR ior()
    {
        return _ior;
    }

    /**
     * The transport connection of the stub, or null while it is not bound.
     */
    public synchronized Connection connection(org.omg.CORBA.Object self)
    {
        return _connection == null ? null : _connection.connection();
    }

    /**
     * Synchronized like connection and release so they all see one _connection, and concurrent
     * first calls open only one connection; only profile 0 is ever tried.
     */
    private synchronized GiopConnection bind()
    {
        if (_connection == null) {
            TaggedProfile prof = _ior.profiles[0];
            _connection = _orb.protocolManager().getProtocol(prof)
                .giopConnectionFactory().connect(prof);
        }
        return _connection;
    }

    /**
     * Binds, then asks the server whether the object is there.
     */
    public boolean non_existent(org.omg.CORBA.Object self)
    {
        // The key comes from the same first profile that bind connects to; only OBJECT_NOT_EXIST
        // from locate maps to true, and any other exception propagates.
        TaggedProfile prof = _ior.profiles[0];
        byte[] key = _orb.protocolManager().getProtocol(prof).objectKey(prof);
        try {
            bind().locate(key);
            return false;
        }
        catch (OBJECT_NOT_EXIST e) {
            return true;
        }
    }

    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object self)
    {
        return self;
    }

    public synchronized void release(org.omg.CORBA.Object self)
    {
        // Releases the GIOP connection and clears the field, so a later non_existent binds again.
        if (_connection != null)
            _connection.release();
        _connection = null;
    }

    public boolean is_equivalent(org.omg.CORBA.Object self, org.omg.CORBA.Object other)
    {
        // Equivalence is identity of the stub references, so two distinct stubs for the same IOR
        // are not equivalent.
        return self == other;
    }

    public int hash(org.omg.CORBA.Object self, int max)
    {
        // Masking the sign bit keeps the result in 0..max; e.g. an identity hash of -5 becomes
        // 2147483643, and with max 9 this gives 2147483643 % 10 = 3.
        return (System.identityHashCode(self) & 0x7fffffff) % (max + 1);
    }

    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object self)
    {
        throw new NO_IMPLEMENT();
    }

    public boolean is_a(org.omg.CORBA.Object self, String repositoryId)
    {
        throw new NO_IMPLEMENT();
    }

    public Request request(org.omg.CORBA.Object self, String operation)
    {
        throw new NO_IMPLEMENT();
    }

    public Request create_request(org.omg.CORBA.Object self, Context ctx, String operation,
                                  NVList args, NamedValue result)
    {
        throw new NO_IMPLEMENT();
    }

    public Request create_request(org.omg.CORBA.Object self, Context ctx, String operation,
                                  NVList args, NamedValue result, ExceptionList exceptions,
                                  ContextList contexts)
    {
        throw new NO_IMPLEMENT();
    }
}
