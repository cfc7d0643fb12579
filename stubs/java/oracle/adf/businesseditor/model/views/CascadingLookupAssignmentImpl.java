// Stand-in for the host editor model's cascading lookup assignment view object: which child codes each parent code allows; the constants are its attribute names.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class CascadingLookupAssignmentImpl extends ViewObjectImpl
{
    public static final String PARENTLOOKUPCODE = "ParentLookupCode";
    public static final String CHILDLOOKUPCODE = "ChildLookupCode";
}
