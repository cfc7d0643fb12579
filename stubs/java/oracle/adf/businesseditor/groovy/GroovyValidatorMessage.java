// Stand-in for the host's GroovyValidatorMessage: one message of a script check, with where it applies.
package oracle.adf.businesseditor.groovy;

public class GroovyValidatorMessage
{
    private final ValidatorMessageLevel messageLevel;
    private final String messageText;
    private final int startLine;
    private final int startColumn;

    public GroovyValidatorMessage(ValidatorMessageLevel messageLevel, String messageText, int startLine,
                                  int startColumn)
    {
        this.messageLevel = messageLevel;
        this.messageText = messageText;
        this.startLine = startLine;
        this.startColumn = startColumn;
    }

    public ValidatorMessageLevel getMessageLevel()
    {
        return messageLevel;
    }

    public String getMessageText()
    {
        return messageText;
    }

    public int getStartLine()
    {
        return startLine;
    }

    public int getStartColumn()
    {
        return startColumn;
    }
}
