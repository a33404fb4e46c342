/*
 * Stand-in for the browser plug-in host's netscape.plugin.Plugin class. CertificateManagerImpl
 * only loads it to see whether it runs inside that host; its presence selects JriConnection.
 */
package netscape.plugin;

public class Plugin
{
}
