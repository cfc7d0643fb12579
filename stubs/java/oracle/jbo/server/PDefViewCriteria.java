// Stand-in for the row framework's PDefViewCriteria: a view criteria added by personalization.
package oracle.jbo.server;

public class PDefViewCriteria
{
    private final String name;

    public PDefViewCriteria(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
