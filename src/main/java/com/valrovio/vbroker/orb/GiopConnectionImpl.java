/*
 * Carries GIOP 1.0 traffic over one Connection: it builds request, reply and locate messages
 * through the factory, sends them with the size field filled in, and reads incoming messages after
 * checking magic, version and size. Several threads can await replies on the same connection, each
 * tracked by a waiter in _waiters keyed by request id. At any moment only the thread holding
 * _reader reads from the socket, and it passes replies for other ids to their waiters. When it
 * stops, wakeupReader asks one waiting thread to read next, and a system exception fails all
 * pending waiters through notifyException. send_request (or invoke) must register a waiter before
 * receive_reply or poll_reply can find the reply, and duplicate/release counts holders until the
 * factory destroys the connection.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.CancelRequestHeaderHelper;
import com.valrovio.vbroker.GIOP.LocateReplyHeader;
import com.valrovio.vbroker.GIOP.LocateReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.LocateRequestHeader;
import com.valrovio.vbroker.GIOP.LocateRequestHeaderHelper;
import com.valrovio.vbroker.GIOP.LocateStatusType;
import com.valrovio.vbroker.GIOP.MessageHeader;
import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHelper;
import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;

public class GiopConnectionImpl
    implements GiopConnection, OrbObject
{
    private static final int GIOP_MSGFLAGS_OFFSET = 6;
    /**
     * Byte offset of the 4-byte message_size field in the 12-byte header: after 4 magic chars, 2
     * version octets, flags and message type.
     */
    private static final int GIOP_MSGSIZE_OFFSET = 8;
    /**
     * Next id handed out by requestId(), which increments it under the object lock.
     */
    private int _requestId;
    /**
     * Starts at 1 for the creator; duplicate adds one, release drops one, and reaching zero
     * destroys the connection.
     */
    private int _refCount = 1;
    private ORB _orb;
    private Connection _connection;
    /**
     * Waiters keyed by Integer request id; an entry is added before a request expecting a reply is
     * sent and removed when receive_reply returns or throws.
     */
    private Dictionary _waiters = new Hashtable();
    /**
     * True while one thread owns reading from the connection; read and written under
     * synchronized(this).
     */
    private boolean _reader = false;
    /**
     * When set, it gets the raw header bytes of any message whose header fails validation, and
     * reading then goes on with the next message.
     */
    private ProtocolHandler _protocolHandler;
    private boolean _inUse = true;
    private GiopConnectionFactory _factory;
    /**
     * Time of the last send_message call in milliseconds, returned by lastUsed.
     */
    private long _timeStamp;
  
    /**
     * Interface OrbObject
     */
    public void init(ORB orb, Object[] params)
    {
	// params[0] must be the Connection and params[1] the factory, the same layout clone builds.
	_orb = orb;
	_connection = (Connection) params[0];
	_factory = (GiopConnectionFactory) params[1];
    }

    public synchronized boolean inUse()
    {
	// Busy while a thread reads or any reply is still awaited.
	return _reader || _waiters.size() > 0;
    }

    public long lastUsed()
    {
	return _timeStamp;
    }
    
    public String toString() {
	return "GiopConnection[connection="
	    + _connection
	    + "]";
    }
    
    public synchronized int requestId() {
	// Post-increment: the first call returns 0, then 1, and so on, wrapping negative past
	// Integer.MAX_VALUE.
	return _requestId++;
    }

    public IOR locate(byte[] key)
    {
	ObjectId oid = _orb.toObjectId( key );

	if( _orb.debug )
	{
	    _orb.println( "Located oid: " + oid );
	}

	// Only persistent ids are located remotely; any other id gives null, meaning no redirect.
	if( !(oid instanceof PersistentId) )
	    return null;

	GiopOutputStream output =
	    _factory.newMessage( MsgType.LocateRequest, false );

	int requestId = requestId();
	LocateRequestHeader header =
	    new LocateRequestHeader( requestId, key );

	if( _orb.debug )
	{
	    _orb.println( "Write: " + header );
	}

	LocateRequestHeaderHelper.write(output, header);
	
	// Registers a waiter, sends, and blocks until the message carrying this request id arrives.
	GiopMessage msg = invoke( requestId, output );
	
	// getRequestId also matches Reply messages by id, so anything that is not a LocateReply is
	// released and rejected here.
	if( msg.header().message_type != MsgType._LocateReply )
	{
	    msg.release();
	    throw new MARSHAL( "Expected a locate reply: " +
				_orb.messageType( msg.header() ) );
	}

	LocateReplyHeader replyHdr = (LocateReplyHeader)
	    msg.operationHeader();

	GiopInputStream input = msg.buffer();

	if( _orb.debug )
	{
	    _orb.println( "Read: " + replyHdr );
	}

	// Every branch releases the message before leaving; OBJECT_FORWARD reads the forwarding IOR
	// from the body before its release.
	switch( replyHdr.locate_status.value() )
	{
	case LocateStatusType._UNKNOWN_OBJECT:
	    msg.release();
	    throw new OBJECT_NOT_EXIST();

	case LocateStatusType._OBJECT_HERE:
	    break;

	case LocateStatusType._OBJECT_FORWARD:
	    IOR fwd = IORHelper.read( input );
	    msg.release();

	    if( _orb.debug )
	    {
		_orb.println( "Read: " + fwd );
	    }

	    return fwd;

	default:
	    msg.release();
	    throw new MARSHAL();
	}

	// OBJECT_HERE: the object is served at this endpoint, so null signals no forward.
	msg.release();
	return null;
    }

    public GiopOutputStream createRequest(RequestHeader header,
					  boolean littleEndian) {

	GiopOutputStream request = _factory.newMessage(MsgType.Request, 
						       littleEndian);
	RequestHeaderHelper.write(request, header);

	if(_orb.debug) {
	    _orb.println("Write: " + header);
	}
	
	// Records the header on the stream and marks where argument data starts, just after the
	// header.
	request.request(header);
	request.dataOffset(request.offset());

	return request;
    }
    
    public void send_request(int requestId,
			     GiopOutputStream request,
			     boolean responseExpected) {
	// The waiter is registered before the write so that a reply read by another thread right
	// afterwards has a slot; a reply with no waiter would be dropped. The entry is removed again
	// if sending fails.
	if(responseExpected) {
	    Integer key = new Integer(requestId);

	    _waiters.put(key, new GiopConnectionReplyWaiter(requestId));
	    
	    try {
		send_message(request);
	    }
	    catch(org.omg.CORBA.SystemException s) {
		_waiters.remove(key);
		throw s;
	    }
	}
	else
	    send_message(request);
    }

    public void send_message(GiopOutputStream buffer) {
	_timeStamp = System.currentTimeMillis();
	
	int offset = buffer.offset();
	
	// Patch the message size (everything after the 12-byte header)
	buffer.offset(GIOP_MSGSIZE_OFFSET);
	buffer.write_ulong(offset - 12);
	
	// Example: a message ending at offset 40 gets message_size 28; restoring the offset makes the
	// write cover all 40 bytes.
	buffer.offset(offset);
	
        try {

	    // Locking the connection keeps concurrent senders from interleaving their bytes.
	    synchronized(_connection) {
	        _connection.write(buffer.bytes(), 0, buffer.offset());
	    }

	}
	catch(org.omg.CORBA.SystemException s) {
	    // A failed write fails every pending waiter before the exception is rethrown.
	    notifyException(s);
	    throw s;
	}
	finally {
	    // The buffer goes back to the factory whether or not the write succeeded, so callers must
	    // not reuse it after sending.
	    _factory.release(buffer);
	}
    }

    /**
     * Non-blocking check: true once a reply or error is stored for requestId; otherwise, if no one
     * else reads and bytes are available, it reads and dispatches one message.
     */
    public boolean poll_reply(int requestId) {
	boolean result = false;

	Integer key = new Integer(requestId);

	GiopConnectionReplyWaiter waiter = 
	    (GiopConnectionReplyWaiter) _waiters.get(key);

	// No waiter means the id was never registered or its reply was already taken.
	if(waiter == null)
	    return false;

	switch(waiter.state) {
	case GiopConnectionReplyWaiter.RECEIVED_REPLY:
	case GiopConnectionReplyWaiter.EXCEPTION:
	    return true;
	}

	synchronized(this) {
	    // The active reader will deliver the reply, so report not ready.
	    if(_reader)
		return false;

	    _reader = true;
	}

	try {
	    // The body runs once; break only leaves the switch.
	    do {
		switch(waiter.state) {
		case GiopConnectionReplyWaiter.RECEIVED_REPLY:
		case GiopConnectionReplyWaiter.EXCEPTION:
		    result = true;
		    break;

		default: {
			int available;

			try {
			    // available() avoids a blocking read; any failure becomes COMM_FAILURE, which the
			    // catch below turns into failure of all waiters.
			    available=_connection.getInputStream().available();
			}
			catch(Exception e) {
			    throw new COMM_FAILURE(e.toString());
			}

			if(available > 0) {
			    GiopMessage message = receive_message();

			    int messageRequestId = getRequestId(message);

			    // The own reply is stored on the waiter, not returned; a later receive_reply takes
			    // it and removes the entry.
			    if(messageRequestId == requestId) {
				waiter.message = message;
				waiter.state = 
				    GiopConnectionReplyWaiter.RECEIVED_REPLY;
				result = true;
			    }
			    else {
				GiopConnectionReplyWaiter messageWaiter = 
				    (GiopConnectionReplyWaiter)
				    _waiters.
				    get(new Integer(messageRequestId));

				if(messageWaiter != null) {
				    synchronized(messageWaiter) {
					messageWaiter.message = message;
					messageWaiter.state = 
		                        GiopConnectionReplyWaiter.RECEIVED_REPLY;

					messageWaiter.notify();
				    } // end synchronized
				} // end if
			    } // end else
			} // end if
			else
			    result = false;
		    }
		} // end switch
	    } while(false);
	} // end try
	catch(org.omg.CORBA.SystemException s) {
	    notifyException(s);
	    throw s;
	}
	finally {
	    // Gives up reading and asks one waiting thread to read next.
	    synchronized(this) {
		_reader = false;
	    }

	    wakeupReader();
	} // end finally

	return result;
    }

    /**
     * Blocks until the reply for requestId arrives, whether another reader delivers it or this
     * thread reads it; returns null when no waiter is registered.
     */
    public GiopMessage receive_reply(int requestId) {
	Integer key = new Integer(requestId);

	GiopConnectionReplyWaiter waiter = 
	    (GiopConnectionReplyWaiter) _waiters.get(key);

	if(waiter == null)
	    return null;

	// Restarts after each wake-up, since the state may now be a delivered reply, an error, or
	// TRY_READING.
	mainloop: for(;;) {
	    switch(waiter.state) {
	    case GiopConnectionReplyWaiter.RECEIVED_REPLY:
		_waiters.remove(key);
		return waiter.message;

	    case GiopConnectionReplyWaiter.EXCEPTION:
		_waiters.remove(key);
		waiter.exception.fillInStackTrace();
		throw waiter.exception;

	    default: {
		    synchronized(waiter) {
			// Puts the thread in WAITING_FOR_REPLY so wakeupReader can choose it; TRY_READING is
			// reset too because this thread is about to try the reader role itself.
			if(waiter.state == GiopConnectionReplyWaiter.TRY_READING
			   ||
			   waiter.state == GiopConnectionReplyWaiter.REQUEST_SENT)
			    waiter.state = GiopConnectionReplyWaiter.WAITING_FOR_REPLY;

			boolean otherReader;

			// The reader flag is tested while the waiter lock is held, and wait() releases that
			// lock only once it starts waiting, so a finishing reader's notify cannot fall between
			// the check and the wait.
			synchronized(this) {
			    otherReader = _reader;

			    if(!otherReader)
				_reader = true;
			}

			// Another thread is reading: wait until it hands the
			// reply over or asks this thread to read.
			if(otherReader) {
			    // The loop absorbs spurious wake-ups; interrupts are ignored.
			    while(waiter.state ==
				  GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
				try {
				    waiter.wait();
				}
				catch(java.lang.InterruptedException i) { }
			    }

			    continue mainloop;
			}
		    }

		    try {
			// Checked again: a reply may have been delivered between the loop and taking the
			// reader role.
			switch(waiter.state) {
			case GiopConnectionReplyWaiter.RECEIVED_REPLY:
			    _waiters.remove(key);
			    return waiter.message;

			case GiopConnectionReplyWaiter.EXCEPTION:
			    _waiters.remove(key);
			    waiter.exception.fillInStackTrace();
			    
			    throw waiter.exception;
			}
			
			// Reads until its own reply arrives and hands others to their waiters; getRequestId
			// throws on CloseConnection or an unexpected type, which leaves through the catch.
			for(;;) {
			    GiopMessage message = receive_message();
			    
			    int messageRequestId = getRequestId(message);
			    
			    // The own reply is returned directly, without being stored on the waiter.
			    if(messageRequestId == requestId) {
				_waiters.remove(key);
				return message;
			    }
			    else {
				GiopConnectionReplyWaiter messageWaiter =
				    (GiopConnectionReplyWaiter)
				    _waiters.
				    get(new Integer(messageRequestId));
				
				if(messageWaiter != null) {
				    synchronized(messageWaiter) {
					messageWaiter.message = message;
					messageWaiter.state = 
		                        GiopConnectionReplyWaiter.RECEIVED_REPLY;
					
					messageWaiter.notify();
				    } // end synchronized
				} // end if
			    } // end else
			} // end for
		    }
		    catch(org.omg.CORBA.SystemException s) {
			notifyException(s);
			throw s;
		    } // end catch
		    finally {
			// Runs on both return and throw, so the reader role is given up and a successor woken
			// either way.
			synchronized(this) {
			    _reader = false;
			}

			wakeupReader();
		    } // end finally
		} // end default
	    } // end switch
	} // end mainloop
    }
    
    public void cancel_request(int requestId) {
	throw new INTERNAL("Connection pooling not supported");
    }
    
    public GiopOutputStream createReply(ReplyHeader header, 
					boolean littleEndian) {
	GiopOutputStream reply = newMessage(MsgType.Reply, littleEndian);
	ReplyHeaderHelper.write(reply, header);
	
	if(_orb.debug) {
	    _orb.println("Write: " + header);
	}
	
	// Marks where the reply body begins, right after the reply header.
	reply.dataOffset(reply.offset());

	return reply;
    }

    public void sendClose() {
	// Header-only message; send_message fills in its size and releases the buffer.
	send_message(newMessage(MsgType.CloseConnection, false));
    }
    
    public GiopOutputStream createLocateReply(LocateReplyHeader header, 
					      boolean littleEndian) {
	GiopOutputStream buffer = newMessage(MsgType.LocateReply, littleEndian);

	LocateReplyHeaderHelper.write(buffer, header);

	buffer.dataOffset(buffer.offset());

	return buffer;
    }

    /**
     * Blocking round trip; if sending fails, the waiter is removed and the exception propagates.
     */
    public GiopMessage invoke(int requestId, GiopOutputStream request) {
	send_request(requestId, request, true);

	return receive_reply(requestId);
    }    

    public GiopOutputStream newMessage(MsgType msgType,
				       boolean littleEndian) {
	return _factory.newMessage(msgType, littleEndian);
    }

    /**
     * Fields are read in wire order, 12 bytes in all, matching the header read in receive_message.
     */
    public void readMessageHeader(MessageHeader header, 
				  GiopInputStream buffer) {
				
	header.magic[0] = buffer.read_char();
	header.magic[1] = buffer.read_char();
	header.magic[2] = buffer.read_char();
	header.magic[3] = buffer.read_char();

	header.GIOP_version.major = buffer.read_octet();
	header.GIOP_version.minor = buffer.read_octet();
	header.flags = buffer.read_octet();
	header.message_type = buffer.read_octet();
	header.message_size = buffer.read_ulong();
    }
  
    public GiopMessage receive_message() {
	GiopMessage message = _factory.getMessage();
 
	GiopInputStream buffer = message.buffer();
	// The header is parsed big-endian first because the flags byte that gives the real order is
	// inside it; the size is swapped later if needed.
	buffer.offset(0);
	buffer.byteOrder(false);

        byte[] bytes = buffer.bytes();

	_connection.read(bytes, 0, 12);

	boolean littleEndian = false;

	MessageHeader messageHeader = message.header();

	try {
	    readMessageHeader(messageHeader, buffer);

	    char[] magic = messageHeader.magic;

	    if(magic[0] != 'G'
	       ||
	       magic[1] != 'I'
	       ||
	       magic[2] != 'O'
	       ||
	       magic[3] != 'P') {
		throw new MARSHAL("Message contained invalid magic number: " +
				  new String(magic));
	    }

	    Version version = messageHeader.GIOP_version;

	    // Only GIOP 1.0 is accepted.
	    if(version.major != 1
	       || version.minor != 0) {
		String msg = "Invalid IIOP Version: " +
		    version.major +
		    "." +
		    version.minor +
		    " != " +
		    "1.0";

		if ((version.major == 0) && (version.minor == 0))
		    msg += " >>> ORBix(tm) does fully support org.omg.CORBA 2.0 (e.g. IIOP 1.0) yet!!! <<<";

		throw new MARSHAL(msg);
	    }
	}
	catch(MARSHAL s) {
	    // With a handler installed, a header with bad magic or version is handed over, the message
	    // released, and the next message read by recursion; without one, the MARSHAL propagates.
	    if(_protocolHandler != null) {

		//
	        // Copy the bytes belonging to the message header.
	        //

                byte[] hdr = new byte[12];
		System.arraycopy(bytes, 0, hdr, 0, hdr.length);
		
		_protocolHandler.handle(hdr, _connection);
		message.release();
		return receive_message();
	    }
	    
	    throw s;
	}
	catch(org.omg.CORBA.SystemException s) {
	    message.release();
	    throw s;
	}

	// Bit 0 of flags set means little-endian; e.g. size 16 sent little-endian reads as 0x10000000
	// and is byte-swapped back to 16.
	littleEndian =
	    (messageHeader.flags & 1) == 1;
	
	if(littleEndian) {
	    messageHeader.message_size = 
		_orb.swapInPlace(messageHeader.message_size);
	}
	
	if(_orb.debug) {
	    _orb.println("Read [" + 
			 _orb.messageType(messageHeader) + 
			 "]: " + 
			 messageHeader);
	}
	
	// Rejects sizes for which 12 + size would overflow an int.
	if(messageHeader.message_size < 0
	   ||
	   messageHeader.message_size > Integer.MAX_VALUE - 12) {
	    message.release();
	    throw new MARSHAL("Invalid message size: " +
			      messageHeader.message_size);
	}
	
	// The body does not fit the pooled buffer: a new array of 12 + size is made, the header bytes
	// and parsed header are carried over, and the pooled message is released.
	if(messageHeader.message_size > bytes.length -
	   12) {
	    if(_orb.debug)
		_orb.println(
		    "Message size larger than default, allocating new buffer.");
	    
            GiopMessage oldMessage = message;
		
	    byte[] newBytes = new byte[12 + messageHeader.message_size];

	    System.arraycopy(bytes, 0, newBytes, 0, 12);
	    
	    message = new GiopMessage(_orb, newBytes);
	    message.header(oldMessage.header());
	    messageHeader = message.header();
	    buffer = message.buffer();
	    buffer.offset(12);
	    bytes = newBytes;

	    oldMessage.release();
	} // end if
	
	// The stream offset is 12 after the header, so operation headers are parsed from the start of
	// the body.
	_connection.read(bytes,
			 12,
			 messageHeader.message_size);

	// The body is decoded in the byte order the sender declared.
	buffer.byteOrder(littleEndian);
	
	buffer.length(12 + messageHeader.message_size);
	
	// Attaches the parsed operation header for each type; for Request and Reply, dataOffset marks
	// where arguments or results begin.
	switch(messageHeader.message_type) {
	case MsgType._Request: {
		RequestHeader request = 
		    RequestHeaderHelper.read(buffer);

		message.operationHeader(request);
		buffer.dataOffset(buffer.offset());
	    }
	    break;
	case MsgType._Reply: {
		ReplyHeader reply = 
		    ReplyHeaderHelper.read(buffer);

		message.operationHeader(reply);
		buffer.dataOffset(buffer.offset());
	    }
	    break;
	case MsgType._CancelRequest: {
		message.operationHeader(
		    CancelRequestHeaderHelper.read(buffer));
	    }
	    break;
	case MsgType._LocateRequest: {
		LocateRequestHeader request =
		    LocateRequestHeaderHelper.read(buffer);

		message.operationHeader(request);
	    }
	    break;
	case MsgType._LocateReply: {
		LocateReplyHeader reply =
		    LocateReplyHeaderHelper.read(buffer);

		message.operationHeader(reply);
	    }
	    break;
	case MsgType._CloseConnection:
	case MsgType._MessageError: {
		message.operationHeader(null);
	    }
	    break;
	default:
	    message.release();
	    throw new MARSHAL();
	}

	return message;
    }

    /**
     * Fails each waiter still expecting a reply with a COMM_FAILURE carrying the original message,
     * minor code and completion status, and wakes it; delivered replies and errors are kept.
     */
    private void notifyException(org.omg.CORBA.SystemException s) {
	synchronized(_waiters) {
	    for(Enumeration e = _waiters.elements(); e.hasMoreElements();) {
		GiopConnectionReplyWaiter waiter =
		    (GiopConnectionReplyWaiter) e.nextElement();

		synchronized(waiter) {
		    if(waiter.state == GiopConnectionReplyWaiter.WAITING_FOR_REPLY ||
		       waiter.state == GiopConnectionReplyWaiter.REQUEST_SENT) {
			waiter.exception =
			    new COMM_FAILURE(s.getMessage(),
					     s.minor,
					     s.completed);

			waiter.state =
			    GiopConnectionReplyWaiter.EXCEPTION;

			waiter.notify();
		    }
		}
	    }
	}
    }

    //
    // Returns the request ID of a reply message.  For CloseConnection
    // messages, throws a COMM_FAILURE exception.  For all other 
    // messages, throws a MARSHAL exception.
    //
    private int getRequestId(GiopMessage message) {
	switch(message.header().message_type) {
	case MsgType._LocateReply:
	    return ((LocateReplyHeader)
		    message.operationHeader()).request_id;
	case MsgType._Reply:
	    return ((ReplyHeader)
		    message.operationHeader()).request_id;
	case MsgType._CloseConnection: {
	    // The message is released before throwing, so callers must not touch it afterwards.
	    message.release();
	    throw new COMM_FAILURE("CloseConnection message received from server.");
	    }
	default:
	    message.release();
	    throw new MARSHAL("Unexpected message type: " 
		+ message.header().message_type);
	} // end switch
    }    

    /**
     * Hands the reader role to at most one waiting thread by moving it to TRY_READING and
     * notifying it.
     */
    private void wakeupReader() {
	// find someone who wants to read!
	synchronized(_waiters) {
	    if(!_waiters.isEmpty()) {
		Enumeration e = _waiters.elements();

		while(e.hasMoreElements()) {
		    GiopConnectionReplyWaiter waiter = 
			(GiopConnectionReplyWaiter) e.nextElement();
		    if(waiter.state == 
		       GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
			synchronized(waiter) {
			    // Checked again under the waiter lock, because the state may have changed since
			    // the unlocked check.
			    if(waiter.state == 
			       GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
				waiter.state =
				    GiopConnectionReplyWaiter.TRY_READING;
  
				waiter.notify();
				break;
			    } // end if
			} // end synchronized
		    } // end if
		} // end while
	    } // end if
	} // end synchronized
    }

    /**
     * Destroys through the factory first, then fails pending waiters so that blocked receive_reply
     * calls throw COMM_FAILURE.
     */
    public void close() {
        _factory.destroy(this, true);
        //
        // Interrupt threads that are waiting for a reply
        //
	synchronized(_waiters) {
	    notifyException(new COMM_FAILURE("Connection closed by application"));
   	    _factory.close(this);
        }  
    }

    public Object clone()
    {
	// Same layout init expects: a cloned Connection and the shared factory.
	Object[] params = new Object[2];
	params[0] = _connection.clone();
	params[1] = _factory;
	return _orb.create(32, params);
    }

    public void setProtocolHandler(ProtocolHandler handler)
    {
	_protocolHandler = handler;
    }

    public Connection connection()
    {
	return _connection;
    }

    public void release()
    {
	boolean destroy = false;
	synchronized(this)
	{
	    // Only the caller that drops the count to zero destroys, and it does so outside the lock.
	    if(--_refCount == 0)
		destroy = true;
	}
	if(destroy)
	   _factory.destroy(this, false);
    }

    public synchronized GiopConnection duplicate()
    {
        _refCount++;
	return this;
    }

    public int refCount()
    {
	return _refCount;
    }

}
