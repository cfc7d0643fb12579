// Stand-in for the row framework's ViewAttributeDefImpl: a view attribute, its entity attribute and list of values.
package oracle.jbo.server;

public class ViewAttributeDefImpl extends AttributeDefImpl
{
    private AttributeDefImpl entityAttributeDef;
    private String lovName;

    public ViewAttributeDefImpl(String name, String sqlType)
    {
        super(name, sqlType);
    }

    public AttributeDefImpl getEntityAttributeDef()
    {
        return entityAttributeDef;
    }

    public void setEntityAttributeDef(AttributeDefImpl entityAttributeDef)
    {
        this.entityAttributeDef = entityAttributeDef;
    }

    public String getLOVName()
    {
        return lovName;
    }

    public void setLOVName(String lovName)
    {
        this.lovName = lovName;
    }
}
