// Stand-in for the host editor model's field flows: the field lists and the flows that add, edit,
// deprecate and remove fields, with the view objects those flows fill.
//
// A field record (section "fields", key: object full name + '#' + field name, custom fields by API
// name) holds ObjectFullName, Name, ApiName, IsCustom, Type and the attributes of the field row: for
// a custom field COMMON_ATTRIBUTES and the TYPE_ATTRIBUTES of its type, for a standard field
// STANDARD_ATTRIBUTES. A dynamic choice list field also keeps its data filters (DataFilters: the
// items of its filter view criteria) and, for an expression filter, the expressions of its bind
// variables (BindVarExprs: VariableName, Expression) and IgnoreNullBindVarValues. A fixed choice list
// with a parent keeps RelationshipId: the relationship record (section "relationships", key: id)
// holds Id, ParentLookupType, ChildLookupType, SandboxName and Assignments (ParentLookupCode,
// ChildLookupCode, ParentLookupCodeSetid, ChildLookupCodeSetid). The bind variables of an object are
// kept in its object record (BindVariables: Name and Java type).
package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.AttributeListImpl;
import oracle.adf.businesseditor.model.views.AttributeListRowImpl;
import oracle.adf.businesseditor.model.views.BindVarExprRowImpl;
import oracle.adf.businesseditor.model.views.BindVariablesImpl;
import oracle.adf.businesseditor.model.views.BindVariablesInternalImpl;
import oracle.adf.businesseditor.model.views.CascadingLookupAssignmentImpl;
import oracle.adf.businesseditor.model.views.NewCustomObjectImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.syscatext.views.AttributeDefinitionImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.domain.Number;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

