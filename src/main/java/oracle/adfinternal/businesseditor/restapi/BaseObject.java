/*
 * Client-side model of a tree of REST resources, each object standing for one resource that the
 * code reaches through in-process calls to StandaloneHttpController. An object keeps the
 * identifying attributes read from server JSON and buffers its edits: changed attributes, children
 * to create and children to delete. The do* methods then send these as PATCH, POST and DELETE
 * requests. Any read that is not buffered is answered by a GET against a path built by walking the
 * owner chain. For example, a root's children live under "/latest", so a child's path is
 * "/latest/BusinessObjects/Foo" and a grandchild's is
 * "/latest/BusinessObjects/Foo/child/Fields/Bar". Each edit to an existing object registers the
 * nearest Manager (the object itself or an ancestor) as holding dirty work.
 */
package oracle.adfinternal.businesseditor.restapi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.internal.model.rest.core.http.HttpRequestData;
import oracle.adf.internal.model.rest.core.http.RESTHttpResponseWrapper;
import oracle.adf.internal.model.rest.core.http.StandaloneHttpController;
import oracle.adf.internal.model.rest.core.http.header.DefaultHeaderConfigurator;
import oracle.adf.internal.model.rest.core.http.header.HeaderConfigurator;
import oracle.adf.internal.model.rest.core.http.method.HttpMethod;
import oracle.adf.share.mds.ADFSessionOptionsFactoryImpl;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.JboException;
import oracle.jbo.common.StringManager;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

abstract class BaseObject implements VOAttributesConstants {
    
  /**
   * Taken from the "Name" key attribute or else from the finder-key value, or assigned by setName;
   * it is null when the constructor gets no JSON.
   */
  private String _name;
    /**
     * Null only for the root, whose children path is "/latest" and whose own path is empty.
     */
    private final BaseObject _owner;

    private static final String HEADER_METADATA_CONTEXT = "Metadata-Context";

    /**
     * Objects start EXISTING and createChild marks them NEW. A committed delete or an undo of a
     * new child marks them OBSOLETE, after which verifyObjectIsValid makes every accessor throw.
     */
    protected enum STATE {EXISTING, NEW, DELETE, OBSOLETE}
    
    /**
     * Keyed by accessor name; holds children created locally and not yet POSTed, in creation
     * order.
     */
    private Map<String, List<BaseObject>> _newChildren = new HashMap<String, List<BaseObject>>();
    /**
     * Keyed by accessor name; holds existing children queued for DELETE by doDeleteChildren, which
     * they then hide from getChildren and findChildren.
     */
    private Map<String, List<BaseObject>> _deletedChildren = new HashMap<String, List<BaseObject>>();
    /**
     * Pending values, consulted first by getAttribute. They form the PATCH body for existing
     * objects and the POST body for new ones.
     */
    private Map<String, Object> _changedAttributes = new HashMap<String, Object>();
    /**
     * Identifying attributes kept from server JSON; they supply the URL segment in getInternalName
     * and serve as a read cache in getAttribute.
     */
    private Map<String, Object> _keyAttrs = new HashMap<String, Object>();
    private STATE _state = STATE.EXISTING;
    private FunctionalLogger _logger;

    protected BaseObject(BaseObject owner, JSONObject obj) {
         _owner = owner;
        if (obj != null) {
            initializeKeyAttributes(obj);
        }
    }
    
