// Stand-in for the host's GroovyDef: a script, the kind of script it is, the attribute it belongs to
// and the full name of the object whose context it runs in.
package oracle.adf.businesseditor.groovy;

public class GroovyDef
{
    private final String expression;
    private final String type;
    private final Object associatedAttribute;
    private final String viewDefFullName;

    public GroovyDef(String expression, String type, Object associatedAttribute, String viewDefFullName)
    {
        this.expression = expression;
        this.type = type;
        this.associatedAttribute = associatedAttribute;
        this.viewDefFullName = viewDefFullName;
    }

    public String getExpression()
    {
        return expression;
    }

    public String getType()
    {
        return type;
    }

    public Object getAssociatedAttribute()
    {
        return associatedAttribute;
    }

    public String getViewDefFullName()
    {
        return viewDefFullName;
    }
}
