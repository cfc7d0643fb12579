// Stand-in for the host editor model's LightRowSetIterator: iterates the rows of a row set from the
// start. The rows are taken when iteration begins, so a row may be removed while iterating.
package oracle.adf.businesseditor.model.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowSet;

public class LightRowSetIterator<T> implements Iterable<T>
{
    private final RowSet rowSet;

    public LightRowSetIterator(RowSet rowSet)
    {
        this.rowSet = rowSet;
    }

    @SuppressWarnings("unchecked")
    public Iterator<T> iterator()
    {
        if (rowSet == null)
            return Collections.emptyIterator();
        List<T> rows = new ArrayList<T>();
        rowSet.reset();
        while (rowSet.hasNext())
        {
            Row row = rowSet.next();
            rows.add((T) row);
        }
        rowSet.reset();
        return rows.iterator();
    }

    public void close()
    {
        if (rowSet != null)
            rowSet.reset();
    }
}
