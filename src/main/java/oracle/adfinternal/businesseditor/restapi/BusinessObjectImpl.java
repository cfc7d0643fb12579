/*
 * Wraps one business object read from a JSON record, handling its fields, validators, triggers and
 * functions as typed children whose objects are built by initChildObject for the "Fields",
 * "Validators", "Triggers" and "Functions" accessors. Labels, sort order, auto-number pattern and
 * REST publication are read and written as plain attributes. The two record-name uniqueness flags
 * instead go to the view definition found by the object's full name. Validators and triggers share
 * one set of names: creating either first checks the other collection, and any clash is reported
 * as a duplicate rule name.
 */
package oracle.adfinternal.businesseditor.restapi;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeType;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectTriggerType;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.adf.businesseditor.objects.StandardAttribute;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.objects.BusinessObjectTriggerTypeHelper;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.server.ViewDefImpl;

import org.codehaus.jettison.json.JSONObject;

public class BusinessObjectImpl extends BaseObject implements BusinessObject {

    private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.BusinessObjects);
    /**
     * Read once at construction; it drives isRemovable and isCustomObject, and through
     * isPropertyUpdateable it decides whether an object that is not new may change its record name
     * label.
     */
    private boolean isCustom;

    public BusinessObjectImpl(BusinessEditorManagerImpl manager, JSONObject obj) throws Exception {
        super(manager, obj);
        setLogger(LOG);
        // A missing "IsCustom" key counts as custom, so a record without the flag is treated as
        // removable and editable.
        isCustom = obj.has("IsCustom") ? obj.getBoolean("IsCustom") : true;
    }

    protected String getAccessorNameFromOwner() {
        return "BusinessObjects";
    }

    /**
     * Picks the child class from the accessor name. An unknown accessor yields null. A constructor
     * failure is logged as a warning and also yields null rather than propagating, so the caller
     * sees that child as absent.
     */
    protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type){
        try {
            if ("Fields".equals(accessorName)) {
                return initAttributeObject(child, type);
            } else if ("Validators".equals(accessorName)) {
                return (T) new ValidatorImpl(this, child);
            } else if ("Triggers".equals(accessorName)) {
                return (T) new BusinessObjectTriggerImpl(this, child);
            } else if ("Functions".equals(accessorName)) {
                return (T) new BusinessObjectFunctionImpl(this, child);
            }
            return null;
        } catch (Exception ex) {
            getLogger().warning(ex);
            return null;
        }
    }

    /**
     * "Fields" holds both attribute kinds, and the requested class acts as a filter. For example,
     * a record with IsCustom false builds a StandardAttributeImpl when StandardAttribute or plain
     * Attribute is requested, but yields null when CustomAttribute is requested.
     */
    private <T> T initAttributeObject(JSONObject attr, Class<T> type) throws Exception {
        // Uses the same default as the object itself: without the key, the field counts as custom.
        boolean isCustom = attr.has("IsCustom") ? attr.getBoolean("IsCustom") : true;
        if ((CustomAttribute.class.equals(type) && !isCustom) ||
            (StandardAttribute.class.equals(type) && isCustom)) {
            // attribute kind does not match the requested type
            return null;
        }
        if (isCustom)
            return (T) new CustomAttributeImpl(this, attr);
        return (T) new StandardAttributeImpl(this, attr);
    }

    protected String toApiName(String name) {
        return Helper.objectApiName(name);
    }

    public Collection<Attribute> getAttributes() {
        return getChildren("Fields", Attribute.class);
    }

    /**
     * Passes the narrower class to initAttributeObject, which refuses records of the other kind.
     */
    public Collection<StandardAttribute> getStandardAttributes() {
        return getChildren("Fields", StandardAttribute.class);
    }

    public Collection<CustomAttribute> getCustomAttributes() {
        return getChildren("Fields", CustomAttribute.class);
    }

    public Attribute findAttribute(String name) {
        return findChild("Fields", name, Attribute.class);
    }

    /**
     * Delegates with the enum's string form as the stored type.
     */
    public CustomAttribute createAttribute(String name, AttributeType attrType) {
        return createAttribute(name, attrType.toString());
    }

    /**
     * New fields are always created as custom. A ChildAlreadyExists raised by createChild is
     * turned into a localized duplicate-attribute JboException.
     */
    public CustomAttribute createAttribute(String name, String type) {
        try {
            return createChild("Fields", CustomAttribute.class,  convertToJSON(
                "Name", name,
                "Type", type));
        } catch (ChildAlreadyExists ex) {
            throw new JboException(getLocalizedString("ERR_DUP_ATTR_NAME", name));
        }
    }

    public void deleteAttribute(CustomAttribute attr) {
        // Attributes are deleted by their name, while validators and triggers are deleted by their
        // internal name.
        deleteChild("Fields", attr.getName());
    }

    public Collection<BusinessObjectValidator> getValidators() {
        return getChildren("Validators", BusinessObjectValidator.class);
    }

    public BusinessObjectValidator findValidator(String name) {
        return findChild("Validators", name, BusinessObjectValidator.class);
    }

    public BusinessObjectValidator createValidator(String name, String ruleDefinition, String errorMessage) {
        try {
            // A trigger with the same name is thrown as ChildAlreadyExists, so it reaches the same
            // catch as a clash inside the validator collection and yields ERR_DUP_RULE_NAME.
            BusinessObjectTrigger trigger = findTrigger(name);
            if (trigger != null)
                throw new ChildAlreadyExists((BaseObject)trigger);
            // The description is filled with the rule name.
            return createChild("Validators", BusinessObjectValidator.class,
                               convertToJSON("Name", name,
                                             "Description", name,
                                             "Definition", ruleDefinition,
                                             "ErrorMessage", errorMessage));
        } catch (ChildAlreadyExists ex) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", name));
        }
    }

    public void deleteValidator(BusinessObjectValidator validator) {
        deleteChild("Validators", ((BaseObject)validator).getInternalName());
    }

    public Collection<BusinessObjectTrigger> getTriggers() {
        return getChildren("Triggers", BusinessObjectTrigger.class);
    }

    public BusinessObjectTrigger findTrigger(String name) {
        return findChild("Triggers", name, BusinessObjectTrigger.class);
    }

    public BusinessObjectTrigger createTrigger(BusinessObjectTriggerType triggerType, String name,
                                               String triggerDefinition, String errorMessage) {
        try {
            // Mirrors createValidator: a validator with this name blocks the trigger.
            BusinessObjectValidator validator = findValidator(name);
            if (validator != null)
                throw new ChildAlreadyExists((BaseObject)validator);
            return createChild("Triggers", BusinessObjectTrigger.class,
                               convertToJSON("Name", name,
                                             "Type", BusinessObjectTriggerTypeHelper.toJBOTriggerType(triggerType),
                                             "Definition", triggerDefinition,
                                             "ErrorMessage", errorMessage));
        } catch (ChildAlreadyExists ex) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", name));
        }
    }

    public void deleteTrigger(BusinessObjectTrigger trigger) {
        deleteChild("Triggers", ((BaseObject)trigger).getInternalName());
    }

    public Collection<BusinessObjectFunction> getFunctions() {
        return getChildren("Functions", BusinessObjectFunction.class);
    }

    /**
     * With no parameter types, a single name match is returned directly and no match returns null.
     * Several overloads sharing the name fall through to the matcher with the null or empty list.
     * For example, name "calc" with two overloads and paramTypes null skips both early returns and
     * reaches findChild.
     */
    public BusinessObjectFunction findFunction(String name, String[] paramTypes){
        if (paramTypes == null || paramTypes.length == 0) {
            Collection<BusinessObjectFunction> funcs = findFunctions(name);
            if (funcs.size() == 1)
                return funcs.iterator().next();
            else if (funcs.isEmpty())
                return null;
        }
        return findChild(BusinessObjectFunction.class, new FunctionImpl.FunctionMatcher("Functions", name, paramTypes));
    }

    public Collection<BusinessObjectFunction> findFunctions(String name) {
        // The matcher gets null parameter types; findFunction relies on this call to count
        // candidates by name.
        return findChildren(BusinessObjectFunction.class, new FunctionImpl.FunctionMatcher("Functions", name, null));
    }

    public BusinessObjectFunction createFunction(String name, String returnType, String body) {
        return createChild("Functions", BusinessObjectFunction.class,
                           convertToJSON("Name", name, "ReturnType", returnType, "Body", body));
    }

    public void deleteFunction(BusinessObjectFunction function) {
        // Only FunctionImpl carries a matcher, so any other implementation is left undeleted
        // without error.
        if (function instanceof FunctionImpl)
            deleteChild(((FunctionImpl)function).getMatcher());
    }
    
    public void setDisplayLabel(String text) {
        setAttribute("DisplayLabel", text);
    }

    public String getDisplayLabel() {
        return (String)getAttribute("DisplayLabel");
    }

    public void setDisplayNamePlural(String value) {
        setAttribute("DisplayLabelPlural", value);
    }

    public String getDisplayNamePlural() {
        return (String)getAttribute("DisplayLabelPlural");
    }

    public void setRecordNameLabel(String value) {
        // isPropertyUpdateable either returns true or throws, so for an existing standard object
        // this ends in a JboException rather than a silent skip.
        if (isPropertyUpdateable("RecordNameLabel"))
            setAttribute("RecordNameLabel", value);
    }

    public String getRecordNameLabel() {
        return (String)getAttribute("RecordNameLabel");
    }

    public void setSortBy(Attribute attribute, boolean ascending) {
        // Stores the attribute's internal name; getSortByAttribute resolves it back through
        // findAttribute.
        setAttribute("SortBy", ((BaseObject)attribute).getInternalName());
        setAttribute("SortByAscending", ascending);
    }

    public Attribute getSortByAttribute() {
        String sortBy = (String)getAttribute("SortBy");
        return sortBy != null ? findAttribute(sortBy) : null;
    }

    public boolean isSortByAscending() {
        Object b = getAttribute("SortByAscending");
        // Parsing the value's text accepts both a Boolean and a string; an unset value reads as
        // false.
        return b == null ? false : Boolean.parseBoolean(b.toString());
    }

    public void setAutoNumberPattern(String value) {
        setAttribute("AutoNumberPattern", value);
    }

    public String getAutoNumberPattern() {
        return (String)getAttribute("AutoNumberPattern");
    }

    public String getFullName() {
        return (String)getAttribute("FullName");
    }
    
    public String getAPIName() {
        return getInternalName();
    }
    
    String getParentName() {
        return (String)getAttribute("ParentBusinessObject");
    }
    
    public BusinessObject getParent() {
        String parentName = getParentName();
        if (parentName != null)
          return getOwner().findChild("BusinessObjects", Helper.getLogicalObjectName(parentName), BusinessObject.class);
        return null;
    }
    
    public void setChildCollectionName(String childCollectionName) {
        setAttribute("ChildAccessorName", childCollectionName);
    }
    
    public String getChildCollectionName() {
        return (String)getAttribute("ChildAccessorName");
    }
    
    /**
     * Removability follows only the custom flag read at construction.
     */
    public boolean isRemovable() {
        return isCustom;
    }
    
    public void publishRESTWebService() {
        setAttribute("PublishedAsREST", true);
    }
    
    public void depublishRESTWebService() {
        setAttribute("PublishedAsREST", false);
    }
    
    public boolean isRESTWebServicePublished() {
        Object published = getAttribute("PublishedAsREST");
        return published == null ? false : Boolean.parseBoolean(published.toString());
    }
    
    /**
     * Every HTTP method toggles the same PublishedAsREST flag, so disabling any one of them
     * depublishes the object for all.
     */
    public void setRESTEnabledForGET(boolean enabled) {
        if (enabled)
          publishRESTWebService();
        else
          depublishRESTWebService();
    }
    
    public boolean isRESTEnabledForGET() {
        return isRESTWebServicePublished();
    }
    
    /**
     * Like GET, the POST, PUT and DELETE setters publish or depublish the object. Their getters
     * report the single PublishedAsREST flag.
     */
    public void setRESTEnabledForPOST(boolean enabled) {
        setRESTEnabledForGET(enabled);
    }
    
    public boolean isRESTEnabledForPOST() {
        return isRESTWebServicePublished();
    }
    
    public void setRESTEnabledForPUT(boolean enabled) {
        setRESTEnabledForGET(enabled);
    }

    public boolean isRESTEnabledForPUT() {
        return isRESTWebServicePublished();
    }
    
    public void setRESTEnabledForDELETE(boolean enabled) {
        setRESTEnabledForGET(enabled);
    }

    public boolean isRESTEnabledForDELETE() {
        return isRESTWebServicePublished();
    }
    
    public void deprecate() {
        // All three deprecation calls always throw, naming the class and method in the exception
        // text.
        throw new UnsupportedRestOperationException(getClass().getName() + ".deprecate");
    }
    
    public void activate() {
        throw new UnsupportedRestOperationException(getClass().getName() + ".activate");
    }
    
    public boolean isDeprecated() {
        throw new UnsupportedRestOperationException(getClass().getName() + ".isDeprecated");
    }
    
    public boolean isCustomObject() {
        return isCustom;
    }
    
    public boolean isCustomizable() {
        // A published object reports itself as not customizable, so publishRESTWebService flips
        // this to false.
        return !isRESTWebServicePublished();
    }
    
    public void setEnforceUniqueRecordName(boolean uniqueRecName) {
        // Goes to the view definition rather than to an object attribute. If no definition is
        // found by full name, the value is dropped and the getter reads false.
        setProperty("IsEnforceUniqueRecordName", uniqueRecName);
    }

    public boolean isEnforceUniqueRecordName() {
        Object p = getProperty("IsEnforceUniqueRecordName");
        return p == null ? false : Boolean.parseBoolean(p.toString());
    }

    public void setCaseSensitiveRecordNameUniqueness(boolean caseSensitive) {
        setProperty("IsRecordNameUniquenessCaseSensitive", caseSensitive);
    }

    public boolean isCaseSensitiveRecordNameUniqueness() {
        Object p = getProperty("IsRecordNameUniquenessCaseSensitive");
        return p == null ? false : Boolean.parseBoolean(p.toString());
    }
    
    /**
     * Visiting is a no-op here, and custom properties are unsupported: reads give an empty map or
     * null, and writes do nothing.
     */
    public void accept(ObjectVisitor visitor) {
    }
    
    public Map<String, String> getCustomProperties(String namespace) {
        return Collections.emptyMap();
    }
    
    public String getCustomProperty(String namespace, String name) {
        return null;
    }
    
    public void setCustomProperty(String namespace, String propName, String value) {
    }
    
    private void setProperty(String hintName, Object hintValue) {
        // Passes a null locale context.
        setProperty(hintName, hintValue, null);
    }
    
    public void setProperty(String hintName, Object hintValue, LocaleContext localeCtx) {
        // Looks up the view definition by full name on every call; no definition means nothing is
        // written.
        ViewDefImpl viewDef = ViewDefImpl.findDefObject(getFullName());
        if (viewDef != null)
            viewDef.setProperty(hintName, hintValue, localeCtx);
    }
    
    public Object getProperty(String hintName) {
        return getProperty(hintName, null);
    }
    
    public Object getProperty(String hintName, LocaleContext localeCtx) {
        ViewDefImpl viewDef = ViewDefImpl.findDefObject(getFullName());
          // No matching view definition reads as null, which the boolean getters above turn into
          // false.
          return viewDef != null ? viewDef.getProperty(hintName, localeCtx) : null;
    }    
    
    // Only new or custom objects may have this property changed.
    protected boolean isPropertyUpdateable(String property) {
        // Never returns false: a custom or new object gets true, and any other object gets a
        // localized JboException naming the property and the object.
        if (!isNew() && !isCustomObject())
            throw new JboException(getLocalizedString("ERR_CANNOT_SET_PROPERTY", property, getName())); 
        return true;
    }
}
