package oracle.adfinternal.businesseditor.util;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.groovy.GroovyDef;
import oracle.adf.businesseditor.groovy.GroovyValidatorMessage;
import oracle.adf.businesseditor.groovy.ValidatorMessageLevel;
import oracle.adf.share.mds.ADFSessionOptionsFactoryImpl;
import oracle.adfinternal.businesseditor.groovy.GroovyRefactorMessageReporter;

import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.CodeVisitorSupport;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.control.Phases;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.ExceptionMessage;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.codehaus.groovy.control.messages.WarningMessage;
import org.codehaus.groovy.syntax.SyntaxException;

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
     * Checks a script and returns its messages (a List of GroovyValidatorMessage): the Groovy
     * parser's errors and warnings, with line and column. A null or blank script has none.
     */
    public static Object validate(GroovyDef groovyDef, boolean checkSyntax, Object context, Object options)
    {
        List<GroovyValidatorMessage> messages = new ArrayList<GroovyValidatorMessage>();
        SourceUnit source = parse(groovyDef);
        // A null or blank script gives an empty list.
        if (source == null)
            return messages;
        ErrorCollector collector = source.getErrorCollector();
        // Warnings are added before errors, so the list is ordered by kind, not by position in the
        // script.
        for (int i = 0; i < collector.getWarningCount(); i++)
        {
            WarningMessage warning = collector.getWarning(i);
            messages.add(new GroovyValidatorMessage(ValidatorMessageLevel.WARNING, warning.getMessage(),
                                                    warning.getContext().getStartLine(),
                                                    warning.getContext().getStartColumn()));
        }
        for (int i = 0; i < collector.getErrorCount(); i++)
        {
            Message error = collector.getError(i);
            if (error instanceof SyntaxErrorMessage)
            {
                // getOriginalMessage is the text without the line and column part that Groovy adds
                // to getMessage. The position is passed separately.
                SyntaxException e = ((SyntaxErrorMessage) error).getCause();
                messages.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, e.getOriginalMessage(),
                                                        e.getStartLine(), e.getStartColumn()));
            }
            else if (error instanceof ExceptionMessage)
                messages.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR,
                                                        ((ExceptionMessage) error).getCause().getMessage(), 0, 0));
        }
        return messages;
    }

    /**
     * Checks a script and reports each use of the reporter's match string: a call of the function
     * as the script writes it, with its prefix (e.g. "adf.util.sum(Number,Number)" or, for a function
     * of the script's own object, "sum(Number,Number)"). With a parameter list, only calls with that
     * many arguments match. A script that does not parse has no uses.
     */
    public static void validate(GroovyDef groovyDef, String operationId, String functionViewDefFullName,
                                final GroovyRefactorMessageReporter reporter)
    {
        SourceUnit source = parse(groovyDef);
        // A script with errors may have an incomplete tree, so it is not searched.
        if (source == null || source.getErrorCollector().hasErrors())
            return;
        String match = reporter.getMatchString();
        int paren = match.indexOf('(');
        final String name = paren < 0 ? match.trim() : match.substring(0, paren).trim();
        // The parameter text is what lies between the first '(' and the last ')'. A '(' needs a
        // later ')'.
        String params = paren < 0 ? null : match.substring(paren + 1, match.lastIndexOf(')')).trim();
        // "adf.util.sum(Number,Number)" gives name "adf.util.sum" and 2. "sum()" gives 0. "sum"
        // gives -1, which matches any number of arguments.
        final int argCount = params == null ? -1 : params.isEmpty() ? 0 : params.split(",").length;
        CodeVisitorSupport finder = new CodeVisitorSupport()
        {
            @Override
            public void visitMethodCallExpression(MethodCallExpression call)
            {
                String target = call.getObjectExpression().getText();
                // Calls written as sum(...) and this.sum(...) both compare as "sum". Other
                // receivers compare by their source text plus the method name.
                String callName = call.isImplicitThis() || "this".equals(target) ? call.getMethodAsString()
                                                                                 : target + "." + call.getMethodAsString();
                if (name.equals(callName) &&
                    (argCount < 0 || argCount == ((TupleExpression) call.getArguments()).getExpressions().size()))
                    reporter.report(new GroovyValidatorMessage(ValidatorMessageLevel.INFO, call.getText(),
                                                               call.getLineNumber(), call.getColumnNumber()));
                // Also visits the receiver and the arguments, so in sum(sum(1, 2), 3) both calls
                // are reported.
                super.visitMethodCallExpression(call);
            }
        };
        // The script's top-level statements and its own methods are methods of the script class.
        // Constructors and field initialisers are not searched, and methods without a body have
        // null code.
        for (ClassNode scriptClass : source.getAST().getClasses())
            for (MethodNode method : scriptClass.getMethods())
                if (method.getCode() != null)
                    method.getCode().visit(finder);
    }

    /** Parses a script as far as the Groovy compiler's conversion phase; null for no script. */
    private static SourceUnit parse(GroovyDef groovyDef)
    {
        String script = groovyDef.getExpression();
        if (script == null || script.trim().isEmpty())
            return null;
        CompilationUnit unit = new CompilationUnit();
        SourceUnit source = unit.addSource("Script.groovy", script);
        try
        {
            // Conversion builds the tree without resolving names, so only syntax errors are found.
            // Unknown classes or methods pass.
            unit.compile(Phases.CONVERSION);
        }
        catch (CompilationFailedException e)
        {
            // the messages stay in the error collector
        }
        return source;
    }
}
