// Stand-in for the host editor model's field view object: the field being created or edited; the constants are its attribute names.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class NewObjectAttributeImpl extends ViewObjectImpl
{
    public static final String APINAME = "ApiName";
    public static final String CHECKBOXDEFAULTVALUE = "CheckboxDefaultValue";
    public static final String DEFAULTVALUEEXPRESSION = "DefaultValueExpression";
    public static final String INCLUDEDINSERVICEPAYLOAD = "IncludedInServicePayload";
    public static final String ISCASCADINGENABLED = "IsCascadingEnabled";
    public static final String ISCASCADINGPICKLIST = "IsCascadingPicklist";
    public static final String ISDEPRECATED = "IsDeprecated";
    public static final String ISEXPRESSIONANDNOTFORMULA = "IsExpressionAndNotFormula";
    public static final String ISPERSISTENT = "IsPersistent";
    public static final String ISPICKLIST = "IsPicklist";
    public static final String LISTINFO = "ListInfo";
    public static final String LOOKUPTYPEMEANING = "LookupTypeMeaning";
    public static final String PICKLISTDEFAULTVALUE = "PicklistDefaultValue";
    public static final String REQUIREDEXPRESSION = "RequiredExpression";
    public static final String VALUEMAP = "ValueMap";
}
