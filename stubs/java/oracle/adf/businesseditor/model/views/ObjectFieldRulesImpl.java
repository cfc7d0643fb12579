// Stand-in for the host editor model's object field rules view object: the field validators of an object.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class ObjectFieldRulesImpl extends ViewObjectImpl
{
    public ObjectFieldRulesImpl()
    {
        super(ObjectFieldRulesRowImpl::new);
    }
}
