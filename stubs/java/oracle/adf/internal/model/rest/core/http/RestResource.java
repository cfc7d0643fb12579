// Stand-in for the resources of the host's business editor REST service: each collection of the
// service (BusinessObjects, Fields, Validators, ... LookupTypes, Lookups), which rows of the shared
// metadata (MetadataStore) are its items, and how its REST attributes map to the attributes of
// those rows. An item shows every attribute of its row, under the REST name where the two differ;
// an attribute the model does not know is kept on the row under its REST name.
package oracle.adf.internal.model.rest.core.http;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import oracle.adf.businesseditor.model.MetadataStore;
import oracle.adf.businesseditor.model.ObjectFlows;
import oracle.adf.businesseditor.model.util.Helper;

abstract class RestResource
{
    /** A request the service refuses; the message is the answer. */
    static class RestError extends RuntimeException
    {
        RestError(String message)
        {
            super(message);
        }
    }

    /** An item reached by a path: its collection, its row, the item that owns it (null at the root). */
    static final class Node
    {
        final RestResource resource;
        final Map<String, Object> row;
        final Node owner;
        final MetadataStore store;

        Node(RestResource resource, Map<String, Object> row, Node owner, MetadataStore store)
        {
            this.resource = resource;
            this.row = row;
            this.owner = owner;
            this.store = store;
        }

        Map<String, RestResource> children()
        {
            return resource == null ? ROOT : resource.children;
        }

        /** The row of the nearest item of the given collection, this one included. */
        Map<String, Object> rowOf(RestResource kind)
        {
            return resource == kind ? row : owner == null ? null : owner.rowOf(kind);
        }

        String object()
        {
            Map<String, Object> object = rowOf(BUSINESS_OBJECTS);
            return object == null ? null : (String) object.get("FullName");
        }
    }

    final String key;
    final Map<String, RestResource> children = new LinkedHashMap<String, RestResource>();
    private final Map<String, String> toRecord = new HashMap<String, String>();
    private final Map<String, String> toRest = new HashMap<String, String>();
    private final List<String> hidden = new ArrayList<String>();

    /** restAndRecordNames: pairs of a REST attribute name and the row attribute it stands for. */
    RestResource(String key, String... restAndRecordNames)
    {
        this.key = key;
        for (int i = 0; i < restAndRecordNames.length; i += 2)
        {
            toRecord.put(restAndRecordNames[i], restAndRecordNames[i + 1]);
            toRest.put(restAndRecordNames[i + 1], restAndRecordNames[i]);
        }
    }

    RestResource hide(String... recordNames)
    {
        hidden.addAll(Arrays.asList(recordNames));
        return this;
    }

    /** The rows of the items of this collection under the owner. */
    abstract List<Map<String, Object>> rows(Node owner);

    /** Creates an item from row attributes; returns its row. */
    abstract Map<String, Object> add(Node owner, Map<String, Object> values);

    void set(Node owner, Map<String, Object> row, Map<String, Object> values)
    {
        row.putAll(values);
    }

    abstract void remove(Node owner, Map<String, Object> row);

    /** A REST value as the row keeps it. */
    Object in(Node owner, String recordName, Object value)
    {
        return value;
    }

    /** A row value as REST shows it. */
    Object out(Node owner, String recordName, Object value)
    {
        return value;
    }

