package oracle.disco.model;

/**
 * Asks which of several joins the workbook's folders are to be joined by. The first join is
 * chosen unless a listener chooses another.
 */
public class MultipleJoinEvent extends WorkbookEvent
{
    private String[] _joinIDs;
    private String[] _joinNames;
    private String _chosenJoinID;

    public MultipleJoinEvent(Object source, String[] joinIDs, String[] joinNames)
    {
        super(source);
        _joinIDs = joinIDs;
        _joinNames = joinNames;
        _chosenJoinID = joinIDs.length > 0 ? joinIDs[0] : null;
    }

    public String[] getJoinIDs()
    {
        return _joinIDs;
    }

    public String[] getJoinNames()
    {
        return _joinNames;
    }

    public String getChosenJoinID()
    {
        return _chosenJoinID;
    }

    public void setChosenJoinID(String joinID)
    {
        _chosenJoinID = joinID;
    }
}
