// Stand-in for the host editor model's internal bind variables row: a bind variable of an object and its Java type.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

public class BindVariablesInternalRowImpl extends ViewRowImpl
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
