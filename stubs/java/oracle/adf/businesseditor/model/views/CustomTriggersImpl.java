// Stand-in for the host editor model's custom triggers view object: the triggers of an object.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class CustomTriggersImpl extends ViewObjectImpl
{
    public CustomTriggersImpl()
    {
        super(CustomTriggersRowImpl::new);
    }
}
