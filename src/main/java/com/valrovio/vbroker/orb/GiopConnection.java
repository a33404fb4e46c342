/*
 * Declares the operations of one GIOP connection as GiopConnectionFactory uses them. Its connect
 * keeps one instance per endpoint key in a table and hands later callers duplicate(). Its destroy
 * drops the instance from that table, then either calls sendClose or closes connection() directly.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.LocateReplyHeader;
import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;

/**
 * A GIOP 1.0 conversation over one transport connection, shared by reference count. Replies are
 * matched to the requests waiting for them by request id.
 */
public interface GiopConnection
{
    int requestId();

    IOR locate(byte[] key);

    GiopOutputStream createRequest(RequestHeader header, boolean littleEndian);

    void send_request(int requestId, GiopOutputStream request, boolean responseExpected);

    void send_message(GiopOutputStream buffer);

    boolean poll_reply(int requestId);

    GiopMessage receive_reply(int requestId);

    void cancel_request(int requestId);

    GiopOutputStream createReply(ReplyHeader header, boolean littleEndian);

    void sendClose();

    GiopOutputStream createLocateReply(LocateReplyHeader header, boolean littleEndian);

    GiopMessage invoke(int requestId, GiopOutputStream request);

    GiopOutputStream newMessage(MsgType msgType, boolean littleEndian);

    GiopMessage receive_message();

    void close();

    void setProtocolHandler(ProtocolHandler handler);

    Connection connection();

    void release();

    /**
     * GiopConnectionFactory.connect returns the result of this, not the cached instance itself,
     * whenever the endpoint key is already in its table.
     */
    GiopConnection duplicate();

    int refCount();

    boolean inUse();

    long lastUsed();
}
