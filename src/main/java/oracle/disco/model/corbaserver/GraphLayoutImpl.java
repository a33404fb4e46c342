/*
 * Names a graph layout graphLayout; its XML holds only the generation.
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.GraphLayout;

/**
 * The layout of a worksheet's graph.
 */
public class GraphLayoutImpl
    extends WorksheetAttachmentImpl
    implements GraphLayout
{
public String getXMLRepresentation()
{
    // Generation 3 gives <graphLayout generation="3"/>.
    return "<" + getElementName() + " generation=\"" + getGeneration() + "\"/>";
}

public String getElementName()
{
    return "graphLayout";
}
}
