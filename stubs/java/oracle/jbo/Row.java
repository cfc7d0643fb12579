// Stand-in for the row framework's Row: a row of a view object whose attribute values are kept by name.
package oracle.jbo;

public interface Row
{
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    String[] getAttributeNames();

    void remove();
}
