package oracle.bali.dbUI.constraint;

/**
 * A node of a data constraint tree, such as a comparison or a group of
 * constraints joined by AND or OR. A <code>ConstraintBuilder</code> shows
 * one such tree; each kind of data source supplies its own nodes.
 *
 * @see oracle.bali.dbUI.constraintBuilder.ConstraintBuilder
 */
public interface DataConstraint
{
}
