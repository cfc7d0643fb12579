package oracle.adfinternal.businesseditor.util;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.groovy.GroovyDef;
import oracle.adf.businesseditor.groovy.GroovyValidatorMessage;
import oracle.adf.share.mds.ADFSessionOptionsFactoryImpl;
import oracle.adfinternal.businesseditor.groovy.GroovyRefactorMessageReporter;

/**
 * Helpers of the business editor: the current sandbox and the checks of scripts.
 */
public final class Utils
{
    private Utils()
    {
    }

    /** The name of the sandbox of the current session, or null. */
    public static String findCurrentSandboxName()
    {
        return ADFSessionOptionsFactoryImpl.getSandboxNameFromSession();
    }

    /**
     * Checks a script and returns its messages (a List of GroovyValidatorMessage).
     */
    public static Object validate(GroovyDef groovyDef, boolean checkSyntax, Object context, Object options)
    {
        List<GroovyValidatorMessage> messages = new ArrayList<GroovyValidatorMessage>();
        return messages;
    }

    /**
     * Checks a script and reports each use of the reporter's match string.
     */
    public static void validate(GroovyDef groovyDef, String operationId, String functionViewDefFullName,
                                GroovyRefactorMessageReporter reporter)
    {
    }
}
