/*
 * Wraps one java.net.Socket for the ORB, created either by connect on the client side or by
 * doAccept from a server socket. init must run first to record the ORB and the side. IO failures
 * become COMM_FAILURE, an unchecked CORBA exception. socket() and the stream accessors expose that
 * same socket to callers and subclasses.
 */
package com.valrovio.vbroker.orb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;

/**
 * A plain TCP socket (ORB object code 36). Its first parameter, when true, marks the client side.
 * Secure sockets extend it.
 */
public class BaseSocket implements OrbObject
{
    protected ORB _orb;
    protected Socket _socket;
    protected boolean _client;

    public void init(ORB orb, Object[] params)
    {
        _orb = orb;
        // Anything other than Boolean.TRUE as the first parameter, or an empty parameter array,
        // leaves _client false.
        _client = params.length > 0 && Boolean.TRUE.equals(params[0]);
    }

    /**
     * Connects to host:port, from localHost:localPort when localHost is not null.
     */
    public void connect(String host, int port, String localHost, int localPort)
    {
        try {
            // Without a local host, the system picks the local address and port.
            _socket = localHost == null ? new Socket(host, port)
                : new Socket(host, port, InetAddress.getByName(localHost), localPort);
            // Disabling Nagle's algorithm sends small messages at once instead of holding them
            // back to coalesce them.
            _socket.setTcpNoDelay(true);
        }
        catch (IOException e) {
            // The checked IOException is rewrapped, and the message keeps both the target and the
            // cause text.
            throw new COMM_FAILURE("Cannot connect to " + host + ":" + port + ": " + e);
        }
    }

    public void doAccept(ServerSocket serverSocket)
    {
        try {
            _socket = serverSocket.accept();
            _socket.setTcpNoDelay(true);
        }
        catch (IOException e) {
            throw new COMM_FAILURE("Accept failed: " + e);
        }
    }

    public Socket socket()
    {
        return _socket;
    }

    public InputStream getInputStream() throws IOException
    {
        return _socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException
    {
        return _socket.getOutputStream();
    }

    public void close()
    {
        try {
            // The null check lets close run before connect or accept; a failure while closing is
            // ignored.
            if (_socket != null)
                _socket.close();
        }
        catch (IOException e) {
        }
    }

    public String toString()
    {
        // getClass reports the runtime class, so a subclass prints its own name.
        return getClass().getName() + "[" + _socket + "]";
    }
}
