// Stand-in for the host editor model's field row: its attribute names.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

public class NewObjectAttributeRowImpl extends ViewRowImpl
{
    public enum AttributesEnum
    {
        ListDisplayAttribute, AdditionalListDisplayAttributes, AdditionalListSearchAttributes,
        IsExpressionCriteriaFilter, ExpressionCriteriaFilter
    }
}
