// Stand-in for the row framework's JBOClass: loads a class by name.
package oracle.jbo.common;

public class JBOClass
{
    public static Class forName(String name) throws ClassNotFoundException
    {
        return Class.forName(name);
    }
}
