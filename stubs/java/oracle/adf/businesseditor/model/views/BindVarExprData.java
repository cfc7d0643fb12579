// Stand-in for the host editor model's bind variable expression: a filter's bind variable, the expression that gives its value and its type (NUMBER, DATE or TEXT).
package oracle.adf.businesseditor.model.views;

public class BindVarExprData
{
    private final String variableName;
    private final String expression;
    private final String type;

    public BindVarExprData(String variableName, String expression, String type)
    {
        this.variableName = variableName;
        this.expression = expression;
        this.type = type;
    }

    public String getVariableName()
    {
        return variableName;
    }

    public String getExpression()
    {
        return expression;
    }

    public String getType()
    {
        return type;
    }
}
