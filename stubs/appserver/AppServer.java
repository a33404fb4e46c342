/*
 * Stand-in for the application server that the workbook model (oracle.disco.model.corbaserver)
 * connects to. The real server cannot be had; this small in-process replacement serves users,
 * functions, workbooks, worksheets, calculations, conditions, parameters and worksheet rows from
 * a plain data file, and carries out the model's requests on them in memory.
 *
 * Data file: one record a line, "kind id name=value ...", values quoted with ' or " when they
 * hold blanks; a record indented under another is its child; '#' starts a comment line.
 *   server 1 dbversion=8.1 nlsdateformat=DD-MON-YYYY
 *   user alice password=secret
 *   function 1 name=SUM
 *   workbook 10 name='Sales' owner=alice type=1 [joins='j1:name;j2:name'] [question='text'] [dbversion=8.0]
 *     worksheet 11 name='By region' [layout=table] [datapoints=x|y|z|none] [dpindex=0]
 *       item 101 name=Region type=String axis=y [aggregate=true]
 *       calc 31 axis=data
 *       percent 105 name='Sales %' axis=data [pos=0]
 *       row 1 values='East|1200'
 *     calculation 31 name=Margin canonical='[1,20]([6,102],[6,103])' formula='Sales - Cost'
 *     condition 41 name='Is East' canonical='[1,7]([6,101],[5,4,"East"])' formula='Region = East'
 *     parameter 51 name=Region default=East
 */
package appserver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server of one data file; connections to the same file share it, so one session sees the
 * changes of another.
 */
public class AppServer
{
    private static final Map<String, AppServer> _SERVERS = new HashMap<String, AppServer>();
    private static final List<String> _AXES = Arrays.asList("", "x", "y", "z", "data");
    private static final Object _DATA_POINTS = "datapoints";
    private static final Pattern _REF = Pattern.compile("\\[(\\d+),([^\\]\"]*)\\]");

    private final Node _root;
    private final Node _server;
    private int _nextId;
    private int _nextSession;
    private final Map<String, Sess> _sessions = new HashMap<String, Sess>();

    /** What one session has open or is opening. */
    private static class Sess
    {
        String user;
        Node open;
        Node pending;
        String join;
        boolean asked;
    }

    /**
     * @return the server of the data file, loading the file on first use
     */
    public static synchronized AppServer forFile(String path) throws IOException
    {
        AppServer s = _SERVERS.get(path);
        if (s == null)
        {
            s = new AppServer(path);
            _SERVERS.put(path, s);
        }
        return s;
    }

    private AppServer(String path) throws IOException
    {
        _root = new Node("root", "0");
        List<Node> stack = new ArrayList<Node>();
        List<Integer> indents = new ArrayList<Integer>();
        stack.add(_root);
        indents.add(-1);
        try (BufferedReader r = new BufferedReader(new FileReader(path)))
        {
            String line;
            while ((line = r.readLine()) != null)
            {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#"))
                    continue;
                int indent = line.indexOf(t.charAt(0));
                Node n = _parse(t);
                while (indents.get(indents.size() - 1) >= indent)
                {
                    stack.remove(stack.size() - 1);
                    indents.remove(indents.size() - 1);
                }
                stack.get(stack.size() - 1).children.add(n);
                stack.add(n);
                indents.add(indent);
                if (n.id.matches("\\d+"))
                    _nextId = Math.max(_nextId, Integer.parseInt(n.id) + 1);
            }
        }
        List<Node> server = _root.children("server");
        _server = server.isEmpty() ? new Node("server", "1") : server.get(0);
    }

    /** Parses "kind id name=value name='quoted value' ...". */
    private static Node _parse(String line)
    {
        List<String> words = new ArrayList<String>();
        int i = 0;
        while (i < line.length())
        {
            if (line.charAt(i) == ' ')
            {
                i++;
                continue;
            }
            StringBuilder w = new StringBuilder();
            while (i < line.length() && line.charAt(i) != ' ')
            {
                char c = line.charAt(i++);
                if ((c == '\'' || c == '"') && w.length() > 0 && w.charAt(w.length() - 1) == '=')
                {
                    int end = line.indexOf(c, i);
                    if (end < 0)
                        throw new IllegalArgumentException("Unclosed quote: " + line);
                    w.append(line, i, end);
                    i = end + 1;
                }
                else
                    w.append(c);
            }
            words.add(w.toString());
        }
        if (words.size() < 2)
            throw new IllegalArgumentException("A record needs a kind and an id: " + line);
        Node n = new Node(words.get(0), words.get(1));
        for (String w : words.subList(2, words.size()))
        {
            int eq = w.indexOf('=');
            if (eq < 0)
                throw new IllegalArgumentException("Not name=value: " + w);
            n.set(w.substring(0, eq), w.substring(eq + 1));
        }
        return n;
    }