    /**
     * Keeps only the JSON keys that are the finder key or a query key for this object's accessor.
     * For "Fields", {"ApiName":"Amt","Name":"Amount","Type":"N"} yields _keyAttrs {ApiName, Name}
     * and _name "Amount". If there is no "Name", the finder-key value becomes the name.
     */
    void initializeKeyAttributes(JSONObject obj) {
        try {
            Iterator keyIter = obj.keys();
            while (keyIter.hasNext()) {
                String key = keyIter.next().toString();
                if (key.equals(getFinderKey(getAccessorNameFromOwner()))
                    || Arrays.asList(getQueryKeys(getAccessorNameFromOwner())).contains(key)) {
                    _keyAttrs.put(key, obj.get(key));
                }
            }
        }
        catch (JSONException ex) {
            // On a JSON error, keys read so far are kept and the warning is logged only if a
            // logger is set.
            if (getLogger() != null) {
                getLogger().warning(ex.toString());
            }
        }
        
        if (_keyAttrs.get("Name") != null) {
            _name = _keyAttrs.get("Name").toString();
        } else if (_keyAttrs.get(getFinderKey(getAccessorNameFromOwner())) != null) {
                _name = _keyAttrs.get(getFinderKey(getAccessorNameFromOwner())).toString();
            }
        }     
    
    protected BaseObject getOwner() {
        return _owner;
    }

    /**
     * Per accessor, the attributes tried in turn as "q=key=name" filters in findChildren and
     * compared by DefaultMatcher; accessors not listed fall back to {"Name"}.
     */
    private final static HashMap<String, String[]> QUERY_KEYS = new HashMap<String, String[]>(){
        {
            put("BusinessObjects", new String[]{"Name", "FullName"});
            put("GlobalFunctions", new String[]{"Name"});
            put("Fields", new String[]{"ApiName", "Name"});
            put("Functions", new String[]{"Name"});
            put("Triggers", new String[]{"Name"});
            put("Validators", new String[]{"Name"});
            put("ValueMap", new String[]{"ParentLookupCode"});
            put("AddlListDisplayFields", new String[]{"ApiName"});
            put("AddlListSearchFields", new String[]{"ApiName"});
            put("DependencyFields", new String[]{"ApiName"});
            put("DataFilters", new String[]{"SearchFieldApiName"});
            put("Parameters", new String[]{"Name"});
            put("LookupTypes", new String[]{"LookupType"});
            put("Lookups", new String[]{"LookupCode"});
        }
    };

    /**
     * Per accessor, the attribute whose value is the child's URL segment and breaks ties in
     * findChild.
     */
    private final static HashMap<String, String> FINDER_KEYS = new HashMap<String, String>(){
        {
            put("BusinessObjects", "ApiName");
            put("GlobalFunctions", "Id");
            put("Fields", "ApiName");
            put("Functions", "Id");
            put("Triggers", "Name");
            put("Validators", "Name");
            put("ValueMap",  "ParentLookupCode");
            put("AddlListDisplayFields",  "ApiName");
            put("AddlListSearchFields", "ApiName");
            put("DependencyFields",  "ApiName");
            put("DataFilters", "SearchFieldApiName");
            put("Parameters", "Name");
            put("LookupTypes", "LookupType");
            put("Lookups", "LookupCode");
        }
    };
    
    protected String[] getQueryKeys(String accessorName) {
        if (QUERY_KEYS.get(accessorName) != null) {
            return QUERY_KEYS.get(accessorName);
        }
        return new String[]{"Name"};
    }
    
    /**
     * Looks in FINDER_KEYS first, then takes the first query key, then falls back to "Name", so it
     * returns a non-null key.
     */
    protected String getFinderKey(String accessorName) {
        if (FINDER_KEYS.get(accessorName) != null) {
            return FINDER_KEYS.get(accessorName);
        }
        if (QUERY_KEYS.get(accessorName) != null) {
            return QUERY_KEYS.get(accessorName)[0];
        }
        return "Name";
    }

    // this name is used wherever an object's name is used to construct a URL path
    protected final String getInternalName() {
        if (getAccessorNameFromOwner()!=null) {
            String key = getFinderKey(getAccessorNameFromOwner());
            if (key == null && ! _keyAttrs.isEmpty()) {
                key = _keyAttrs.keySet().iterator().next();
            }
            if (key != null) {
                Object internalId = _keyAttrs.get(key);
                if (internalId != null) {
                return internalId.toString();
            }
        }

        }
        return toApiName(getName());
    }

    /**
     * Hook for subclasses to map a display name to the form used in URL paths; by default it
     * returns the name unchanged.
     */
    protected String toApiName(String name) {
        return name;
    }

