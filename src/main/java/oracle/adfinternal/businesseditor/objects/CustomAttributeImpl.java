/*
 * Implements a custom attribute of a business object on top of the property map kept by
 * AttributeImpl. Most setters route through setProperty(property, value, propertyUpdateable),
 * which first asks isPropertyUpdateable and then requires the property to exist.
 * isPropertyUpdateable takes its rules from the DataTypeHandler matched to the attribute's type
 * and cached in _handler. Lookup attributes also carry a list display attribute, extra display and
 * search attributes, and a data filter that is either a list of simple filters or a criteria
 * expression with bind variable expressions. The filter follows a fixed order: readObject loads
 * it, setters mark it dirty, preCommit validates it, writeObject writes it and doCommit clears the
 * dirty flag.
 */
package oracle.adfinternal.businesseditor.objects;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.businesseditor.model.SupportsSubtypeSpecificHints;
import oracle.adf.businesseditor.model.datatypes.CheckboxHandler;
import oracle.adf.businesseditor.model.datatypes.LookupHandler;
import oracle.adf.businesseditor.model.datatypes.PicklistHandler;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.BindVarExprData;
import oracle.adf.businesseditor.model.views.BindVarExprRowImpl;
import oracle.adf.businesseditor.model.views.BindVariablesImpl;
import oracle.adf.businesseditor.model.views.BindVariablesInternalImpl;
import oracle.adf.businesseditor.model.views.BindVariablesInternalRowImpl;
import oracle.adf.businesseditor.model.views.BindVariablesRowImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeRowImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.ComparisonOperator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.DataFilter;
import oracle.adf.businesseditor.objects.DatetimeDisplayType;
import oracle.adf.businesseditor.objects.FormulaType;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.adf.businesseditor.objects.SetIdLookup;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatch;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.domain.LobInterface;
import oracle.jbo.expr.JINodeVisitorSupport;
import oracle.jbo.expr.JIParserNode;

/**
 * Implementation for the CustomAttribute API.
 */
@Concealed
final class CustomAttributeImpl extends AttributeImpl implements CustomAttribute, DeprecatableObject {

    /**
     * Get the attribute's api name.
     * @return the attribute's api name
     */
    @Override
    public String getApiName() {
        // The api name is derived from the attribute name, and it keys the edit, activate and
        // deprecate flows and getObjectKey.
        return Helper.attrApiName(getName());
    }

    /**
     * Get the data type of the attribute.
     * @return the attribute type
     */
    @Override
    public String getType() {
        // A new attribute has no stored row to load, so its type is read from the value the
        // constructor put in the property map; an existing attribute may load through getProperty.
        return (String)(isNew() ? getTypeNoLoad() : getProperty("Type"));
    }

    /**
     * Set if the attribute is required.
     * @param value whether or not the attribute is required
     */
    @Override
    public void setRequired(boolean value) {
        // Passing true means isPropertyUpdateable("Required") must allow the change, otherwise a
        // JboException is thrown.
        setProperty("Required", Boolean.valueOf(value), true);
    }

    /**
     * Set the expression used to determine if the attribute is required.
     * @param value
     */
    @Override
    public void setRequiredExpression(String value) {
        // Updateability is judged on "Required" rather than on the expression property, so the
        // expression can be set whenever the Required flag itself could be.
        setProperty("RequiredExpression", value, "Required");
    }

    @Override
    public String getRequiredExpression() {
        // Returns null when no expression is stored.
        return (String)getProperty("RequiredExpression");
    }

    /**
     * Set the expression used to determine if the attribute is updateable.
     * @param value
     */
    @Override
    public void setUpdateableExpression(String value) {
        // As with the required expression, the check is made against "Updateable", so the
        // expression follows the rules of the flag it goes with.
        setProperty("UpdateableExpression", value, "Updateable");
    }

    /**
     * Set the display width of the attribute.
     * @param value the display width
     */
    @Override
    public void setDisplayWidth(int value) {
        // Stored as an Integer; the type handler must list DisplayWidth as editable for this type.
        setProperty("DisplayWidth", Integer.valueOf(value), true);
    }

    @Override
    public int getDisplayWidth() {
        Object value = getProperty("DisplayWidth");
        // The stored width comes back as a jbo Number, a width just set as Integer; -1 means unset.
        return value instanceof java.lang.Number ? ((java.lang.Number)value).intValue() : -1;
    }

    /**
     * Set the display height of the attribute.
     * @param value the display height
     */
    @Override
    public void setDisplayHeight(int value) {
        setProperty("DisplayHeight", Integer.valueOf(value), true);
    }

    @Override
    public int getDisplayHeight() {
        Object value = getProperty("DisplayHeight");
        // Uses the same scheme as the width: any numeric type is accepted, and -1 is returned when
        // the value is absent or not a number.
        return (value instanceof java.lang.Number) ? ((java.lang.Number)value).intValue() : -1;
    }

    /**
     * Set if the attribute is updateable.
     * @param value whether or not the attribute is updateable
     */
    @Override
    public void setUpdateable(boolean value) {
        setProperty("Updateable", Boolean.valueOf(value), true);
    }

    /**
     * Set if the attribute is searchable.
     * @param value whether or not the attribute is searchable
     */
    @Override
    public void setSearchable(boolean value) {
        setProperty("Searchable", Boolean.valueOf(value), true);
    }

    /**
     * Set if the attribute is indexed.
     * @param value whether or not the attribute is indexed
     */
    @Override
    public void setIndexed(boolean value) {
        setProperty("Indexed", Boolean.valueOf(value), true);
    }

    @Override
    public boolean isIndexed() {
        Object value = getProperty("Indexed");
        // Absent or non-Boolean values count as not indexed.
        return value instanceof Boolean ? ((Boolean)value).booleanValue() : false;
    }

    /**
     * Set the minimum length of the string value.
     * @param value
     */
    @Override
    public void setMinLength(int value) {
        // The minimum length is kept under "MinimumLength", while the maximum length uses
        // "Length".
        setProperty("MinimumLength", Integer.valueOf(value), true);
    }

    @Override
    public int getMinLength() {
        Object value = getProperty("MinimumLength");
        // Only an Integer is read back here; any other stored type, or no value, yields -1.
        return value instanceof Integer ? ((Integer)value).intValue() : -1;
    }

    /**
     * Set the maximum length of the string value.
     * @param value the maximum length of the string value
     */
    @Override
    public void setMaxLength(int value) {
        // The maximum length is written to the generic "Length" property, which getMaxLength reads
        // back.
        setProperty("Length", Integer.valueOf(value), true);
    }

    @Override
    public int getMaxLength() {
        Object value = getProperty("Length");
        // The maximum length is held in the Length property as a number; -1 when absent.
        return value instanceof java.lang.Number ? ((java.lang.Number)value).intValue() : -1;
    }

    /**
     * Set the minimum value of the numeric value of attribute.
     * @param value
     */
    @Override
    public void setMinValue(BigDecimal value) {
        setProperty("MinValue", value, true);
    }

    @Override
    public BigDecimal getMinValue() {
        Object value = getProperty("MinValue");
        // Returns null both when the value is unset and when the stored value is not a BigDecimal.
        return value instanceof BigDecimal ? (BigDecimal)value : null;
    }

    /**
     * Set the maximum value of the numeric value of attribute.
     * @param value
     */
    @Override
    public void setMaxValue(BigDecimal value) {
        setProperty("MaxValue", value, true);
    }

