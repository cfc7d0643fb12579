// Stand-in for the row framework's ViewCriteria: rows of criteria items (rows are OR-ed, items AND-ed)
// that filter a view object by attribute values, with properties and nested criteria.
package oracle.jbo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewCriteria
{
    private final String name;
    private final ViewObject viewObject;
    private final List<ViewCriteriaRow> rows = new ArrayList<ViewCriteriaRow>();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final HashMap<String, ViewCriteria> nested = new LinkedHashMap<String, ViewCriteria>();
    private boolean bindVarsOnly;

    public ViewCriteria(String name, ViewObject viewObject)
    {
        this.name = name;
        this.viewObject = viewObject;
    }

    public String getName()
    {
        return name;
    }

    public ViewObject getViewObject()
    {
        return viewObject;
    }

    public ViewCriteriaRow createViewCriteriaRow()
    {
        return new ViewCriteriaRow(this, "vcrow" + (rows.size() + 1));
    }

    public void add(ViewCriteriaRow row)
    {
        rows.add(row);
    }

    public Iterable<Object> getRows()
    {
        return new ArrayList<Object>(rows);
    }

    public void removeAllElements()
    {
        rows.clear();
        nested.clear();
    }

    public HashMap<String, ViewCriteria> getNestedViewCriteria(Object filter)
    {
        return nested;
    }

    public Object getProperty(String property)
    {
        return properties.get(property);
    }

    public void setProperty(String property, String value)
    {
        properties.put(property, value);
    }

    public void useBindVarsOnly()
    {
        bindVarsOnly = true;
    }

    public boolean isUseBindVarsOnly()
    {
        return bindVarsOnly;
    }

    /**
     * A row matches when any criteria row matches; criteria without rows match every row.
     */
    public boolean matches(Row row)
    {
        if (rows.isEmpty())
            return true;
        for (ViewCriteriaRow criteriaRow : rows)
        {
            if (criteriaRow.matches(row))
                return true;
        }
        return false;
    }
}
