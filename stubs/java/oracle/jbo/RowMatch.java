// Stand-in for the row framework's RowMatch: parses a filter expression so its bind variables can be visited.
package oracle.jbo;

import oracle.jbo.expr.JIParserNode;

public class RowMatch
{
    private final JIParserNode parsedExpr;

    public RowMatch(String expression)
    {
        this.parsedExpr = JIParserNode.parse(expression);
    }

    public JIParserNode getParsedExpr()
    {
        return parsedExpr;
    }
}