    public String getName() {
        return _name;
    }
    
    /**
     * Does nothing when the name is unchanged. Otherwise it searches the owner's children with a
     * matcher carrying the new name and throws ChildAlreadyExists on a clash, so an owner must be
     * set. _keyAttrs keeps the old values, so the URL path stays the old one until doSetAttributes
     * commits.
     */
    public void setName(String name) {
        if (_name == null || !_name.equals(name)) {
            Matcher baseMatcher = getMatcher();
            baseMatcher._name = name;
            BaseObject existingObject = getOwner().findChild(getClass(), baseMatcher);
            if (existingObject != null) {
                throw new ChildAlreadyExists(existingObject);
            }
            setAttribute("Name", name);
            _name = name;
        }
    }
    
    public void setDescription(String text) {
        setAttribute("Description", text);
    }
    
    public String getDescription() {
        return (String)getAttribute("Description");
    }
    
    protected Object getAttribute(String attrName) {
        return getAttribute(attrName, null);
    }

    protected void verifyObjectIsValid() {
        if (_state == BaseObject.STATE.OBSOLETE) {
            throw new JboException(getLocalizedString("INVALID_OBJECT", getName()));
        }
    }

    /**
     * Lookup order is pending changes, then key attributes, then, for objects not NEW, a GET of
     * this object's path asking only for attrName. Fetched values are not cached, so each such
     * call goes to the server. A pending value of null falls through to the later sources.
     */
    protected Object getAttribute(String attrName, Object defaultValue) {
        verifyObjectIsValid();
        Object attr = _changedAttributes.get(attrName);
        if (attr == null) {
            attr = _keyAttrs.get(attrName);
            if (attr == null) {
                if (!isNew()) {
                    String path = getPathInfo();
                    HashMap<String, String[]> paramMap = new HashMap<String, String[]>();
                    paramMap.put("onlyData", new String[]{"true"});
                    paramMap.put("fields", new String[]{attrName});
                    JSONObject obj = executeReST(HttpMethod.Type.GET, path, paramMap, null);
                    try {
                        attr = obj.get(attrName);
                        // The JSON library's NULL marker equals null, so a JSON null comes back as
                        // a Java null and the default is returned.
                        if (attr != null && attr.equals(null)) {
                            attr = null;
                        }
                    } catch (Exception ex) {
                        return defaultValue;
                    }
                }
            }
        }
        return (attr == null) ? defaultValue : attr;
    }

    protected FunctionalLogger getLogger() {
        return _logger;
    }

    protected void setLogger(FunctionalLogger logger) {
        _logger = logger;
    }

    protected STATE getState() {
        return _state;
    }

    public boolean isNew() {
        return _state == STATE.NEW;
    }

    /**
     * A NEW object is not registered as dirty, because its attributes go out inside its ancestor's
     * POST body.
     */
    protected void setAttribute(String attrName, Object value) {
        verifyObjectIsValid();
        _changedAttributes.put(attrName, value);
        if (!isNew()) {
            getManager().addDirtyObject(this);
        }
        
    }

    /**
     * Name of the collection this object belongs to under its owner; it selects the key tables and
     * the path segment.
     */
    abstract  protected String getAccessorNameFromOwner();

    
    public Matcher getMatcher() {
        return new DefaultMatcher(getAccessorNameFromOwner(), getName());
    }

    protected List<BaseObject> getChildrenDeleted(Matcher childMatcher) {
        return getMatchingChildren(_deletedChildren, childMatcher);
    }

    /**
     * Scans only the list for the matcher's accessor and stops at the first hit unless the matcher
     * can match several.
     */
    private List<BaseObject> getMatchingChildren(Map<String,List<BaseObject>> childrenMap, Matcher childMatcher) {
        List<BaseObject> children = new ArrayList<BaseObject>();
        String accessorName = childMatcher.getAccessorName();
        if (childrenMap.get(accessorName) != null) {
            for (BaseObject child : childrenMap.get(accessorName)) {
                if (childMatcher.matches(child)) {
                    children.add(child);
                    if (!childMatcher.canMatchMultiple()) {
                        // we found one; we are done
                        break;
                            }
                        }
                    }
                }
        return Collections.unmodifiableList(children);
            }

