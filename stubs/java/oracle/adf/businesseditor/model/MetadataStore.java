// Stand-in for the host's metadata repository: every definition the editor model and the REST
// service read and write, held in memory for the life of the JVM. It starts from the shipped
// definitions in ShippedObjects.json (the host's standard objects).
//
// The data is kept in sections of flat records (attribute name to value, as the rows of the
// model show them), each under a key unique in its section:
//   objects      full name of the object        (see ObjectFlows)
//   fields       object full name + '#' + field name (custom fields by API name)
//   rules        object full name + '#' + field API name or '' + '#' + rule name
//   functions    operation id                   ("ObjectFullName" is the owner or "Global")
//   scriptClasses  class name
//   lookupTypes  lookup type code
//   lookups      lookup type + '#' + set id + '#' + code
//   relationships  relationship id (cascading choice lists)
//
// A session works on its own copy. commit() writes to the shared data only the records that
// changed since the session last read it, so sessions of different modules do not undo each
// other's committed work; rollback() drops the session's changes. Records another session
// committed meanwhile are taken in where this session has not changed them.
package oracle.adf.businesseditor.model;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public final class MetadataStore
{
    public static final String OBJECTS = "objects";
    public static final String FIELDS = "fields";
    public static final String RULES = "rules";
    public static final String FUNCTIONS = "functions";
    public static final String SCRIPT_CLASSES = "scriptClasses";
    public static final String LOOKUP_TYPES = "lookupTypes";
    public static final String LOOKUPS = "lookups";
    public static final String RELATIONSHIPS = "relationships";

    private static final Map<String, Map<String, Map<String, Object>>> SHARED = load();
    private static final AtomicLong IDS = new AtomicLong(1000);

    private static long version;

    private Map<String, Map<String, Map<String, Object>>> base;
    private Map<String, Map<String, Map<String, Object>>> work;
    private long seenVersion;

    private MetadataStore()
    {
        refresh();
    }

    /** A new session on a copy of the committed data. */
    public static MetadataStore openSession()
    {
        return new MetadataStore();
    }

    /** A new unique id, for example of a function or a relationship. */
    public static String nextId()
    {
        return String.valueOf(IDS.incrementAndGet());
    }

    /** The committed record, or null; a copy, so changes to it are not kept. */
    public static Map<String, Object> committed(String section, String key)
    {
        synchronized (SHARED)
        {
            Map<String, Object> record = sectionOf(SHARED, section).get(key);
            return record == null ? null : copy(record);
        }
    }

    /** The records of a section of this session, by key; changes to them are this session's. */
    public Map<String, Map<String, Object>> section(String name)
    {
        catchUp();
        return sectionOf(work, name);
    }

    /** Takes in what other sessions committed since this one last read, where this one has not changed it. */
    private void catchUp()
    {
        synchronized (SHARED)
        {
            if (seenVersion == version)
                return;
            for (String name : SHARED.keySet())
            {
                Map<String, Map<String, Object>> before = sectionOf(base, name);
                Map<String, Map<String, Object>> after = sectionOf(work, name);
                Map<String, Map<String, Object>> shared = sectionOf(SHARED, name);
                Set<String> keys = new LinkedHashSet<String>(before.keySet());
                keys.addAll(shared.keySet());
                for (String key : keys)
                {
                    Map<String, Object> latest = shared.get(key);
                    if (!Objects.equals(before.get(key), after.get(key)) || Objects.equals(before.get(key), latest))
                        continue;
                    if (latest == null)
                    {
                        before.remove(key);
                        after.remove(key);
                        continue;
                    }
                    before.put(key, copy(latest));
                    Map<String, Object> record = after.get(key);
                    if (record == null)
                        after.put(key, copy(latest));
                    else
                    {
                        record.clear();
                        record.putAll(copy(latest));
                    }
                }
            }
            seenVersion = version;
        }
    }

    public Map<String, Object> get(String section, String key)
    {
        return key == null ? null : section(section).get(key);
    }

    public List<Map<String, Object>> select(String section, Predicate<Map<String, Object>> filter)
    {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : section(section).values())
        {
            if (filter.test(record))
                result.add(record);
        }
        return result;
    }

    public void put(String section, String key, Map<String, Object> record)
    {
        section(section).put(key, record);
    }

    public Map<String, Object> remove(String section, String key)
    {
        return section(section).remove(key);
    }

    /** Removes every record of a section that the filter accepts. */
    public void removeIf(String section, Predicate<Map<String, Object>> filter)
    {
        for (Iterator<Map<String, Object>> it = section(section).values().iterator(); it.hasNext();)
        {
            if (filter.test(it.next()))
                it.remove();
        }
    }

    public void commit()
    {
        synchronized (SHARED)
        {
            Set<String> names = new LinkedHashSet<String>(work.keySet());
            names.addAll(base.keySet());
            for (String name : names)
            {
                Map<String, Map<String, Object>> before = sectionOf(base, name);
                Map<String, Map<String, Object>> after = sectionOf(work, name);
                Map<String, Map<String, Object>> shared = sectionOf(SHARED, name);
                Set<String> keys = new LinkedHashSet<String>(before.keySet());
                keys.addAll(after.keySet());
                for (String key : keys)
                {
                    Map<String, Object> record = after.get(key);
                    if (Objects.equals(before.get(key), record))
                        continue;
                    if (record == null)
                        shared.remove(key);
                    else
                        shared.put(key, copy(record));
                }
            }
            version++;
            refresh();
        }
    }

    public void rollback()
    {
        refresh();
    }

    private void refresh()
    {
        synchronized (SHARED)
        {
            base = copySections(SHARED);
            work = copySections(SHARED);
            seenVersion = version;
        }
    }

    private static Map<String, Map<String, Object>> sectionOf(Map<String, Map<String, Map<String, Object>>> data,
                                                               String name)
    {
        return data.computeIfAbsent(name, k -> new LinkedHashMap<String, Map<String, Object>>());
    }

    private static Map<String, Map<String, Map<String, Object>>> copySections(
        Map<String, Map<String, Map<String, Object>>> data)
    {
        Map<String, Map<String, Map<String, Object>>> result =
            new LinkedHashMap<String, Map<String, Map<String, Object>>>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> section : data.entrySet())
        {
            Map<String, Map<String, Object>> records = new LinkedHashMap<String, Map<String, Object>>();
            for (Map.Entry<String, Map<String, Object>> record : section.getValue().entrySet())
                records.put(record.getKey(), copy(record.getValue()));
            result.put(section.getKey(), records);
        }
        return result;
    }

    /** A deep copy of a record: nested maps and lists are copied too. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> copy(Map<String, Object> record)
    {
        return (Map<String, Object>) copyValue(record);
    }

    @SuppressWarnings("unchecked")
    public static Object copyValue(Object value)
    {
        if (value instanceof Map)
        {
            Map<Object, Object> result = new LinkedHashMap<Object, Object>();
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet())
                result.put(entry.getKey(), copyValue(entry.getValue()));
            return result;
        }
        if (value instanceof Collection)
        {
            List<Object> result = new ArrayList<Object>();
            for (Object item : (Collection<Object>) value)
                result.add(copyValue(item));
            return result;
        }
        return value;
    }

    private static Map<String, Map<String, Map<String, Object>>> load()
    {
        Map<String, Map<String, Map<String, Object>>> data =
            new LinkedHashMap<String, Map<String, Map<String, Object>>>();
        try (InputStream in = MetadataStore.class.getResourceAsStream("ShippedObjects.json"))
        {
            if (in == null)
                return data;
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<?> sections = json.keys(); sections.hasNext();)
            {
                String section = sections.next().toString();
                JSONObject records = json.getJSONObject(section);
                for (Iterator<?> keys = records.keys(); keys.hasNext();)
                {
                    String key = keys.next().toString();
                    sectionOf(data, section).put(key, fromJSON(records.getJSONObject(key)));
                }
            }
            return data;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot read the shipped definitions", e);
        }
    }

    /** A JSON object as a record: JSON objects become maps, arrays lists, null becomes null. */
    public static Map<String, Object> fromJSON(JSONObject json) throws JSONException
    {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        for (Iterator<?> keys = json.keys(); keys.hasNext();)
        {
            String key = keys.next().toString();
            record.put(key, fromJSONValue(json.get(key)));
        }
        return record;
    }

    private static Object fromJSONValue(Object value) throws JSONException
    {
        if (value instanceof JSONObject)
            return fromJSON((JSONObject) value);
        if (value instanceof JSONArray)
        {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++)
                list.add(fromJSONValue(array.get(i)));
            return list;
        }
        return value == null || value.getClass() == JSONObject.NULL.getClass() ? null : value;
    }
}
