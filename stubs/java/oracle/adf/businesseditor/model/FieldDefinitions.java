// Stand-in for the host's runtime definitions of objects as the editor model reads them: the view
// definition of an object with its attribute definitions, and its personalization definition (the
// lists of values of its dynamic choice list fields, their view accessors, bound parameters and
// view criteria, and the object's bind variables). Both are built from the committed metadata.
//
// A dynamic choice list field X_c shows the record name of its list object and stores the list
// object's Id in its foreign key attribute X_Id_c, whose definition names X_c as its lookup attribute.
package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.jbo.AttributeDef;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public final class FieldDefinitions
{
    /** Property of a foreign key attribute definition: the dynamic choice list field it belongs to. */
    public static final String LOOKUP_ATTR_NAME = "__LookupAttrName__";
    private static final String FK_SUFFIX = "_Id" + Helper.CUSTOM_SUFFIX;

    private FieldDefinitions()
    {
    }

    /** The view definition of a committed object, or null. */
    public static ViewDefImpl viewDefFor(String fullName)
    {
        return MetadataStore.committed(MetadataStore.OBJECTS, fullName) == null ? null : new ObjectViewDef(fullName);
    }

    /** The foreign key attribute of a dynamic choice list field. */
    public static String foreignKeyName(String lookupApiName)
    {
        return Helper.attrNameFromApiName(lookupApiName) + FK_SUFFIX;
    }

    /** The attribute definition of a committed field (or of the foreign key of a dynamic choice list), or null. */
    public static AttributeDefImpl attributeDef(String objectFullName, String name)
    {
        Map<String, Object> field = MetadataStore.committed(MetadataStore.FIELDS, objectFullName + "#" + name);
        String lookupName = null;
        if (field == null && name != null && name.endsWith(FK_SUFFIX))
        {
            lookupName = Helper.attrApiName(name.substring(0, name.length() - FK_SUFFIX.length()));
            field = MetadataStore.committed(MetadataStore.FIELDS, objectFullName + "#" + lookupName);
            if (field == null || !"Lookup".equals(field.get("Type")))
                return null;
        }
        if (field == null)
            return null;
        String type = (String) field.get("Type");
        DataTypeHandler handler = DataTypeLogic.getInstance().getTypeHandlers().get(type);
        String sqlType = handler == null ? null : handler.getSqlType();
        ViewAttributeDefImpl def = new ViewAttributeDefImpl(name, sqlType);
        def.setProperty("LogicalType", type);
        def.setProperty("LookupType", field.get("ListInfo"));
        if (lookupName != null)
            def.setProperty(LOOKUP_ATTR_NAME, lookupName);
        ArrayList opers = new ArrayList();
        JboCompOper.getCompOperList(JboTypeMap.getTypeGroup(JboTypeMap.sqlTypeToSQLTypeId(sqlType)), opers);
        def.setCompOpers(opers);
        return def;
    }

    /**
     * The personalization of a committed object: for each of its dynamic choice list fields the
     * list of values LOV_<field>, its view accessor <field>_VA with the field's filter criteria and
     * the bound parameters of an expression filter; the filter criteria of the fields that list this
     * object; and this object's bind variables.
     */
    @SuppressWarnings("unchecked")
    public static PDefViewObject pdefFor(String fullName)
    {
        Map<String, Object> object = MetadataStore.committed(MetadataStore.OBJECTS, fullName);
        if (object == null)
            return null;
        PDefViewObject pdef = new PDefViewObject();
        for (Map<String, Object> variable : list(object.get("BindVariables")))
            pdef.getVariableManager().addVariable(new Variable((String) variable.get("Name"),
                                                               (String) variable.get("Type")));
        MetadataStore data = MetadataStore.openSession();
        for (Map<String, Object> field : data.select(MetadataStore.FIELDS, f -> "Lookup".equals(f.get("Type"))))
        {
            String apiName = (String) field.get("ApiName");
            String criteriaName = filterCriteriaName(field);
            if (fullName.equals(field.get("ObjectFullName")))
            {
                ViewAttributeDefImpl attrDef = new ViewAttributeDefImpl(apiName, "NUMBER");
                attrDef.setLOVName("LOV_" + apiName);
                pdef.getAttributeDefs().put(apiName, attrDef);
                pdef.getListBindingDefs().put(attrDef.getLOVName(), new ListBindingDef(apiName + "_VA"));
                ViewAccessorDef accessor = new ViewAccessorDef();
                accessor.getAppliedViewCriterias().add(new PDefViewCriteria(criteriaName));
                Map<String, Object> listObject =
                    data.get(MetadataStore.OBJECTS, (String) field.get("LookupInfo"));
                for (Map<String, Object> expr : list(field.get("BindVarExprs")))
                {
                    String name = (String) expr.get("VariableName");
                    String javaType = null;
                    for (Map<String, Object> variable : list(listObject == null ? null : listObject.get("BindVariables")))
                    {
                        if (name.equals(variable.get("Name")))
                            javaType = (String) variable.get("Type");
                    }
                    accessor.getBoundParameters().getBoundParameters().add(
                        new BoundParameter(name, (String) expr.get("Expression"), javaType));
                }
                pdef.getViewAccessorDefs().put(apiName + "_VA", accessor);
            }
            if (fullName.equals(field.get("LookupInfo")))
            {
                ViewCriteria criteria = new ViewCriteria(criteriaName, null);
                Object ignoreNulls = field.get("IgnoreNullBindVarValues");
                criteria.setProperty("__internal__ignoreNullBindVarValues", ignoreNulls == null ? null : ignoreNulls.toString());
                pdef.getViewCriterias().put(criteriaName, criteria);
            }
        }
        return pdef;
    }

    private static String filterCriteriaName(Map<String, Object> field)
    {
        return Helper.getLogicalObjectName((String) field.get("ObjectFullName")) + "_" + field.get("ApiName") + "_Filter";
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value)
    {
        return value == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) value;
    }

    /**
     * A view definition whose attribute definitions are read from the committed fields when asked
     * for: its own are the standard fields; custom fields come from its personalization.
     */
    private static final class ObjectViewDef extends ViewDefImpl
    {
        ObjectViewDef(String fullName)
        {
            super(fullName);
        }

        @Override
        public AttributeDef findAttrDefIncludingPDef(String name)
        {
            return attributeDef(getFullName(), name);
        }

        @Override
        public Object findAttributeDef(String name)
        {
            Map<String, Object> field = MetadataStore.committed(MetadataStore.FIELDS, getFullName() + "#" + name);
            return field == null || Boolean.TRUE.equals(field.get("IsCustom")) ? null : attributeDef(getFullName(), name);
        }
    }
}
