/*
 * Holds a session's state: a Discoverer model bound to a DiscoContext built on the controller, the
 * user name, the active workbook and the locale info. The controller fills these at connect and
 * during merges. After makeStale, getWorkbookInfos and appServerDisconnect throw a
 * DiscoModelException that carries the stored reason, and the model is moved to the shared stale
 * context.
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoModelException;
import oracle.disco.model.Function;
import oracle.disco.model.LocaleInfo;
import oracle.disco.model.Session;
import oracle.disco.model.TransactionManager;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorkbookInfo;

/**
 * A session with the application server. The controller fills its model from the server's
 * answer at connect.
 */
public class SessionImpl
    implements Session
{
/**
 * Where to write the XML of requests for debugging, if set by the "DebugXMLOutput" property.
 */
public String outputDebugXML;

private SessionController _controller;
private DiscoContext _context;
private Discoverer _model = new Discoverer();
private String _userName;
private WorkbookImpl _activeWorkbook;
private LocaleInfo _localeInfo;
private TransactionManager _transactionManager = new TransactionManager() { };
private String _staleReason;

public SessionImpl(SessionController controller)
{
    _controller = controller;
    _context = new DiscoContext(controller);
    // The model is bound to this session's context from the start; makeStale later replaces it
    // with DiscoContext.staleContext.
    _model.setContext(_context);
}

public DiscoContext getContext()
{
    return _context;
}

public Discoverer getModel()
{
    return _model;
}

public String getUserName()
{
    return _userName;
}

public void setUserName(String userName)
{
    _userName = userName;
}

public WorkbookInfo[] getWorkbookInfos()
{
    // Only the workbook list and disconnect check staleness; getFunctions and the other getters
    // keep answering after makeStale.
    _checkStale();
    return _model.getWorkbookInfos();
}

public Function[] getFunctions()
{
    return _model.getFunctions();
}

public Workbook getActiveWorkbook()
{
    return _activeWorkbook;
}

public void setActiveWorkbook(WorkbookImpl workbook)
{
    _activeWorkbook = workbook;
}

public LocaleInfo getLocaleInfo()
{
    return _localeInfo;
}

public void setLocaleInfo(LocaleInfo localeInfo)
{
    _localeInfo = localeInfo;
}

public TransactionManager getTransactionManager()
{
    return _transactionManager;
}

public String getTranslatedString(String key)
{
    return _controller.getResources().getTranslatedString(key);
}

public void appServerDisconnect()
{
    _checkStale();
    // A stale session throws here, so no logout request is sent for it.
    _controller.disconnect();
}

/**
 * Takes the session's elements, open workbooks among them, offline for good.
 */
public void makeStale(String reason)
{
    // No server call is made; the reason is only stored, and later checks put it into their
    // message, e.g. "Stale session: timeout".
    _staleReason = reason;
    _activeWorkbook = null;
    _model.setContext(DiscoContext.staleContext);
}

private void _checkStale()
{
    // Any non-null reason marks the session stale, and it is never cleared again.
    if (_staleReason != null)
        throw new DiscoModelException("Stale session: " + _staleReason);
}
}
