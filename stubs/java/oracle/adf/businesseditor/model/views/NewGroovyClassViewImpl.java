// Stand-in for the host editor model's script class view object: the script class being edited.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class NewGroovyClassViewImpl extends ViewObjectImpl
{
}