    @Override
    public BigDecimal getMaxValue() {
        Object value = getProperty("MaxValue");
        // Returns null both when the value is unset and when the stored value is not a BigDecimal.
        return value instanceof BigDecimal ? (BigDecimal)value : null;
    }

    /**
     * Set the number of decimal places allowed for the numeric value of the attribute.
     * @param value The number of decimal places.
     */
    @Override
    public void setDecimalPlace(int value) {
        // The decimal places go into "DecimalPlaces" as an Integer; getDecimalPlace returns -1
        // unless an Integer is stored.
        setProperty("DecimalPlaces", Integer.valueOf(value), true);
    }

    @Override
    public int getDecimalPlace() {
        Object value = getProperty("DecimalPlaces");
        return value instanceof Integer ? ((Integer)value).intValue() : -1;
    }

    /**
     * Set the default value of the attribute.
     * <br>Setting a non-empty value clears the default value expression.
     * @see #getDefaultValue
     * @param value the new default value of the attribute
     */
    @Override
    public void setDefaultValue(String value) {
        // The property name depends on the type: Checkbox attributes use the checkbox default
        // property, picklists use the picklist default property, and every other type, or a null
        // type, uses "DefaultValue".
        final String property = getDefaultValueAttribute();
        setProperty(property, value, true);
        // A non-empty literal switches the attribute out of expression mode. Both clearing writes
        // are checked for updateability against the literal's property, so they pass whenever the
        // literal could be set. A null or empty value leaves any expression in place.
        if (null != value && value.length() > 0) {
            setProperty("IsExpression", Boolean.FALSE, property);
            setProperty(getDefaultValueExpressionAttribute(), null, property);
        }
    }


    /**
     * Get the default value of the attribute.
     * @see #setDefaultValue(String)
     * @return the default value of the attribute
     */
    @Override
    public String getDefaultValue() {
        return (String)getProperty(getDefaultValueAttribute());
    }

    /**
     * Set an expression to use as default value of the attribute.
     * <br>Setting a non-empty expression clears the literal default value.
     * @param value the default value expression.
     */
    @Override
    public void setExpression(String value) {
        // For a Formula type the expression lives in "Expression"; otherwise it lives in the
        // default value expression property. Updateability is always judged on "Expression", which
        // isPropertyUpdateable handles through isExpressionUpdateable.
        setProperty(getDefaultValueExpressionAttribute(), value, "Expression");

        // This mirrors setDefaultValue: a non-empty expression turns IsExpression on and clears
        // the literal default, so the two sources of a default are never both set through these
        // setters.
        if (null != value && value.length() > 0) {
            setProperty("IsExpression", Boolean.TRUE, "Expression");
            setProperty(getDefaultValueAttribute(), null, "Expression");
        }
    }

    /**
     * Get the default value expression of the attribute.
     * @see #setExpression
     * @return the default value expression.
     */
    @Override
    public String getExpression() {
        return (String)getProperty(getDefaultValueExpressionAttribute());
    }

    @Override
    public boolean isDefaultValueExpression() {
        // The object is loaded first, so the answer reflects stored data. It is true only for a
        // non-null, non-empty expression.
        checkLoadObject();

        return null != getExpression() && getExpression().length() > 0;
    }

    /**
     * Set the display type of the datetime attribute.
     * @param displayType the display type of this attribute
     */
    @Override
    public void setDatetimeDisplayType(DatetimeDisplayType displayType) {
        // The enum is stored by its string form, so displayType must not be null.
        setProperty("DisplayType", displayType.toString(), true);
    }

    @Override
    public DatetimeDisplayType getDatetimeDisplayType() {
        // Converts the stored string back into the enum.
        return DatetimeDisplayType.fromString((String)getProperty("DisplayType"));
    }

    /**
     * Set the picklist multi select enabled value of the attribute.
     * @param value true to indicate to enable multiselect for
     * picklist item. false otherwise.
     */
    @Override
    public void setMultiselectFixedChoiceList(boolean value) {
        // Only picklists are checked against the handler; for other types the flag is still
        // written, subject to the updateability check on IsMultiselectPicklist.
        if (isPicklist()) {
            PicklistHandler handler = (PicklistHandler)getHandler();
            if (!handler.isMultiSelectionEnabled()) {
                // The error message names the attribute's type so the caller can see which
                // picklist type lacks multiselect.
                throw new JboException(getLocalizedString("ERR_MULTISELECT_PICKLIST_NOT_SUPPORTED", getType()));
            }
        }
        setProperty("IsMultiselectPicklist", Boolean.valueOf(value), true);
    }

    /**
     * Get the picklist multi select enabled value of the attribute.
     * @return true if the property is set to enable multiselect
     * for picklist item. false otherwise.
     */
    @Override
    public boolean isMultiselectFixedChoiceList() {
        Object value = getProperty("IsMultiselectPicklist");
        return value instanceof Boolean ? ((Boolean)value).booleanValue() : false;
    }

    /**
     * Set if the attribute should be included in service payload.
     * @param value whether or not the attribute should be included in service payload
     */
    @Override
    public void setIncludedInServicePayload(boolean value) {
        // false skips the updateability check; the write still needs the property to exist.
        setProperty(NewObjectAttributeImpl.INCLUDEDINSERVICEPAYLOAD, Boolean.valueOf(value), false);
    }

    @Override
    public boolean isIncludedInServicePayload() {
        Object value = getProperty(NewObjectAttributeImpl.INCLUDEDINSERVICEPAYLOAD);
        // An absent value counts as included, so attributes default to being in the service
        // payload.
        return value instanceof Boolean ? ((Boolean)value).booleanValue() : true;
    }

    /**
     * Set the lookup type of the fixed choice list.
     * @param value
     */
    @Override
    public void setFixedChoiceListLookupType(String value) {
        // The lookup type must be known to the lookup manager before it is stored; an unknown name
        // throws ERR_INVALID_LOOKUP_TYPE and nothing is written.
        LookupTypeImpl lookupType = getBusinessEditorManager().getLookupManager().findLookupType(value);
        if (null == lookupType) {
            throw new JboException(getLocalizedString("ERR_INVALID_LOOKUP_TYPE", value));
        }
        // The name is written to ListInfo, but updateability is judged against the lookup type
        // meaning property.
        setProperty("ListInfo", value, NewObjectAttributeImpl.LOOKUPTYPEMEANING);
    }

    @Override
    public String getFixedChoiceListLookupType() {
        return (String)getProperty(NewObjectAttributeImpl.LISTINFO);
    }

    @Override
    public void setParentChoiceList(Attribute parent, Map<String,List> valueMap) {
        // After the superclass records the value map, the cascading flag and the parent's api name
        // are also set; both writes are checked for updateability.
        super.setParentChoiceList(parent, valueMap);
        setParentChoiceList(parent);
    }

    @Override
    public void setParentChoiceListWithSetIdLookup(Attribute parent, Map<SetIdLookup,List<SetIdLookup>> setidValueMap) {
        // Does the same as setParentChoiceList but with a setid-based value map; the local flag
        // and parent name are set the same way.
        super.setParentChoiceListWithSetIdLookup(parent, setidValueMap);
        setParentChoiceList(parent);
    }