    Map<String, Object> item(Node owner, Map<String, Object> row)
    {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : row.entrySet())
        {
            if (!hidden.contains(entry.getKey()))
                item.put(toRest.getOrDefault(entry.getKey(), entry.getKey()),
                         out(owner, entry.getKey(), entry.getValue()));
        }
        return item;
    }

    /** The row attributes of a request body, without the nested child arrays. */
    Map<String, Object> values(Node owner, Map<String, Object> body)
    {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : body.entrySet())
        {
            String name = toRecord.getOrDefault(entry.getKey(), entry.getKey());
            if (!children.containsKey(entry.getKey()))
                values.put(name, in(owner, name, entry.getValue()));
        }
        return values;
    }

    static String required(Map<String, Object> values, String name)
    {
        Object value = values.get(name);
        if (value == null)
            throw new RestError(name + " is required.");
        return value.toString();
    }

    static void putNew(MetadataStore store, String section, String key, Map<String, Object> row)
    {
        if (store.get(section, key) != null)
            throw new RestError("Duplicate name : " + key.substring(key.lastIndexOf('#') + 1));
        store.put(section, key, row);
    }

    static void removeRow(MetadataStore store, String section, Map<String, Object> row)
    {
        store.section(section).values().removeIf(record -> record == row);
    }

    @SuppressWarnings("unchecked")
    static <T> T attribute(Map<String, Object> row, String name, T empty)
    {
        if (row.get(name) == null)
            row.put(name, empty);
        return (T) row.get(name);
    }

    private static final String[] PUBLISH_FLAGS = { "IsRESTPublishedForGet", "IsRESTPublishedForPost",
                                                    "IsRESTPublishedForPut", "IsRESTPublishedForDelete" };

    /**
     * Objects: the parent is shown by API name, the model keeps its full name. A new child object
     * that names no collection gets its name + "Collection".
     */
    static final RestResource BUSINESS_OBJECTS =
        new RestResource("ApiName", "RecordNameLabel", "RecordNameDisplayName", "SortBy", "SortByAttribute",
                         "PublishedAsREST", "IsRESTWebServicePublished", "IsCustom", "IsCustomObject",
                         "ParentBusinessObject", "ParentViewDefFullName")
    {
        List<Map<String, Object>> rows(Node owner)
        {
            return new ArrayList<Map<String, Object>>(owner.store.section(MetadataStore.OBJECTS).values());
        }

        Map<String, Object> add(Node owner, Map<String, Object> values)
        {
            String name = required(values, "Name");
            for (Map<String, Object> row : rows(owner))
            {
                if (name.equals(row.get("Name")))
                    throw new RestError("Duplicate name : " + name);
            }
            String fullName = ObjectFlows.createObject(owner.store, name, values);
            Map<String, Object> row = owner.store.get(MetadataStore.OBJECTS, fullName);
            set(owner, row, values);
            if (row.get("ParentViewDefFullName") != null && row.get("ChildAccessorName") == null)
                row.put("ChildAccessorName", name + "Collection");
            return row;
        }

        /** Publishing turns on the four methods too; an auto-number pattern sets IsAutoNumber. */
        void set(Node owner, Map<String, Object> row, Map<String, Object> values)
        {
            row.putAll(values);
            if (Boolean.TRUE.equals(values.get("IsRESTWebServicePublished")))
            {
                for (String flag : PUBLISH_FLAGS)
                    row.put(flag, Boolean.TRUE);
            }
            if (values.containsKey("AutoNumberPattern"))
                row.put("IsAutoNumber", values.get("AutoNumberPattern") != null);
        }

        /** Only a custom object without child objects can be deleted; its definitions go with it. */
        void remove(Node owner, Map<String, Object> row)
        {
            Object fullName = row.get("FullName");
            if (!Boolean.TRUE.equals(row.get("IsCustomObject")) ||
                rows(owner).stream().anyMatch(object -> fullName.equals(object.get("ParentViewDefFullName"))))
                throw new RestError("The object " + row.get("Name") + " cannot be deleted.");
            ObjectFlows.removeObject(owner.store, fullName.toString());
        }

        Object in(Node owner, String recordName, Object value)
        {
            if (!"ParentViewDefFullName".equals(recordName) || value == null)
                return value;
            for (Map<String, Object> row : rows(owner))
            {
                if (value.equals(row.get("ApiName")))
                    return row.get("FullName");
            }
            throw new RestError("No business object " + value);
        }

        Object out(Node owner, String recordName, Object value)
        {
            Map<String, Object> parent = "ParentViewDefFullName".equals(recordName) && value != null
                                         ? owner.store.get(MetadataStore.OBJECTS, value.toString()) : null;
            if (parent != null)
                return parent.get("ApiName");
            return "IsCustomObject".equals(recordName) ? Boolean.TRUE.equals(value) : value;
        }
    };

    /** Fields of an object: custom fields are keyed by API name, standard ones by name. */
    static final RestResource FIELDS =
        new RestResource("ApiName", "MinLength", "MinimumLength", "MaxLength", "Length", "PicklistLookupType",
                         "ListInfo", "ListObject", "LookupInfo", "ListDisplayField", "ListDisplayAttribute",
                         "DatetimeDisplayType", "DisplayType", "ParentPicklist", "ParentChoiceList")
    {
        List<Map<String, Object>> rows(Node owner)
        {
            return owner.store.select(MetadataStore.FIELDS, row -> owner.object().equals(row.get("ObjectFullName")));
        }

        Map<String, Object> add(Node owner, Map<String, Object> values)
        {
            String name = required(values, "Name");
            required(values, "Type");
            String apiName = Helper.attrApiName(name);
            for (Map<String, Object> row : rows(owner))
            {
                if (name.equals(row.get("Name")) || apiName.equals(row.get("ApiName")))
                    throw new RestError("Duplicate name : " + name);
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("ObjectFullName", owner.object());
            row.putAll(values);
            row.put("ApiName", apiName);
            row.put("IsCustom", Boolean.TRUE);
            putNew(owner.store, MetadataStore.FIELDS, owner.object() + "#" + apiName, row);
            return row;
        }

        /** Only custom fields can be deleted; their validators and triggers go with them. */
        void remove(Node owner, Map<String, Object> row)
        {
            if (!Boolean.TRUE.equals(row.get("IsCustom")))
                throw new RestError("The field " + row.get("Name") + " cannot be deleted.");
            removeRow(owner.store, MetadataStore.FIELDS, row);
            owner.store.removeIf(MetadataStore.RULES, rule -> owner.object().equals(rule.get("ObjectFullName")) &&
                                 row.get("ApiName").equals(rule.get("AttributeName")));
        }

        /** The list object is shown by name, the model keeps its full name. */
        Object in(Node owner, String recordName, Object value)
        {
            if (value != null && ("MinValue".equals(recordName) || "MaxValue".equals(recordName)))
                return new BigDecimal(value.toString());
            if (value == null || !"LookupInfo".equals(recordName))
                return value;
            for (Map<String, Object> row : BUSINESS_OBJECTS.rows(owner))
            {
                if (value.equals(row.get("Name")) || value.equals(row.get("FullName")))
                    return row.get("FullName");
            }
            throw new RestError("No business object " + value);
        }

        Object out(Node owner, String recordName, Object value)
        {
            Map<String, Object> object = "LookupInfo".equals(recordName) && value != null
                                         ? owner.store.get(MetadataStore.OBJECTS, value.toString()) : null;
            return object != null ? object.get("Name") : value;
        }
    }.hide("ValueMap", "DependencyAttributes", "AdditionalListDisplayAttributes", "AdditionalListSearchAttributes",
           "RestDataFilters");

    /** Validators (triggers == false) or triggers of an object, or of a field when the owner is one. */
    static final class Rules extends RestResource
    {
        private final boolean triggers;

        Rules(boolean triggers)
        {
            super("Name", "Name", "RuleDisplayName", "Definition", "Expression", "Type", "TriggerType");
            this.triggers = triggers;
        }

        private static String field(Node owner)
        {
            return owner.resource == FIELDS ? (String) owner.row.get("ApiName") : null;
        }

        private static String key(Map<String, Object> row)
        {
            Object field = row.get("AttributeName");
            return row.get("ObjectFullName") + "#" + (field == null ? "" : field) + "#" + row.get("RuleName");
        }

        List<Map<String, Object>> rows(Node owner)
        {
            return owner.store.select(MetadataStore.RULES, row -> owner.object().equals(row.get("ObjectFullName")) &&
                                      Objects.equals(field(owner), row.get("AttributeName")) &&
                                      (row.get("TriggerType") != null) == triggers);
        }

        Map<String, Object> add(Node owner, Map<String, Object> values)
        {
            String name = required(values, "RuleDisplayName");
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("ObjectFullName", owner.object());
            row.put("AttributeName", field(owner));
            row.put("RuleName", Helper.functionApiName(name));
            row.put("TriggerType", null);
            row.putAll(values);
            putNew(owner.store, MetadataStore.RULES, key(row), row);
            return row;
        }

        /** A new name gives the rule a new API name, so it moves to a new key. */
        void set(Node owner, Map<String, Object> row, Map<String, Object> values)
        {
            removeRow(owner.store, MetadataStore.RULES, row);
            row.putAll(values);
            row.put("RuleName", Helper.functionApiName((String) row.get("RuleDisplayName")));
            putNew(owner.store, MetadataStore.RULES, key(row), row);
        }

        void remove(Node owner, Map<String, Object> row)
        {
            removeRow(owner.store, MetadataStore.RULES, row);
        }
    }

    /** Functions of an object, or global functions (owner "Global") at the root; the service gives the id. */
    static final RestResource FUNCTIONS =
        new RestResource("Id", "Id", "OperId", "Name", "MethodName", "Privilege", "Privileged", "Description",
                         "HelpText")
    {
        private String owningDef(Node owner)
        {
            return owner.resource == null ? "Global" : owner.object();
        }

        List<Map<String, Object>> rows(Node owner)
        {
            return owner.store.select(MetadataStore.FUNCTIONS, row -> owningDef(owner).equals(row.get("ObjectFullName")));
        }

        Map<String, Object> add(Node owner, Map<String, Object> values)
        {
            String id = MetadataStore.nextId();
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("ObjectFullName", owningDef(owner));
            row.put("Params", new ArrayList<Object>());
            set(owner, row, values);
            row.put("OperId", id);
            owner.store.put(MetadataStore.FUNCTIONS, id, row);
            return row;
        }

        void set(Node owner, Map<String, Object> row, Map<String, Object> values)
        {
            row.putAll(values);
            if (values.containsKey("MethodName"))
                row.put("MethodDisplayName", values.get("MethodName"));
        }

        void remove(Node owner, Map<String, Object> row)
        {
            removeRow(owner.store, MetadataStore.FUNCTIONS, row);
        }
    }.hide("Params");

    /** Items kept as a list of maps in an attribute of the owner's row (function parameters, data filters). */
    static RestResource listOf(String attribute, String key)
    {
        return new RestResource(key)
        {
            List<Map<String, Object>> rows(Node owner)
            {
                return attribute(owner.row, attribute, new ArrayList<Map<String, Object>>());
            }

            Map<String, Object> add(Node owner, Map<String, Object> values)
            {
                String name = required(values, key);
                if (rows(owner).stream().anyMatch(row -> name.equals(row.get(key))))
                    throw new RestError("Duplicate name : " + name);
                rows(owner).add(values);
                return values;
            }

            void remove(Node owner, Map<String, Object> row)
            {
                rows(owner).remove(row);
            }
        };
    }

    /** Related fields of a field, kept as a list of API names in an attribute of the field's row. */
    static RestResource relatedFields(String attribute)
    {
        return new RestResource("ApiName")
        {
            private List<Object> names(Node owner)
            {
                return attribute(owner.row, attribute, new ArrayList<Object>());
            }

            List<Map<String, Object>> rows(Node owner)
            {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Object name : names(owner))
                    rows.add(new LinkedHashMap<String, Object>(Map.of("ApiName", name)));
                return rows;
            }

            Map<String, Object> add(Node owner, Map<String, Object> values)
            {
                String name = required(values, "ApiName");
                if (names(owner).contains(name))
                    throw new RestError("Duplicate name : " + name);
                names(owner).add(name);
                return values;
            }

            void set(Node owner, Map<String, Object> row, Map<String, Object> values)
            {
                if (values.get("ApiName") != null)
                    names(owner).set(names(owner).indexOf(row.get("ApiName")), values.get("ApiName"));
            }

            void remove(Node owner, Map<String, Object> row)
            {
                names(owner).remove(row.get("ApiName"));
            }
        };
    }

    /** The value map of a cascading choice list: parent code to child codes (REST: a comma-joined string). */
    static final RestResource VALUE_MAP = new RestResource("ParentLookupCode")
    {
        private Map<String, Object> map(Node owner)
        {
            return attribute(owner.row, "ValueMap", new LinkedHashMap<String, Object>());
        }

        List<Map<String, Object>> rows(Node owner)
        {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, Object> entry : map(owner).entrySet())
            {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("ParentLookupCode", entry.getKey());
                row.put("ChildLookupCodes", entry.getValue());
                rows.add(row);
            }
            return rows;
        }

        Map<String, Object> add(Node owner, Map<String, Object> values)
        {
            String code = required(values, "ParentLookupCode");
            if (map(owner).containsKey(code))
                throw new RestError("Duplicate name : " + code);
            map(owner).put(code, values.getOrDefault("ChildLookupCodes", new ArrayList<Object>()));
            return values;
        }

        void set(Node owner, Map<String, Object> row, Map<String, Object> values)
        {
            if (values.containsKey("ChildLookupCodes"))
                map(owner).put((String) row.get("ParentLookupCode"), values.get("ChildLookupCodes"));
        }

        void remove(Node owner, Map<String, Object> row)
        {
            map(owner).remove(row.get("ParentLookupCode"));
        }

        Object in(Node owner, String recordName, Object value)
        {
            return "ChildLookupCodes".equals(recordName) && value != null
                   ? new ArrayList<Object>(Arrays.asList(value.toString().split(","))) : value;
        }

        Object out(Node owner, String recordName, Object value)
        {
            if (!"ChildLookupCodes".equals(recordName) || value == null)
                return value;
            return ((List<?>) value).stream().map(String::valueOf).collect(Collectors.joining(","));
        }
    };

    static final RestResource LOOKUP_TYPES = new RestResource("LookupType")
    {
        List<Map<String, Object>> rows(Node owner)
        {
            return new ArrayList<Map<String, Object>>(owner.store.section(MetadataStore.LOOKUP_TYPES).values());
        }

        Map<String, Object> add(Node owner, Map<String, Object> values)
        {
            String code = required(values, "LookupType");
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("IsSetidLookupType", "N");
            row.putAll(values);
            putNew(owner.store, MetadataStore.LOOKUP_TYPES, code, row);
            return row;
        }

        void remove(Node owner, Map<String, Object> row)
        {
            removeRow(owner.store, MetadataStore.LOOKUP_TYPES, row);
            owner.store.removeIf(MetadataStore.LOOKUPS, code -> row.get("LookupType").equals(code.get("LookupType")));
        }
    };

    /** Codes of a lookup type; REST shows EnabledFlag "Y"/"N" as the boolean Enabled. New codes are enabled. */
    static final RestResource LOOKUPS = new RestResource("LookupCode", "Enabled", "EnabledFlag")
    {
        List<Map<String, Object>> rows(Node owner)
        {
            return owner.store.select(MetadataStore.LOOKUPS, row -> owner.row.get("LookupType").equals(row.get("LookupType")));
        }

        /** A code with a set id is identified as setid#code, since the same code can recur in another set. */
        Map<String, Object> item(Node owner, Map<String, Object> row)
        {
            Map<String, Object> item = super.item(owner, row);
            if (row.get("SetId") != null)
                item.put("LookupCode", row.get("SetId") + "#" + row.get("LookupCode"));
            return item;
        }

        Map<String, Object> add(Node owner, Map<String, Object> values)
        {
            String code = required(values, "LookupCode");
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("LookupType", owner.row.get("LookupType"));
            row.put("EnabledFlag", "Y");
            row.put("SetId", null);
            row.putAll(values);
            putNew(owner.store, MetadataStore.LOOKUPS, owner.row.get("LookupType") + "##" + code, row);
            return row;
        }

        void remove(Node owner, Map<String, Object> row)
        {
            removeRow(owner.store, MetadataStore.LOOKUPS, row);
        }

        Object in(Node owner, String recordName, Object value)
        {
            return "EnabledFlag".equals(recordName) && value != null
                   ? (Boolean.parseBoolean(value.toString()) ? "Y" : "N") : value;
        }

        Object out(Node owner, String recordName, Object value)
        {
            return "EnabledFlag".equals(recordName) ? "Y".equals(value) : value;
        }
    };

    /** The collections at the root of the service, /latest. */
    static final Map<String, RestResource> ROOT = new LinkedHashMap<String, RestResource>();

    static
    {
        ROOT.put("BusinessObjects", BUSINESS_OBJECTS);
        ROOT.put("GlobalFunctions", FUNCTIONS);
        ROOT.put("LookupTypes", LOOKUP_TYPES);
        BUSINESS_OBJECTS.children.put("Fields", FIELDS);
        BUSINESS_OBJECTS.children.put("Validators", new Rules(false));
        BUSINESS_OBJECTS.children.put("Triggers", new Rules(true));
        BUSINESS_OBJECTS.children.put("Functions", FUNCTIONS);
        FIELDS.children.put("Validators", BUSINESS_OBJECTS.children.get("Validators"));
        FIELDS.children.put("Triggers", BUSINESS_OBJECTS.children.get("Triggers"));
        FIELDS.children.put("ValueMap", VALUE_MAP);
        FIELDS.children.put("DependencyFields", relatedFields("DependencyAttributes"));
        FIELDS.children.put("AddlListDisplayFields", relatedFields("AdditionalListDisplayAttributes"));
        FIELDS.children.put("AddlListSearchFields", relatedFields("AdditionalListSearchAttributes"));
        FIELDS.children.put("DataFilters", listOf("RestDataFilters", "SearchFieldApiName"));
        FUNCTIONS.children.put("Parameters", listOf("Params", "Name"));
        LOOKUP_TYPES.children.put("Lookups", LOOKUPS);
    }
}
