// Stand-in for the host editor model's object extension row: the personalization of an object, by full name.
package oracle.adf.businesseditor.syscatext.views;

import oracle.jbo.server.ViewRowImpl;

public class ViewObjectExtensionRowImpl extends ViewRowImpl
{
    public String getSCFullName()
    {
        return (String) getAttribute("SCFullName");
    }
}
