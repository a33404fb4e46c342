package oracle.disco.model;

/**
 * Asks whether to go on opening a workbook; the open is cancelled unless a listener continues.
 */
public class WorkbookOpenEvent extends WorkbookEvent
{
    private String _question;
    private boolean _continue;

    public WorkbookOpenEvent(Object source, String question)
    {
        super(source);
        _question = question;
    }

    public String getQuestion()
    {
        return _question;
    }

    public boolean getContinue()
    {
        return _continue;
    }

    public void setContinue(boolean b)
    {
        _continue = b;
    }
}
