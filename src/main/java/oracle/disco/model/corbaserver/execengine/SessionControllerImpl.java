/*
 * Opens an appserver.AppServer from a data file and builds the session's model from the node trees
 * that server returns. The constructor logs in and keeps the login node and session key.
 * setSession must run next, because it builds workbook infos and functions from the login node,
 * and every later call reads _session. execute sends each request with the key, maps refusal kinds
 * to model exceptions, and hands the reply to _handle, which records events or results and merges
 * workbooks and worksheets. _element keeps one object per client id, so repeated merges update the
 * same elements.
 */
package oracle.disco.model.corbaserver.execengine;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Vector;

import appserver.AppServer;
import appserver.AppServerException;
import appserver.Node;
import oracle.disco.model.DataChangedException;
import oracle.disco.model.DatabaseCompatibilityEvent;
import oracle.disco.model.DiscoException;
import oracle.disco.model.DiscoModelException;
import oracle.disco.model.DiscoValidationException;
import oracle.disco.model.MultipleJoinEvent;
import oracle.disco.model.OpenWorkbookException;
import oracle.disco.model.SessionConnectionException;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorkbookElement;
import oracle.disco.model.WorkbookOpenEvent;
import oracle.disco.model.WorksheetLayoutElement;
import oracle.disco.model.corbaserver.CalculationImpl;
import oracle.disco.model.corbaserver.ConditionImpl;
import oracle.disco.model.corbaserver.CrossTabLayoutImpl;
import oracle.disco.model.corbaserver.DiscoContainer;
import oracle.disco.model.corbaserver.DiscoContext;
import oracle.disco.model.corbaserver.DiscoElementImpl;
import oracle.disco.model.corbaserver.Discoverer;
import oracle.disco.model.corbaserver.EULConditionImpl;
import oracle.disco.model.corbaserver.EULItemImpl;
import oracle.disco.model.corbaserver.ExpressionImpl;
import oracle.disco.model.corbaserver.FunctionImpl;
import oracle.disco.model.corbaserver.ItemImpl;
import oracle.disco.model.corbaserver.LocaleInfoImpl;
import oracle.disco.model.corbaserver.ModelFactoryImpl;
import oracle.disco.model.corbaserver.MultipleModelFactoryImpl;
import oracle.disco.model.corbaserver.ParameterImpl;
import oracle.disco.model.corbaserver.Resources;
import oracle.disco.model.corbaserver.ServerRequestFactory;
import oracle.disco.model.corbaserver.SessionController;
import oracle.disco.model.corbaserver.SessionImpl;
import oracle.disco.model.corbaserver.TableLayoutImpl;
import oracle.disco.model.corbaserver.UserConditionImpl;
import oracle.disco.model.corbaserver.WorkbookImpl;
import oracle.disco.model.corbaserver.WorkbookInfoImpl;
import oracle.disco.model.corbaserver.WorksheetCalculationImpl;
import oracle.disco.model.corbaserver.WorksheetEULItemImpl;
import oracle.disco.model.corbaserver.WorksheetImpl;
import oracle.disco.model.corbaserver.WorksheetInfoImpl;
import oracle.disco.model.corbaserver.WorksheetLayoutImpl;
import oracle.disco.model.corbaserver.WorksheetPercentageImpl;
import oracle.disco.model.corbaserver.dataprovider.DataProviderResultSetImpl;
import oracle.disco.model.corbaserver.serverrequestinterface.DsiOpenWorkbook;
import oracle.disco.model.corbaserver.serverrequestinterface.ServerRequest;
import oracle.disco.model.log.Log;
import oracle.disco.model.log.LogKey;

/**
 * The client end of a session with the application server (the stand-in appserver.AppServer of
 * the data file named by the "DataFile" connect property). It logs in with the "User" and
 * "Password" properties, builds the session's model from the server's answer, executes each
 * request against the server and merges the reply into the model. Elements get client ids made
 * of their kind and server id, e.g. "calc31", and are kept across merges.
 */
