// Stand-in for the host editor model's business object flows: the object list, the published objects,
// and the flows that create, show, edit, deprecate and remove objects.
//
// An object record (section "objects", key: full name) holds the attributes of OBJECT_ATTRIBUTES
// plus FullName, ApiName, IsCustomObject (created by the editor), Customizable (may be edited),
// Published (can be the source of a list), AllowsChildObject, IsTransient, and for a new object the
// descriptor's TableType, ExpectedVolume and TemplateId.
package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.NewCustomObjectImpl;
import oracle.adf.businesseditor.objects.CustomObjectInfo;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionImpl;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewObjectImpl;

public final class ObjectFlows
{
    /** The attributes of the object row, in the order the row shows them. */
    public static final List<String> OBJECT_ATTRIBUTES = Collections.unmodifiableList(Arrays.asList(
        "Name", "DisplayLabel", "DisplayLabelPlural", "RecordNameDisplayName", "Description",
        "IsEnforceUniqueRecordName", "IsRecordNameUniquenessCaseSensitive", "SortByAttribute", "SortByAscending",
        "IsAutoNumber", "AutoNumberPattern", NewCustomObjectImpl.APINAME, "ParentViewDefFullName",
        "ChildAccessorName", NewCustomObjectImpl.ISRESTWEBSERVICEPUBLISHED, NewCustomObjectImpl.ISRESTPUBLISHEDFORGET,
        NewCustomObjectImpl.ISRESTPUBLISHEDFORPOST, NewCustomObjectImpl.ISRESTPUBLISHEDFORPUT,
        NewCustomObjectImpl.ISRESTPUBLISHEDFORDELETE, NewCustomObjectImpl.ISDEPRECATED,
        NewCustomObjectImpl.EOCUSTOMPROPERTIES, NewCustomObjectImpl.ISCUSTOMOBJECT));
    /** Attributes the row computes from the record; they are not written back. */
    private static final List<String> COMPUTED = Arrays.asList("IsRemovable", NewCustomObjectImpl.CANUPDATEREST);

    private final BusinessEditorImpl editor;
    private final NewCustomObjectImpl newCustomObject = new NewCustomObjectImpl();
    private final PublishedViewObjectDefinitionImpl objectList = new PublishedViewObjectDefinitionImpl();
    private final PublishedViewObjectDefinitionImpl publishedObjects = new PublishedViewObjectDefinitionImpl();
    private final ViewObjectImpl viewObjectDefinition = new ViewObjectImpl();
    private String parentOfNewObject;
    private String current;

    ObjectFlows(BusinessEditorImpl editor)
    {
        this.editor = editor;
        objectList.setKeyAttributes("SCFullName");
        objectList.setQuery(() -> listRows(false));
        publishedObjects.setKeyAttributes("SCFullName");
        publishedObjects.setQuery(() -> listRows(true));
        viewObjectDefinition.setQuery(() -> {
            Map<String, Object> record = store().get(MetadataStore.OBJECTS, current);
            if (record == null)
                return Collections.<Map<String, Object>>emptyList();
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("SCFullName", current);
            row.put("ExtIsCustomObject", Boolean.TRUE.equals(record.get(NewCustomObjectImpl.ISCUSTOMOBJECT)));
            return Collections.singletonList(row);
        });
    }

    private MetadataStore store()
    {
        return editor.store();
    }

