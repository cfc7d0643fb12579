// Stand-in for the host editor model's attribute definitions view object: the attributes of an object.
package oracle.adf.businesseditor.syscatext.views;

import oracle.jbo.server.ViewObjectImpl;

public class AttributeDefinitionImpl extends ViewObjectImpl
{
    public AttributeDefinitionImpl()
    {
        super(AttributeDefinitionRowImpl::new);
    }
}
