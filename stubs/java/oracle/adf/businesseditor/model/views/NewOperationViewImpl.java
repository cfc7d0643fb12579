// Stand-in for the host editor model's function view object: the function (object or global) being edited; the constants are its attribute names.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class NewOperationViewImpl extends ViewObjectImpl
{
    public static final String OPERID = "OperId";
    public static final String METHODNAME = "MethodName";
    public static final String RETURNTYPE = "ReturnType";
    public static final String BODY = "Body";
    public static final String EXAMPLE = "Example";
    public static final String PRIVILEGED = "Privileged";
}