    protected List<BaseObject> getChildrenNew(Matcher childMatcher) {
        return getMatchingChildren(_newChildren, childMatcher);
            }
    
    protected<T> T findChild(String accessorName, String childName, Class<T> type) {
        return findChild(type, new DefaultMatcher(accessorName, childName));
    }

    /**
     * Returns null when nothing matches. Several hits are narrowed to those whose finder-key value
     * equals the searched name, and more than one of those throws. For example, a "Fields" search
     * for "Amount" can find one child by ApiName and another by Name; the one whose ApiName is
     * "Amount" wins.
     */
    protected<T> T findChild(Class<T> type, Matcher matcher) {
        List<T> children = findChildren(type, matcher);
        if (children.isEmpty())
            return null;

        if (children.size() == 1) {
            return children.get(0);
        }

        T result = null;
        for (T child : children) {
            String searchName = matcher.getName();
            String finderKey = getFinderKey(matcher.getAccessorName());
            if (((BaseObject)child).getAttribute(finderKey).equals(searchName)) {
                if (result == null) {
                    result = child;
                }
                else {
                    throw new RuntimeException("There are more than one children");
                }
            }
        }
        return result;
    }

    /**
     * Pending new children come first, and a single-match search stops at them without calling the
     * server. For a parent that is not NEW, a pending deletion of the match hides it. Otherwise
     * one GET is issued per query key.
     */
    protected<T> List<T> findChildren(Class<T> type, Matcher matcher) {
        verifyObjectIsValid();
        List<T> children = new ArrayList<T>();
        children.addAll((List<T>)getChildrenNew(matcher));
        if (!matcher.canMatchMultiple() && !children.isEmpty()) {
            return Collections.unmodifiableList(children);
        }
        
        if (!isNew()) {
            // Are there deleted and therefore unsaved?
            List<BaseObject> deletedChildren = getChildrenDeleted(matcher);
            if (!matcher.canMatchMultiple() && !deletedChildren.isEmpty()) {
                return Collections.EMPTY_LIST;
            }
            
            String childPath = getChildrenPathInfo() + "/" +matcher.getAccessorName();
            HashMap<String, String[]> paramMap = new HashMap<String, String[]>();
            paramMap.put("onlyData", new String[]{"true"});
            
            // Keyed by internal name, so a child returned by several query keys (both ApiName=X
            // and Name=X) is added once.
            Map<String, T> existingChildren = new HashMap<String, T>();
            for (String key : getQueryKeys(matcher.getAccessorName())) {
                paramMap.put("q", new String[]{key + "=" + matcher.getName()});
                try {
                    JSONObject objs = executeReST(HttpMethod.Type.GET, childPath,paramMap, null);
                // Only the items of this one response, as given by its "count", are turned into
                // objects.
                final int childCount = objs.getInt("count");
                if (childCount >= 1) {
                        final JSONArray items = objs.getJSONArray("items");
                    for (int i = 0; i < childCount; i++) {
                        final T child = initChildObject(matcher.getAccessorName(), items.getJSONObject(i), type);
                        if (matcher.matches((BaseObject)child)) {
                                existingChildren.put(((BaseObject)child).getInternalName(), child);
                        }
                    }
                }
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }
            children.addAll(existingChildren.values());
        }
        
       return Collections.unmodifiableList(children);
    }

    /**
     * Factory that subclasses implement to build the typed child object for an accessor from its
     * JSON.
     */
    abstract protected<T> T initChildObject(String accessorName, JSONObject obj, Class<T> type);

    /**
     * Low level REST call that handles pagination.
     * @param accessorName
     * @return
     * @throws Exception
     */
    protected JSONArray getChildrenJSON(String accessorName) throws Exception {
        // Each page moves the offset by its count and stops when a page is empty or "hasMore" is
        // false. Pages of 25 and then 10 with hasMore false use offsets 0 and 25 and return 35
        // items.
        final HashMap<String, String[]> paramMap = new HashMap<String, String[]>();
        paramMap.put("onlyData", new String[]{"true"});
        paramMap.put("totalResults", new String[]{"true"});

        final String pathInfo = getChildrenPathInfo() + "/"+accessorName;
        final JSONArray items = new JSONArray();
        boolean hasMore = true;
        int offset = 0;
        while (hasMore) {
            paramMap.put("offset", new String[]{Integer.toString(offset)});
            final JSONObject children = executeReST(HttpMethod.Type.GET, pathInfo, paramMap, null);
            int count = children.getInt("count");

            if (count <= 0) {
                break;
            }
            JSONArray childArray = children.getJSONArray("items");
            for (int i = 0; i < count; i++) {
                items.put(childArray.get(i));
            }
            offset += count;
            hasMore = Boolean.parseBoolean(children.get("hasMore").toString());
        }
        return items;
    }

    /**
     * Returns pending new children followed by the server's children, minus those queued for
     * deletion; equality is by REST path. A NEW parent only has its pending children.
     */
    protected <T> Collection<T> getChildren(String accessorName, Class<T> type) {
        verifyObjectIsValid();
        try {
            ArrayList<T> children = new ArrayList<T>();
            if (_newChildren.get(accessorName) != null) {
                children.addAll((List<T>) _newChildren.get(accessorName));
            }
            if (!isNew()) {
                final JSONArray itemsArray = getChildrenJSON(accessorName);

                final int itemsLength = itemsArray.length();
                for (int i = 0; i < itemsLength; i++) {
                    JSONObject item = itemsArray.getJSONObject(i);
                    T childObject = initChildObject(accessorName, item,
                                                    type);

                    if (childObject != null) {
                        boolean deleted = false;
                        if (_deletedChildren.get(accessorName) != null) {
                            for (BaseObject deletedChild : _deletedChildren.get(accessorName)) {
                                if (deletedChild.equals(childObject)) {
                                    deleted = true;
                                }
                            }
                        }
                        if (!deleted) {
                            children.add(childObject);
                        }
                    }
                }
            }
            return Collections.unmodifiableCollection(children);
        }catch (RuntimeException rte) {
            throw rte;
        }catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    protected <T> T createChild(String accessorName, Class<T> type, JSONObject obj) {
        verifyObjectIsValid();
        BaseObject newChild = (BaseObject)initChildObject(accessorName, obj, type);
        // The NEW state must be set before the attributes are copied; otherwise setAttribute would
        // register the child with a Manager as an existing dirty object.
        newChild._state = STATE.NEW;
        Iterator keyIter = obj.keys();
        while (keyIter.hasNext()) {
            String key = keyIter.next().toString();
            Object value;
            try {
                value = obj.get(key);
                // A JSON null is stored as a Java null, and a value that cannot be read is stored
                // as null too.
                if (value != null && value.equals(null)) {
                    value = null;
                }
            }
            catch (Exception ex) {
                value = null;
            }
            newChild.setAttribute(key, value);
        }
        
        // Functions and global functions are not checked for duplicate names
        if (!("Functions".equals(accessorName) || "GlobalFunctions".equals(accessorName))) {
            // The matcher compares against the child's pending attributes, so the name must
            // already be among the copied values.
            BaseObject existingChild = (BaseObject) findChild(type, newChild.getMatcher());
            if (existingChild != null) {
                throw new ChildAlreadyExists(existingChild);
            }
        }
        List<BaseObject> children = _newChildren.get(accessorName);
        if (children == null) {
            children = new ArrayList<BaseObject>();
            _newChildren.put(accessorName, children);
        }
        children.add(newChild);
        // A NEW parent is left unregistered, because the child is sent nested in that parent's own
        // POST.
        if (!isNew()) {
            getManager().addDirtyObject(this);
        }
        return (T) newChild;

    }

    protected void deleteChild(String accessorName, String childName) {
        deleteChild(new DefaultMatcher(accessorName, childName));
    }

    /**
     * A matching pending new child is simply dropped, and only the first match is removed. For a
     * parent that is not NEW, a child not already queued is looked up and queued for DELETE. If
     * nothing is found, the call has no effect.
     */
    protected void deleteChild(Matcher matcher) {
        verifyObjectIsValid();
        List<BaseObject> childObjs = getChildrenNew(matcher);
        if (!childObjs.isEmpty()) {
            _newChildren.get(matcher.getAccessorName()).remove(childObjs.get(0));
        }
        else {
            if (!isNew()) {
                childObjs = getChildrenDeleted(matcher);
                if (childObjs.isEmpty()) {
                    BaseObject childObj = findChild(BaseObject.class, matcher);
                    if (childObj != null) {
                        List<BaseObject> children = _deletedChildren.get(matcher.getAccessorName());
                        if (children == null) {
                            children = new ArrayList<BaseObject>();
                            _deletedChildren.put(matcher.getAccessorName(), children);
                        }
                        children.add(childObj);
                        getManager().addDirtyObject(this);
                    }
                }
            }
        }
        
    }

    /**
     * Owner's children path, then accessor, then internal name, e.g. "/latest/Lookups/YES" for a
     * child of the root.
     */
    private String getPathInfo() {
        if (getOwner() != null) {
            return getOwner().getChildrenPathInfo() + "/" + getAccessorNameFromOwner() + "/" + getInternalName();
        }
        return "";
    }

    private String getChildrenPathInfo() {
        if (getOwner() != null) {
            return getPathInfo() + "/child";
        }
        return "/latest";
    }
    
    /**
     * Reads arguments as alternating name and value. ("Name","X","Description","Y") gives
     * {"Name":"X","Description":"Y"}, and a trailing name without a value is ignored.
     */
    protected JSONObject convertToJSON(Object ... attrNameAndValues) {
   
        JSONObject json = new JSONObject();
        String attrName = null;
        for (Object obj:attrNameAndValues) {
            if (attrName == null) {
                attrName = (String)obj;
            }
            else {
                try {
                    json.put(attrName, obj);
                }
                catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }

                attrName = null;
            }
        }
        return json;
    }



    /**
     * Collects the response body in memory for executeReST to parse; the header callback does
     * nothing.
     */
    static private class RESTHttpResponseWrapperImpl implements RESTHttpResponseWrapper {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        HeaderConfigurator headerConfigurator = new DefaultHeaderConfigurator();


        @Override
        public OutputStream getOutpuStream() {
            return outStream;
        }

        public void setupResponseHeaders(int limitOffset, Map<String, String> headers) {

        }

        public HeaderConfigurator getHeaderConfigurator() {
            return headerConfigurator;
        }
    }

    /**
     * Carries the operation name, while the message itself is a fixed key string.
     */
    protected static class UnsupportedRestOperationException extends JboException {
        private final String _operationName;

        public UnsupportedRestOperationException(String operationName) {
            super("___BUSINESS_EDITOR_UNSUPPORTED_REST_OPERATION___");
            _operationName = operationName;
        }
    }

    /**
     * Runs the request in-process with context "/jedi" and servlet path "/rest", a UTF-8 body and
     * an en-US locale. When the session has a sandbox, it is passed in the Metadata-Context
     * header. A reply that is not JSON is thrown as a JboException holding the raw text.
     */
    private JSONObject executeReST(HttpMethod.Type methodType, String pathInfo, Map<String, String[]> paramMap, String payload) {
        if (paramMap == null) {
            paramMap = new HashMap<String, String[]>();
        }
        String contentType = "application/vnd.oracle.adf.resourceitem+json";
        HashMap<String, List<String>> requestHeaders = new HashMap<String, List<String>>();
        requestHeaders.put("Accept", Arrays.asList(new String[] { "*/*" }));
            String sandboxName = ADFSessionOptionsFactoryImpl.getSandboxNameFromSession();
            if (sandboxName != null) {
                requestHeaders.put(HEADER_METADATA_CONTEXT, Arrays.asList("sandbox=\"" + sandboxName + "\""));
            }
        if (payload == null) {
            payload = "";
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(payload.getBytes(StandardCharsets.UTF_8));
        Locale locale = new Locale("en", "US", "");

        HttpRequestData request =
            new HttpRequestData(contentType, "/jedi", "/rest", pathInfo, paramMap, requestHeaders, inputStream, locale,
                                methodType);
        RESTHttpResponseWrapperImpl response = new RESTHttpResponseWrapperImpl();
        StandaloneHttpController controller = new StandaloneHttpController();
        controller.executeSync(request, response);
        String result = response.outStream.toString(StandardCharsets.UTF_8);
        try {
            return new JSONObject(result);
        }
        catch (JSONException e) {
            throw new JboException(result);
        }
    }

    /**
     * Each child gets a DELETE and then becomes OBSOLETE. The map is cleared only after all calls
     * succeed, so a failure leaves the remaining entries queued.
     */
    public void doDeleteChildren() {
        for (String accessorName : _deletedChildren.keySet()) {
            
            for (BaseObject child : _deletedChildren.get(accessorName)) {
                String childPath = child.getPathInfo();
                executeReST(HttpMethod.Type.DELETE, childPath, null, null);
                child._state = STATE.OBSOLETE;
            }
        }
        _deletedChildren.clear();
    }

    /**
     * Returns null for objects that are not NEW. Pending attributes form the body, and new
     * children nest recursively as arrays under their accessor name.
     */
    private JSONObject constructJSONForNewObject() {
        if (!isNew()) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(_changedAttributes);
            for (String accessorName : _newChildren.keySet()) {
                if (!_newChildren.get(accessorName).isEmpty()) {
                    JSONArray childObjs = new JSONArray();
                    for (BaseObject child : _newChildren.get(accessorName)) {
                        childObjs.put(child.constructJSONForNewObject());
                    }
                    obj.put(accessorName, childObjs);
                }
            }
            return obj;

        }
        catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }

    }
    