    /**
     * Set the data source attribute to be displayed in the dynamic list.
     * @param dataSourceAttribute the attribute to display in the list
     */
    @Override
    public void setListDisplayAttribute(Attribute dataSourceAttribute) {
        // Only lookup attributes have a list display attribute.
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));

        // The candidate is validated before anything is stored, so a rejected attribute leaves the
        // properties unchanged.
        ensureListDisplayAttributeValid(dataSourceAttribute);

        if (isNew()) {
            // For a new attribute, the candidate's business object becomes the backing object of
            // the lookup, recorded by full name in LookupInfo.
            setProperty("LookupInfo", ((AttributeImpl)dataSourceAttribute).getBusinessObjectFullName(), "LookupInfo");
        } else {
            // The list display attribute must belong to the backing object of the lookup
            BusinessObject origListObject = getListDisplayAttribute().getBusinessObject();
            if (origListObject != dataSourceAttribute.getBusinessObject())
                throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_DIFF_BO", origListObject.getName()));
        }
        // Only the attribute's api name is stored; getListDisplayAttribute resolves it again
        // through the object named in LookupInfo.
        setProperty("ListDisplayAttribute", 
                    ((AttributeImpl)dataSourceAttribute).getApiName(),
                    "ListDisplayAttribute");
    }

    @Override
    public AttributeImpl getListDisplayAttribute() {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        // Resolution takes two steps: first the business object full name in LookupInfo, then the
        // attribute name inside that object. If either is missing, the result is null.
        String boName = (String)getProperty("LookupInfo");
        if (boName != null) {
            BusinessObjectImpl bo = (BusinessObjectImpl)getBusinessEditorManager().findBusinessObject(boName);
            if (bo != null) {
                String attrName = (String)getProperty("ListDisplayAttribute");
                return bo.findAttribute(attrName);
            }
        }
        return null;
    }
    
    @Override
    public void addDisplayAttribute(Attribute attr) {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        // The attribute is recorded in the AdditionalListDisplayAttributes list property.
        addAttrToList("AdditionalListDisplayAttributes", (AttributeImpl)attr);
    }
    
    @Override
    public void removeDisplayAttr(Attribute attr) {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        removeAttrFromList("AdditionalListDisplayAttributes", (AttributeImpl)attr);
    }
    
    @Override
    public List<String> getDisplayAttrs() {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        // Returns the stored list of names unchanged, which may be null when nothing was added.
        return (List<String>)getProperty("AdditionalListDisplayAttributes");
    }
    
    @Override
    public List<Attribute> getDisplayAttributes() {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        // The names are resolved against the object behind the list display attribute, so that
        // attribute must be set first.
        return getAttributeListFromAttrNameList(getListDisplayAttribute().getBusinessObject(), getDisplayAttrs());
    }

    @Override
    public void addSearchAttribute(Attribute attr) {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        // The attribute is recorded in the AdditionalListSearchAttributes list property.
        addAttrToList("AdditionalListSearchAttributes", (AttributeImpl)attr);
    }
    
    @Override
    public void removeSearchAttr(Attribute attr) {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        removeAttrFromList("AdditionalListSearchAttributes", (AttributeImpl)attr);
    }
    
    @Override
    public List<String> getSearchAttrs() {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        // Returns the stored list of names unchanged, which may be null when nothing was added.
        return (List<String>)getProperty("AdditionalListSearchAttributes");
    }
    
    @Override
    public List<Attribute> getSearchAttributes() {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        // Like getDisplayAttributes, this needs the list display attribute set so that the names
        // can be resolved against its object.
        return getAttributeListFromAttrNameList(getListDisplayAttribute().getBusinessObject(), getSearchAttrs());
    }

    @Override
    public DataFilter addDataFilter(Attribute attr, String operator, Object... values) {
        // The object is loaded before the mode check so that the IsExpressionCriteriaFilter
        // property reflects stored state. Simple filters are rejected in expression mode.
        checkLoadObject();
        
        if (isExpressionCriteriaFilter())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_SIMPLE_VC_ONLY"));
        if (null == attr) {
            throw new JboException(getLocalizedString("ERR_DATAFILTER_ATTR_REQUIRED"));
        }
        
        if (null == operator) {
            throw new JboException(getLocalizedString("ERR_DATAFILTER_OPER_REQUIRED"));
        }
        // if the data filter's attr is a lookup, the values have to be a single key 
        // and the operator has to be one of DYN_CHOICE_OPERS
        if (attr instanceof CustomAttribute && 
            ((CustomAttributeImpl)attr).isLookup()) {
            // no values (a blank operator) come as an empty array and mean none
            if (values != null && values.length == 0)
                values = null;
            // After the empty-array step, a lookup filter value must be exactly one Key or absent.
            // For example, one Key passes, a single String fails, and two Keys fail, all with
            // ERR_DATAFILTER_LOOKUP_REQUIRES_KEY_VALUE.
            if (values != null &&
                ((values.length == 1 && !(values[0] instanceof Key)) ||
                 (values.length != 1))) { 
                throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_REQUIRES_KEY_VALUE"));
            }
            // Only the string forms of EQUALS, NOT_EQUALS, IS_BLANK and IS_NOT_BLANK are accepted
            // for a lookup target.
            if (!DYN_CHOICE_OPERS.contains(operator))
                throw new JboException(getLocalizedString("ERR_DATAFILTER_WRONG_OPERATOR"));
        } 
 
        DataFilterImpl dataFilter = new DataFilterImpl(this, attr, operator, values);
        
        // The id must be assigned before the filter joins the list, because removal frees the id
        // again through getFilterId.
        setNewDataFilterId(dataFilter);
        
        dataFilters.add(dataFilter);
        
        // Adding a simple filter forces simple mode through the raw setter, without the list
        // clearing that setIsExpressionCriteriaFilter does.
        setIsExpressionCriteriaFilterRaw(false);
        
        // The dirty flag makes isDirty true and makes writeDataFilters rebuild the filters on the
        // next write.
        setDataFilterDirty(true);
        
        return dataFilter;
    }
    
    private void setNewDataFilterId(DataFilterImpl dataFilter) {
        // set the dataFilter ID as the concatenation of the attribute name and a number such that the ID doesn't already exist.
        int counter = 0;
        // The post-increment means the first candidate ends in 0. For an attribute named Status
        // with Status0 and Status1 already taken, the loop tries Status0, then Status1, and
        // settles on Status2.
        String filterId = dataFilter.getAttribute().getName() + counter++;

        while (filterIds.contains(filterId))
            filterId = dataFilter.getAttribute().getName() + counter++;
        
        // The id is reserved in filterIds so that later filters on the same attribute get a
        // different suffix.
        filterIds.add(filterId);

        dataFilter.setFilterId(filterId);
    }
    
    @Override
    public DataFilter addDataFilter(Attribute attr, ComparisonOperator operator, Object... values) {
        // The null check must come before toString is called; the string form then goes through
        // the same validation as the String overload.
        if (null == operator) {
            throw new JboException(getLocalizedString("ERR_DATAFILTER_OPER_REQUIRED"));
        }
        
        return addDataFilter(attr, operator.toString(), values);
    }
    
    @Override
    public void removeDataFilter(DataFilter dataFilter) {
        if (isExpressionCriteriaFilter())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_SIMPLE_VC_ONLY"));
        
        checkLoadObject();
        
        // A filter not held by this attribute is rejected with ERR_PARAM_NAME_NOT_EXIST, and no
        // state changes.
        if (!dataFilters.contains(dataFilter))
            throw new JboException(getLocalizedString("ERR_PARAM_NAME_NOT_EXIST",
                                                      ((DataFilterImpl)dataFilter).toString()));
        // Freeing the id lets setNewDataFilterId hand it out again.
        filterIds.remove(((DataFilterImpl)dataFilter).getFilterId());
        dataFilters.remove(dataFilter);
        
        setDataFilterDirty(true);
    }
    
    @Override
    public List<DataFilter> getDataFilters() {
        if (isExpressionCriteriaFilter())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_SIMPLE_VC_ONLY"));
        
        if (isExpressionCriteriaFilter())
            return null;
            
        checkLoadObject();
        
        // readDataFilters replaces dataFilters without filling filterIds, so the ids are rebuilt
        // here; this keeps setNewDataFilterId from reusing an id that is already held.
        if (filterIds.isEmpty() && !dataFilters.isEmpty()) {
            for (DataFilter dataFilter: dataFilters)
                filterIds.add(((DataFilterImpl)dataFilter).getFilterId());
        }
        
        // The returned view is read-only, so the list changes only through addDataFilter and
        // removeDataFilter, which keep ids and the dirty flag in step.
        return Collections.unmodifiableList(dataFilters);
    }

    /**
     * Set the formula type of the attribute.
     * @param formulaType the formula type
     */
    @Override
    public void setFormulaType(FormulaType formulaType) {
        // Stored as the enum's string form; the updateability check applies to FormulaType.
        setProperty("FormulaType", formulaType.toString(), true);
    }

    @Override
    public void setProperty(String property, Object value) {
        // The public two-argument form skips the updateability check, but it still loads the
        // object and requires the property to exist.
        setProperty(property, value, false);
    }

    @Override
    public boolean isRemovable() {
        // A new attribute can always be removed; an existing one depends on its stored IsRemovable
        // flag.
        return isNew() || ((Boolean)getProperty("IsRemovable")).booleanValue();
    }

    /**
     * Activate the attribute.  Depending on the result of the flow the attribute status may not change.
     */
    @Override
    public void activateFlow() {
        // The business object is put in Edit mode before the editor runs the activation flow keyed
        // by object full name and api name.
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        getBusinessEditor().activateCustomAttribute(bo.getFullName(), getApiName());
    }

    /**
     * Deprecate the attribute.  Depending on the result of the flow the attribute status may not change.
     */
    @Override
    public void deprecateFlow() {
        // The business object is put in Edit mode before the editor runs the deprecation flow
        // keyed by object full name and api name.
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        getBusinessEditor().deprecateCustomAttribute(bo.getFullName(), getApiName());
    }

    @Override
    public boolean isDeprecated() {
        // The attribute counts as deprecated if it is marked deprecated itself or if its container
        // is.
        boolean deprecated = super.isDeprecated();
        if (!deprecated) {
            // also deprecated when the containing object is deprecated
            return ((BusinessEditorObjectImpl)getContainer()).isDeprecated();
        }
        return deprecated;
    }

    protected CustomAttributeImpl(BusinessObjectImpl bo, String attrName, String type) {
        super(bo, attrName);
        // The type goes straight into the property map without loading, which is what lets getType
        // and getHandler work on an attribute that has no stored row.
        setType(type);
    }

    @Override
    protected void initFlowForNewObject() {
        // A new attribute has no stored entry yet, so the add flow is keyed by the object full
        // name and the type instead of the api name.
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        getBusinessEditor().initObjectAttrAddFlow(getBusinessObjectFullName(), getType());
    }

    @Override
    protected void initFlowForExistingObject() {
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        getBusinessEditor().initObjectAttrEditFlow(bo.getFullName(), getApiName());
    }

    @Override
    protected void initFlowForLoadingExistingObject() {
        BusinessObjectImpl bo = getBusinessObject();
        // Loading uses Info mode on the business object instead of Edit, then opens the same edit
        // flow to read the attribute.
        bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        getBusinessEditor().initObjectAttrEditFlow(bo.getFullName(), getApiName());
    }

    @Override
    protected void finishFlowForNewObject() {
        // Closes the add flow opened by initFlowForNewObject.
        getBusinessEditor().finishObjectAttrAddFlow();
    }

    @Override
    protected void finishFlowForExistingObject() {
        // Closes the edit flow for this attribute, identified by its api name.
        getBusinessEditor().finishObjectAttrEditFlow(getApiName());
    }

    @Override
    protected void cancelFlowForNewObject() {
        getBusinessEditor().cancelObjectAttrAddFlow();
    }

    @Override
    protected void cancelFlowForExistingObject() {
        getBusinessEditor().cancelObjectAttrEditFlow();
    }

    @Override
    protected NewObjectAttributeImpl getViewObjectBeingEdited() {
        // The editor's new-object-attribute view object holds the row that the flows and
        // initialize work on.
        return getBusinessEditor().getNewObjectAttribute();
    }

    @Override
    protected void initialize() {
        // A temporary row built for the object and type supplies the default properties for this
        // data type.
        Row newAttr = getBusinessEditorLogic().createNewObjectAttributeRow(getBusinessObjectFullName(),
                                                                           getType());
        // Name and DisplayLabel are both set to the attribute name before the copy, so the
        // property map starts with them filled in.
        newAttr.setAttribute("Name", getName());
        newAttr.setAttribute("DisplayLabel", getName());
        
        for (String name: newAttr.getAttributeNames()) {
            // Every row attribute is copied without loading, because a new attribute has nothing
            // to load.
            setPropertyNoLoad(name, newAttr.getAttribute(name));
        }

        // remove the temporary new object attribute row
        getViewObjectBeingEdited().removeCurrentRow();
    }

    @Override
    protected void readObject(Row row) {
        // Filters are read after the superclass fills the properties, because readDataFilters
        // depends on the type and on the IsExpressionCriteriaFilter property.
        super.readObject(row);
        readDataFilters();
    }
    
    private void readDataFilters() {
        // Only existing lookup attributes have stored filters; new or non-lookup attributes keep
        // their empty lists.
        if (!isNew() && isLookup()) {
            DataFilterHelper helper = new DataFilterHelper(this);
            
            // In simple mode the filter list is loaded, and in expression mode the bind variable
            // expressions are loaded; the other list is left as it was.
            if (!isExpressionCriteriaFilter())
                dataFilters = helper.getDataFilters();
            else
                bindVarExprList = helper.getBindVarExprList();
            // Freshly read filters match what is stored, so they start out clean.
            setDataFilterDirty(false);
        }
    }

    @Override
    protected void writeObject(Row object) {
        // Not to write these attributes
        removeProperty(NewObjectAttributeImpl.APINAME);
        // The ISEXPRESSIONANDNOTFORMULA property is also dropped before writing, together with the
        // api name.
        removeProperty(NewObjectAttributeImpl.ISEXPRESSIONANDNOTFORMULA);
        
        // The superclass writes the properties first; the steps after it overwrite specific row
        // values with the values held in the property map.
        super.writeObject(object);
        fixPicklistDefaultValue(object);
        fixListDisplayAttribute(object);
        writeDataFilters();
    }
    
    private void fixPicklistDefaultValue(Row object) {
        if (isPicklist()) {
            // For picklists, the picklist default is copied from the unloaded property map into
            // the row after the superclass write.
            object.setAttribute(NewObjectAttributeImpl.PICKLISTDEFAULTVALUE, 
                                getPropertyNoLoad(NewObjectAttributeImpl.PICKLISTDEFAULTVALUE));
        }
    }
    
    private void fixListDisplayAttribute(Row object) {
        if (isLookup()) {
            // preserve the list display attribute values in object
            object.setAttribute(NewObjectAttributeRowImpl.AttributesEnum.ListDisplayAttribute.name(), 
                                getPropertyNoLoad(NewObjectAttributeRowImpl.AttributesEnum.ListDisplayAttribute.name()));
            // The additional display attribute names are copied together with the list display
            // attribute.
            object.setAttribute(NewObjectAttributeRowImpl.AttributesEnum.AdditionalListDisplayAttributes.name(), 
                                getPropertyNoLoad(NewObjectAttributeRowImpl.AttributesEnum.AdditionalListDisplayAttributes.name()));
            // The additional search attribute names are copied as well, so all three lookup list
            // settings reach the row.
            object.setAttribute(NewObjectAttributeRowImpl.AttributesEnum.AdditionalListSearchAttributes.name(), 
                                getPropertyNoLoad(NewObjectAttributeRowImpl.AttributesEnum.AdditionalListSearchAttributes.name()));
        }
    }
    
    private void writeDataFilters() {
        // Nothing is written unless the filters changed. When they did, the framework criteria are
        // reset and rebuilt in full, so removed filters drop out.
        if (isDataFilterDirty()) {
            DataFilterHelper helper = getDataFilterHelper();
            // remove the existing data filters in framework
            helper.resetDataFilterViewCriteria();
            
            // add the data filters one by one into VC
            if (!isExpressionCriteriaFilter()) {
                // Each simple filter is handed to the helper in list order.
                for (DataFilter dataFilter: dataFilters) {
                    DataFilterImpl df = (DataFilterImpl)dataFilter;
                    helper.addDataFilter(df);
                }
            } else {
                // In expression mode the bind variables and their expressions are written instead
                // of simple filters.
                writeDataFilterExpression();
            }
                      
            // Dropping the cached helper makes the next preCommit or write build a fresh one.
            dataFilterHelper = null;
        }
    }
    
    private void writeDataFilterExpression() {
        // Writing the expression filter takes four steps: map each variable name to its data,
        // collect the bind variables used in the expression, require an expression for each, and
        // then merge them into the target object's bind variables and expression rows.
        Map<String, BindVarExprData> varExprMap = 
            new HashMap<String, BindVarExprData>();
        for (BindVarExprData bindVarData : getBindVarExprList()) {
            // When a name was added more than once, the last entry wins.
            varExprMap.put(bindVarData.getVariableName(), bindVarData);
        }
        
        final List<String> varNamesInExpr = new ArrayList<String>();
        try {
            // The criteria expression is parsed with RowMatch, and only variable nodes are
            // inspected.
            RowMatch rowMatch = new RowMatch(this.getExpressionCriteriaFilter());
            JIParserNode node = rowMatch.getParsedExpr();
            node.visit(new JINodeVisitorSupport() {
                protected void visitVariableExpression(JIParserNode varNode) {
                    final int nodeType = varNode.getNodeType();
                    // only need to deal with bind variables (variable node type 20)
                    if (nodeType == 20 &&
                        varNode.getString().startsWith(":")) {
                        // The leading colon is removed, so ":dept" becomes "dept". Each name is
                        // kept once, in the order it first appears.
                        String varName = varNode.getString().substring(1);
                        if (!varNamesInExpr.contains(varName)) {
                            varNamesInExpr.add(varName);
                        }
                    }
                }
            } );
        } catch (Exception e) {
            // an unparsable expression yields no bind variables
        }
        
        // validate all the bind vars have corresponding expressions
        for (String usedVarName: varNamesInExpr) {
            // Every variable used in the expression needs a registered expression. For example,
            // "Dept = :d" with no addBindVarExpr("d", ...) throws ERR_FILTER_BIND_VAR_NULL_EXPR,
            // naming the variable and the whole expression.
            BindVarExprData newBndVar = varExprMap.get(usedVarName);
            if (newBndVar == null) {
                throw new JboException(getLocalizedString("ERR_FILTER_BIND_VAR_NULL_EXPR", 
                                                          usedVarName,
                                                          this.getExpressionCriteriaFilter()));
            }
        }
        
        // Valid and create bind variables 
        String listTargetVoName = (String)getProperty("LookupInfo");
        // The label was captured in preCommit and is only used in the type-mismatch message below.
        String targetVoDisplayLabel = getLookupObjectDisplayLabel();
        BindVariablesImpl bindVarVO = getBusinessEditor().getBindVariables1();
        // set the target VO to be validated on view accessor(BindVariables)
        bindVarVO.setVarViewDefFullName(listTargetVoName);
        // set the flag to indicate to whether ignore null bind var value in bind vars VA
        getBusinessEditorLogic();
        // The ignore-null setting is passed to the bind variables view object as a string property
        // before it runs its query.
        bindVarVO.setProperty("__internal__ignoreNullBindVarValues", 
                              Boolean.toString(isCriteriaFilterIgnoreNullBindVarValues()));
        // The query runs after the target view definition is set, so the rows belong to the
        // lookup's target object.
        bindVarVO.executeQuery();
        
        
        // get the existing bind vars to merge with the new ones according to names and types
        BindVariablesInternalImpl existingVarsVO = 
            (BindVariablesInternalImpl)getBusinessEditor().findViewObject("BindVariablesListDataFilter");
        existingVarsVO.setVarViewDefFullName(listTargetVoName);
        // The existing bind variables of the target object are queried for the merge.
        existingVarsVO.executeQuery();
        
        // create bind vars that are used in the expression but don't exist yet
        for (String usedVarName : varNamesInExpr) {
            BindVarExprData newBndVar = varExprMap.get(usedVarName);
            // if not exist in VA then create new one, if type mismatch then error out
            Row[] rowArray = null;
            try {
                // Each variable is looked up by name, with at most one row fetched. A lookup
                // failure counts as not found, and a new variable is created for it.
                Key keyToFind = new Key(new Object[]{ (newBndVar.getVariableName()) });
                rowArray = existingVarsVO.findByKey(keyToFind, 1);
            } catch (Exception e) {
                // treated as not found
            }
            BindVariablesInternalRowImpl row = null;
            
            if (rowArray != null && rowArray.length > 0) {
                row = (BindVariablesInternalRowImpl)rowArray[0];
                if (!newBndVar.getVariableName().equals(row.getName())) {
                    row = null; // handle case-sensitive like "ab" and "Ab"
                } else {
                    // Both types are reduced to NUMBER, DATE or TEXT before they are compared. For
                    // example, an existing text column type becomes TEXT, and a new type "number"
                    // becomes NUMBER; these do not match, so ERR_DUPLICATE_BIND_VAR is thrown.
                    String varType = JboTypeMap.javaTypeToColumnType(row.getType());
                    if (!"NUMBER".equals(varType) && !"DATE".equals(varType)) {
                        varType = "TEXT";
                    }
                    
                    String newVarType = newBndVar.getType();
                    if (newVarType != null) {
                        // A null new type is not upper-cased here and becomes TEXT in the next
                        // check.
                        newVarType = newVarType.toUpperCase();
                    }
                    if (!"NUMBER".equals(newVarType) && !"DATE".equals(newVarType)) {
                        newVarType = "TEXT";
                    }
                    // if exists, validate Type 
                    if (!newVarType.equals(varType)) {
                        throw new JboException(getLocalizedString("ERR_DUPLICATE_BIND_VAR",
                                                                  targetVoDisplayLabel,
                                                                  newBndVar.getVariableName(),
                                                                  varType, // existing
                                                                  newVarType)); // new
                    }
                }
            }
            
            // A variable that is missing, or found only under a different case, is created with
            // the name and type given in addBindVarExpr.
            if (row == null) {
                // create new 
                BindVariablesRowImpl newRow = bindVarVO.createRow();
                newRow.setName(newBndVar.getVariableName());
                newRow.setType(newBndVar.getType());
                bindVarVO.insertRow(newRow);
            }
        }
        
        
        // close the row sets of the VOs
        existingVarsVO.closeRowSet();
        // The row sets of both bind variable view objects are closed before the expression rows
        // are written.
        bindVarVO.closeRowSet();
        
        // create new BindVarExpr rows
        ViewObject bindVarExprVO = getBusinessEditor().findViewObject("BindVarExpr1");
        // Only variables that appear in the expression are written; entries in the bind variable
        // expression list that the expression does not use are skipped. Existing rows get the new
        // expression, missing ones are created, and all have Status set to TRUE.
        for (String usedVarName: varNamesInExpr) {
            BindVarExprData newBndExpr = varExprMap.get(usedVarName);
            Row[] rowArray = null;
            try {
                Key keyToFind = new Key(new Object[]{ (newBndExpr.getVariableName()) });
                rowArray = bindVarExprVO.findByKey(keyToFind, 1);
            } catch (Exception e) {
                // treated as not found
            }
            if (rowArray != null && rowArray.length > 0) {
                // update existing row
                ((BindVarExprRowImpl)rowArray[0]).setExpression(newBndExpr.getExpression());
                ((BindVarExprRowImpl)rowArray[0]).setStatus(Boolean.TRUE);
            } else {
                // create new 
                BindVarExprRowImpl row = (BindVarExprRowImpl)bindVarExprVO.createRow();
                row.setVariableName(newBndExpr.getVariableName());
                row.setExpression(newBndExpr.getExpression());
                row.setStatus(Boolean.TRUE);
                bindVarExprVO.insertRow(row);
            }
        }
    }
    
    @Override
    protected void doCommit() {
        // Once the commit succeeds, the filters count as saved.
        super.doCommit();
        setDataFilterDirty(false);
    }

    private DataTypeHandler getHandler() {
        // The handler is resolved once and cached in _handler. The no-load type is preferred, and
        // the loaded type is used only when that is null.
        if (_handler == null) {
            String type = getTypeNoLoad();
            if (type == null) {
                // fall back to the loaded type
                type = getType();
            }

            return getHandler(type);
        }

        return _handler;
    }

    private DataTypeHandler getHandler(String type) {
        if (_handler == null) {
            // Handlers come from DataTypeLogic's map keyed by type name. When none matches,
            // _handler stays null, so the lookup and the warning repeat on later calls. Once a
            // handler is cached, the type argument is ignored.
            _handler = (DataTypeHandler)DataTypeLogic.getInstance().getTypeHandlers().get(type);
            if (null == _handler && LOG.isWarning()) {
                LOG.warning("Cannot find handler for  " + type);
            }
        }
        
        return _handler;
    }
    
    private String getDefaultValueAttribute() {
        // A null type maps to "DefaultValue" without consulting the handler.
        final String type = getType();
        
        if (null == type) return "DefaultValue";
        
        if ("Checkbox".equals(type)) {
            return NewObjectAttributeImpl.CHECKBOXDEFAULTVALUE;
        } else if (isPicklist()) {
            return NewObjectAttributeImpl.PICKLISTDEFAULTVALUE;
        } else {
            return "DefaultValue";
        }
    }
    
    private String getDefaultValueExpressionAttribute() {
        final String type = getType();

        // Formula attributes keep their expression in "Expression", and every other type keeps it
        // in the default value expression property.
        if ("Formula".equals(type)) {
            return "Expression";
        } else {
            return NewObjectAttributeImpl.DEFAULTVALUEEXPRESSION;
        }
    }
    
    private void setType(String type) {
        // The picklist flag is only ever set to true here; a non-picklist type leaves it
        // untouched.
        setPropertyNoLoad("Type", type);
        
        if (null != type && isPicklist(type)) {
            setPropertyNoLoad(NewObjectAttributeImpl.ISPICKLIST, Boolean.TRUE);
        }
    }

    protected boolean isPropertyUpdateable(String property) {
        // Type can change only while the attribute is new.
        if ("Type".equals(property))
            return isNew();

        DataTypeHandler handler = getHandler();

        // Without a handler there are no type rules, so every property counts as updateable.
        if (null == handler) {
            // no handler available: allow the update
            return true;
        }

        // Handlers with subtype-specific hints are first asked for the properties visible under
        // the current formula type.
        if(handler instanceof SupportsSubtypeSpecificHints && isPropertyUpdateableForSubmit(handler, property))
            return true;
        // Otherwise a property must be visible for add/edit; for an existing attribute it must
        // also not be disabled for edit. Edit-disabled properties stay settable while the
        // attribute is new.
        if (handler.getPropertiesVisibleForAddEdit().contains(property) &&
            (isNew() || !handler.getPropertiesDisabledForEdit().contains(property))) {
            return true;
        }

        // Checkbox attributes always allow Required.
        if ("Required".equals(property) && handler instanceof CheckboxHandler) {
            return true;
        }

        // Expression gets its own rule because it is gated by the IsExpression property's
        // visibility, not by its own.
        if ("Expression".equals(property) && isExpressionUpdateable(handler)) {
            return true;
        }

        return false;
    }

    private boolean isPropertyUpdateableForSubmit(DataTypeHandler handler, String property) {
        // The formula type's string form selects which set of visible properties the handler
        // returns.
        final String formulaType = getFormulaType().toString();
        return handler.getPropertiesVisibleForAddEdit(formulaType).contains(property) &&
            (isNew() || !handler.getPropertiesDisabledForEdit().contains(property));
    }

    private boolean isExpressionUpdateable(DataTypeHandler handler) {
        // Expressions are never updateable on Checkbox or picklist attributes; for other types,
        // IsExpression must be visible and, for an existing attribute, not disabled for edit.
        return !"Checkbox".equals(getType()) &&
               !isPicklist() &&
               handler.getPropertiesVisibleForAddEdit().contains("IsExpression") &&
               (isNew() || !handler.getPropertiesDisabledForEdit().contains("IsExpression"));
    }

    protected void setProperty(String property, Object value, boolean checkUpdateable) {
        // true checks updateability of the property itself, and false skips that check.
        setProperty(property, value, checkUpdateable ? property : null);
    }

    protected void setProperty(String property, Object value, String propertyUpdateable) {
        // A property that may not be updated raises the same ERR_PROPERTY_NOT_EXIST error as a
        // property that does not exist.
        if (null != propertyUpdateable && !isPropertyUpdateable(propertyUpdateable)) {
            throw new JboException(getLocalizedString("ERR_PROPERTY_NOT_EXIST", property, getName()));
        }

        // Loading has to come before containsProperty, so the existence check sees the full set of
        // stored properties.
        checkLoadObject();
        if (!containsProperty(property)) {
            throw new JboException(getLocalizedString("ERR_PROPERTY_NOT_EXIST", property, getName()));
        }

        super.setProperty(property, value);
    }

    @Override
    protected String getLogicalType() {
        // The logical type is the custom attribute's data type name.
        return getType();
    }

    @Override
    protected ObjectType getObjectType() {
        return ObjectType.CustomAttribute;
    }

    @Override
    protected String getObjectKey() {
        // Objects of this kind are keyed by api name, not by display name.
        return getApiName();
    }

    @Override
    protected String getObjectName() {
        return getName();
    }

    /**
     * Returns true if the attribute represents a picklist. For a new
     * attribute this is determined from the handler of its data type.
     * @return true if attribute is picklist
     */
    @Override
    protected boolean isPicklist() {
        // A new attribute has no stored picklist flag yet, so the answer comes from its type's
        // handler.
        if (isNew()) {
            return isPicklist(getType());
        }

        return super.isPicklist();
    }

    protected boolean isPicklist(String type) {
        // True only when the handler is a PicklistHandler; a missing handler gives false.
        DataTypeHandler handler = getHandler(type); 

        return handler instanceof PicklistHandler;
    }

    @Override
    protected boolean isLobInterface() {
        if (isNew()) {
            // For a new attribute, the handler's Java type class is loaded and tested against
            // LobInterface. A class that cannot be found becomes a JboException.
            String javaType = getHandler().getJavaType();

            return isLobInterface(javaType);
        }

        return super.isLobInterface();
    }
    
    private boolean isLobInterface(String javaType) {
        try {
            Class javaClass = JBOClass.forName(javaType);
            return LobInterface.class.isAssignableFrom(javaClass);
        } catch (ClassNotFoundException ex) {
            throw new JboException(ex);
        }
    }

    protected boolean isLookup() {
        // Lookup status comes only from the handler, for new and existing attributes alike.
        DataTypeHandler handler = getHandler();
        
        return handler instanceof LookupHandler;
    }

    @Override
    protected String getIsDeprecatedPropertyKey() {
        return NewObjectAttributeImpl.ISDEPRECATED;
    }

    @Override
    protected boolean getIsCascadingPicklistEnabled() {
        // This cast expects a picklist handler for this attribute.
        PicklistHandler handler = (PicklistHandler)getHandler();        
        return handler.isCascadingPicklistEnabled();
    }

    @Override
    protected String getParentChoiceListAttributeVAName() {
        // Name of the view accessor that lists candidate parent attributes for cascading choice
        // lists.
        return "ParentChoiceListAttributeList";
    }

    @Override
    protected void accept(ObjectVisitor visitor) {
        // The visitor sees this attribute before the superclass continues the traversal.
        visitor.visit(this);
        super.accept(visitor);
    }
    
    /**
     * The cached handler for the attribute's type, filled on first successful lookup.
     */
    private DataTypeHandler _handler = null;


    @Override
    protected boolean isDirty() {
        // Filter-only changes also make the attribute dirty, so a commit happens even when no
        // other property changed.
        return super.isDirty() || isDataFilterDirty();
    }

    /**
     * Determines if the attribute data filters have been modified.
     * @return true if data filters have been modified
     */
    protected boolean isDataFilterDirty() {
        return isDataFilterDirty;
    }

    /**
     * Set if the attribute data filters have been modified.
     * @param dirty whether or not data filters have been modified
     */
    protected void setDataFilterDirty(boolean dirty) {
        isDataFilterDirty = dirty;
    }

    @Override
    protected void preCommit() {
        super.preCommit();
        if (isDataFilterDirty()) {
            // The lookup object's label is captured here for error messages in
            // writeDataFilterExpression; this needs the list display attribute to resolve.
            lookupObjectDisplayLabel = 
                getListDisplayAttribute().getBusinessObject().getDisplayLabel();

            DataFilterHelper helper = getDataFilterHelper(); 
            // Attributes of the list display object are populated only when simple filters exist,
            // and each filter is then validated before the write.
            if (dataFilters != null && dataFilters.size() > 0) {
                helper.populateAttributeForListDisplayObject();
            }
            for (DataFilter dataFilter : dataFilters) {
                helper.validateDataFilter(dataFilter);
            }
        }
    }
    
    private String getLookupObjectDisplayLabel() {
        return lookupObjectDisplayLabel;        
    }

    private DataFilterHelper getDataFilterHelper() {
        // One helper is shared by preCommit and writeDataFilters within a commit; writeDataFilters
        // discards it afterwards.
        if (dataFilterHelper == null)
            dataFilterHelper = new DataFilterHelper(this);
        return dataFilterHelper;
    }

    private void ensureListDisplayAttributeValid(Attribute dataSourceAttribute) {
        if (isLookup() && dataSourceAttribute == null) 
            throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_REQUIRED_FOR_LOOKUP"));

        // Checks run in order: persistent, then required, then not a LOB, and only after that the
        // checks on the owning object.
        if (!((AttributeImpl)dataSourceAttribute).isPersistent()) 
            throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_NOT_PERSISTENT"));
        if (!dataSourceAttribute.isRequired())
            throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_NOT_REQUIRED"));

        // LOB attributes are not allowed as list display attributes
        if (((AttributeImpl)dataSourceAttribute).isLobInterface()) 
            throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_LOB"));

        BusinessObjectImpl listDisplayAttrObject = (BusinessObjectImpl)dataSourceAttribute.getBusinessObject();
        // Business objects that are not customizable skip the remaining object-level checks.
        if (!listDisplayAttrObject.isCustomizable()) {
            // objects that are not customizable are not validated further
             return;
        }

        // The owning object must not be transient, must not have a parent and must be published.
        if (listDisplayAttrObject.isTransient())
            throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_NO_TRANSIENT"));
        if (listDisplayAttrObject.getParentName() != null)
            throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_NO_CHILD"));
        if (!listDisplayAttrObject.isPublished())
            throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_NOT_PUBLISH"));
    }

    /**
     *  Gets the Type property of this entity without loading the object.
     */
    String getTypeNoLoad() {
        // Reads the type without triggering a load, which getType and getHandler rely on for new
        // attributes.
        return (String)getPropertyNoLoad("Type");
    }

    private void setParentChoiceList(Attribute parent) {
        // A null parent turns cascading off and clears the parent name; a non-null parent stores
        // its api name. Both writes are checked for updateability.
        setProperty(NewObjectAttributeImpl.ISCASCADINGPICKLIST, Boolean.valueOf(parent != null), true);
        setProperty("ParentChoiceList", parent != null ? ((AttributeImpl)parent).getApiName() : null, true);
    }

    /**
     * Set by any filter or bind variable change and cleared after read or commit.
     */
    private boolean isDataFilterDirty = false;
    
    /**
     * Simple filters; readDataFilters replaces this list, and switching to expression mode clears
     * it.
     */
    private List<DataFilter> dataFilters = new ArrayList<DataFilter>();
    /**
     * Ids reserved by setNewDataFilterId, used to keep each filter id unique within the attribute.
     */
    private List<String> filterIds = new ArrayList<String>();
    private DataFilterHelper dataFilterHelper;
    
    /**
     * Bind variable expressions used in expression mode; entries are only appended or cleared.
     */
    private List<BindVarExprData> bindVarExprList = 
        new ArrayList<BindVarExprData>();
    /**
     * Held in memory only; the string setter below fills it without marking the filters dirty.
     */
    private boolean ignoreDataFilterNullBindVarValues;
    
    private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Fields);
    
    /**
     * Operators allowed on filters whose attribute is itself a lookup.
     */
    private static List<String> DYN_CHOICE_OPERS = new ArrayList<String>();
    static {
        DYN_CHOICE_OPERS.add(ComparisonOperator.EQUALS.toString());
        DYN_CHOICE_OPERS.add(ComparisonOperator.NOT_EQUALS.toString());
        DYN_CHOICE_OPERS.add(ComparisonOperator.IS_BLANK.toString());
        DYN_CHOICE_OPERS.add(ComparisonOperator.IS_NOT_BLANK.toString());        
    }
    
    /**
     * Captured in preCommit for use in error messages while writing.
     */
    private String lookupObjectDisplayLabel;

    @Override
    public List<BindVarExprData> getBindVarExprList() {
        // The bind variable list exists only in expression mode.
        if (!isExpressionCriteriaFilter())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_EXPR_VC_ONLY"));
            
        checkLoadObject();
        
        return Collections.unmodifiableList(this.bindVarExprList);
    }

    @Override
    public boolean isExpressionCriteriaFilter() {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        // An unset mode property counts as simple mode.
        return Boolean.TRUE.equals(getIsExpressionCriteriaFilterRaw());
    }
    
    private Boolean getIsExpressionCriteriaFilterRaw() {
        Object val = 
            getProperty(NewObjectAttributeRowImpl.AttributesEnum.IsExpressionCriteriaFilter.name());
        if (val == null)
            return null;
        return (Boolean)val;
    }
    
    @Override
    public void setIsExpressionCriteriaFilter(boolean criteriaMode) {
        if (!isLookup())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_LOOKUP_ONLY"));
        Boolean oldMode = getIsExpressionCriteriaFilterRaw();
        // Nothing happens unless the mode is unset or changes. Entering expression mode sets the
        // expression to an empty string and clears the bind variables; leaving it sets the
        // expression to null and clears the simple filters.
        if (oldMode == null || oldMode != criteriaMode) {            
            // The mode is written first so that setExpressionCriteriaFilter's checks run against
            // the new mode.
            setIsExpressionCriteriaFilterRaw(criteriaMode);
            if (criteriaMode) {
                setExpressionCriteriaFilter("");
                this.bindVarExprList.clear();
            } else {
                setExpressionCriteriaFilter(null);
                this.dataFilters.clear();
            }
            
            setDataFilterDirty(true);
        }
    }
    
    private void setIsExpressionCriteriaFilterRaw(boolean criteriaMode) {
        // Uses the public two-argument setProperty, so no updateability check is made.
        setProperty(NewObjectAttributeRowImpl.AttributesEnum.IsExpressionCriteriaFilter.name(),
                    criteriaMode);
    }
    
    @Override
    public String getExpressionCriteriaFilter() {
        return (String)getProperty(NewObjectAttributeRowImpl.AttributesEnum.ExpressionCriteriaFilter.name());
    }
    
    @Override
    public BindVarExprData addBindVarExpr(String varName, String expression, String varType) {
        
        // When the filter type is None, an error is thrown; which error depends on whether
        // expression mode is on.
        if (getDynamicChoiceListDataFilterType() == DynamicChoiceListDataFilterType.None) {
            if (!isExpressionCriteriaFilter()) {
                throw new JboException(getLocalizedString("ERR_DATAFILTER_EXPR_VC_ONLY"));    
            } else {
                throw new JboException(getLocalizedString("ERR_DATAFILTER_EXISTING_VC_ONLY"));
            }
        } else {
            // Names must start with a letter or underscore, followed by letters, digits or
            // underscores. For example, "dept_1" passes and "1dept" fails.
            if (!varName.matches("[a-zA-Z_][a-zA-Z0-9_]*")) {
                throw new JboException(getLocalizedString("ERR_INVALID_VAR_NAME", varName));
            }
            if (expression == null || expression.isEmpty()) {
                throw new JboException(getLocalizedString("ERR_BIND_VAR_EXPR_NULL", varName));
            }
            BindVarExprData param = 
                new BindVarExprData(varName, expression, varType);
            // No duplicate check is made here; writeDataFilterExpression keeps the last entry for
            // a repeated name.
            bindVarExprList.add(param);

            // set dirty flag
            setDataFilterDirty(true);

            return param;
        }
    }
    
    @Override
    public void setExpressionCriteriaFilter(String criteriaExpression) {
        // Null skips validation and clears the stored filter.
        if (null != criteriaExpression) {
            // a plain name refers to an existing view criteria, anything else is an expression
            if(JboNameUtil.isNameValid(criteriaExpression) ) {
                // A plain name refers to an existing criteria and is accepted only in simple mode;
                // anything else is an expression and needs expression mode. For example,
                // "DeptCriteria" fails in expression mode, and "Dept = :d" fails in simple mode.
                if (isExpressionCriteriaFilter()) {
                    throw new JboException(getLocalizedString("ERR_DATAFILTER_EXISTING_VC_ONLY"));
                }
            } else {
                if (!isExpressionCriteriaFilter()) {
                    throw new JboException(getLocalizedString("ERR_DATAFILTER_EXPR_VC_ONLY"));
                } 
            }
        }
      
        setProperty(NewObjectAttributeRowImpl.AttributesEnum.ExpressionCriteriaFilter.name(),
                    criteriaExpression);

        // Any accepted change, null included, marks the filters dirty.
        setDataFilterDirty(true);
    }
    
    @Override
    public void setCriteriaFilterIgnoreNullBindVarValues(boolean ignoreNullBindVarValues) {
        if (!isExpressionCriteriaFilter())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_EXPR_VC_ONLY"));
        
        // Only a real change marks the filters dirty.
        if (this.ignoreDataFilterNullBindVarValues != ignoreNullBindVarValues) {
            this.ignoreDataFilterNullBindVarValues = ignoreNullBindVarValues;
            
            setDataFilterDirty(true);
        }
    }
    
    @Override
    public boolean isCriteriaFilterIgnoreNullBindVarValues() {
        // Loading comes after the mode check, so an attribute in simple mode fails without
        // loading.
        if (!isExpressionCriteriaFilter())
            throw new JboException(getLocalizedString("ERR_DATAFILTER_EXPR_VC_ONLY"));
        
        checkLoadObject();
        
        return this.ignoreDataFilterNullBindVarValues;
    }
    
    void setCriteriaFilterIgnoreNullBindVarValues(String ignoreNullBindVarValues) {
        // Only "true", in any letter case, gives true; null gives false. Neither the mode nor the
        // dirty flag is touched.
        this.ignoreDataFilterNullBindVarValues = Boolean.valueOf(ignoreNullBindVarValues);
    }

    @Override
    public void setDynamicChoiceListDataFilterType(DynamicChoiceListDataFilterType type) {       
        // Advanced turns on expression mode and Existing turns on simple mode; any other value,
        // None included, leaves the mode as it is.
        if (type == DynamicChoiceListDataFilterType.Advanced) {
            setIsExpressionCriteriaFilter(true);            
        } else if (type == DynamicChoiceListDataFilterType.Existing){
            setIsExpressionCriteriaFilter(false);   
        }  
    }

    @Override
    public DynamicChoiceListDataFilterType getDynamicChoiceListDataFilterType() {
        // Existing means simple mode with a stored value that is a valid name; Advanced means
        // expression mode with any non-null value, the empty string included; everything else,
        // including no stored value, is None.
        String exprFilter = getExpressionCriteriaFilter();
        if (exprFilter != null) {
            if (!isExpressionCriteriaFilter() && JboNameUtil.isNameValid(exprFilter))
                return DynamicChoiceListDataFilterType.Existing;
            else if (isExpressionCriteriaFilter())
                return DynamicChoiceListDataFilterType.Advanced;
        } 
        return DynamicChoiceListDataFilterType.None;
    }
    
    @Override
    public void setExistingCriteriaName(String criteriaName) {
        // Routed through setExpressionCriteriaFilter, so a plain name is accepted only outside
        // expression mode.
        setExpressionCriteriaFilter(criteriaName);
    }
    
    @Override
    public String getExistingCriteriaName() {
        // Returns the stored name only when the filter type is Existing, and null otherwise.
        if (getDynamicChoiceListDataFilterType() == DynamicChoiceListDataFilterType.Existing) {
            return getExpressionCriteriaFilter();
        }
        return null;
    }
    

}
