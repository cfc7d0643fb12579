// Stand-in for the host editor model's function parameter row: a parameter's name and type.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

public class NewOperationParamsViewRowImpl extends ViewRowImpl
{
    public String getName()
    {
        return (String) getAttribute("Name");
    }

    public String getType()
    {
        return (String) getAttribute("Type");
    }
}
