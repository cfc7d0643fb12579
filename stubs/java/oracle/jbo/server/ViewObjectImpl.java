// Stand-in for the row framework's ViewObjectImpl: a row set that creates and inserts rows, applies
// view criteria (by attribute equality) and keeps named where-clause parameters for its model.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import oracle.jbo.AttributeDef;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

public class ViewObjectImpl extends ViewRowSetImpl implements ViewObject
{
    private ViewCriteria appliedCriteria;
    private final Set<String> appliedCriteriaNames = new LinkedHashSet<String>();
    private final Map<String, ViewCriteria> namedCriteria = new HashMap<String, ViewCriteria>();
    private final Map<String, Object> whereClauseParams = new HashMap<String, Object>();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private String orderByClause;
    private String varViewDefFullName;
    private Object def;

    public ViewObjectImpl(Supplier<? extends ViewRowImpl> rowFactory)
    {
        super(rowFactory);
    }

    public ViewObjectImpl()
    {
        super();
    }

    @Override
    protected boolean accept(Row row)
    {
        return appliedCriteria == null || appliedCriteria.matches(row);
    }

    public void applyViewCriteria(ViewCriteria criteria)
    {
        this.appliedCriteria = criteria;
    }

    public ViewCriteria createViewCriteria()
    {
        return new ViewCriteria(null, this);
    }

    public ViewCriteria getViewCriteria(String name)
    {
        // An unknown name yields a new criteria, stored for later calls; the row framework's
        // getViewCriteria gives null for a name the view object does not define.
        ViewCriteria criteria = namedCriteria.get(name);
        if (criteria == null)
        {
            criteria = new ViewCriteria(name, this);
            namedCriteria.put(name, criteria);
        }
        return criteria;
    }

    /** A named criteria counts as applied once set here or applied through applyViewCriteria. */
    public boolean isViewCriteriaApplied(String name)
    {
        return appliedCriteriaNames.contains(name) ||
               (appliedCriteria != null && name.equals(appliedCriteria.getName()));
    }

    public void setApplyViewCriteriaName(String name, boolean append)
    {
        if (!append)
            appliedCriteriaNames.clear();
        // The name is only recorded for isViewCriteriaApplied; accept still filters by
        // applyViewCriteria's criteria alone, whereas the row framework applies the named criteria
        // to the query.
        appliedCriteriaNames.add(name);
    }

    public Row createAndInitRow(NameValuePairs initValues)
    {
        Row row = createRow();
        if (initValues != null)
        {
            for (Map.Entry<String, Object> entry : initValues.getValues().entrySet())
                row.setAttribute(entry.getKey(), entry.getValue());
        }
        return row;
    }

    public void setNamedWhereClauseParam(String name, Object value)
    {
        whereClauseParams.put(name, value);
    }

    public Object getNamedWhereClauseParam(String name)
    {
        return whereClauseParams.get(name);
    }

    public void setOrderByClause(String orderByClause)
    {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause()
    {
        return orderByClause;
    }

    public void setSortBy(Object sortBy)
    {
        // Sort text overwrites the order-by clause here; the row framework keeps the two apart.
        this.orderByClause = sortBy == null ? null : sortBy.toString();
    }

    public void setProperty(String name, String value)
    {
        properties.put(name, value);
    }

    public Object getProperty(String name)
    {
        return properties.get(name);
    }

    public void setVarViewDefFullName(String fullName)
    {
        this.varViewDefFullName = fullName;
    }

    public String getVarViewDefFullName()
    {
        return varViewDefFullName;
    }

    public AttributeDef[] getKeyAttributeDefs()
    {
        String[] names = getKeyAttributes();
        AttributeDef[] defs = new AttributeDef[names.length];
        for (int i = 0; i < names.length; i++)
            defs[i] = new AttributeDef(names[i]);
        return defs;
    }

    public RowSet getRowSet()
    {
        return this;
    }

    public Object getDef()
    {
        return def;
    }

    public void setDef(Object def)
    {
        this.def = def;
    }
}
