// Stand-in for the host editor model's bind variables view object: the bind variables of the object named by setVarViewDefFullName.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class BindVariablesImpl extends ViewObjectImpl
{
    public BindVariablesImpl()
    {
        super(BindVariablesRowImpl::new);
    }

    @Override
    public BindVariablesRowImpl createRow()
    {
        return (BindVariablesRowImpl) super.createRow();
    }
}
