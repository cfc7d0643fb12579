// Stand-in for the host's session options: the sandbox of the current session, none unless one is set.
package oracle.adf.share.mds;

public class ADFSessionOptionsFactoryImpl
{
    private static volatile String sandboxName;

    public static String getSandboxNameFromSession()
    {
        return sandboxName;
    }

    public static void setSandboxNameForSession(String name)
    {
        sandboxName = name;
    }
}
