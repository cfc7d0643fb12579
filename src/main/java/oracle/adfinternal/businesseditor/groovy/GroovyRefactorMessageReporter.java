package oracle.adfinternal.businesseditor.groovy;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.groovy.GroovyValidatorMessage;

/**
 * Collects, while a script is checked, a message for each use of the text it looks for (a
 * function's signature with its prefix).
 */
public class GroovyRefactorMessageReporter
{
    private final String _matchString;
    private final List<GroovyValidatorMessage> _messages = new ArrayList<GroovyValidatorMessage>();

    /**
     * Utils.validate splits the match string. Text before the first '(' is the call name, and a
     * parameter list, if present, sets the argument count.
     */
    public GroovyRefactorMessageReporter(String matchString)
    {
        _matchString = matchString;
    }

    public String getMatchString()
    {
        return _matchString;
    }

    public void report(GroovyValidatorMessage message)
    {
        _messages.add(message);
    }

    /**
     * The live list is returned, not a copy.
     */
    public List<GroovyValidatorMessage> getMessageList()
    {
        return _messages;
    }
}
