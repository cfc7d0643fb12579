// Stand-in for the row framework's BoundParameter: a bind variable of a view accessor and its expression.
package oracle.jbo.server;

public class BoundParameter
{
    private final String name;
    private final String transientExpression;
    private final String javaTypeName;

    public BoundParameter(String name, String transientExpression, String javaTypeName)
    {
        this.name = name;
        this.transientExpression = transientExpression;
        this.javaTypeName = javaTypeName;
    }

    public String getName()
    {
        return name;
    }

    public String getTransientExpression()
    {
        return transientExpression;
    }

    public String getJavaTypeName()
    {
        return javaTypeName;
    }
}
