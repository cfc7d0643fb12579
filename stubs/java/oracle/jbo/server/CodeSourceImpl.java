// Stand-in for the row framework's CodeSourceImpl: the source of a script class and its class name.
package oracle.jbo.server;

public class CodeSourceImpl
{
    private final String className;
    private final String code;

    public CodeSourceImpl(String className, String code)
    {
        this.className = className;
        this.code = code;
    }

    public String getClassName()
    {
        return className;
    }

    public String getCode()
    {
        return code;
    }
}
