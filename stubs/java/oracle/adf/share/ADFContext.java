// Stand-in for the host's ADFContext: the context of the running application, here its name.
package oracle.adf.share;

public class ADFContext
{
    private static final ADFContext CURRENT = new ADFContext();

    private String applicationName = System.getProperty("businesseditor.applicationName", "BusinessEditor");

    public static ADFContext findCurrent()
    {
        return CURRENT;
    }

    public String getApplicationName()
    {
        return applicationName;
    }
}
