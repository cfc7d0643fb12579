// Stand-in for the row framework's expression visitor: called for each variable of a parsed expression.
package oracle.jbo.expr;

public class JINodeVisitorSupport
{
    protected void visitVariableExpression(JIParserNode node)
    {
    }
}
