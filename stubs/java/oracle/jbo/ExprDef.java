// Stand-in for the row framework's ExprDef, here only for the visibility of an expression (a function).
package oracle.jbo;

public class ExprDef
{
    public enum Visibility
    {
        External, Private, Public
    }
}
