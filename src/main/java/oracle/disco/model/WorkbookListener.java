package oracle.disco.model;

import java.util.EventListener;

/**
 * Hears the questions and warnings raised while a workbook opens.
 */
public interface WorkbookListener extends EventListener
{
    public void workbookUpdate(WorkbookEvent event);
}