    /**
     * Checks the login and starts a session.
     * @return the session record: its key, the user, the server's settings, and copies of the
     * workbook and function records
     */
    public synchronized Node login(String user, String password) throws AppServerException
    {
        Node u = _root.child("user", user);
        if (u == null || !u.get("password", "").equals(password))
            throw new AppServerException("login", "Wrong user name or password for " + user);
        Sess s = new Sess();
        s.user = user;
        String key = "s" + (++_nextSession);
        _sessions.put(key, s);
        Node reply = _server.shallowCopy();
        reply.set("key", key).set("user", user);
        for (Node n : _root.children)
            if (n.kind.equals("workbook") || n.kind.equals("function"))
                reply.children.add(n.shallowCopy());
        return reply;
    }

    /**
     * Carries out one request of a session.
     * @return the workbook record after a change or open, or a "question", "warning", "added",
     * "closed", "rows" or "ok" record
     */
    public synchronized Node call(String key, String op, Map<String, String> args)
        throws AppServerException
    {
        Sess s = _sessions.get(key);
        if (s == null)
            throw new AppServerException("state", "No session " + key);
        if (op.equals("logout"))
        {
            _sessions.remove(key);
            return new Node("ok", key);
        }
        if (op.equals("open"))
            return _open(s, args);
        if (op.equals("cancelopen"))
        {
            s.pending = null;
            return new Node("ok", key);
        }
        Node wb = s.open;
        if (wb == null)
            throw new AppServerException("state", "No workbook is open");
        if (op.equals("close"))
        {
            s.open = null;
            return new Node("closed", wb.id);
        }
        if (op.equals("fetch"))
            return _fetch(wb, args);
        if (!wb.get("owner", "").equals(s.user))
            throw new AppServerException("validation", s.user + " does not own " + wb.get("name"));
        Node reply = wb;
        if (op.equals("setprops"))
        {
            _checkName(wb, "workbook", args.get("name"), null, _root);
            wb.set("name", args.get("name")).set("description", args.get("description"))
              .set("devkey", args.get("devkey"));
        }
        else if (op.equals("addsheet"))
        {
            _checkName(wb, "worksheet", args.get("name"), null, wb);
            Node ws = new Node("worksheet", String.valueOf(_nextId++));
            ws.set("name", args.get("name")).set("description", args.get("description"));
            wb.children.add(wb.children("worksheet").size(), ws);
            wb.set("activeindex", String.valueOf(wb.children("worksheet").size() - 1));
        }
        else if (op.equals("reorder"))
            _reorder(wb, args.get("ids"));
        else if (op.equals("add"))
        {
            String kind = args.get("kind");
            if (!Arrays.asList("calculation", "condition", "parameter").contains(kind))
                throw new AppServerException("validation", "Cannot add a " + kind);
            Node n = new Node(kind, String.valueOf(_nextId++));
            _setElement(wb, n, args);
            wb.children.add(n);
            reply = new Node("added", n.id);
            reply.children.add(wb);
        }
        else if (op.equals("moveitem") || op.equals("deleteitem"))
            _moveItem(wb, args, op.equals("deleteitem"));
        else if (op.equals("update"))
            _setElement(wb, _element(wb, args.get("id")), args);
        else if (op.equals("remove"))
            _remove(wb, _element(wb, args.get("id")));
        else
            throw new AppServerException("state", "Unknown request " + op);
        wb.set("generation", String.valueOf(Integer.parseInt(wb.get("generation", "0")) + 1));
        wb.set("revised", LocalDate.now().toString());
        return reply;
    }

