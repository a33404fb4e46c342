package oracle.disco.model;

/**
 * A part of a worksheet kept as XML, such as its layout; the generation counts its changes.
 */
public interface WorksheetAttachment extends WorksheetElement
{
    public String getXMLRepresentation();

    public String getElementName();

    public int getGeneration();

    public void setGeneration(int generation);
}
