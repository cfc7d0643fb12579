// Stand-in for the row framework's expression parser node: an expression split into its terms, where
// a term starting with ':' is a bind variable (node type 20).
package oracle.jbo.expr;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JIParserNode
{
    public static final int JI_EXPRESSION = 0;
    public static final int JI_IDENTIFIER = 10;
    public static final int JI_BIND_VARIABLE = 20;

    private static final Pattern TERM = Pattern.compile("'(?:[^']|'')*'|:?[A-Za-z_][A-Za-z0-9_.]*");

    private final int nodeType;
    private final String text;
    private final List<JIParserNode> children = new ArrayList<JIParserNode>();

    private JIParserNode(int nodeType, String text)
    {
        this.nodeType = nodeType;
        this.text = text;
    }

    public static JIParserNode parse(String expression)
    {
        if (expression == null)
            throw new IllegalArgumentException("No expression");
        JIParserNode root = new JIParserNode(JI_EXPRESSION, expression);
        Matcher m = TERM.matcher(expression);
        while (m.find())
        {
            String term = m.group();
            if (term.startsWith("'"))
                continue;
            root.children.add(new JIParserNode(term.startsWith(":") ? JI_BIND_VARIABLE : JI_IDENTIFIER, term));
        }
        return root;
    }

    public int getNodeType()
    {
        return nodeType;
    }

    public String getString()
    {
        return text;
    }

    public void visit(JINodeVisitorSupport visitor)
    {
        for (JIParserNode child : children)
        {
            if (child.nodeType == JI_BIND_VARIABLE || child.nodeType == JI_IDENTIFIER)
                visitor.visitVariableExpression(child);
        }
    }
}
