/*
 * Records one awaited reply: its id, the delivered message or exception, and a state running from
 * REQUEST_SENT through WAITING_FOR_REPLY or TRY_READING to RECEIVED_REPLY or EXCEPTION.
 */
package com.valrovio.vbroker.orb;

import org.omg.CORBA.SystemException;

class GiopConnectionReplyWaiter
{
    public int        req_id;
    public GiopMessage    message;
    /**
     * Other threads set these fields and notify on this object's monitor.
     */
    public int           state     = REQUEST_SENT;
    public SystemException exception;

    public static final int
	             REQUEST_SENT = 0;

    public static final int
	             WAITING_FOR_REPLY = 1;

    public static final int
	             TRY_READING       = 2;

    public static final int
	             RECEIVED_REPLY    = 3;

    public static final int
	             EXCEPTION         = 4;

    GiopConnectionReplyWaiter(int req_id)
    {
	this.req_id = req_id;
    }
}
