// Stand-in for the host editor model's bind variable expression row: a variable of a filter and its expression.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

public class BindVarExprRowImpl extends ViewRowImpl
{
    public String getVariableName()
    {
        return (String) getAttribute("VariableName");
    }

    public String getExpression()
    {
        return (String) getAttribute("Expression");
    }

    public Boolean getStatus()
    {
        return (Boolean) getAttribute("Status");
    }

    public void setVariableName(String value)
    {
        setAttribute("VariableName", value);
    }

    public void setExpression(String value)
    {
        setAttribute("Expression", value);
    }

    public void setStatus(Boolean value)
    {
        setAttribute("Status", value);
    }
}
