// Stand-in for the row framework's PDefEntityObject: the personalization of an entity, by attribute.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

public class PDefEntityObject
{
    private final Map<String, PDefAttribute> attributes = new HashMap<String, PDefAttribute>();

    public PDefAttribute lookupPersonalizedAttribute(String name)
    {
        return attributes.get(name);
    }
}