    /**
     * Sends one POST per new direct child, with its new descendants nested in the body, then
     * rebinds the created objects to their server state.
     */
    public void doCreateNewChildren() {
        for (String accessorName : _newChildren.keySet()) {
            if (!_newChildren.get(accessorName).isEmpty()) {
                String childPath = getChildrenPathInfo() + "/" + accessorName;
                for (BaseObject child : _newChildren.get(accessorName)) {
                    HashMap<String, String[]> paramMap = new HashMap<String, String[]>();
                    paramMap.put("onlyData", new String[]{"true"});
                    String payload = child.constructJSONForNewObject().toString();
                    executeReST(HttpMethod.Type.POST, childPath, paramMap, payload);
                }
            }
        }
        reinitializeNewChildren();
    }

    private void reinitializeNewChildren() {
        // The map is copied and cleared first so that findChild below queries the server instead
        // of returning the pending object itself.
        Map<String, List<BaseObject>> newChildren = new HashMap<String, List<BaseObject>>(_newChildren);
        _newChildren.clear();
        for (String accessorName : newChildren.keySet()) {
            if (!newChildren.get(accessorName).isEmpty()) {
                for (BaseObject child : newChildren.get(accessorName)) {
                    child._changedAttributes.clear();
                    Matcher matcher = child.getMatcher();
                    // The search uses the child's name. If the server cannot find the created
                    // child, an exception is thrown and the remaining children are not rebound.
                    BaseObject tempChild = findChild(child.getClass(), matcher);
                    if (tempChild == null) {
                        throw new RuntimeException("Problem finding the newly created child " + child.getPathInfo());
                    }
                    child._keyAttrs = Collections.unmodifiableMap(tempChild._keyAttrs);
                    child._state = STATE.EXISTING;
                    // The child is EXISTING by this point, so its own nested children are also
                    // looked up on the server.
                    child.reinitializeNewChildren();
                }
            }
        }
    }
    
