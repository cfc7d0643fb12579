// Stand-in for the row framework's ViewCriteriaRow: criteria items that must all hold.
package oracle.jbo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ViewCriteriaRow
{
    private final ViewCriteria criteria;
    private final String name;
    private final List<ViewCriteriaItem> items = new ArrayList<ViewCriteriaItem>();

    public ViewCriteriaRow(ViewCriteria criteria, String name)
    {
        this.criteria = criteria;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public ViewCriteriaItem ensureCriteriaItem(String attrName)
    {
        for (ViewCriteriaItem item : items)
        {
            if (item.getAttributeDef().getName().equals(attrName))
                return item;
        }
        ViewCriteriaItem item = new ViewCriteriaItem(criteria, this, new AttributeDef(attrName));
        items.add(item);
        return item;
    }

    public void addCriteriaItem(ViewCriteriaItem item)
    {
        items.add(item);
    }

    public Collection<ViewCriteriaItem> getCriteriaItems()
    {
        return items;
    }

    boolean matches(Row row)
    {
        for (ViewCriteriaItem item : items)
        {
            if (!item.matches(row))
                return false;
        }
        return true;
    }
}
