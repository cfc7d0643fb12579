// Stand-in for the host editor model's internal bind variables view object: the existing bind variables of an object.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class BindVariablesInternalImpl extends ViewObjectImpl
{
    public BindVariablesInternalImpl()
    {
        super(BindVariablesInternalRowImpl::new);
    }
}
