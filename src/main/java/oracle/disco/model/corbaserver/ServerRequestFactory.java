/*
 * Builds ServerRequest objects, each named by an operation string, with arguments added through
 * chained put calls, for the session controller to execute. The close and reorder builders first
 * call checkWorkbookCurrent on the workbook, because their requests carry no workbook id. Open
 * requests are DsiOpenWorkbook objects so that reply handling can attach events and reach the
 * workbook info. The element builder chooses the arguments it sends by the element's runtime type.
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.Calculation;
import oracle.disco.model.Condition;
import oracle.disco.model.Expression;
import oracle.disco.model.Parameter;
import oracle.disco.model.WorksheetInfo;
import oracle.disco.model.corbaserver.serverrequestinterface.DsiOpenWorkbook;
import oracle.disco.model.corbaserver.serverrequestinterface.ServerRequest;

/**
 * Makes the requests of the model's operations. Requests on a workbook act on the session's
 * current workbook.
 */
public class ServerRequestFactory
{
public DsiOpenWorkbook createOpenWorkbookRequest(WorkbookInfoImpl info)
{
    DsiOpenWorkbook request = new DsiOpenWorkbook(info);
    request.put("id", info.getWorkbookId());
    return request;
}

public DsiOpenWorkbook createOpenWithJoinRequest(WorkbookInfoImpl info, String joinId)
{
    // The join request reuses the plain open request, so it carries the workbook id as well as the
    // join id.
    DsiOpenWorkbook request = createOpenWorkbookRequest(info);
    request.put("join", joinId);
    return request;
}

public ServerRequest createCancelOpenWorkbookRequest()
{
    return new ServerRequest("cancelopen");
}

public ServerRequest createCloseWorkbookServerRequest(WorkbookImpl workbook)
{
    // The check runs before the request exists; the close request names no workbook and relies on
    // the server's current one.
    workbook.checkWorkbookCurrent();
    return new ServerRequest("close");
}

public ServerRequest createWorkbookSetProperties(String displayName, String description, String developerKey)
{
    return new ServerRequest("setprops").put("name", displayName).put("description", description)
        .put("devkey", developerKey);
}

public ServerRequest createAddWorksheetRequest(WorksheetImpl worksheet)
{
    return new ServerRequest("addsheet").put("name", worksheet.getDisplayName())
        .put("description", worksheet.getDescription());
}

public ServerRequest createReorderWorksheetsRequest(WorkbookImpl workbook, WorksheetInfo[] order)
{
    workbook.checkWorkbookCurrent();
    StringBuffer ids = new StringBuffer();
    // Server ids are joined with commas in the order given, so sheets with server ids 4, 7 and 2
    // give "4,7,2". Each entry must be a WorksheetInfoImpl.
    for (int i = 0; i < order.length; i++)
        ids.append(i > 0 ? "," : "").append(((WorksheetInfoImpl)order[i]).getIdOnServer());
    return new ServerRequest("reorder").put("ids", ids);
}

public ServerRequest createFetchRequest(WorksheetImpl worksheet)
{
    // The generation is sent as a string so the server can refuse a fetch whose worksheet was
    // merged from an older workbook generation.
    return new ServerRequest("fetch").put("sheet", worksheet.getIdOnServer())
        .put("generation", String.valueOf(worksheet.getGeneration()));
}

/**
 * A request that adds, updates ("update") or removes ("remove") a workbook element, with the
 * element's values.
 */
public ServerRequest createElementRequest(String operation, DiscoElementImpl element)
{
    ServerRequest request = new ServerRequest(operation).put("id", element.getIdOnServer());
    // A remove request carries only the element's server id and no values.
    if (operation.equals("remove"))
        return request;
    request.put("name", element.getDisplayName()).put("description", element.getDescription());
    Expression expression = null;
    // Calculations and conditions both fill expression for the shared step below, while a
    // parameter sends its default value instead. An element of none of these types gets no "kind"
    // argument.
    if (element instanceof Calculation)
    {
        request.put("kind", "calculation");
        expression = ((Calculation)element).getExpression();
    }
    else if (element instanceof Condition)
    {
        request.put("kind", "condition");
        expression = ((Condition)element).getExpression();
    }
    else if (element instanceof Parameter)
        request.put("kind", "parameter").put("default", ((Parameter)element).getDefaultValue());
    if (expression != null)
        request.put("canonical", expression.getCanonicalForm()).put("formula", expression.getDisplayFormula());
    return request;
}

/**
 * A request that moves ("moveitem") or deletes ("deleteitem") the element at index of an axis of
 * a worksheet's layout.
 */
public ServerRequest createLayoutItemRequest(String operation, WorksheetLayoutImpl layout, int axis, int index)
{
    // The "sheet" argument is the layout's server id, which the controller sets to its worksheet
    // node's id when it merges.
    return new ServerRequest(operation).put("sheet", layout.getIdOnServer()).put("axis", axis).put("index", index);
}

public ServerRequest createLogoutRequest()
{
    return new ServerRequest("logout");
}
}
