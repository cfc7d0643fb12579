// Stand-in for the host editor model's attribute definition row: one attribute of an object.
package oracle.adf.businesseditor.syscatext.views;

import oracle.jbo.server.ViewRowImpl;

public class AttributeDefinitionRowImpl extends ViewRowImpl
{
    public String getSCName()
    {
        return (String) getAttribute("SCName");
    }
}
