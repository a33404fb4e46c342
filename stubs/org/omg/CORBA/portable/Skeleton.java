/*
 * Stand-in for org.omg.CORBA.portable.Skeleton, the marker type of server-side skeletons, which
 * neither the served OMG API nor the served ORB holds. Empty: the code only stores and hands on
 * skeletons.
 */
package org.omg.CORBA.portable;

public interface Skeleton
{
}
