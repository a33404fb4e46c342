package oracle.disco.model;

/**
 * A function of the server, e.g. SUM or AND, known by its server id.
 */
public interface Function extends DiscoElement
{
}
