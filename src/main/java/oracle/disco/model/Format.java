package oracle.disco.model;

/**
 * A display format of worksheet cells.
 */
public interface Format extends DiscoElement
{
}
