// Stand-in for the row framework's JboNameUtil: a name is valid when it is a Java identifier.
package oracle.jbo.common;

public class JboNameUtil
{
    public static boolean isNameValid(String name)
    {
        if (name == null || name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0)))
            return false;
        for (int i = 1; i < name.length(); i++)
        {
            if (!Character.isJavaIdentifierPart(name.charAt(i)))
                return false;
        }
        return true;
    }
}
