// Stand-in for the row framework's Configuration: creates a root application module from its
// definition name (the class <definition>Impl) and releases it.
package oracle.jbo.client;

import oracle.jbo.JboException;
import oracle.jbo.server.ApplicationModuleImpl;

public class Configuration
{
    public static Object createRootApplicationModule(String amDefName, String configName)
    {
        try
        {
            // Ignores configName; the row framework loads that named configuration.
            return Class.forName(amDefName + "Impl").getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new JboException(e);
        }
    }

    public static void releaseRootApplicationModule(ApplicationModuleImpl am, boolean remove)
    {
        if (remove)
            am.remove();
    }
}
