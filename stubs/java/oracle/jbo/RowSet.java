// Stand-in for the row framework's RowSet: an ordered set of rows with a cursor.
package oracle.jbo;

public interface RowSet
{
    void executeQuery();

    Row[] findByKey(Key key, int maxNumOfRows);

    boolean hasNext();

    Row next();

    void reset();
}
