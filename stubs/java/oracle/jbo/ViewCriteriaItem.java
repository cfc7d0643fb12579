// Stand-in for the row framework's ViewCriteriaItem: one attribute, an operator and its values.
package oracle.jbo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewCriteriaItem
{
    private final ViewCriteria criteria;
    private final ViewCriteriaRow criteriaRow;
    private final AttributeDef attributeDef;
    private final List<Object> values = new ArrayList<Object>();
    private final Map<String, String> properties = new HashMap<String, String>();
    private String operator = "=";
    private boolean bindVarValue;
    private boolean upperColumns;

    public ViewCriteriaItem(ViewCriteria criteria, ViewCriteriaRow criteriaRow, AttributeDef attributeDef)
    {
        this.criteria = criteria;
        this.criteriaRow = criteriaRow;
        this.attributeDef = attributeDef;
    }

    public AttributeDef getAttributeDef()
    {
        return attributeDef;
    }

    public ViewCriteria getViewCriteria()
    {
        return criteria;
    }

    public ViewCriteriaRow getViewCriteriaRow()
    {
        return criteriaRow;
    }

    public String getOperator()
    {
        return operator;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public Object getValue(int index)
    {
        return index < values.size() ? values.get(index) : null;
    }

    public void setValue(String value)
    {
        setValue(0, value);
    }

    public void setValue(int index, Object value)
    {
        while (values.size() <= index)
            values.add(null);
        values.set(index, value);
    }

    public int getValueCount()
    {
        return values.size();
    }

    public boolean isBindVarValue()
    {
        return bindVarValue;
    }

    public void setIsBindVarValue(boolean bindVarValue)
    {
        this.bindVarValue = bindVarValue;
    }

    public boolean isUpperColumns()
    {
        return upperColumns;
    }

    public void setUpperColumns(boolean upperColumns)
    {
        this.upperColumns = upperColumns;
    }

    public Object getProperty(String property)
    {
        return properties.get(property);
    }

    public void setProperty(String property, String value)
    {
        properties.put(property, value);
    }

    /**
     * Only equality and inequality are applied to rows; other operators accept every row.
     */
    boolean matches(Row row)
    {
        Object actual = row.getAttribute(attributeDef.getName());
        Object expected = getValue(0);
        boolean equal = actual == null ? expected == null : expected != null && actual.toString().equals(expected.toString());
        if ("=".equals(operator))
            return equal;
        if ("<>".equals(operator))
            return !equal;
        // The row framework also applies the other operators when filtering rows in memory; this
        // stub accepts every row for them.
        return true;
    }
}
