/*
 * Stand-in for the application server's remote data structures: part of a small local replacement
 * for the application server the workbook model talks to (see AppServer).
 */
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One record of the server: a kind, an id, named string attributes and child records.
 */
public class Node
{
    public final String kind;
    public final String id;
    public final Map<String, String> attrs = new LinkedHashMap<String, String>();
    public final List<Node> children = new ArrayList<Node>();

    public Node(String kind, String id)
    {
        this.kind = kind;
        this.id = id;
    }

    public String get(String name)
    {
        return attrs.get(name);
    }

    public String get(String name, String dflt)
    {
        String v = attrs.get(name);
        return v == null ? dflt : v;
    }

    public Node set(String name, String value)
    {
        if (value == null)
            attrs.remove(name);
        else
            attrs.put(name, value);
        return this;
    }

    public List<Node> children(String kind)
    {
        List<Node> list = new ArrayList<Node>();
        for (Node n : children)
            if (n.kind.equals(kind))
                list.add(n);
        return list;
    }

    /**
     * @return the child of the kind (any kind if null) with the id, or null
     */
    public Node child(String kind, String id)
    {
        for (Node n : children)
            if ((kind == null || n.kind.equals(kind)) && n.id.equals(id))
                return n;
        return null;
    }

    /**
     * @return a copy of this record's kind, id and attributes, without children
     */
    public Node shallowCopy()
    {
        Node n = new Node(kind, id);
        n.attrs.putAll(attrs);
        return n;
    }
}
