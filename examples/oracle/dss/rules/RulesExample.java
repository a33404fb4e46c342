/*
 * Builds formatting-rule discriminators from command-line arguments and checks them against rule
 * contexts. In position mode each argument yields a component info and a copy whose last number is
 * raised by one; a discriminator on the first is tested against a context holding each, plus an
 * empty context. In qdr mode the first QDR becomes the rule and the others become contexts, and
 * one discriminator is built for each set operator. run saves each discriminator as an XML string,
 * restores it into a new empty discriminator and prints the applies results of both over the same
 * contexts, so matching lines show that the round trip kept the behaviour.
 */
package oracle.dss.rules;

import oracle.dss.rules.discriminator.DiscriminatorXML;
import oracle.dss.rules.discriminator.PositionDiscriminator;
import oracle.dss.rules.discriminator.QDRDiscriminator;
import oracle.dss.util.ColumnComponentInfo;
import oracle.dss.util.ComponentInfo;
import oracle.dss.util.DataComponentInfo;
import oracle.dss.util.EdgeComponentInfo;
import oracle.dss.util.GroupComponentInfo;
import oracle.dss.util.PageItemComponentInfo;
import oracle.dss.util.QDR;
import oracle.dss.util.RowComponentInfo;
import oracle.dss.util.SeriesComponentInfo;
import oracle.dss.util.xml.ObjectNode;

/**
 * Builds formatting-rule discriminators from the command line, tests them against rule contexts,
 * saves each as XML text and reads it back into a new discriminator that is tested again.
 * <pre>
 * position KIND=N[,N...] ...   kinds: column data(column,row) edge(edge,depth,index) group
 *                              pageItem row series; each is tested against the same position
 *                              (match), the position shifted by one (mismatch) and an empty context
 * qdr DIM=MEMBER,... DIM=MEMBER,... ...   the first QDR is the rule's, the others are contexts;
 *                              every set operator is tried
 * </pre>
 */
public class RulesExample
{
  /**
   * The loop passes each array index to QDRDiscriminator as the operator and prints the name at
   * that index, so a name is tied to its operator only by its position in this array.
   */
  private static final String[] OPS = {"SUBSET", "PROPER_SUBSET", "PROPER_SUPERSET", "EQUALS", "SUPERSET"};

  public static void main(String[] args)
  {
    if (args.length < 2)
    {
      System.err.println("usage: position KIND=N[,N...] ... | qdr DIM=MEMBER,... DIM=MEMBER,... ...");
      System.exit(1);
    }
    if (args[0].equals("position"))
    {
      for (int i = 1; i < args.length; i++)
      {
        // Each argument is KIND=N[,N...]; an argument with no "=" leaves kv[1] missing and throws
        // ArrayIndexOutOfBoundsException.
        String[] kv = args[i].split("=");
        String[] nums = kv[1].split(",");
        int[] v = new int[nums.length];
        for (int j = 0; j < v.length; j++)
          v[j] = Integer.parseInt(nums[j].trim());
        // For edge=0,1,2 the matching info uses 0,1,2 and the mismatching one 0,1,3.
        ComponentInfo ci = info(kv[0], v), other = info(kv[0], shift(v));
        // Context order is fixed as match, mismatch, empty, which is the order of the printed
        // results.
        RuleContext[] ctx = {context("POSITION", ci), context("POSITION", other), new RuleContext()};
        // The second discriminator is created empty and is filled only from the XML inside run.
        run(new PositionDiscriminator(ci), new PositionDiscriminator(), ctx,
            "match " + ci + ", mismatch " + other + ", empty");
      }
    }
    else
    {
      QDR qdr = qdr(args[1]);
      // The array has one slot for each QDR after the first plus one for the empty context. For
      // "qdr A B C", args.length is 4, giving contexts for B and C and an empty one last.
      RuleContext[] ctx = new RuleContext[args.length - 1];
      String names = "";
      for (int i = 2; i < args.length; i++)
      {
        ctx[i - 2] = context("QDR", qdr(args[i]));
        // The label parses each argument again rather than reusing the context's QDR.
        names += qdr(args[i]) + ", ";
      }
      ctx[ctx.length - 1] = new RuleContext();
      for (int op = 0; op < OPS.length; op++)
        run(new QDRDiscriminator(qdr, op), new QDRDiscriminator(), ctx,
            qdr + " " + OPS[op] + " of " + names + "empty");
    }
  }

  private static void run(DiscriminatorXML d, DiscriminatorXML restored, RuleContext[] ctx, String title)
  {
    System.out.println(title);
    // The XML is written to a string and parsed back, so the restored discriminator goes through
    // the same text form that is printed.
    ObjectNode node = d.getXML(false, true);
    String xml = node.toString();
    restored.setXML(ObjectNode.parseXML(xml));
    System.out.println("  xml:      " + xml);
    System.out.println("  applies:  " + results(d, ctx));
    System.out.println("  restored: " + results(restored, ctx));
  }

  private static String results(DiscriminatorXML d, RuleContext[] ctx)
  {
    String s = "";
    for (RuleContext c : ctx)
      s += d.applies(c) + " ";
    return s.trim();
  }

  private static RuleContext context(String key, Object value)
  {
    RuleContext c = new RuleContext();
    c.put(key, value);
    return c;
  }

  private static int[] shift(int[] v)
  {
    // Works on a clone so the caller's array is unchanged; an empty array would fail at index -1.
    int[] w = v.clone();
    w[w.length - 1]++;
    return w;
  }

  private static ComponentInfo info(String kind, int[] v)
  {
    // Each kind reads only as many leading numbers as its constructor takes, and extra numbers are
    // ignored; too few throws ArrayIndexOutOfBoundsException.
    switch (kind)
    {
      case "column": return new ColumnComponentInfo(v[0]);
      case "data": return new DataComponentInfo(v[0], v[1]);
      case "edge": return new EdgeComponentInfo(v[0], v[1], v[2]);
      case "group": return new GroupComponentInfo(v[0]);
      case "pageItem": return new PageItemComponentInfo(v[0]);
      case "row": return new RowComponentInfo(v[0]);
      case "series": return new SeriesComponentInfo(v[0]);
      default: throw new IllegalArgumentException("unknown kind " + kind);
    }
  }

  private static QDR qdr(String pairs)
  {
    QDR q = new QDR();
    // Pairs are split at commas and each at "=", with names and members trimmed; "Geo = East,
    // Time=Q1" gives the pairs Geo/East and Time/Q1.
    for (String p : pairs.split(","))
    {
      String[] dm = p.split("=");
      q.addDimMemberPair(dm[0].trim(), dm[1].trim());
    }
    return q;
  }
}
