// Stand-in for the row framework's ViewCriteriaItemCompound: an item that groups other criteria.
package oracle.jbo;

public class ViewCriteriaItemCompound extends ViewCriteriaItem
{
    public ViewCriteriaItemCompound(ViewCriteria criteria, ViewCriteriaRow criteriaRow, AttributeDef attributeDef)
    {
        super(criteria, criteriaRow, attributeDef);
    }
}
