// Stand-in for the row framework's JUSearchBindingCustomizer: adds a criteria item for an attribute
// to the first row of a view criteria.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;

public class JUSearchBindingCustomizer
{
    public static ViewCriteriaItem addCriteriaItem(DCBindingContainer bindings, String attrName, ViewCriteria criteria)
    {
        ViewCriteriaRow row = null;
        for (Object existing : criteria.getRows())
        {
            row = (ViewCriteriaRow) existing;
            break;
        }
        if (row == null)
        {
            row = criteria.createViewCriteriaRow();
            criteria.add(row);
        }
        ViewCriteriaItem item = new ViewCriteriaItem(criteria, row, new AttributeDef(attrName));
        row.addCriteriaItem(item);
        return item;
    }
}
