// Stand-in for the row framework's ViewRowSetImpl: an ordered list of rows with a cursor and a
// current row, filled by a query that a model supplies.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

public class ViewRowSetImpl implements RowSet
{
    private final Supplier<? extends ViewRowImpl> rowFactory;
    private Supplier<? extends Collection<? extends Map<String, Object>>> query = Collections::emptyList;
    private String[] keyAttributes = new String[0];
    private final List<Row> rows = new ArrayList<Row>();
    private int position = -1;
    private Row currentRow;
    private Consumer<Row> insertListener;
    private Consumer<Row> removeListener;

    public ViewRowSetImpl(Supplier<? extends ViewRowImpl> rowFactory)
    {
        this.rowFactory = rowFactory;
    }

    public ViewRowSetImpl()
    {
        this(ViewRowImpl::new);
    }

    /** The model's query: each map becomes one row, backed by that map. */
    public void setQuery(Supplier<? extends Collection<? extends Map<String, Object>>> query)
    {
        this.query = query;
    }

    public void setKeyAttributes(String... names)
    {
        this.keyAttributes = names;
    }

    public String[] getKeyAttributes()
    {
        return keyAttributes;
    }

    /** Called with each row that insertRow adds and each row that is removed. */
    public void setRowListeners(Consumer<Row> onInsert, Consumer<Row> onRemove)
    {
        this.insertListener = onInsert;
        this.removeListener = onRemove;
    }

    protected boolean accept(Row row)
    {
        return true;
    }

    protected List<Row> runQuery()
    {
        List<Row> result = new ArrayList<Row>();
        for (Map<String, Object> values : query.get())
        {
            ViewRowImpl row = rowFactory.get();
            row.attach(this, values, ViewRowImpl.STATUS_UNMODIFIED);
            if (accept(row))
                result.add(row);
        }
        return result;
    }

    public void executeQuery()
    {
        rows.clear();
        rows.addAll(runQuery());
        position = -1;
        currentRow = rows.isEmpty() ? null : rows.get(0);
    }

    public void executeEmptyRowSet()
    {
        rows.clear();
        position = -1;
        currentRow = null;
    }

    public Row[] findByKey(Key key, int maxNumOfRows)
    {
        List<Row> found = matching(rows, key, maxNumOfRows);
        if (found.isEmpty())
            found = matching(runQuery(), key, maxNumOfRows);
        return found.toArray(new Row[0]);
    }

    private List<Row> matching(List<Row> candidates, Key key, int maxNumOfRows)
    {
        List<Row> found = new ArrayList<Row>();
        for (Row row : candidates)
        {
            boolean match = true;
            for (int i = 0; i < keyAttributes.length && i < key.getAttributeCount(); i++)
            {
                Object value = row.getAttribute(keyAttributes[i]);
                Object wanted = key.getAttribute(i);
                // Values compare by their string form, so an Integer 5 matches a key value "5",
                // unlike the row framework's typed key match; only positions within both
                // keyAttributes and the key are compared, so a key with no attributes matches
                // every row.
                if (value == null ? wanted != null : wanted == null || !value.toString().equals(wanted.toString()))
                    match = false;
            }
            if (match)
                found.add(row);
            if (maxNumOfRows > 0 && found.size() >= maxNumOfRows)
                break;
        }
        return found;
    }

    public boolean hasNext()
    {
        return position + 1 < rows.size();
    }

    public Row next()
    {
        if (!hasNext())
            return null;
        position++;
        currentRow = rows.get(position);
        return currentRow;
    }

    public void reset()
    {
        position = -1;
    }

    public Row first()
    {
        position = rows.isEmpty() ? -1 : 0;
        currentRow = rows.isEmpty() ? null : rows.get(0);
        return currentRow;
    }

    public Row getCurrentRow()
    {
        return currentRow;
    }

    public boolean setCurrentRow(Row row)
    {
        currentRow = row;
        int index = rows.indexOf(row);
        if (index >= 0)
            position = index;
        return row != null;
    }

    public List<Row> getAllRows()
    {
        return Collections.unmodifiableList(rows);
    }

    public Row createRow()
    {
        ViewRowImpl row = rowFactory.get();
        row.attach(this, null, ViewRowImpl.STATUS_NEW);
        return row;
    }

    public void insertRow(Row row)
    {
        // Appends the row at the end and makes it current, unlike the row framework's insertRow,
        // which places the row before the current row.
        rows.add(row);
        currentRow = row;
        position = rows.size() - 1;
        if (insertListener != null)
            insertListener.accept(row);
    }

    void removeRow(Row row)
    {
        int index = rows.indexOf(row);
        if (index >= 0)
        {
            rows.remove(index);
            if (position >= index)
                position--;
        }
        if (currentRow == row)
            currentRow = null;
        if (removeListener != null)
            removeListener.accept(row);
    }

    public void removeCurrentRow()
    {
        if (currentRow != null)
            currentRow.remove();
    }

    public void closeRowSet()
    {
        reset();
    }
}
