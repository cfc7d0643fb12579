// Stand-in for the row framework's EntityDefImpl: an entity definition and its personalization.
package oracle.jbo.server;

public class EntityDefImpl
{
    private final Object persDef;

    public EntityDefImpl(Object persDef)
    {
        this.persDef = persDef;
    }

    public static boolean isLobAttribute(AttributeDefImpl attrDef)
    {
        String type = attrDef == null ? null : attrDef.getSqlType();
        return "CLOB".equals(type) || "BLOB".equals(type);
    }

    public Object getPersDef()
    {
        return persDef;
    }
}
