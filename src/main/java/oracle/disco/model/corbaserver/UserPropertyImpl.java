/*
 * Worksheet-level user property that adds nothing to the behaviour inherited from
 * BasePropertyImpl.
 */
package oracle.disco.model.corbaserver;

public class UserPropertyImpl 
    extends BasePropertyImpl
{

public UserPropertyImpl ()
{
	super();
}


} // end of UserPropertyImpl
