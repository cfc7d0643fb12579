// Stand-in for the row framework's ViewRowImpl: a row that keeps its attribute values by name.
// A row made by a query is backed by the map it was made from, so writes reach that map.
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.Row;

public class ViewRowImpl implements Row
{
    /** Entity states as the row framework numbers them. */
    public static final byte STATUS_INITIALIZED = -1;
    public static final byte STATUS_NEW = 0;
    public static final byte STATUS_UNMODIFIED = 1;
    public static final byte STATUS_MODIFIED = 2;

    private Map<String, Object> values = new LinkedHashMap<String, Object>();
    private ViewRowSetImpl rowSet;
    private byte entityState = STATUS_NEW;

    void attach(ViewRowSetImpl rowSet, Map<String, Object> values, byte state)
    {
        this.rowSet = rowSet;
        if (values != null)
            this.values = values;
        this.entityState = state;
    }

    public Map<String, Object> getValues()
    {
        return values;
    }

    public Object getAttribute(String name)
    {
        return values.get(name);
    }

    public void setAttribute(String name, Object value)
    {
        values.put(name, value);
        if (entityState == STATUS_UNMODIFIED)
            entityState = STATUS_MODIFIED;
    }

    public String[] getAttributeNames()
    {
        return values.keySet().toArray(new String[0]);
    }

    public void remove()
    {
        if (rowSet != null)
            rowSet.removeRow(this);
    }

    /**
     * The index is ignored, and each call makes a new EntityImpl holding this row's state. The
     * framework returns the entity row of that usage.
     */
    public EntityImpl getEntity(int index)
    {
        return new EntityImpl(entityState);
    }
}
