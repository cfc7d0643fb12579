// Stand-in for the host editor model's BusinessEditorLookups application module: lookup types and
// their codes over a session of the in-memory MetadataStore.
//
// A lookup type record (section "lookupTypes", key: the type) holds LookupType, Meaning, Description
// and IsSetidLookupType ("Y"/"N"). A code record (section "lookups", key: type + '#' + set id or ''
// + '#' + code) holds LookupType, LookupCode, Meaning, Description, DisplaySequence, EnabledFlag
// ("Y"/"N") and SetId (none for codes of a type that is not set-enabled).
package oracle.adf.businesseditor.model;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

public class BusinessEditorLookupsImpl extends ApplicationModuleImpl
{
    private final MetadataStore store = MetadataStore.openSession();
    private final ViewObjectImpl lookupTypesRO = new ViewObjectImpl();
    private final ViewObjectImpl lookupTypes = new ViewObjectImpl();
    private final ViewObjectImpl lookups = new ViewObjectImpl();
    private final ViewObjectImpl lookupsRO = new ViewObjectImpl();
    /** The lookup type of the edit flow, whose codes getLookups shows. */
    private String lookupType;

    public BusinessEditorLookupsImpl()
    {
        lookupTypesRO.setKeyAttributes("LookupType");
        lookupTypesRO.setQuery(() -> store.section(MetadataStore.LOOKUP_TYPES).values());
        lookupTypes.setKeyAttributes("LookupType");
        lookupTypes.setQuery(() -> store.section(MetadataStore.LOOKUP_TYPES).values());
        lookupTypes.setRowListeners(row -> {
            Map<String, Object> record = values(row);
            record.putIfAbsent("IsSetidLookupType", "N");
            store.put(MetadataStore.LOOKUP_TYPES, (String) record.get("LookupType"), record);
        }, row -> {
            Object type = row.getAttribute("LookupType");
            store.remove(MetadataStore.LOOKUP_TYPES, (String) type);
            store.removeIf(MetadataStore.LOOKUPS, record -> type.equals(record.get("LookupType")));
        });
        lookups.setKeyAttributes("LookupType", "LookupCode");
        lookups.setQuery(() -> codes(lookupType, false));
        lookups.setRowListeners(row -> store.put(MetadataStore.LOOKUPS, key(values(row)), values(row)),
                                row -> store.remove(MetadataStore.LOOKUPS, key(values(row))));
        lookupsRO.setKeyAttributes("LookupType", "LookupCode", "SetId");
        lookupsRO.setQuery(() -> codes((String) lookupsRO.getNamedWhereClauseParam("Bind_LookupType"), true));
    }

    /** Read again on every call, so committed types show without executeQuery. */
    public RowSet getLookupTypesRO()
    {
        lookupTypesRO.executeQuery();
        return lookupTypesRO;
    }

    public ViewObject getLookupTypes()
    {
        return lookupTypes;
    }

    public ViewObjectImpl getLookups()
    {
        return lookups;
    }

    public ViewObjectImpl getLookupsRO()
    {
        return lookupsRO;
    }

    /**
     * Makes the type the current row of getLookupTypes and shows its codes in getLookups; criteria
     * left by an earlier edit are dropped.
     */
    public void initObjectLookupTypeEditFlow(String type)
    {
        if (store.get(MetadataStore.LOOKUP_TYPES, type) == null)
            throw new JboException("Lookup type " + type + " does not exist");
        lookupType = type;
        lookupTypes.applyViewCriteria(null);
        lookupTypes.executeQuery();
        lookupTypes.setCurrentRow(lookupTypes.findByKey(new Key(new Object[] { type }), 1)[0]);
        lookups.applyViewCriteria(null);
        lookups.executeQuery();
    }

    /**
     * The codes of a type by display sequence, then code. Read-only rows are copies whose SetId and
     * DisplaySequence are Number domains; editable rows are the records themselves.
     */
    private List<Map<String, Object>> codes(String type, boolean readOnly)
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : store.section(MetadataStore.LOOKUPS).values())
        {
            if (type == null || !type.equals(record.get("LookupType")))
                continue;
            if (readOnly)
            {
                record = MetadataStore.copy(record);
                record.put("SetId", number(record.get("SetId")));
                record.put("DisplaySequence", number(record.get("DisplaySequence")));
            }
            rows.add(record);
        }
        rows.sort(Comparator.comparing((Map<String, Object> row) -> number(row.get("DisplaySequence")),
                                       Comparator.nullsLast(Comparator.naturalOrder()))
                            .thenComparing(row -> (String) row.get("LookupCode")));
        return rows;
    }

    private static Map<String, Object> values(Row row)
    {
        return ((ViewRowImpl) row).getValues();
    }

    private static String key(Map<String, Object> record)
    {
        Object setId = record.get("SetId");
        return record.get("LookupType") + "#" + (setId == null ? "" : setId) + "#" + record.get("LookupCode");
    }

    private static Number number(Object value)
    {
        try
        {
            return value == null || value instanceof Number ? (Number) value : new Number(value);
        }
        catch (SQLException e)
        {
            throw new JboException(e);
        }
    }

    @Override
    protected void commitTransaction()
    {
        store.commit();
    }

    @Override
    protected void rollbackTransaction()
    {
        store.rollback();
    }
}
