// Stand-in for the host editor model's lookup codes view object; the constants are its attribute names.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class LookupsImpl extends ViewObjectImpl
{
    public static final String LOOKUPCODE = "LookupCode";
    public static final String SETID = "SetId";
}
