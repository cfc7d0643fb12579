/*
 * Represents one field of a business object in the REST-backed editor model. Its state is held
 * through BaseObject as JSON attributes (setAttribute and getAttribute) and as child collections
 * keyed by accessor name. initChildObject turns each child record into a typed object: validators,
 * triggers, value maps, related-field links or data filters. Validators and triggers share one
 * name space per field. Related fields and fixed-choice value maps are stored as lightweight
 * OtherFields children that remember which accessor they belong to.
 */
package oracle.adfinternal.businesseditor.restapi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeTrigger;
import oracle.adf.businesseditor.objects.AttributeValidator;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.FormulaType;
import oracle.adf.businesseditor.objects.SetIdLookup;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.objects.SetIdLookupUtil;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.JboException;
import oracle.jbo.server.TriggerType;

import org.codehaus.jettison.json.JSONObject;

public class AttributeImpl extends BaseObject implements Attribute {
    /**
     * One logger is shared by all instances; the constructor hands it to setLogger so that
     * getLogger returns it in getOtherAttributes.
     */
    private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Fields);

    public AttributeImpl(BusinessObjectImpl owner, JSONObject attr) throws Exception {
        super(owner, attr);
        setLogger(LOG);
    }

    @Override
    protected String getAccessorNameFromOwner() {
        // The accessor under which the owning business object keeps this field;
        // getParentChoiceList searches the same "Fields" accessor.
        return "Fields";
    }

    @Override
    protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type) {
        try {
            if ("Validators".equals(accessorName))
                return (T)new ValidatorImpl(this, child);
            if ("Triggers".equals(accessorName))
                return (T)new AttributeTriggerImpl(this, child);
            if ("ValueMap".equals(accessorName))
                return (T)new ValueMap(this, child);
            // The three relation kinds share OtherFields, which records the accessor name so each
            // child reports the relation it came from.
            if ("DependencyFields".equals(accessorName) || "AddlListDisplayFields".equals(accessorName) || "AddlListSearchFields".equals(accessorName))
                return (T)new OtherFields(this, child, accessorName);
            if ("DataFilters".equals(accessorName))
                return (T)new DataFilterImpl(this, child);
         }
        catch (Exception ex) {
           LOG.warning(ex);
        }
        return null;
    }

    @Override
    public String getType() {
        return (String)getAttribute("Type");
    }

    @Override
    protected String toApiName(String name) {
    return Helper.attrApiName(name);
    }

    @Override
    public Collection<AttributeValidator> getValidators() {
        return getChildren("Validators", AttributeValidator.class);
    }

    @Override
    public AttributeValidator findValidator(String name) {
        return findChild("Validators", name, AttributeValidator.class);
    }

    @Override
    public AttributeValidator createValidator(String name, String ruleDefinition, String errorMessage) {
        // A trigger with the same name counts as a clash; the check throws ChildAlreadyExists, and
        // the catch turns any ChildAlreadyExists from this block into a JboException with
        // ERR_DUP_RULE_NAME.
        try {
            AttributeTrigger trigger = findTrigger(name);
            if (trigger != null) {
                throw new ChildAlreadyExists((BaseObject)trigger);
            }
           // The description is seeded with the rule name.
           return createChild("Validators", AttributeValidator.class, convertToJSON("Name", name,
                            "Description", name,
                            "Definition", ruleDefinition,
                            "ErrorMessage", errorMessage));
        }
        catch (ChildAlreadyExists ex) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", name));
        }
    }

    @Override
    public void deleteValidator(AttributeValidator validator) {
        deleteChild("Validators", validator.getName());
    }

    @Override
    public Collection<AttributeTrigger> getTriggers() {
        return getChildren("Triggers", AttributeTrigger.class);
    }

    @Override
    public AttributeTrigger findTrigger(String name) {
        return findChild("Triggers", name, AttributeTrigger.class);
    }

    @Override
    public AttributeTrigger createTrigger(String name, String triggerDefinition) {
        // Delegates with a null error message.
        return createTrigger(name, triggerDefinition, null);
    }

    @Override
    public AttributeTrigger createTrigger(String name, String triggerDefinition, String errorMessage) {
        try {
            // Mirrors createValidator: a same-named validator blocks the trigger, so one name is
            // never both.
            AttributeValidator validator = findValidator(name);
            if (validator != null) {
                throw new ChildAlreadyExists((BaseObject)validator);
            }
            // Every trigger created here gets the type TriggerType.Modify.
            return createChild("Triggers", AttributeTrigger.class, convertToJSON("Name", name,
                        "Type", TriggerType.Modify.toString(),
                        "Definition", triggerDefinition,
                        "ErrorMessage", errorMessage));
        }
        catch (ChildAlreadyExists ex) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", name));
        }
    }

    @Override
    public void deleteTrigger(AttributeTrigger trigger) {
        deleteChild("Triggers", trigger.getName());
    }

    @Override
    public void setRequiredExpression(String expression) {
        setAttribute("RequiredExpression", expression);
    }

    @Override
    public String getRequiredExpression() {
        return (String)getAttribute("RequiredExpression");
    }

    @Override
    public void setUpdateableExpression(String expression) {
        setAttribute("UpdateableExpression", expression);
    }

    @Override
    public String getUpdateableExpression() {
        return (String)getAttribute("UpdateableExpression");
    }

    @Override
    public void addDependencyAttr(Attribute attr) {
        addOtherAttr(attr, "DependencyFields");
    }

    /**
     * Related fields are stored as child records keyed by the related attribute's API name, so
     * removeOtherAttr deletes by that same name.
     */
    public void addOtherAttr(Attribute attr, String relation) {
        // The link is keyed by the related attribute's internal name, not its display name.
        createChild(relation, BaseObject.class, convertToJSON("ApiName", ((BaseObject)attr).getInternalName()));
    }

    @Override
    public void removeDependencyAttr(Attribute attr) {
        removeOtherAttr(attr, "DependencyFields");
    }

    public void removeOtherAttr(Attribute attr, String relation) {
        deleteChild(relation, ((BaseObject)attr).getInternalName());
    }

    @Override
    public List<String> getDependencyAttrs() {
        return getOtherAttrs("DependencyFields");
    }

    public List<String> getOtherAttrs(String relation) {
        // Returns only the stored names, without resolving them, so names that no longer match a
        // field are still listed; the result is read-only.
        Collection attrs = getChildren(relation, BaseObject.class);
        ArrayList<String> result = new ArrayList<>();
        for (Object attr:attrs) {
            result.add(((BaseObject)attr).getName());
        }
        return Collections.unmodifiableList(result);
    }

	@Override
	public List<Attribute> getDependencyAttributes() {
		return getOtherAttributes("DependencyFields", getBusinessObject());
	}

    /**
     * Names that no longer resolve on the given business object are logged as severe and left
     * out, so the list can be shorter than the stored children.
     */
    public List<Attribute> getOtherAttributes(String relation, BusinessObject bo) {
        Collection attrs = getChildren(relation, BaseObject.class);
        ArrayList<Attribute> result = new ArrayList<>();
        for (Object obj:attrs) {
            String attrName = ((BaseObject)obj).getName();
			//Resolve the name to the given business object's attribute
			Attribute attr =
					bo.findAttribute(attrName);
			if (attr != null) {
				result.add(attr);
			}
			else {
				getLogger().
						severe(getLocalizedString("ERR_NO_ATTR_FOR_DEPENDENCY",
												  attrName));
			}
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public void setDisplayLabel(String displayLabel) {
        setAttribute("DisplayLabel", displayLabel);
    }

    @Override
    public String getDisplayLabel() {
        return (String)getAttribute("DisplayLabel");
    }

    @Override
    public void setHelpText(String helpText) {
        setAttribute("HelpText", helpText);
    }

    @Override
    public String getHelpText() {
        return (String)getAttribute("HelpText");
    }

    @Override
    //from Attribute
    public void setRequired(boolean required) {
        setAttribute("Required", required);
    }

    @Override
    //from Attribute
    public boolean isRequired() {
        // String.valueOf copes with both a stored Boolean and a stored String. A missing value
        // becomes "null", which parses to false, while "TRUE" parses to true because parseBoolean
        // ignores case.
        return Boolean.parseBoolean(String.valueOf(getAttribute("Required")));
    }

    @Override
    //from Attribute
    public boolean isRemovable() {
        return false;
    }

    @Override
    //from Attribute
    public boolean isSearchable() {
        return true;
    }

    @Override
    //from Attribute
    public void setSearchable(boolean searchable) {
    }

    @Override
    public FormulaType getFormulaType() {
        // A field without a FormulaType (not a formula) gives null.
        return FormulaType.fromString((String)getAttribute("FormulaType"));
    }

    @Override
    public String getFixedChoiceListLookupType() {
        return (String)getAttribute("PicklistLookupType");
    }

    /**
     * The parent is stored by name; each parent code gets a ValueMap child holding its child
     * codes. A null map sets only the parent; a null parent takes the parent and its ValueMap off.
     */
    @Override
    public void setParentChoiceList(Attribute parent, Map<String, List> valueMap) {
        // The parent is stored by name and resolved again by getParentChoiceList through the
        // owner's "Fields" children.
        setAttribute("ParentPicklist", parent == null ? null : parent.getName());
        if (parent == null) {
            for (ValueMap old : getChildren("ValueMap", ValueMap.class))
                deleteChild("ValueMap", old.getName());
        }
        else if (valueMap != null) {
            // Each key of the map becomes one ValueMap child, and its list is written through
            // setChildLookupCodes.
            for (String parentCode:valueMap.keySet()) {
                ValueMap child = createChild("ValueMap", ValueMap.class, convertToJSON("ParentLookupCode", parentCode));
                child.setChildLookupCodes(valueMap.get(parentCode));
            }
        }
    }

    @Override
    public void setParentChoiceListWithSetIdLookup(Attribute parent,
                                                   Map<SetIdLookup, List<SetIdLookup>> setidValueMap) {
        // This method only works when the settings allow set-id lookup types; otherwise it throws
        // before anything changes. The set-id map is converted to the string-keyed form and stored
        // the same way as setParentChoiceList.
        if (!BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes()) {
            throw new JboException(getLocalizedString("ERR_SETID_LOOKUPS_DISABLED"));
        }
        setParentChoiceList(parent, SetIdLookupUtil.convertSetidValueMapToStringValueMap(setidValueMap));        
    }

    @Override
    public Attribute getParentChoiceList() {
        String parentListAttrName = (String)getAttribute("ParentPicklist");
        if (parentListAttrName != null) {
            // Resolved among the owner's sibling fields, so renaming or deleting the parent breaks
            // the link.
            return getOwner().findChild("Fields", parentListAttrName, Attribute.class);
        }
        return null;
    }

    @Override
    public Map<String, List> getFixedChoiceListValueMap() {
        // Rebuilds the map from ValueMap children, keyed by each child's name; with no children it
        // returns an empty read-only map.
        HashMap<String, List> resultMap = new HashMap<>();
        Collection<ValueMap> valueMaps = getChildren("ValueMap", ValueMap.class);
        for (ValueMap valueMap : valueMaps) {
            resultMap.put(valueMap.getName(), valueMap.getChildLookupCodes());
        }
        return Collections.unmodifiableMap(resultMap);
    }

    @Override
    public Map<SetIdLookup, List<SetIdLookup>> getFixedChoiceListSetidEnabledValueMap() {
        // Uses the same setting check as the setter, so reading is also refused when set-id
        // lookups are disabled.
        if (!BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes()) {
            throw new JboException(getLocalizedString("ERR_SETID_LOOKUPS_DISABLED"));
        }
        return SetIdLookupUtil.convertStringValueMapToSetidValueMap(getFixedChoiceListValueMap());
    }

    @Override
    public BusinessObject  getBusinessObject() {
        // The owner passed to the constructor is a BusinessObjectImpl, so this cast matches how
        // fields are built.
        return (BusinessObject)getOwner();
    }

    @Override
    //from Attribute
    public boolean isUpdateable() {
        // A missing value defaults to true, and toString lets a Boolean or a String value both
        // parse.
        Object updatable = getAttribute("Updateable", true) ;
        return Boolean.parseBoolean(updatable.toString());
    }

    /**
     * The lookup codes of one parent code, stored under the "ValueMap" accessor.
     */
    private class ValueMap extends OtherFields {
        private ValueMap(AttributeImpl owner, JSONObject obj) throws Exception {
            super(owner, obj, "ValueMap");
        }

        /**
         * Child codes are stored as one comma-joined string: "A,B" gives [A, B]; a null or empty
         * value gives an empty list.
         */
        private List getChildLookupCodes() {
            String childCodes = (String)getAttribute("ChildLookupCodes");
            ArrayList<String> codesList = new ArrayList<String>();
            if (childCodes != null && !childCodes.isEmpty()) {
                for (String code:childCodes.split(",")) {
                    codesList.add(code);
                }
            }
            return Collections.unmodifiableList(codesList);
        }

        private void setChildLookupCodes(List codesList) {
            // A null list leaves the stored attribute untouched, because setAttribute is only
            // reached inside the null check.
            String childCodes = null;
            if (codesList != null) {
                childCodes = "";
                for (Object code:codesList) {
                    // Each code gets a leading comma, so [A, B] builds ",A,B"; substring(1) then
                    // stores "A,B". An empty list builds "", which is stored as it is.
                    childCodes += ("," + code.toString());
                }
                setAttribute("ChildLookupCodes", childCodes.isEmpty() ? childCodes : childCodes.substring(1));
            }
        }
    }

    protected class OtherFields extends BaseObject {
        /**
         * Set only after super returns, so it is still null during the BaseObject constructor.
         */
        String childAccessor;
        private OtherFields(AttributeImpl owner, JSONObject obj, String childAccessor) throws Exception {
            super(owner, obj);
            this.childAccessor = childAccessor;
            // The super constructor ran before the accessor was known, so the keys are read again.
            initializeKeyAttributes(obj);
        }

        @Override
        protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type) {
            // These records have no children of their own.
            return null;
        }

        @Override
        protected String getAccessorNameFromOwner() {
            return childAccessor;
        }
    }

    @Override
    public Map<String, String> getCustomProperties(String namespace) {
        // The three custom-property methods are fixed: the getters return an empty map or null,
        // and the setter stores nothing.
        return Collections.emptyMap();
    }

    @Override
    public String getCustomProperty(String namespace, String name) {
       return null;
    }

    @Override
    public void setCustomProperty(String namespace, String name, String value) {
       //NO-OPs
    }

}
