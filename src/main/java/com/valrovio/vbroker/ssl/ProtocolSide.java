/*
 * Defines two distinct int constants: ServerSide 1, ClientSide 2.
 */
package com.valrovio.vbroker.ssl;

public
interface ProtocolSide
{
    static final int ServerSide = 1;
    static final int ClientSide = 2;
}