    private Node _open(Sess s, Map<String, String> args) throws AppServerException
    {
        Node wb = _root.child("workbook", String.valueOf(args.get("id")));
        if (wb == null)
            throw new AppServerException("open", "No workbook " + args.get("id"));
        if (s.pending != wb)
        {
            s.pending = wb;
            s.join = null;
            s.asked = false;
        }
        String join = args.get("join");
        String joins = wb.get("joins");
        if (join != null)
        {
            if (joins == null || !(";" + joins).contains(";" + join + ":"))
                throw new AppServerException("validation", "No join " + join + " in " + wb.get("name"));
            s.join = join;
        }
        if (joins != null && s.join == null)
        {
            Node q = new Node("question", "join");
            StringBuilder ids = new StringBuilder(), names = new StringBuilder();
            for (String j : joins.split(";"))
            {
                ids.append(ids.length() > 0 ? "|" : "").append(j.substring(0, j.indexOf(':')));
                names.append(names.length() > 0 ? "|" : "").append(j.substring(j.indexOf(':') + 1));
            }
            return q.set("ids", ids.toString()).set("names", names.toString());
        }
        if (wb.get("question") != null && !s.asked)
        {
            s.asked = true;
            return new Node("question", "open").set("text", wb.get("question"));
        }
        s.open = wb;
        s.pending = null;
        String version = wb.get("dbversion");
        if (join == null && version != null && !version.equals(_server.get("dbversion")))
        {
            Node w = new Node("warning", "compat").set("text", "Workbook " + wb.get("name")
                + " was saved for database " + version + ", server has " + _server.get("dbversion"));
            w.children.add(wb);
            return w;
        }
        return wb;
    }

    private Node _fetch(Node wb, Map<String, String> args) throws AppServerException
    {
        if (!wb.get("generation", "0").equals(args.get("generation")))
            throw new AppServerException("changed", "Workbook " + wb.get("name") + " changed on the server");
        Node ws = wb.child("worksheet", args.get("sheet"));
        if (ws == null)
            throw new AppServerException("validation", "No worksheet " + args.get("sheet"));
        Node rows = new Node("rows", ws.id);
        StringBuilder cols = new StringBuilder();
        for (Node item : ws.children("item"))
            cols.append(cols.length() > 0 ? "|" : "").append(item.get("name"));
        rows.set("columns", cols.toString());
        rows.children.addAll(ws.children("row"));
        return rows;
    }

    private void _reorder(Node wb, String ids) throws AppServerException
    {
        List<Node> sheets = wb.children("worksheet");
        List<Node> order = new ArrayList<Node>();
        for (String id : ids.split(","))
        {
            Node ws = wb.child("worksheet", id);
            if (ws == null || order.contains(ws))
                throw new AppServerException("validation", "Bad worksheet order " + ids);
            order.add(ws);
        }
        if (order.size() != sheets.size())
            throw new AppServerException("validation", "Bad worksheet order " + ids);
        wb.children.removeAll(sheets);
        wb.children.addAll(0, order);
    }

    /**
     * Moves or deletes an element of a worksheet's layout. The items, calculations and percentages
     * stand on the axis of their "axis" (x, y, z or data; none for an element deleted from the
     * layout, which the worksheet keeps, as its rows hold its values) ordered by their "pos", else
     * in the order of the records; the data points element stands on the worksheet's "datapoints"
     * axis at "dpindex" (default last). Deleting the data points element deletes the data points.
     */
    private void _moveItem(Node wb, Map<String, String> args, boolean delete) throws AppServerException
    {
        Node ws = wb.child("worksheet", args.get("sheet"));
        if (ws == null)
            throw new AppServerException("validation", "No worksheet " + args.get("sheet"));
        List<List<Object>> axes = new ArrayList<List<Object>>();
        for (int a = 0; a < _AXES.size(); a++)
            axes.add(new ArrayList<Object>());
        for (Node c : sortedByPos(ws.children))
            if (Arrays.asList("item", "calc", "percent").contains(c.kind) && _AXES.indexOf(c.get("axis", "x")) > 0)
                axes.get(_AXES.indexOf(c.get("axis", "x"))).add(c);
        int dp = _AXES.indexOf(ws.get("datapoints", "x"));
        if (!"table".equals(ws.get("layout")) && dp > 0 && dp < 4)
            axes.get(dp).add(Math.min(Integer.parseInt(ws.get("dpindex", "999")), axes.get(dp).size()), _DATA_POINTS);
        int src = Integer.parseInt(args.get("axis")), index = Integer.parseInt(args.get("index"));
        if (src < 1 || src > 4 || index < 0 || index >= axes.get(src).size())
            throw new AppServerException("validation", "No element " + index + " on axis " + src);
        Object e = axes.get(src).remove(index);
        List<Object> deleted = new ArrayList<Object>();
        if (delete)
            deleted.addAll(e == _DATA_POINTS ? axes.get(4) : Arrays.asList(e));
        else
        {
            int target = Integer.parseInt(args.get("target"));
            boolean percent = e instanceof Node && ((Node)e).kind.equals("percent");
            if (target < 1 || target > 4 || (e == _DATA_POINTS || percent) && (target == 4) != percent)
                throw new AppServerException("validation", "Cannot move element " + index + " of axis "
                    + src + " to axis " + target);
            List<Object> to = axes.get(target);
            to.add(Math.min(Integer.parseInt(args.get("targetindex")), to.size()), e);
        }
        for (Object o : deleted)
            ((Node)o).set("axis", "none").set("pos", null);
        if (delete && e == _DATA_POINTS)
            axes.get(4).clear();
        ws.set("datapoints", "none").set("dpindex", null);
        for (int a = 1; a < _AXES.size(); a++)
            for (int i = 0; i < axes.get(a).size(); i++)
            {
                Object o = axes.get(a).get(i);
                if (o == _DATA_POINTS)
                    ws.set("datapoints", _AXES.get(a)).set("dpindex", String.valueOf(i));
                else
                    ((Node)o).set("axis", _AXES.get(a)).set("pos", String.valueOf(i));
            }
    }

