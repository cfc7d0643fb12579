// Stand-in for the row framework's AttributeDef: the definition of one attribute, its name and properties.
package oracle.jbo;

import java.util.HashMap;
import java.util.Map;

public class AttributeDef
{
    private final String name;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public AttributeDef(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Object getProperty(String property)
    {
        return properties.get(property);
    }

    public void setProperty(String property, Object value)
    {
        properties.put(property, value);
    }
}
