// Stand-in for the host editor model's attribute list row: one attribute of an object, its kind (0 = persistent), whether it is required and its logical type.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewRowImpl;

public class AttributeListRowImpl extends ViewRowImpl
{
    public Number getAttributeKind()
    {
        return (Number) getAttribute("AttributeKind");
    }

    public String getAttributeName()
    {
        return (String) getAttribute("AttributeName");
    }

    public boolean getIsRequired()
    {
        return Boolean.TRUE.equals(getAttribute("IsRequired"));
    }

    public String getLogicalType()
    {
        return (String) getAttribute("LogicalType");
    }
}