    /**
     * @return the records ordered by their "pos", records without one keeping their order
     */
    public static List<Node> sortedByPos(List<Node> nodes)
    {
        List<Node> sorted = new ArrayList<Node>(nodes);
        sorted.sort((m, n) -> Integer.parseInt(m.get("pos", "0")) - Integer.parseInt(n.get("pos", "0")));
        return sorted;
    }

    private Node _element(Node wb, String id) throws AppServerException
    {
        Node n = wb.child(null, String.valueOf(id));
        if (n == null)
            throw new AppServerException("validation", "No element " + id + " in " + wb.get("name"));
        return n;
    }

    private void _setElement(Node wb, Node n, Map<String, String> args) throws AppServerException
    {
        _checkName(wb, n.kind, args.get("name"), n, wb);
        String canonical = args.get("canonical");
        if (canonical != null)
        {
            Matcher m = _REF.matcher(canonical);
            while (m.find())
            {
                String type = m.group(1), ref = m.group(2);
                boolean ok = !type.equals("1") && !type.equals("6") && !type.equals("8")
                    || type.equals("1") && _root.child("function", ref) != null
                    || type.equals("8") && wb.child("parameter", ref) != null
                    || type.equals("6") && (_isItem(wb, ref) || wb.child("calculation", ref) != null);
                if (!ok)
                    throw new AppServerException("validation", "Unknown reference " + m.group() + " in " + canonical);
            }
        }
        for (String a : new String[] { "name", "description", "canonical", "formula", "default" })
            if (args.containsKey(a))
                n.set(a, args.get(a));
    }

    private static boolean _isItem(Node wb, String id)
    {
        for (Node ws : wb.children("worksheet"))
            if (ws.child("item", id) != null)
                return true;
        return false;
    }

    private void _remove(Node wb, Node n) throws AppServerException
    {
        if (n.kind.equals("worksheet") && wb.children("worksheet").size() == 1)
            throw new AppServerException("validation", "A workbook keeps at least one worksheet");
        for (Node ws : wb.children("worksheet"))
            if (ws.child(n.kind.equals("calculation") ? "calc" : n.kind, n.id) != null && ws != n)
                throw new AppServerException("validation", n.get("name") + " is used by worksheet " + ws.get("name"));
        wb.children.remove(n);
        if (Integer.parseInt(wb.get("activeindex", "0")) >= wb.children("worksheet").size())
            wb.set("activeindex", "0");
    }

    /** Refuses an empty name, or one another record of the kind under the parent has. */
    private static void _checkName(Node wb, String kind, String name, Node self, Node parent)
        throws AppServerException
    {
        if (name == null || name.trim().isEmpty())
            throw new AppServerException("validation", "A " + kind + " needs a name");
        for (Node n : parent.children(kind))
            if (n != self && n != (kind.equals("workbook") ? wb : null) && name.equals(n.get("name"))
                && (!kind.equals("workbook") || n.get("owner", "").equals(wb.get("owner"))))
                throw new AppServerException("validation", "There is already a " + kind + " named " + name);
    }
}
