/*
 * Tests discriminators that decide whether a rule applies in a RuleContext. A position
 * discriminator matches its ComponentInfo against the context's POSITION entry. A QDR
 * discriminator compares its QDR with the context's QDR entry using one of five set operators.
 * Each case is checked both on the built object and on a copy saved to XML text and read back, so
 * matching and persistence are tested together.
 */
package oracle.dss.rules.discriminator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import oracle.dss.rules.RuleContext;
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

import org.junit.Test;

public class DiscriminatorTest
{
  /**
   * A context that holds a single key.
   */
  private static RuleContext ctx(String key, Object value)
  {
    RuleContext c = new RuleContext();
    c.put(key, value);
    return c;
  }

  /**
   * The strings are read in pairs, dimension then member, so an even count is expected.
   */
  private static QDR qdr(String... pairs)
  {
    QDR q = new QDR();
    for (int i = 0; i < pairs.length; i += 2)
      q.addDimMemberPair(pairs[i], pairs[i + 1]);
    return q;
  }

  /** Saves d as XML text and reads the text back into fresh. */
  private static <T extends DiscriminatorXML> T reload(DiscriminatorXML d, T fresh)
  {
    // The save goes through text and a fresh parse, not through a shared node.
    fresh.setXML(ObjectNode.parseXML(d.getXML(false, true).toString()));
    return fresh;
  }

  @Test
  public void positionJob()
  {
    PositionDiscriminator d = new PositionDiscriminator(new DataComponentInfo(2, 5));
    PositionDiscriminator r = reload(d, new PositionDiscriminator());
    for (PositionDiscriminator p : new PositionDiscriminator[] {d, r})
    {
      // Only the same component kind with the same indices matches. A context without POSITION
      // never does.
      assertTrue(p.applies(ctx("POSITION", new DataComponentInfo(2, 5))));
      assertFalse(p.applies(ctx("POSITION", new DataComponentInfo(5, 2))));
      assertFalse(p.applies(ctx("POSITION", new ColumnComponentInfo(2))));
      assertFalse(p.applies(new RuleContext()));
    }
  }

  @Test
  public void everyComponentInfoKindRoundTrips()
  {
    ComponentInfo[] all = {new ColumnComponentInfo(3), new DataComponentInfo(-1, 4),
      new EdgeComponentInfo(1, 0, 7), new GroupComponentInfo(2), new PageItemComponentInfo(0),
      new RowComponentInfo(9), new SeriesComponentInfo(6)};
    for (ComponentInfo ci : all)
    {
      // Each kind comes back equal and as the same class.
      ComponentInfo back = reload(new PositionDiscriminator(ci), new PositionDiscriminator()).getComponentInfo();
      assertEquals(ci, back);
      assertEquals(ci.getClass(), back.getClass());
    }
    // the discriminator keeps its own copy
    ColumnComponentInfo ci = new ColumnComponentInfo(1);
    assertTrue(new PositionDiscriminator(ci).getComponentInfo() != ci);
    // an all-default position is left out
    assertNull(new PositionDiscriminator(new RowComponentInfo(-1)).getXML(false, false));
  }

  @Test
  public void qdrJob()
  {
    QDRDiscriminator d = new QDRDiscriminator(qdr("Region", "East"), QDRDiscriminator.SUBSET);
    QDRDiscriminator r = reload(d, new QDRDiscriminator());
    assertEquals(qdr("Region", "East"), r.getQDR());
    for (QDRDiscriminator q : new QDRDiscriminator[] {d, r})
    {
      // Under SUBSET, the rule's pairs must all appear in the context. Extra pairs such as Year
      // still match, while a different Region does not.
      assertTrue(q.applies(ctx("QDR", qdr("Region", "East", "Year", "2001"))));
      assertFalse(q.applies(ctx("QDR", qdr("Region", "West", "Year", "2001"))));
      assertFalse(q.applies(new RuleContext()));
    }
  }

  @Test
  public void everyOperatorRoundTripsAndTests()
  {
    QDR rule = qdr("Region", "East", "Year", "2001");
    QDR[] contexts = {qdr("Region", "East", "Year", "2001"), qdr("Region", "East"),
                      qdr("Region", "East", "Year", "2001", "Product", "Tea"), qdr("Region", "West")};
    // Rows are indexed by operator value, so the loop needs SUBSET to be 0 and the operators to
    // run consecutively up to SUPERSET. The contexts are: equal to the rule, a proper part of it,
    // the rule plus Product, and a disjoint one. For example, PROPER_SUBSET holds only for the
    // third context.
    boolean[][] expected = {
      {true, false, true, false},   // SUBSET
      {false, false, true, false},  // PROPER_SUBSET
      {false, true, false, false},  // PROPER_SUPERSET
      {true, false, false, false},  // EQUALS
      {true, true, false, false}};  // SUPERSET
    for (int op = QDRDiscriminator.SUBSET; op <= QDRDiscriminator.SUPERSET; op++)
    {
      QDRDiscriminator r = reload(new QDRDiscriminator(rule, op), new QDRDiscriminator());
      assertEquals(op, r.getSetOperator());
      for (int c = 0; c < contexts.length; c++)
        assertEquals("op " + op + " context " + c, expected[op][c], r.applies(ctx("QDR", contexts[c])));
      // without a QDR only a non-default operator is written, and it must survive the reload
      QDRDiscriminator empty = new QDRDiscriminator(null, op);
      ObjectNode node = empty.getXML(false, false);
      // Only EQUALS writes nothing, which marks it as the default operator.
      assertEquals(op == QDRDiscriminator.EQUALS, node == null);
      if (node != null)
      {
        QDRDiscriminator back = new QDRDiscriminator();
        back.setXML(ObjectNode.parseXML(node.toString()));
        assertEquals(op, back.getSetOperator());
      }
    }
  }

  @Test
  public void xmlTextKeepsSpecialCharacters()
  {
    // Quotes, an ampersand, angle brackets and a newline in names and members must survive the
    // save.
    QDRDiscriminator d = new QDRDiscriminator(qdr("Product \"A\"", "Tea & <Coffee>\nline 2"), QDRDiscriminator.EQUALS);
    assertEquals(d.getQDR(), reload(d, new QDRDiscriminator()).getQDR());
  }
}