final class FieldFlows
{
    /** The attributes of every custom field row. */
    private static final List<String> COMMON_ATTRIBUTES = Arrays.asList(
        "Name", "DisplayLabel", "Type", "HelpText", "Description", "Required", "RequiredExpression", "Updateable",
        "UpdateableExpression", "Searchable", NewObjectAttributeImpl.ISPICKLIST, NewObjectAttributeImpl.ISPERSISTENT,
        NewObjectAttributeImpl.ISDEPRECATED, NewObjectAttributeImpl.INCLUDEDINSERVICEPAYLOAD, "DependencyAttributes",
        NewCustomObjectImpl.EOCUSTOMPROPERTIES);
    /** The further attributes of a custom field row, by type code. */
    private static final Map<String, List<String>> TYPE_ATTRIBUTES = new HashMap<String, List<String>>();
    static
    {
        String defaultExpr = NewObjectAttributeImpl.DEFAULTVALUEEXPRESSION;
        TYPE_ATTRIBUTES.put("Text", Arrays.asList("Indexed", "DisplayWidth", "DisplayHeight", "MinimumLength", "Length",
                                                  "DefaultValue", "IsExpression", defaultExpr));
        TYPE_ATTRIBUTES.put("Number", Arrays.asList("Indexed", "DisplayWidth", "MinValue", "MaxValue", "DecimalPlaces",
                                                    "DefaultValue", "IsExpression", defaultExpr));
        TYPE_ATTRIBUTES.put("Percentage", Arrays.asList("DisplayWidth", "MinValue", "MaxValue", "DecimalPlaces",
                                                        "DefaultValue", "IsExpression", defaultExpr));
        TYPE_ATTRIBUTES.put("Date", Arrays.asList("Indexed", "DefaultValue", "IsExpression", defaultExpr));
        TYPE_ATTRIBUTES.put("Datetime", Arrays.asList("Indexed", "DisplayType", "DefaultValue", "IsExpression",
                                                      defaultExpr));
        TYPE_ATTRIBUTES.put("Checkbox", Arrays.asList(NewObjectAttributeImpl.CHECKBOXDEFAULTVALUE, "IsExpression",
                                                      defaultExpr));
        TYPE_ATTRIBUTES.put("Formula", Arrays.asList("FormulaType", "Expression", "IsExpression", "DefaultValue", "Length",
                                                     "DecimalPlaces", "DisplayWidth"));
        TYPE_ATTRIBUTES.put("Picklist", Arrays.asList(NewObjectAttributeImpl.LISTINFO, "IsMultiselectPicklist",
                                                      NewObjectAttributeImpl.PICKLISTDEFAULTVALUE, "IsExpression",
                                                      defaultExpr, NewObjectAttributeImpl.ISCASCADINGPICKLIST,
                                                      "ParentChoiceList", "RelationshipId"));
        TYPE_ATTRIBUTES.put("Lookup", Arrays.asList("LookupInfo", "ListDisplayAttribute", "AdditionalListDisplayAttributes",
                                                    "AdditionalListSearchAttributes", "IsExpressionCriteriaFilter",
                                                    "ExpressionCriteriaFilter"));
    }
    /** The attributes of a standard field row, and those of them an edit stores. */
    private static final List<String> STANDARD_ATTRIBUTES = Arrays.asList(
        "Name", "Type", "DisplayLabel", "HelpText", "Description", "Required", "RequiredOrig", "Searchable",
        "SearchableOrig", "Updateable", "RequiredExpression", "UpdateableExpression", NewObjectAttributeImpl.ISPERSISTENT,
        "IsFromPrimaryCustomizableEntity", "IsAutoNumberRecordName", "DependencyAttributes", "FormulaType",
        NewObjectAttributeImpl.ISCASCADINGENABLED, NewObjectAttributeImpl.ISCASCADINGPICKLIST, "ParentChoiceList",
        "RelationshipId", NewCustomObjectImpl.EOCUSTOMPROPERTIES);
    private static final List<String> STANDARD_EDITABLE = Arrays.asList(
        "DisplayLabel", "HelpText", "Description", "Required", "RequiredExpression", "Updateable",
        "UpdateableExpression", "Searchable", "DependencyAttributes", NewObjectAttributeImpl.ISCASCADINGPICKLIST,
        "ParentChoiceList", "RelationshipId", NewCustomObjectImpl.EOCUSTOMPROPERTIES);
    /** Attributes whose values the rows give as a jbo Number or an Integer. */
    private static final List<String> NUMBER_ATTRIBUTES = Arrays.asList("DisplayWidth", "DisplayHeight", "Length",
                                                                        "RelationshipId");
    private static final List<String> INTEGER_ATTRIBUTES = Arrays.asList("MinimumLength", "DecimalPlaces");
    /** The criteria of the list accessor that holds the data filters of a dynamic choice list field. */
    private static final String DATA_FILTER_CRITERIA = "DataFilterCriteria";
    private static final String FILTER_ID = "ExtnSimpleFilterId";
    private static final String IGNORE_NULLS = "__internal__ignoreNullBindVarValues";

    private final BusinessEditorImpl editor;
    private final AttributeDefinitionImpl standardAttributes = new AttributeDefinitionImpl();
    private final AttributeDefinitionImpl newAttributes = new AttributeDefinitionImpl();
    private final NewObjectAttributeImpl newObjectAttribute = new NewObjectAttributeImpl();
    private final AttributeListImpl attributeList = new AttributeListImpl();
    private final ViewObjectImpl cascadingLookupRelationship = new ViewObjectImpl();
    private final ViewObjectImpl cascadingLookupAssignment = new CascadingLookupAssignmentImpl();
    private final BindVariablesImpl bindVariables = new BindVariablesImpl();
    private final BindVariablesInternalImpl bindVariablesList = new BindVariablesInternalImpl();
    private final ViewObjectImpl bindVarExprs = new ViewObjectImpl(BindVarExprRowImpl::new);
    private final ListAccessor listAccessor = new ListAccessor();
    private String listedObject;
    /** The field of the open add or edit flow: its object, key (null while being added) and type. */
    private String flowObject;
    private String flowKey;
    private String flowType;

