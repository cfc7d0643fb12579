// Stand-in for the row framework's Variable: a named bind variable with a Java type.
package oracle.jbo;

public class Variable
{
    private final String name;
    private final String javaTypeName;

    public Variable(String name, String javaTypeName)
    {
        this.name = name;
        this.javaTypeName = javaTypeName;
    }

    public String getName()
    {
        return name;
    }

    public String getJavaTypeName()
    {
        return javaTypeName;
    }
}
