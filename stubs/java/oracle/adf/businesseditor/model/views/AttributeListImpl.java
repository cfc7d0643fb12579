// Stand-in for the host editor model's attribute list view object: the attributes of the object named by setVarViewDefFullName.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class AttributeListImpl extends ViewObjectImpl
{
    public AttributeListImpl()
    {
        super(AttributeListRowImpl::new);
    }

    private boolean simpleAttributesOnly;

    public void showSimpleAttributesOnly()
    {
        simpleAttributesOnly = true;
    }

    public boolean isSimpleAttributesOnly()
    {
        return simpleAttributesOnly;
    }
}
