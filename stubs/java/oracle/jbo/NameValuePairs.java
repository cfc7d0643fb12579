// Stand-in for the row framework's NameValuePairs: initial attribute values for a new row.
package oracle.jbo;

import java.util.LinkedHashMap;
import java.util.Map;

public class NameValuePairs
{
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setAttribute(String name, String value)
    {
        values.put(name, value);
    }

    public Map<String, Object> getValues()
    {
        return values;
    }
}
