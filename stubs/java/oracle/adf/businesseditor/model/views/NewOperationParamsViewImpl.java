// Stand-in for the host editor model's function parameters view object: the parameters of the function being edited.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class NewOperationParamsViewImpl extends ViewObjectImpl
{
    public static final String NAME = "Name";
    public static final String TYPE = "Type";

    public NewOperationParamsViewImpl()
    {
        super(NewOperationParamsViewRowImpl::new);
    }
}
