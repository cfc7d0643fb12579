// Stand-in for the row framework's ViewObject: a row set that creates, inserts and filters rows.
package oracle.jbo;

public interface ViewObject extends RowSet
{
    void applyViewCriteria(ViewCriteria criteria);

    Row createAndInitRow(NameValuePairs initValues);

    Row createRow();

    ViewCriteria createViewCriteria();

    void executeEmptyRowSet();

    Row first();

    Row getCurrentRow();

    void insertRow(Row row);
}
