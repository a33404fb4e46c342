package oracle.disco;

import oracle.disco.ui.DiscoUIUtils;
import oracle.disco.ui.UIContext;

public class VersionInfo {   
    /**
     * The static client version identifier. 
     */
    public static final String CLIENT_VERSION_STRING = "4.1.43.07.00";
    
    /**
     * Returns the client version identifier.
     */
    public static String getVersionString() { return CLIENT_VERSION_STRING; }
    
    private UIContext _context;
    
    /**
     * Instantiate a version info object using the specified context.
     */
    public VersionInfo(final UIContext context) {
        // Rejecting null here lets getFormattedVersionString dereference _context without checks.
        if(context == null)
            throw new IllegalArgumentException();
      _context = context;
    }
    
    /**
     * @return The client version string, formatted together with the application title.
     */
    public String getFormattedVersionString() {
        // The localized "VERSION.FORMAT" pattern receives the AppTitle option first and the
        // version string second.
        return DiscoUIUtils.formatString(_context, "VERSION.FORMAT", _context.getStringOption("AppTitle"), 
            getVersionString());
    }
}
