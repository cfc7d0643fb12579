// Stand-in for the row framework's AttributeDefImpl: an attribute definition with its SQL type,
// comparison operators and the entity it belongs to.
package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.AttributeDef;

public class AttributeDefImpl extends AttributeDef
{
    private final String sqlType;
    private EntityDefImpl entityDef;
    private ArrayList compOpers;

    public AttributeDefImpl(String name, String sqlType)
    {
        super(name);
        this.sqlType = sqlType;
    }

    public String getSqlType()
    {
        return sqlType;
    }

    public ArrayList getCompOpers()
    {
        return compOpers;
    }

    public void setCompOpers(ArrayList compOpers)
    {
        this.compOpers = compOpers;
    }

    public EntityDefImpl getEntityDef()
    {
        return entityDef;
    }

    public void setEntityDef(EntityDefImpl entityDef)
    {
        this.entityDef = entityDef;
    }
}