public class SessionControllerImpl
    implements SessionController
{
/**
 * Axis names as the server writes them, indexed by the layout's axis numbers 1 to 4; index 0 is
 * unused, matching WorksheetLayoutImpl's axes.
 */
private static final String[] _AXES = { null, "x", "y", "z", "data" };

private Resources _resources;
private ServerRequestFactory _requestFactory = new ServerRequestFactory();
private AppServer _server;
private Node _login;
/**
 * The session key from the login reply, passed with every server call.
 */
private String _key;
private SessionImpl _session;

public SessionControllerImpl(ModelFactoryImpl factory, MultipleModelFactoryImpl multipleModelFactory,
                             Dictionary properties, boolean useBCSession)
    throws SessionConnectionException
{
    // The model factory also serves as the source of the locale and translated strings.
    _resources = factory;
    String dataFile = (String)properties.get("DataFile");
    String user = (String)properties.get("User");
    // The data file and user are both required before any server is opened; otherwise the message
    // comes from the translated "SESSION.NO_SERVER" string.
    if (dataFile == null || user == null)
        throw new SessionConnectionException(_resources.getTranslatedString("SESSION.NO_SERVER"));
    try
    {
        _server = AppServer.forFile(dataFile);
        _login = _server.login(user, String.valueOf(properties.get("Password")));
    }
    catch (IOException e)
    {
        // A failure to read the data file surfaces as the exception's toString text, while a
        // refused login carries the server's own message.
        throw new SessionConnectionException(e.toString());
    }
    catch (AppServerException e)
    {
        Log.writeln(LogKey.EXCEPTIONS, "connect refused: " + e.getMessage());
        throw new SessionConnectionException(e.getMessage());
    }
    _key = _login.get("key");
    Log.writeln(LogKey.EXECUTE, "connected " + user + " as " + _key);
}

public Resources getResources()
{
    return _resources;
}

public ServerRequestFactory getServerRequestFactory()
{
    return _requestFactory;
}

public SessionImpl getSession()
{
    return _session;
}

/**
 * Builds the session's model from the server's answer at connect: the workbook infos and the
 * functions, the user and the locale information.
 */
public void setSession(SessionImpl session)
{
    // The session must be stored first, because _setMerging reads its context.
    _session = session;
    session.setUserName(_login.get("user"));
    LocaleInfoImpl localeInfo = new LocaleInfoImpl(_resources.getLocale());
    // Missing NLS attributes become empty strings rather than null.
    localeInfo.setNLSDateFormat(_login.get("nlsdateformat", ""));
    localeInfo.setNLSSort(_login.get("nlssort", ""));
    session.setLocaleInfo(localeInfo);
    Discoverer model = session.getModel();
    // Merging mode stays on for the whole build and is reset in finally, even when parsing a node
    // throws.
    _setMerging(true);
    try
    {
        model.preMerge();
        // Each login child of kind "workbook" becomes a WorkbookInfoImpl with the client id
        // "wbinfo" plus its server id; every other child becomes a FunctionImpl with the id "fn"
        // plus its server id.
        for (int i = 0; i < _login.children.size(); i++)
        {
            Node n = (Node)_login.children.get(i);
            DiscoElementImpl e;
            if (n.kind.equals("workbook"))
            {
                // The type defaults to 1; a type that does not parse as an int throws
                // NumberFormatException.
                WorkbookInfoImpl info = new WorkbookInfoImpl(n.get("owner"), Integer.parseInt(n.get("type", "1")));
                info.setWorkbookId(n.id);
                // Ownership compares the node's owner with the user name set from the login above,
                // so that assignment must come first.
                info.setOwnedByCurrentUser(n.get("owner", "").equals(session.getUserName()));
                info.setDeveloperKey(n.get("devkey", ""));
                // Only type 2 takes schedule details; a type-2 node without "runid" gets run id
                // "0".
                if (info.getWorkbookType() == 2)
                {
                    info.setScheduledRunId(n.get("runid", "0"));
                    info.setScheduledDate(n.get("rundate", ""));
                    info.setScheduledTime(n.get("runtime", ""));
                }
                e = _element("wbinfo", n, info);
            }
            else
                e = _element("fn", n, new FunctionImpl());
            e.setDisplayName(n.get("name"));
            e.setDescription(n.get("description", ""));
            model.add(e);
        }
        model.postMerge();
    }
    finally
    {
        _setMerging(false);
    }
}

public void execute(ServerRequest request) throws DiscoException
{
    Log.writeln(LogKey.EXECUTE, "execute " + request);
    // Timing covers both the server call and the merge. No timing line is written when the call is
    // refused or when _handle throws.
    long start = System.currentTimeMillis();
    Node reply;
    try
    {
        reply = _server.call(_key, request.getOperation(), request.getArguments());
    }
    catch (AppServerException e)
    {
        Log.writeln(LogKey.EXCEPTIONS, request.getOperation() + " refused: " + e.getMessage());
        // The refusal kinds "validation", "open" and "changed" map to their own exception types,
        // and any other kind becomes a plain DiscoException. A refused request merges nothing.
        if (e.getKind().equals("validation"))
            throw new DiscoValidationException(e.getMessage());
        if (e.getKind().equals("open"))
            throw new OpenWorkbookException(e.getMessage());
        if (e.getKind().equals("changed"))
            throw new DataChangedException(e.getMessage());
        throw new DiscoException(e.getMessage());
    }
    // The merging flag is set only while the reply is applied and is reset in finally.
    _setMerging(true);
    try
    {
        _handle(request, reply);
    }
    finally
    {
        _setMerging(false);
    }
    Log.writeln(LogKey.PERFORMANCE, request.getOperation() + " took " + (System.currentTimeMillis() - start) + " ms");
}

public Object addElement(DiscoContainer container, WorkbookElement element) throws DiscoValidationException
{
    ((WorkbookImpl)container).checkWorkbookCurrent();
    // The result is set by _handle only for an "added" reply, where it is the new element looked
    // up by its client id.
    ServerRequest request = _requestFactory.createElementRequest("add", (DiscoElementImpl)element);
    _executeChange(request);
    return request.getResult();
}

public void updateElement(DiscoContainer container, DiscoElementImpl element) throws DiscoValidationException
{
    ((WorkbookImpl)container).checkWorkbookCurrent();
    _executeChange(_requestFactory.createElementRequest("update", element));
}

public void removeElement(DiscoContainer container, WorkbookElement element) throws DiscoValidationException
{
    ((WorkbookImpl)container).checkWorkbookCurrent();
    _executeChange(_requestFactory.createElementRequest("remove", (DiscoElementImpl)element));
}

public void disconnect()
{
    try
    {
        execute(_requestFactory.createLogoutRequest());
    }
    catch (DiscoException e)
    {
        throw new DiscoModelException(e);
    }
}

private void _executeChange(ServerRequest request) throws DiscoValidationException
{
    try
    {
        // Validation failures stay checked so callers can report them; any other failure becomes
        // an unchecked DiscoModelException.
        execute(request);
    }
    catch (DiscoValidationException e)
    {
        throw e;
    }
    catch (DiscoException e)
    {
        throw new DiscoModelException(e);
    }
}

private void _setMerging(boolean merging)
{
    // This requires setSession to have run, because _session is null before then.
    _session.getContext().setMerging(merging);
}

/**
 * Turns the server's reply into events, results and model changes.
 */
private void _handle(ServerRequest request, Node reply)
{
    // The question and warning branches cast the request to DsiOpenWorkbook, so those reply kinds
    // are expected only for open requests. For any other request, info is null.
    WorkbookInfoImpl info = request instanceof DsiOpenWorkbook
        ? (WorkbookInfoImpl)((DsiOpenWorkbook)request).getWorkbookInfo() : null;
    // A "join" question lists its choices as '|'-separated ids and names; ids "3|5" with names
    // "A|B" give two options. It only records the event and merges nothing.
    if (reply.kind.equals("question") && reply.id.equals("join"))
        ((DsiOpenWorkbook)request).setWorkbookEvent(new MultipleJoinEvent(info,
            reply.get("ids").split("\\|"), reply.get("names").split("\\|")));
    else if (reply.kind.equals("question"))
        ((DsiOpenWorkbook)request).setWorkbookEvent(new WorkbookOpenEvent(info, reply.get("text")));
    else if (reply.kind.equals("warning"))
    {
        ((DsiOpenWorkbook)request).setWorkbookEvent(new DatabaseCompatibilityEvent(info, reply.get("text")));
        // A warning carries the workbook as its first child, and that workbook is merged as well
        // as the event being recorded.
        _mergeWorkbook(info, (Node)reply.children.get(0));
    }
    else if (reply.kind.equals("workbook"))
        _mergeWorkbook(info, reply);
    else if (reply.kind.equals("added"))
    {
        Node wb = (Node)reply.children.get(0);
        _mergeWorkbook(null, wb);
        // The reply's id names the new element inside the workbook node, and _clientId rebuilds
        // its client id from that child; for example, a calculation with id 31 is looked up as
        // "calc31".
        request.setResult(_session.getModel().getDiscoElement(_clientId(wb.child(null, reply.id))));
    }
    else if (reply.kind.equals("closed"))
    {
        // Every open workbook with the closed server id leaves the model and moves to the stale
        // context. The workbook info is then detached and the active workbook cleared.
        Workbook[] open = _session.getModel().getWorkbooks();
        for (int i = 0; i < open.length; i++)
            if (((WorkbookImpl)open[i]).getIdOnServer().equals(reply.id))
            {
                // The reply id must also have a "wbinfo" entry; otherwise the setWorkbook call
                // below fails on null.
                _session.getModel().removeChild((WorkbookImpl)open[i]);
                ((WorkbookImpl)open[i]).setContext(DiscoContext.staleContext);
            }
        ((WorkbookInfoImpl)_session.getModel().getDiscoElement("wbinfo" + reply.id)).setWorkbook(null);
        _session.setActiveWorkbook(null);
    }
    else if (reply.kind.equals("rows"))
    {
        String[][] rows = new String[reply.children.size()][];
        for (int i = 0; i < rows.length; i++)
            rows[i] = ((Node)reply.children.get(i)).get("values", "").split("\\|", -1);
        // Column names are split without a limit, so trailing empty names are dropped.
        request.setResult(new DataProviderResultSetImpl(reply.get("columns").split("\\|"), rows));
    }
}

/**
 * Merges the server's workbook into the open workbook, or, for an open, into a new workbook that
 * becomes the session's active one. The elements are merged first and go into the workbook
 * together, so each event of the merge finds the workbook's lists whole.
 */
private void _mergeWorkbook(WorkbookInfoImpl info, Node n)
{
    WorkbookImpl wb;
    // A non-null info means an open: a new WorkbookImpl with id "wb" plus its server id becomes
    // active and joins the model. Otherwise the reply updates the current active workbook.
    if (info != null)
    {
        wb = new WorkbookImpl();
        wb.setId("wb" + n.id);
        wb.setIdOnServer(n.id);
        wb.setContext(_session.getContext());
        info.setWorkbook(wb);
        _session.setActiveWorkbook(wb);
        _session.getModel().add(wb);
    }
    else
        wb = (WorkbookImpl)_session.getActiveWorkbook();
    // The info is always looked up by "wbinfo" plus the node id, so it is updated even when no
    // info was passed in.
    info = (WorkbookInfoImpl)_session.getModel().getDiscoElement("wbinfo" + n.id);
    info.setDisplayName(n.get("name"));
    info.setDescription(n.get("description", ""));
    info.setDeveloperKey(n.get("devkey", ""));

    wb.setDisplayName(n.get("name"));
    wb.setDescription(n.get("description", ""));
    wb.setDeveloperKey(n.get("devkey", ""));
    wb.setWorkbookType(Integer.parseInt(n.get("type", "1")));
    wb.setOwnedByCurrentUser(info.isOwnedByCurrentUser());
    // The server id must parse as a long; type, activeindex and generation must parse as ints,
    // with defaults of 1, 0 and 0.
    wb.setDocumentDBId(Long.parseLong(n.id));
    wb.setDateCreated(n.get("created", ""));
    wb.setDateRevised(n.get("revised", ""));
    wb.setActiveSheetIndex(Integer.parseInt(n.get("activeindex", "0")));
    int generation = Integer.parseInt(n.get("generation", "0"));
    Vector sheets = new Vector();
    Vector children = new Vector();
    // Worksheets are set aside and merged only after all calculations are registered, because
    // _mergeWorksheet looks up each calculation by "calc" plus its id.
    for (int i = 0; i < n.children.size(); i++)
    {
        Node c = (Node)n.children.get(i);
        if (c.kind.equals("worksheet"))
            sheets.addElement(c);
        else if (c.kind.equals("calculation") || c.kind.equals("condition"))
        {
            // The fresh object is used only for an unknown id, so a known condition keeps its
            // class even if its "eul" flag has changed.
            DiscoElementImpl e = _element(c.kind.equals("condition") ? "cond" : "calc", c,
                c.kind.equals("calculation") ? (DiscoElementImpl)new CalculationImpl()
                : "true".equals(c.get("eul")) ? new EULConditionImpl() : new UserConditionImpl());
            _setNames(e, c);
            // The type is a java.lang class name that defaults to "Double"; for example, "Long"
            // gives java.lang.Long.
            if (e instanceof CalculationImpl)
                ((CalculationImpl)e).setType(DiscoContext.classForName("java.lang." + c.get("type", "Double")));
            ExpressionImpl exp = (ExpressionImpl)(e instanceof ConditionImpl
                ? ((ConditionImpl)e).getExpression() : ((CalculationImpl)e).getExpression());
            exp.setCanonicalForm(c.get("canonical", ""));
            exp.setDisplayFormula(c.get("formula", ""));
            children.addElement(e);
        }
        else if (c.kind.equals("parameter"))
        {
            ParameterImpl p = (ParameterImpl)_element("par", c, new ParameterImpl());
            _setNames(p, c);
            p.setDefaultValue(c.get("default", ""));
            children.addElement(p);
        }
    }
    for (int i = 0; i < sheets.size(); i++)
    {
        Node c = (Node)sheets.elementAt(i);
        // Each worksheet node yields two elements with the same server id: the "wsinfo" entry and
        // the "ws" worksheet.
        WorksheetInfoImpl wsInfo = (WorksheetInfoImpl)_element("wsinfo", c, new WorksheetInfoImpl());
        WorksheetImpl ws = (WorksheetImpl)_element("ws", c, new WorksheetImpl());
        _setNames(wsInfo, c);
        _mergeWorksheet(ws, c, generation);
        wsInfo.setWorksheet(ws);
        // Positions are 0-based and follow the order of worksheet nodes in the reply, not their
        // order among all children.
        wsInfo.setPosition(i);
        children.addElement(wsInfo);
    }
    wb.preMerge();
    for (int i = 0; i < children.size(); i++)
        wb.add(children.elementAt(i));
    wb.postMerge();
    wb.checkContext(_session.getContext());
}

private void _mergeWorksheet(WorksheetImpl ws, Node n, int generation)
{
    Discoverer model = _session.getModel();
    ws.preMerge();
    _setNames(ws, n);
    ws.setGeneration(generation);
    boolean table = "table".equals(n.get("layout"));
    WorksheetLayoutImpl layout = (WorksheetLayoutImpl)ws.getLayout();
    // An existing layout is reused unless its kind differs from the node's "layout" attribute; any
    // value other than "table" means a crosstab.
    if (layout == null || (layout instanceof TableLayoutImpl) != table)
        layout = table ? (WorksheetLayoutImpl)new TableLayoutImpl() : new CrossTabLayoutImpl();
    layout.setContext(_session.getContext());
    // The layout takes the worksheet node's id, which layout item requests send as "sheet".
    layout.setIdOnServer(n.id);
    layout.setGeneration(generation);
    Vector[] axes = { null, new Vector(), new Vector(), new Vector(), new Vector() };
    // Children are taken in position order, so each axis fills in that order.
    java.util.List children = AppServer.sortedByPos(n.children);
    for (int i = 0; i < children.size(); i++)
    {
        Node c = (Node)children.get(i);
        DiscoElementImpl e;
        // Only "item", "calc" and "percent" children are placed; a "calc" child refers to a
        // workbook calculation registered earlier by _mergeWorkbook.
        if (c.kind.equals("item"))
        {
            EULItemImpl item = (EULItemImpl)_element("it", c, new EULItemImpl());
            item.setDisplayName(c.get("name"));
            item.setType(DiscoContext.classForName("java.lang." + c.get("type", "String")));
            // The worksheet's client id prefixes the wrapper's id, e.g. "ws7.it12", so two
            // worksheets using the same item get two wrappers that share one "it12" EULItemImpl.
            e = _element(ws.getId() + ".it", c, new WorksheetEULItemImpl(item));
        }
        else if (c.kind.equals("calc"))
            e = _element(ws.getId() + ".calc", c,
                new WorksheetCalculationImpl((CalculationImpl)model.getDiscoElement("calc" + c.id)));
        else if (c.kind.equals("percent"))
        {
            e = _element(ws.getId() + ".pct", c, new WorksheetPercentageImpl());
            e.setDisplayName(c.get("name"));
        }
        else
            continue;
        String axis = c.get("axis", "x");
        ItemImpl item = (ItemImpl)e;
        // The type comes from the folder item or the calculation; percentages are always Double.
        item.setType(c.kind.equals("item") ? ((WorksheetEULItemImpl)e).getEULItem().getType()
            : c.kind.equals("calc") ? ((WorksheetCalculationImpl)e).getCalculation().getType() : Double.class);
        item.setDataPoint(axis.equals("data"));
        item.setAggregate("true".equals(c.get("aggregate")));
        // An axis name missing from _AXES leaves the element off every axis, although it is still
        // added to the worksheet.
        for (int a = 1; a < _AXES.length; a++)
            if (_AXES[a].equals(axis))
                axes[a].addElement(e);
        ws.add(e);
    }
    if (!table)
    {
        // The data points element exists only for a crosstab; its id reuses the worksheet node's
        // id.
        DiscoElementImpl dataPoints = _element(ws.getId() + ".datapoints", n, new WorksheetLayoutImpl.DataPointsElement());
        dataPoints.setDisplayName(_resources.getTranslatedString("LAYOUT.DATA_POINTS"));
        // Only axes 1 to 3 can hold the data points. "dpindex" defaults to 999 and is clamped to
        // the axis size, so a missing index places it last, while an index of 1 on a three-item
        // axis places it second.
        for (int a = 1; a < 4; a++)
            if (_AXES[a].equals(n.get("datapoints", "x")))
                axes[a].insertElementAt(dataPoints, Math.min(Integer.parseInt(n.get("dpindex", "999")), axes[a].size()));
    }
    for (int a = 1; a < _AXES.length; a++)
    {
        WorksheetLayoutElement[] items = new WorksheetLayoutElement[axes[a].size()];
        axes[a].copyInto(items);
        // All four axes are replaced, and setItems fires only for axes whose content changed.
        layout.setItems(a, items);
    }
    ws.setLayout(layout);
    ws.postMerge();
}

private static void _setNames(DiscoElementImpl e, Node n)
{
    e.setDisplayName(n.get("name", ""));
    e.setDescription(n.get("description", ""));
}

private static String _clientId(Node n)
{
    // Any kind other than calculation or condition is taken to be a parameter.
    return (n.kind.equals("calculation") ? "calc" : n.kind.equals("condition") ? "cond" : "par") + n.id;
}

/**
 * @return the session's element of the id (prefix and server id), or the fresh one, which is
 * registered; either is put in the session's context
 */
private DiscoElementImpl _element(String prefix, Node n, DiscoElementImpl fresh)
{
    Discoverer model = _session.getModel();
    DiscoElementImpl e = model.getDiscoElement(prefix + n.id);
    // When the id is already known, fresh is discarded, so the existing object keeps its identity
    // and class; the context is still reset on every call.
    if (e == null)
    {
        e = fresh;
        e.setId(prefix + n.id);
        e.setIdOnServer(n.id);
        model.register(e);
    }
    e.setContext(_session.getContext());
    return e;
}
}
