// Stand-in for the host editor model's operation definitions view object: the functions of an object.
package oracle.adf.businesseditor.syscatext.views;

import oracle.jbo.server.ViewObjectImpl;

public class OperationDefinitionImpl extends ViewObjectImpl
{
}