    private List<Map<String, Object>> listRows(boolean published)
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : store().section(MetadataStore.OBJECTS).values())
        {
            boolean include = published ? Boolean.TRUE.equals(record.get("Published"))
                                        : Boolean.TRUE.equals(record.get("Customizable"));
            if (published && publishedObjects.isViewCriteriaApplied("ExcludeTransientObjects") &&
                Boolean.TRUE.equals(record.get("IsTransient")))
                include = false;
            if (published && publishedObjects.isViewCriteriaApplied("OnlyMasterObjects") &&
                record.get("ParentViewDefFullName") != null)
                include = false;
            if (include)
            {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("SCFullName", record.get("FullName"));
                row.put("Name", record.get("Name"));
                rows.add(row);
            }
        }
        return rows;
    }

    PublishedViewObjectDefinitionImpl getObjectList()
    {
        return objectList;
    }

    PublishedViewObjectDefinitionImpl getPublishedViewObjectDefinition()
    {
        return publishedObjects;
    }

    NewCustomObjectImpl getNewCustomObject()
    {
        return newCustomObject;
    }

    ViewObject getViewObjectDefinition()
    {
        return viewObjectDefinition;
    }

    void initObjectListFlow()
    {
        objectList.executeQuery();
    }

    void makeCurrent(String fullName)
    {
        current = fullName;
        viewObjectDefinition.executeQuery();
    }

    List<String> findObjectChildren(String fullName)
    {
        List<String> children = new ArrayList<String>();
        for (Map<String, Object> record : store().section(MetadataStore.OBJECTS).values())
        {
            if (fullName != null && fullName.equals(record.get("ParentViewDefFullName")))
                children.add((String) record.get("FullName"));
        }
        return children;
    }

    void initNewCustomObjectFlow(String parentFullName)
    {
        parentOfNewObject = parentFullName;
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : OBJECT_ATTRIBUTES)
            values.put(name, null);
        values.put("IsEnforceUniqueRecordName", Boolean.FALSE);
        values.put("IsRecordNameUniquenessCaseSensitive", Boolean.FALSE);
        values.put("SortByAscending", Boolean.TRUE);
        values.put("IsAutoNumber", Boolean.FALSE);
        values.put("ParentViewDefFullName", parentFullName);
        values.put(NewCustomObjectImpl.ISDEPRECATED, Boolean.FALSE);
        values.put(NewCustomObjectImpl.ISCUSTOMOBJECT, Boolean.TRUE);
        values.put(NewCustomObjectImpl.EOCUSTOMPROPERTIES, new LinkedHashMap<String, String>());
        values.put("IsRemovable", Boolean.TRUE);
        values.put(NewCustomObjectImpl.CANUPDATEREST, Boolean.TRUE);
        showRow(values);
    }

    private void showRow(Map<String, Object> values)
    {
        newCustomObject.executeEmptyRowSet();
        Row row = newCustomObject.createRow();
        for (Map.Entry<String, Object> entry : values.entrySet())
            row.setAttribute(entry.getKey(), entry.getValue());
        newCustomObject.insertRow(row);
    }

    /** The info and edit flows both show the stored object in the edit row. */
    void initObjectFlow(String fullName)
    {
        Map<String, Object> record = store().get(MetadataStore.OBJECTS, fullName);
        if (record == null)
            throw new JboException("Business object " + fullName + " does not exist");
        makeCurrent(fullName);
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : OBJECT_ATTRIBUTES)
            values.put(name, MetadataStore.copyValue(record.get(name)));
        boolean custom = Boolean.TRUE.equals(record.get(NewCustomObjectImpl.ISCUSTOMOBJECT));
        values.put("IsRemovable", custom && findObjectChildren(fullName).isEmpty());
        values.put(NewCustomObjectImpl.CANUPDATEREST, custom);
        showRow(values);
    }

    void finishObjectEditFlow()
    {
        Row row = newCustomObject.getCurrentRow();
        Map<String, Object> record = row == null ? null : store().get(MetadataStore.OBJECTS, current);
        if (record == null)
            throw new JboException("No business object is being edited");
        for (String name : OBJECT_ATTRIBUTES)
        {
            if (!COMPUTED.contains(name) && !"Name".equals(name) && !NewCustomObjectImpl.APINAME.equals(name))
                record.put(name, MetadataStore.copyValue(row.getAttribute(name)));
        }
        newCustomObject.executeEmptyRowSet();
    }

    void finishNewCustomObjectFlow(CustomObjectInfo descriptor)
    {
        Row row = newCustomObject.getCurrentRow();
        if (row == null)
            throw new JboException("No business object is being created");
        String name = (String) row.getAttribute("Name");
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String attr : OBJECT_ATTRIBUTES)
            values.put(attr, MetadataStore.copyValue(row.getAttribute(attr)));
        values.put("ParentViewDefFullName", parentOfNewObject);
        if (descriptor != null)
        {
            values.put("TableType", String.valueOf(descriptor.getCustomObjectTableType()));
            values.put("ExpectedVolume", String.valueOf(descriptor.getExpectedDataVolume()));
            values.put("TemplateId", descriptor.getTemplateId());
        }
        String fullName = createObject(store(), name, values);
        newCustomObject.executeEmptyRowSet();
        makeCurrent(fullName);
    }

    /**
     * Creates a custom object with the given attributes, and the standard fields the host gives
     * every custom object. Returns its full name.
     */
    public static String createObject(MetadataStore store, String name, Map<String, Object> attributes)
    {
        String apiName = Helper.objectApiName(name);
        String fullName = Helper.defNameForNewObjectVO(apiName);
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        for (String attr : OBJECT_ATTRIBUTES)
            record.put(attr, null);
        record.putAll(attributes);
        record.put("FullName", fullName);
        record.put("Name", name);
        record.put(NewCustomObjectImpl.APINAME, apiName);
        record.put(NewCustomObjectImpl.ISCUSTOMOBJECT, Boolean.TRUE);
        if (record.get(NewCustomObjectImpl.ISDEPRECATED) == null)
            record.put(NewCustomObjectImpl.ISDEPRECATED, Boolean.FALSE);
        if (record.get(NewCustomObjectImpl.EOCUSTOMPROPERTIES) == null)
            record.put(NewCustomObjectImpl.EOCUSTOMPROPERTIES, new LinkedHashMap<String, String>());
        record.put("Customizable", Boolean.TRUE);
        record.put("Published", Boolean.TRUE);
        record.put("AllowsChildObject", record.get("ParentViewDefFullName") == null);
        record.put("IsTransient", Boolean.FALSE);
        store.put(MetadataStore.OBJECTS, fullName, record);
        String recordLabel = (String) record.get("RecordNameDisplayName");
        addStandardField(store, fullName, "Id", "Number", "Id", true, false);
        addStandardField(store, fullName, "RecordName", "Text", recordLabel != null ? recordLabel : "Record Name",
                         true, true);
        addStandardField(store, fullName, "CreatedBy", "Text", "Created By", false, false);
        addStandardField(store, fullName, "CreationDate", "Datetime", "Creation Date", false, false);
        addStandardField(store, fullName, "LastUpdatedBy", "Text", "Last Updated By", false, false);
        addStandardField(store, fullName, "LastUpdateDate", "Datetime", "Last Update Date", false, false);
        return fullName;
    }

    /** A standard field record (section "fields", key: object full name + '#' + name). */
    public static Map<String, Object> addStandardField(MetadataStore store, String objectFullName, String name,
                                                       String type, String label, boolean required,
                                                       boolean updateable)
    {
        Map<String, Object> field = new LinkedHashMap<String, Object>();
        field.put("ObjectFullName", objectFullName);
        field.put("Name", name);
        field.put("ApiName", name);
        field.put("IsCustom", Boolean.FALSE);
        field.put("Type", type);
        field.put("DisplayLabel", label);
        field.put("HelpText", null);
        field.put("Description", null);
        field.put("Required", required);
        field.put("RequiredOrig", required);
        field.put("Searchable", Boolean.TRUE);
        field.put("SearchableOrig", Boolean.TRUE);
        field.put("Updateable", updateable);
        field.put("RequiredExpression", null);
        field.put("UpdateableExpression", null);
        field.put("IsPersistent", Boolean.TRUE);
        field.put("IsFromPrimaryCustomizableEntity", Boolean.TRUE);
        field.put("IsAutoNumberRecordName", Boolean.FALSE);
        store.put(MetadataStore.FIELDS, objectFullName + "#" + name, field);
        return field;
    }

    void removeCustomObject(String fullName)
    {
        removeObject(store(), fullName);
    }

    /** Removes an object with its fields, rules and functions. */
    public static void removeObject(MetadataStore store, String fullName)
    {
        store.remove(MetadataStore.OBJECTS, fullName);
        for (String section : new String[] { MetadataStore.FIELDS, MetadataStore.RULES, MetadataStore.FUNCTIONS })
            store.removeIf(section, record -> fullName.equals(record.get("ObjectFullName")));
    }

    void setDeprecated(String fullName, boolean deprecated)
    {
        Map<String, Object> record = store().get(MetadataStore.OBJECTS, fullName);
        if (record != null)
            record.put(NewCustomObjectImpl.ISDEPRECATED, deprecated);
    }

    void cancel()
    {
        newCustomObject.executeEmptyRowSet();
    }
}