    /**
     * Sends only the changed attributes in one PATCH to this object's path. Afterwards key
     * attributes take the new values and the others are read from the server again.
     */
    public void doSetAttributes() {
        if (!_changedAttributes.isEmpty()) {
            try{
                String attrsPayload = new JSONObject(_changedAttributes).toString();
                executeReST(HttpMethod.Type.PATCH, getPathInfo(), null, attrsPayload);
                // Copied because reinitializeNewChildren may have left an unmodifiable map here.
                _keyAttrs = new HashMap<String, Object>(_keyAttrs);
                // Only keys already present take new values; a changed Name updates the cached
                // Name, while a changed Description is not cached.
                _keyAttrs.replaceAll((key, value) -> _changedAttributes.getOrDefault(key, value));
                _changedAttributes.clear();
            }catch (RuntimeException rte) {
                                      throw rte;
            }
            catch (Exception ex) {
                throw new RuntimeException(ex.getMessage());
            }
        }
    }

    /**
     * Drops pending edits and queued deletions. New children, and their descendants, become
     * OBSOLETE so that later use of them throws.
     */
    public void undoChanges() {
        _changedAttributes.clear();
        _deletedChildren.clear();
        undoNewChildren();
    }

    private void undoNewChildren() {
        for (String accessorName : _newChildren.keySet()) {
            for (BaseObject child : _newChildren.get(accessorName)) {
                child._changedAttributes.clear();
                child.undoNewChildren();
                child._state = STATE.OBSOLETE;
            }
        }
        _newChildren.clear();
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when they resolve to the same REST path, which is how getChildren
        // detects queued deletions.
        if (obj instanceof BaseObject) {
            return getPathInfo().equals(((BaseObject)obj).getPathInfo());
        }
        return super.equals(obj);
    }
    
