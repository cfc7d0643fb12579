// Stand-in for the REST layer's StandaloneHttpController: serves a request of the business editor
// REST service in process, over the shared metadata (MetadataStore). Each request works on its own
// session, and a request that changes something commits it.
//
// Paths: /latest/<Collection>[/<id>[/child/<Collection>[/<id>...]]], where <id> is the item's
// finder key (see RestResource). GET of a collection answers {"items", "count", "hasMore", "limit",
// "offset"[, "totalResults"]} and takes q=<Attribute>=<Value> (exact match), offset, limit (25) and
// totalResults=true; GET of an item answers the item. fields=<A>,<B> keeps only those attributes
// (an asked one the item lacks is answered as null);
// without onlyData=true each item carries its "links". POST creates an item, and the items of nested
// child arrays with it, and answers the item; PATCH changes attributes and answers the item; DELETE
// answers {}. A refused request answers its message as plain text and changes nothing.
package oracle.adf.internal.model.rest.core.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.MetadataStore;
import oracle.adf.internal.model.rest.core.http.RestResource.Node;
import oracle.adf.internal.model.rest.core.http.RestResource.RestError;
import oracle.adf.internal.model.rest.core.http.method.HttpMethod;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class StandaloneHttpController
{
    private static final int LIMIT = 25;

    public void executeSync(HttpRequestData request, RESTHttpResponseWrapper response)
    {
        MetadataStore store = MetadataStore.openSession();
        String answer;
        try
        {
            answer = new JSONObject(serve(request, store)).toString();
            if (request.getMethod() != HttpMethod.Type.GET)
                store.commit();
        }
        catch (RuntimeException | JSONException e)
        {
            answer = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        try
        {
            response.getOutpuStream().write(answer.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Walks the path from the root, item by item, to the collection or item it names. */
    private Map<String, Object> serve(HttpRequestData request, MetadataStore store) throws JSONException
    {
        List<String> path = Arrays.asList(request.getPathInfo().split("/"));
        RestError notFound = new RestError("Not found: " + request.getPathInfo());
        if (path.size() < 3 || !path.get(0).isEmpty() || !"latest".equals(path.get(1)))
            throw notFound;
        Node owner = new Node(null, null, null, store);
        for (int i = 2;; i += 3)
        {
            RestResource resource = owner.children().get(path.get(i));
            if (resource == null)
                throw notFound;
            if (i + 1 == path.size())
                return collection(request, new Node(resource, null, owner, store));
            Node item = new Node(resource, find(owner, resource, path.get(i + 1)), owner, store);
            if (item.row == null)
                throw notFound;
            if (i + 2 == path.size())
                return item(request, item);
            if (!"child".equals(path.get(i + 2)) || i + 3 == path.size())
                throw notFound;
            owner = item;
        }
    }

    private static Map<String, Object> find(Node owner, RestResource resource, String id)
    {
        for (Map<String, Object> row : resource.rows(owner))
        {
            if (id.equals(String.valueOf(resource.item(owner, row).get(resource.key))))
                return row;
        }
        return null;
    }

    private Map<String, Object> collection(HttpRequestData request, Node target) throws JSONException
    {
        RestResource resource = target.resource;
        Node owner = target.owner;
        if (request.getMethod() == HttpMethod.Type.POST)
            return show(request, request.getPathInfo(), resource,
                        resource.item(owner, create(owner, resource, body(request))));
        if (request.getMethod() != HttpMethod.Type.GET)
            throw new RestError("Method not allowed: " + request.getMethod());
        String query = parameter(request, "q", null);
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> row : resource.rows(owner))
        {
            Map<String, Object> item = resource.item(owner, row);
            if (query == null || matches(item, query))
                items.add(show(request, request.getPathInfo(), resource, item));
        }
        int offset = Math.min(Integer.parseInt(parameter(request, "offset", "0")), items.size());
        int limit = Integer.parseInt(parameter(request, "limit", String.valueOf(LIMIT)));
        List<Object> page = items.subList(offset, Math.min(items.size(), offset + limit));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("items", page);
        if ("true".equals(parameter(request, "totalResults", null)))
            answer.put("totalResults", items.size());
        answer.put("count", page.size());
        answer.put("hasMore", offset + page.size() < items.size());
        answer.put("limit", limit);
        answer.put("offset", offset);
        return answer;
    }

    /** q=Attribute=Value: the attribute's value equals the value. */
    private static boolean matches(Map<String, Object> item, String query)
    {
        int split = query.indexOf('=');
        Object value = split < 0 ? null : item.get(query.substring(0, split));
        return value != null && value.toString().equals(query.substring(split + 1));
    }

    private Map<String, Object> item(HttpRequestData request, Node item) throws JSONException
    {
        String collectionPath = request.getPathInfo().substring(0, request.getPathInfo().lastIndexOf('/'));
        switch (request.getMethod())
        {
            case GET:
                return show(request, collectionPath, item.resource, item.resource.item(item.owner, item.row));
            case PATCH:
                item.resource.set(item.owner, item.row, item.resource.values(item.owner, body(request)));
                return show(request, collectionPath, item.resource, item.resource.item(item.owner, item.row));
            case DELETE:
                item.resource.remove(item.owner, item.row);
                return Collections.emptyMap();
            default:
                throw new RestError("Method not allowed: " + request.getMethod());
        }
    }

    /** Creates an item and, through it, the items of its nested child arrays. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> create(Node owner, RestResource resource, Map<String, Object> body)
    {
        Map<String, Object> row = resource.add(owner, resource.values(owner, body));
        Node item = new Node(resource, row, owner, owner.store);
        for (Map.Entry<String, RestResource> child : resource.children.entrySet())
        {
            if (body.get(child.getKey()) instanceof List)
            {
                for (Object nested : (List<Object>) body.get(child.getKey()))
                    create(item, child.getValue(), (Map<String, Object>) nested);
            }
        }
        return row;
    }

    /** The item as answered: only the asked fields, and its links unless only data is asked for. */
    private static Map<String, Object> show(HttpRequestData request, String collectionPath, RestResource resource,
                                            Map<String, Object> item)
    {
        String href = request.getContextPath() + request.getServletPath() + collectionPath + "/" + item.get(resource.key);
        String fields = parameter(request, "fields", null);
        if (fields != null)
        {
            List<String> asked = Arrays.asList(fields.split(","));
            item.keySet().retainAll(asked);
            for (String field : asked)
                item.putIfAbsent(field, null);
        }
        if (!"true".equals(parameter(request, "onlyData", null)))
            item.put("links", Collections.singletonList(Map.of("rel", "self", "href", href)));
        return item;
    }

    private static String parameter(HttpRequestData request, String name, String defaultValue)
    {
        String[] values = request.getParameters().get(name);
        return values == null || values.length == 0 ? defaultValue : values[0];
    }

    private static Map<String, Object> body(HttpRequestData request) throws JSONException
    {
        String text = new String(request.getBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new LinkedHashMap<String, Object>() : MetadataStore.fromJSON(new JSONObject(text));
    }
}