    FieldFlows(BusinessEditorImpl editor)
    {
        this.editor = editor;
        attributeList.setQuery(() -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> field : fieldsOf(attributeList.getVarViewDefFullName()))
                rows.add(attributeListRow(field));
            return rows;
        });
        standardAttributes.setKeyAttributes("ViewDefFullName", "SCName");
        standardAttributes.setQuery(() -> definitionRows(editor.getViewDefBeingEdited(), false));
        newAttributes.setKeyAttributes("ViewDefFullName", "SCName");
        newAttributes.setQuery(() -> definitionRows(listedObject, true));
        cascadingLookupRelationship.setQuery(() -> {
            Map<String, Object> relationship = relationship(cascadingLookupRelationship);
            return relationship == null ? Collections.<Map<String, Object>>emptyList()
                                        : Collections.singletonList(MetadataStore.copy(relationship));
        });
        cascadingLookupRelationship.setRowListeners(row -> {
            String id = MetadataStore.nextId();
            row.setAttribute("Id", new Number(id));
            store().put(MetadataStore.RELATIONSHIPS, id, ((ViewRowImpl) row).getValues());
        }, null);
        cascadingLookupAssignment.setQuery(() -> {
            Map<String, Object> relationship = relationship(cascadingLookupAssignment);
            List<Map<String, Object>> rows = copies(relationship == null ? null : relationship.get("Assignments"));
            rows.sort(Comparator.comparing((Map<String, Object> row) -> (String) row.get("ParentLookupCode"))
                                .thenComparing(row -> (String) row.get("ChildLookupCode")));
            return rows;
        });
        bindVariables.setKeyAttributes("Name");
        bindVariables.setQuery(() -> bindVariablesOf(bindVariables.getVarViewDefFullName()));
        bindVariables.setRowListeners(row -> {
            Map<String, Object> object = store().get(MetadataStore.OBJECTS, bindVariables.getVarViewDefFullName());
            if (object == null)
                throw new JboException("Business object " + bindVariables.getVarViewDefFullName() + " does not exist");
            List<Map<String, Object>> variables = copies(object.get("BindVariables"));
            Map<String, Object> variable = new LinkedHashMap<String, Object>();
            variable.put("Name", row.getAttribute("Name"));
            variable.put("Type", javaType((String) row.getAttribute("Type")));
            variables.add(variable);
            object.put("BindVariables", variables);
        }, null);
        bindVariablesList.setKeyAttributes("Name");
        bindVariablesList.setQuery(() -> bindVariablesOf(bindVariablesList.getVarViewDefFullName()));
        bindVarExprs.setKeyAttributes("VariableName");
        bindVarExprs.setQuery(() -> {
            Map<String, Object> field = flowKey == null ? null : store().get(MetadataStore.FIELDS, flowKey);
            return copies(field == null ? null : field.get("BindVarExprs"));
        });
        editor.register("BindVariablesListDataFilter", bindVariablesList);
        editor.register("BindVarExpr1", bindVarExprs);
        editor.register("DynamicChoiceListAccessor", listAccessor);
    }

    private MetadataStore store()
    {
        return editor.store();
    }

    private List<Map<String, Object>> fieldsOf(String objectFullName)
    {
        return store().select(MetadataStore.FIELDS, field -> objectFullName != null &&
                                                            objectFullName.equals(field.get("ObjectFullName")));
    }

    private static Map<String, Object> attributeListRow(Map<String, Object> field)
    {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("AttributeName", field.get("ApiName"));
        row.put("IsRequired", Boolean.TRUE.equals(field.get("Required")));
        row.put("AttributeKind", new Number(Boolean.FALSE.equals(field.get("IsPersistent")) ? 1 : 0));
        row.put("LogicalType", field.get("Type"));
        return row;
    }

    /** The custom or the standard fields of an object, each as SCName in the view definition. */
    private List<Map<String, Object>> definitionRows(String objectFullName, boolean custom)
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> field : fieldsOf(objectFullName))
        {
            if (custom != Boolean.TRUE.equals(field.get("IsCustom")))
                continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("ViewDefFullName", custom ? Helper.persDef(objectFullName) : objectFullName);
            row.put("SCName", field.get("ApiName"));
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> relationship(ViewObjectImpl viewObject)
    {
        Object id = viewObject.getNamedWhereClauseParam("Bind_RelationshipId");
        return id == null ? null : store().get(MetadataStore.RELATIONSHIPS, id.toString());
    }

    private List<Map<String, Object>> bindVariablesOf(String objectFullName)
    {
        Map<String, Object> object = store().get(MetadataStore.OBJECTS, objectFullName);
        return copies(object == null ? null : object.get("BindVariables"));
    }

    /** The Java type of a bind variable of type NUMBER, DATE or TEXT. */
    private static String javaType(String type)
    {
        if ("NUMBER".equalsIgnoreCase(type))
            return "java.math.BigDecimal";
        if ("DATE".equalsIgnoreCase(type))
            return "java.sql.Date";
        return type != null && type.contains(".") ? type : "java.lang.String";
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> copies(Object records)
    {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        if (records != null)
        {
            for (Map<String, Object> record : (List<Map<String, Object>>) records)
                result.add(MetadataStore.copy(record));
        }
        return result;
    }

    /** A value as the row gives it: a copy of a list or map, a number in the attribute's class. */
    private static Object rowValue(String name, Object value)
    {
        if (NUMBER_ATTRIBUTES.contains(name))
            return TypeFactory.getInstance(Number.class, value);
        if (INTEGER_ATTRIBUTES.contains(name))
            return TypeFactory.getInstance(Integer.class, value);
        return MetadataStore.copyValue(value);
    }

    AttributeDefinitionImpl getStandardAttributes()
    {
        return standardAttributes;
    }

    AttributeDefinitionImpl getNewAttributes()
    {
        return newAttributes;
    }

    NewObjectAttributeImpl getNewObjectAttribute()
    {
        return newObjectAttribute;
    }

    AttributeListImpl getAttributeList()
    {
        return attributeList;
    }

    ViewObjectImpl getCascadingLookupRelationship()
    {
        return cascadingLookupRelationship;
    }

    ViewObjectImpl getCascadingLookupAssignment()
    {
        return cascadingLookupAssignment;
    }

    BindVariablesImpl getBindVariables()
    {
        return bindVariables;
    }

    /** A temporary current row with every attribute of a new field of that type and its defaults. */
    Row createNewObjectAttributeRow(String fullName, String typeCode)
    {
        showRow(newFieldValues(fullName, typeCode));
        return newObjectAttribute.getCurrentRow();
    }

    private Map<String, Object> newFieldValues(String fullName, String type)
    {
        List<String> typeAttributes = TYPE_ATTRIBUTES.get(type);
        if (typeAttributes == null)
            throw new JboException("Unknown field type " + type);
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : COMMON_ATTRIBUTES)
            values.put(name, null);
        for (String name : typeAttributes)
            values.put(name, null);
        values.put("Type", type);
        values.put("Required", Boolean.FALSE);
        values.put("Updateable", Boolean.TRUE);
        values.put("Searchable", Boolean.TRUE);
        if (values.containsKey("Length"))
            values.put("Length", 10);
        if (values.containsKey("DecimalPlaces"))
            values.put("DecimalPlaces", 0);
        values.put(NewObjectAttributeImpl.ISPICKLIST, "Picklist".equals(type));
        values.put(NewObjectAttributeImpl.ISPERSISTENT, !"Formula".equals(type));
        values.put(NewObjectAttributeImpl.ISDEPRECATED, Boolean.FALSE);
        values.put(NewObjectAttributeImpl.INCLUDEDINSERVICEPAYLOAD, Boolean.TRUE);
        values.put(NewCustomObjectImpl.EOCUSTOMPROPERTIES, new LinkedHashMap<String, String>());
        for (String flag : new String[] { "Indexed", "IsExpression", "IsMultiselectPicklist",
                                          NewObjectAttributeImpl.ISCASCADINGPICKLIST })
        {
            if (values.containsKey(flag))
                values.put(flag, Boolean.FALSE);
        }
        if ("Formula".equals(type))
            values.put("FormulaType", "Text");
        addComputedValues(values, fullName, Boolean.TRUE);
        return values;
    }

    /** The attributes a custom field row shows but the record does not keep. */
    private void addComputedValues(Map<String, Object> values, String fullName, Boolean removable)
    {
        String apiName = Helper.attrApiName((String) values.get("Name"));
        values.put(NewObjectAttributeImpl.APINAME, apiName);
        values.put("IsRemovable", removable);
        values.put(NewObjectAttributeImpl.ISEXPRESSIONANDNOTFORMULA,
                   Boolean.TRUE.equals(values.get("IsExpression")) && !"Formula".equals(values.get("Type")));
        if (Boolean.TRUE.equals(values.get(NewObjectAttributeImpl.ISPICKLIST)))
        {
            values.put(NewObjectAttributeImpl.VALUEMAP, null);
            values.put("ParentChoiceListAttributeList", parentChoiceListOptions(fullName, apiName));
        }
    }

    /** The single-select fixed choice lists of an object other than the given one, as an attribute list. */
    private ViewRowSetImpl parentChoiceListOptions(String fullName, String apiName)
    {
        ViewRowSetImpl options = new ViewRowSetImpl(AttributeListRowImpl::new);
        options.setQuery(() -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> field : fieldsOf(fullName))
            {
                if ("Picklist".equals(field.get("Type")) && !Boolean.TRUE.equals(field.get("IsMultiselectPicklist")) &&
                    !field.get("ApiName").equals(apiName))
                    rows.add(attributeListRow(field));
            }
            return rows;
        });
        options.executeQuery();
        return options;
    }

    private void showRow(Map<String, Object> values)
    {
        newObjectAttribute.executeEmptyRowSet();
        Row row = newObjectAttribute.createRow();
        for (Map.Entry<String, Object> entry : values.entrySet())
            row.setAttribute(entry.getKey(), entry.getValue());
        newObjectAttribute.insertRow(row);
    }

    private void startFlow(String fullName, String key, String type)
    {
        flowObject = fullName;
        flowKey = key;
        flowType = type;
        listAccessor.bound = null;
        bindVariables.setProperty(IGNORE_NULLS, null);
        bindVarExprs.executeQuery();
    }

    private Map<String, Object> flowField()
    {
        Map<String, Object> field = flowKey == null ? null : store().get(MetadataStore.FIELDS, flowKey);
        if (field == null || newObjectAttribute.getCurrentRow() == null)
            throw new JboException("No field is being edited");
        return field;
    }

    void initObjectAttrListFlow(String fullName)
    {
        listedObject = fullName;
    }

    void initObjectAttrAddFlow(String fullName, String typeCode)
    {
        Map<String, Object> values = newFieldValues(fullName, typeCode);
        startFlow(fullName, null, typeCode);
        showRow(values);
    }

    void finishObjectAttrAddFlow()
    {
        Row row = newObjectAttribute.getCurrentRow();
        if (row == null || flowObject == null || flowKey != null)
            throw new JboException("No field is being added");
        String name = (String) row.getAttribute("Name");
        String apiName = Helper.attrApiName(name);
        String key = flowObject + "#" + apiName;
        if (store().get(MetadataStore.FIELDS, key) != null)
            throw new JboException("A field " + apiName + " already exists in " + flowObject);
        if ("Lookup".equals(flowType) && (row.getAttribute("LookupInfo") == null ||
                                          row.getAttribute("ListDisplayAttribute") == null))
            throw new JboException("The dynamic choice list field " + name + " needs a list object and a display field");
        Map<String, Object> field = new LinkedHashMap<String, Object>();
        field.put("ObjectFullName", flowObject);
        field.put("ApiName", apiName);
        field.put("IsCustom", Boolean.TRUE);
        for (String attr : COMMON_ATTRIBUTES)
            field.put(attr, rowValue(attr, row.getAttribute(attr)));
        for (String attr : TYPE_ATTRIBUTES.get(flowType))
            field.put(attr, rowValue(attr, row.getAttribute(attr)));
        field.put("Name", name);
        field.put("Type", flowType);
        field.put(NewObjectAttributeImpl.ISDEPRECATED, Boolean.FALSE);
        store().put(MetadataStore.FIELDS, key, field);
        flowKey = key;
        finishFlow(field, row, null);
    }

    void initObjectAttrEditFlow(String fullName, String attrApiName)
    {
        String key = fullName + "#" + attrApiName;
        Map<String, Object> field = store().get(MetadataStore.FIELDS, key);
        if (field == null || !Boolean.TRUE.equals(field.get("IsCustom")))
            throw new JboException("Field " + attrApiName + " does not exist in " + fullName);
        String type = (String) field.get("Type");
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : COMMON_ATTRIBUTES)
            values.put(name, rowValue(name, field.get(name)));
        for (String name : TYPE_ATTRIBUTES.get(type))
            values.put(name, rowValue(name, field.get(name)));
        addComputedValues(values, fullName, !isParentChoiceList(fullName, attrApiName));
        startFlow(fullName, key, type);
        showRow(values);
    }

    /** A field that another field's fixed choice list depends on cannot be removed. */
    private boolean isParentChoiceList(String fullName, String apiName)
    {
        return !store().select(MetadataStore.FIELDS, f -> apiName.equals(f.get("ParentChoiceList")) &&
                                                          fullName.equals(f.get("ObjectFullName"))).isEmpty();
    }

    void finishObjectAttrEditFlow(String attrApiName)
    {
        Map<String, Object> field = flowField();
        if (!attrApiName.equals(field.get("ApiName")))
            throw new JboException("Field " + attrApiName + " is not being edited");
        Row row = newObjectAttribute.getCurrentRow();
        Object relationshipId = field.get("RelationshipId");
        for (String attr : COMMON_ATTRIBUTES)
        {
            if (!"Name".equals(attr) && !"Type".equals(attr) && !NewObjectAttributeImpl.ISDEPRECATED.equals(attr))
                field.put(attr, rowValue(attr, row.getAttribute(attr)));
        }
        for (String attr : TYPE_ATTRIBUTES.get(flowType))
            field.put(attr, rowValue(attr, row.getAttribute(attr)));
        finishFlow(field, row, relationshipId);
    }

    /** Stores the value map of a fixed choice list and the filters of a dynamic choice list. */
    private void finishFlow(Map<String, Object> field, Row row, Object oldRelationshipId)
    {
        Object relationshipId = field.get("RelationshipId");
        if (oldRelationshipId != null && !oldRelationshipId.equals(relationshipId))
            store().remove(MetadataStore.RELATIONSHIPS, oldRelationshipId.toString());
        Map<String, Object> relationship =
            relationshipId == null ? null : store().get(MetadataStore.RELATIONSHIPS, relationshipId.toString());
        Object valueMap = row.getAttribute(NewObjectAttributeImpl.VALUEMAP);
        if (relationship != null && valueMap instanceof Map)
            relationship.put("Assignments", assignments((Map<?, ?>) valueMap));
        if ("Lookup".equals(field.get("Type")))
        {
            if (flowKey.equals(listAccessor.bound))
                field.put("DataFilters", filterItems(listAccessor.getViewCriteria(DATA_FILTER_CRITERIA)));
            if (Boolean.TRUE.equals(field.get("IsExpressionCriteriaFilter")))
            {
                List<Map<String, Object>> exprs = new ArrayList<Map<String, Object>>();
                for (Row exprRow : bindVarExprs.getAllRows())
                {
                    Map<String, Object> expr = new LinkedHashMap<String, Object>();
                    expr.put("VariableName", exprRow.getAttribute("VariableName"));
                    expr.put("Expression", exprRow.getAttribute("Expression"));
                    exprs.add(expr);
                }
                field.put("BindVarExprs", exprs);
                Object ignoreNulls = bindVariables.getProperty(IGNORE_NULLS);
                if (ignoreNulls != null)
                    field.put("IgnoreNullBindVarValues", Boolean.valueOf(ignoreNulls.toString()));
            }
        }
        newObjectAttribute.executeEmptyRowSet();
        flowObject = null;
        flowKey = null;
    }

    /** The assignments of a value map: parent key to child keys, each a lookup code or setid#code. */
    private static List<Map<String, Object>> assignments(Map<?, ?> valueMap)
    {
        List<Map<String, Object>> assignments = new ArrayList<Map<String, Object>>();
        for (Map.Entry<?, ?> entry : valueMap.entrySet())
        {
            for (Object child : (List<?>) entry.getValue())
            {
                Map<String, Object> assignment = new LinkedHashMap<String, Object>();
                assignment.put("ParentLookupCode", code(entry.getKey()));
                assignment.put("ParentLookupCodeSetid", setId(entry.getKey()));
                assignment.put("ChildLookupCode", code(child));
                assignment.put("ChildLookupCodeSetid", setId(child));
                assignments.add(assignment);
            }
        }
        return assignments;
    }

    private static String code(Object key)
    {
        String text = String.valueOf(key);
        return text.substring(text.indexOf('#') + 1);
    }

    private static Number setId(Object key)
    {
        String text = String.valueOf(key);
        return text.indexOf('#') > 0 ? new Number(text.substring(0, text.indexOf('#'))) : new Number(-1);
    }

    /** The items of a filter criteria as stored: attribute, operator, values and flags. */
    private static List<Map<String, Object>> filterItems(ViewCriteria criteria)
    {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Object criteriaRow : criteria.getRows())
        {
            for (ViewCriteriaItem item : ((ViewCriteriaRow) criteriaRow).getCriteriaItems())
            {
                List<Object> values = new ArrayList<Object>();
                for (int i = 0; i < item.getValueCount(); i++)
                    values.add(item.getValue(i));
                Map<String, Object> stored = new LinkedHashMap<String, Object>();
                stored.put("Attribute", item.getAttributeDef().getName());
                stored.put("Operator", item.getOperator());
                stored.put("Values", values);
                stored.put("IsBindVarValue", item.isBindVarValue());
                stored.put("UpperColumns", item.isUpperColumns());
                stored.put(FILTER_ID, item.getProperty(FILTER_ID));
                items.add(stored);
            }
        }
        return items;
    }

    void removeCustomAttribute(String fullName, String attrApiName)
    {
        Map<String, Object> field = store().remove(MetadataStore.FIELDS, fullName + "#" + attrApiName);
        if (field == null || !Boolean.TRUE.equals(field.get("IsCustom")))
            throw new JboException("Field " + attrApiName + " does not exist in " + fullName);
        if (field.get("RelationshipId") != null)
            store().remove(MetadataStore.RELATIONSHIPS, field.get("RelationshipId").toString());
        store().removeIf(MetadataStore.RULES, rule -> fullName.equals(rule.get("ObjectFullName")) &&
                                                      attrApiName.equals(rule.get("AttributeName")));
    }

    void setDeprecated(String fullName, String attrApiName, boolean deprecated)
    {
        Map<String, Object> field = store().get(MetadataStore.FIELDS, fullName + "#" + attrApiName);
        if (field == null)
            throw new JboException("Field " + attrApiName + " does not exist in " + fullName);
        field.put(NewObjectAttributeImpl.ISDEPRECATED, deprecated);
    }

    void initStandardAttributeEditFlow(String fullName, String attrName)
    {
        String key = fullName + "#" + attrName;
        Map<String, Object> field = store().get(MetadataStore.FIELDS, key);
        if (field == null || Boolean.TRUE.equals(field.get("IsCustom")))
            throw new JboException("Standard field " + attrName + " does not exist in " + fullName);
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : STANDARD_ATTRIBUTES)
            values.put(name, rowValue(name, field.get(name)));
        boolean picklist = "Picklist".equals(field.get("Type"));
        Map<String, Object> object = store().get(MetadataStore.OBJECTS, fullName);
        values.put(NewObjectAttributeImpl.ISPICKLIST, picklist);
        values.put("IsAutoNumberRecordName", Boolean.TRUE.equals(field.get("IsAutoNumberRecordName")) ||
                   "RecordName".equals(attrName) && object != null && Boolean.TRUE.equals(object.get("IsAutoNumber")));
        values.putIfAbsent(NewObjectAttributeImpl.ISCASCADINGENABLED, Boolean.FALSE);
        if (values.get(NewCustomObjectImpl.EOCUSTOMPROPERTIES) == null)
            values.put(NewCustomObjectImpl.EOCUSTOMPROPERTIES, new LinkedHashMap<String, String>());
        values.put(NewObjectAttributeImpl.VALUEMAP, null);
        if (picklist)
            values.put("ParentChoiceListAttributeForStandardAttrs", parentChoiceListOptions(fullName, attrName));
        startFlow(fullName, key, (String) field.get("Type"));
        showRow(values);
    }

    void finishStandardAttributeEditFlow()
    {
        Map<String, Object> field = flowField();
        Row row = newObjectAttribute.getCurrentRow();
        Object relationshipId = field.get("RelationshipId");
        for (String attr : STANDARD_EDITABLE)
            field.put(attr, rowValue(attr, row.getAttribute(attr)));
        finishFlow(field, row, relationshipId);
    }

    void cancel()
    {
        newObjectAttribute.executeEmptyRowSet();
        flowObject = null;
        flowKey = null;
    }

    /**
     * The list view accessor of a dynamic choice list field, over its list object (the variable
     * view definition) for the field bound by Bind_ViewDefFullName and Bind_AttrApiName. A query
     * loads the field's stored data filters into its DataFilterCriteria; the add or edit flow of
     * that field stores the criteria back when it finishes.
     */
    private final class ListAccessor extends ViewObjectImpl
    {
        private String bound;

        @Override
        @SuppressWarnings("unchecked")
        public void executeQuery()
        {
            super.executeQuery();
            bound = getNamedWhereClauseParam("Bind_ViewDefFullName") + "#" + getNamedWhereClauseParam("Bind_AttrApiName");
            ViewDefImpl listDef = ViewDefImpl.findDefObject(getVarViewDefFullName());
            setDef(listDef);
            ViewCriteria criteria = getViewCriteria(DATA_FILTER_CRITERIA);
            criteria.removeAllElements();
            Map<String, Object> field = store().get(MetadataStore.FIELDS, bound);
            List<Map<String, Object>> items = copies(field == null ? null : field.get("DataFilters"));
            if (items.isEmpty())
                return;
            ViewCriteriaRow criteriaRow = criteria.createViewCriteriaRow();
            criteria.add(criteriaRow);
            for (Map<String, Object> stored : items)
            {
                String attrName = (String) stored.get("Attribute");
                AttributeDef def = listDef == null ? null : listDef.findAttrDefIncludingPDef(attrName);
                ViewCriteriaItem item = new ViewCriteriaItem(criteria, criteriaRow,
                                                             def != null ? def : new AttributeDef(attrName));
                item.setOperator((String) stored.get("Operator"));
                List<Object> values = (List<Object>) stored.get("Values");
                for (int i = 0; i < values.size(); i++)
                    item.setValue(i, values.get(i));
                item.setIsBindVarValue(Boolean.TRUE.equals(stored.get("IsBindVarValue")));
                item.setUpperColumns(Boolean.TRUE.equals(stored.get("UpperColumns")));
                if (stored.get(FILTER_ID) != null)
                    item.setProperty(FILTER_ID, (String) stored.get(FILTER_ID));
                criteriaRow.addCriteriaItem(item);
            }
        }
    }
}