    /**
     * Collects objects with pending changes; getManager finds the one to use on this object or an
     * ancestor.
     */
    protected interface Manager {
        void addDirtyObject(BaseObject dirtyObject);
    }

    /**
     * Selects children of one accessor by name; by default a search stops at the first hit.
     */
    abstract protected static class Matcher {

        private String _accessorName;
        private String _name;

        public Matcher(String accessorName, String name) {
            _accessorName = accessorName;
            _name = name;
        }

        public String getAccessorName() {
            return _accessorName;
        }

        public String getName() {
            return _name;
        }

        public boolean canMatchMultiple() {
            return false;
        }

        public abstract boolean matches(BaseObject object);
    }
    
    /**
     * Matches when any query-key attribute of the object equals the name. For an existing object
     * each comparison may issue a GET.
     */
    protected class DefaultMatcher extends Matcher {
        
        public DefaultMatcher(String accessorName, String name) {
            super(accessorName, name);
        }
        @Override
        public boolean matches(BaseObject object) {
            String[] keys = object.getQueryKeys(getAccessorName());
            if (keys != null) {
                for (String key : keys) {
                    if (object != null && getName().equals(object.getAttribute(key))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
    
    /**
     * Walks up the owner chain, so some ancestor or the object itself must implement Manager.
     */
    private final Manager getManager(){
        if(this instanceof Manager){
            return (Manager)this;
        }else{
            return getOwner().getManager();
        }
    }

    /**
     * Looks up a message in the business-object resource bundle, using the locale given by Helper
     * for custom resource strings.
     */
    public static String getLocalizedString(String key, Object ... args) {
        return StringManager.getLocalizedString("oracle.adfinternal.businesseditor.objects.BusinessObjectRes", key, null,
                                                Helper.getLocaleForCustomResourceStrings(), args);
    }

    
    /**
     * Keeps the clashing object, and its name goes into the message.
     */
    public static class ChildAlreadyExists extends JboException {
        private BaseObject _existingChild;
        
        public ChildAlreadyExists(BaseObject existingChild) {
            super("Duplicate name : " + existingChild.getName());
            _existingChild = existingChild;
        }

        
    }

}
