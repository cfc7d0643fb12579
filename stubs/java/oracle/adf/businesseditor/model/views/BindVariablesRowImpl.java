// Stand-in for the host editor model's bind variables row: a bind variable of an object and its type.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

public class BindVariablesRowImpl extends ViewRowImpl
{
    public String getName()
    {
        return (String) getAttribute("Name");
    }

    public String getType()
    {
        return (String) getAttribute("Type");
    }

    public void setName(String value)
    {
        setAttribute("Name", value);
    }

    public void setType(String value)
    {
        setAttribute("Type", value);
    }
}
