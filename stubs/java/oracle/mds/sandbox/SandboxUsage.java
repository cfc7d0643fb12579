// Stand-in for the metadata store's SandboxUsage: the sandbox a session works in.
package oracle.mds.sandbox;

public class SandboxUsage
{
    private final String sandboxName;

    public SandboxUsage(String sandboxName)
    {
        this.sandboxName = sandboxName;
    }

    public String getSandboxName()
    {
        return sandboxName;
    }
}
