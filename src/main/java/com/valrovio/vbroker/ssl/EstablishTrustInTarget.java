/*
 * Holds one short flag constant, reachable as EstablishTrustInTarget.value.
 */
package com.valrovio.vbroker.ssl;

public
interface EstablishTrustInTarget
{
  static final short value  = 0x0020;
}
