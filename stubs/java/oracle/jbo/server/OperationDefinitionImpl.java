// Stand-in for the row framework's OperationDefinitionImpl: a function definition, its id and method name.
package oracle.jbo.server;

public class OperationDefinitionImpl
{
    private final String name;
    private final String methodName;

    public OperationDefinitionImpl(String name, String methodName)
    {
        this.name = name;
        this.methodName = methodName;
    }

    public String getName()
    {
        return name;
    }

    public String getMethodName()
    {
        return methodName;
    }
}
