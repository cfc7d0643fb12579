// Stand-in for the row framework's ViewDefImpl: the definition of a view object, found by full name,
// with its attribute definitions and properties. Definitions live for the life of the JVM.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;

public class ViewDefImpl
{
    private static final Map<String, ViewDefImpl> DEFS = new ConcurrentHashMap<String, ViewDefImpl>();
    private static Function<String, ViewDefImpl> resolver = fullName -> null;

    private final String fullName;
    private final Map<String, AttributeDef> attributeDefs = new LinkedHashMap<String, AttributeDef>();
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public ViewDefImpl(String fullName)
    {
        this.fullName = fullName;
    }

    /** The model that owns the definitions says which full names exist. */
    public static void setResolver(Function<String, ViewDefImpl> definitionResolver)
    {
        resolver = definitionResolver;
    }

    public static ViewDefImpl findDefObject(String fullName)
    {
        if (fullName == null)
            return null;
        ViewDefImpl def = DEFS.get(fullName);
        if (def == null)
        {
            def = resolver.apply(fullName);
            if (def != null)
                DEFS.put(fullName, def);
        }
        return def;
    }

    public String getFullName()
    {
        return fullName;
    }

    public Map<String, AttributeDef> getAttributeDefs()
    {
        return attributeDefs;
    }

    public AttributeDef findAttrDefIncludingPDef(String name)
    {
        return attributeDefs.get(name);
    }

    public Object findAttributeDef(String name)
    {
        return attributeDefs.get(name);
    }

    public Object getProperty(String name, LocaleContext context)
    {
        // The locale context is ignored here. The framework uses it to resolve localized property
        // values.
        return properties.get(name);
    }

    public void setProperty(String name, Object value, LocaleContext context)
    {
        properties.put(name, value);
    }
}
