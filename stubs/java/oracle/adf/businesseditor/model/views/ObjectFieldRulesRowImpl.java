// Stand-in for the host editor model's object field rules row: a field validator and its field.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

public class ObjectFieldRulesRowImpl extends ViewRowImpl
{
    public String getRuleName()
    {
        return (String) getAttribute("RuleName");
    }

    public String getFieldName()
    {
        return (String) getAttribute("FieldName");
    }
}
