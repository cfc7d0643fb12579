package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.model.views.CustomTriggersImpl;
import oracle.adf.businesseditor.model.views.CustomTriggersRowImpl;
import oracle.adf.businesseditor.model.views.NewCustomObjectImpl;
import oracle.adf.businesseditor.model.views.NewCustomObjectRowImpl;
import oracle.adf.businesseditor.model.views.ObjectFieldRulesImpl;
import oracle.adf.businesseditor.model.views.ObjectFieldRulesRowImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeType;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectTriggerType;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.CustomObjectInfo;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.adf.businesseditor.objects.StandardAttribute;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionRowImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;

@Concealed
class BusinessObjectImpl extends BusinessEditorObjectImpl
  implements BusinessObject, DeprecatableObject {
  /**
   * Retrieve the collection of {@link oracle.adf.businesseditor.objects.Attribute}
   * for this business object. <go>"attributes"</go>.
   * @return Collection of {@link Attribute}
   */
  @Override
  public Collection<Attribute> getAttributes() {
    // A new list is built on each call, so the returned view does not follow later attribute
    // changes. Standard attributes come before custom ones.
    Collection standardAttrs = getStandardAttributes();
    Collection customAttrs = getCustomAttributes();
    ArrayList attrs = new ArrayList(standardAttrs.size() + customAttrs.size());
    attrs.addAll(standardAttrs);
    attrs.addAll(customAttrs);
    return Collections.unmodifiableCollection(attrs);
  }

  /**
   * Retrieve the collection of {@link oracle.adf.businesseditor.objects.StandardAttribute}
   * for this business object. <go>"attributes"</go>.
   * @return Collection of {@link StandardAttribute}
   */
  @Override
  public Collection<StandardAttribute> getStandardAttributes() {
    return _standardAttributes.getStandardAttributes();
  }

  /**
   * Retrieve the collection of {@link oracle.adf.businesseditor.objects.CustomAttribute}
   * for this business object. <go>"attributes"</go>.
   * @return Collection of {@link CustomAttribute}
   */
  @Override
  public Collection<CustomAttribute> getCustomAttributes() {
    return _customAttributes.getCustomAttributes();
  }

  /**
   * Standard attributes are searched first, so a standard attribute hides a custom one of the same
   * name. If the plain name finds nothing, custom attributes are tried again by the name converted
   * from an API name. A null result means no match.
   */
  @Override
  public AttributeImpl findAttribute(final String name) {
    AttributeImpl attr = (AttributeImpl)_standardAttributes.getChild(name);
    if (attr == null) {
      attr = (AttributeImpl)_customAttributes.getChild(name);
      if (attr == null) {
        // try api name
        attr = (AttributeImpl)_customAttributes.getChild(Helper.attrNameFromApiName(name));
      }
    }
    return attr;
  }

  /**
   * <go>"attributes"</go>
   * @param name name of the attribute
   * @param attrType data type of the attribute
   * @return created CustomAttribute
   */
  @Override
  public CustomAttribute createAttribute(final String name, final AttributeType attrType) {
    return createAttribute(name, attrType.toString());
  }

  @Override
  public CustomAttributeImpl createAttribute(String name, String type) {
    return _customAttributes.createCustomAttribute(name, type);
  }

  /**
   * <go>"attributes"</go>
   * @param attr a custom attribute
   */
  @Override
  public void deleteAttribute(CustomAttribute attr) {
    _customAttributes.deleteCustomAttribute(attr);
  }

  /**
   * Retrieve a collection of {@link oracle.adf.businesseditor.objects.BusinessObjectValidator}
   * for this business object. <go>"Validators"</go>
   * @return an Collection of BusinessObjectValidator
   */
  @Override
  public Collection<BusinessObjectValidator> getValidators() {
    return _validators.getValidators();
  }

  /**
   * Retrieve a {@link oracle.adf.businesseditor.objects.BusinessObjectValidator}
   * from this business object with the name specified.
   * @param name name of the BusinessObjectValidator to be retrieved
   * @return the found BusinessObjectValidator or null if a matching
   rule is not found.
   */
  @Override
  public BusinessObjectValidatorImpl findValidator(final String name) {
    return _validators.findValidator(name);
  }

  /**
   * <goto>"Validators"</goto><br>
   * <go>"Create Validator"</go>
   * @param name the name of the BusinessObjectValidator
   * @param ruleDefinition the validation rule
   * @param errorMessage the error message
   * @return the created {@link oracle.adf.businesseditor.objects.BusinessObjectValidator}
   */
  @Override
  public BusinessObjectValidatorImpl createValidator(final String name, String ruleDefinition,
      String errorMessage) {
    // Validators and triggers share one rule namespace. The name is compared by its function API
    // name, so two names that differ only before that conversion still clash.
    String nameToCheck = Helper.functionApiName(name);
    if (_triggers.findTrigger(nameToCheck) != null) {
      throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", nameToCheck));
    }
    return _validators.createValidator(name, ruleDefinition, errorMessage);
  }

  /**
   * <goto>"Validators"</goto>
   * <go>"Delete"</go>
   * @param validator BusinessObjectValidator To Be Removed
   */
  @Override
  public void deleteValidator(BusinessObjectValidator validator) {
    _validators.deleteValidator(validator);
  }

  /**
   * Retrieve a collection of {@link oracle.adf.businesseditor.objects.BusinessObjectTrigger}
   * for this business Object. <go>"Triggers"</go>
   * @return an Collection of BusinessObjectTrigger
   */
  @Override
  public Collection<BusinessObjectTrigger> getTriggers() {
    return _triggers.getTriggers();
  }

  /**
   * Retrieve a {@link oracle.adf.businesseditor.objects.BusinessObjectTrigger}
   * from this business object with the name specified.
   * @param name name of the BusinessObjectTrigger to be retrieved.
   * @return the found BusinessObjectTrigger or null if a matching
   trigger is not found.
   */
  @Override
  public BusinessObjectTriggerImpl findTrigger(final String name) {
    return _triggers.findTrigger(name);
  }

  /**
   * <goto>"Triggers"</goto><br>
   * <go>"Create Trigger"</go>
   * @param triggerType the trigger event type (i.e. before insert)
   * @param name the name of the BusinessObjectTrigger
   * @param triggerDefinition the trigger expression
   * @param errorMessage the error message
   * @return the created {@link oracle.adf.businesseditor.objects.BusinessObjectTrigger}
   */
  @Override
  public BusinessObjectTriggerImpl createTrigger(BusinessObjectTriggerType triggerType,
      final String name,
      String triggerDefinition, String errorMessage) {
    // Mirrors createValidator: a trigger may not take a name already used by a validator.
    String nameToCheck = Helper.functionApiName(name);
    if (_validators.findValidator(nameToCheck) != null) {
      throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", nameToCheck));
    }
    return _triggers.createTrigger(triggerType, name, triggerDefinition, errorMessage);
  }

  /**
   * <goto>"Triggers"</goto>
   * <go>"Delete"</go>
   * @param trigger BusinessObjectTrigger To Be Removed
   */
  @Override
  public void deleteTrigger(BusinessObjectTrigger trigger) {
    _triggers.deleteTrigger(trigger);
  }

  /**
   * Retrieve a collection of {@link oracle.adf.businesseditor.objects.BusinessObjectFunction}
   * for this business object. <go>"Functions"</go>
   * @return an Collection of BusinessObjectFunction
   */
  @Override
  public Collection<BusinessObjectFunction> getFunctions() {
    return _functions.getFunctions();
  }

  /**
   * Retrieve a specific {@link oracle.adf.businesseditor.objects.BusinessObjectFunction}
   * of a given name and parameter type list.
   * @param name the name of the business object function
   * @param paramTypeList zero or more parameter types
   * @return the BusinessObjectFunction, or null if there is no such function.
   * @see #findFunctions
   */
  @Override
  public BusinessObjectFunctionImpl findFunction(String name, String... paramTypeList) {
    return _functions.findFunction(name, paramTypeList);
  }

  /**
   * Get all business object functions with a given name, for all possible parameter lists.
   * Contrary to {@link #findFunction}, this method can be used to retrieve all possible
   * overloadings.
   * @param name the name of the functions to look for.
   * @return Collection of the function found.
   */
  @Override
  public Collection<BusinessObjectFunction> findFunctions(String name) {
    return _functions.findFunctions(name);
  }


  /**
   * <goto>"Functions"</goto><br>
   * <go>"Create Function"</go>
   * @param name the name of the BusinessObjectFunction
   * @param returnType return type of the Function
   * @param body the function body
   * @return the created {@link BusinessObjectFunction}
   */
  @Override
  public BusinessObjectFunction createFunction(final String name, final String returnType,
      String body) {
    return _functions.createFunction(name, returnType, body);
  }

  /**
   * <goto>"Functions"</goto>
   * <go>"Delete"</go>
   * @param function BusinessObjectFunction To Be Removed
   */
  @Override
  public void deleteFunction(BusinessObjectFunction function) {
    _functions.deleteFunction(function);
  }

  /**
   * Get the value of a number of custom properties. All custom
   * properties from a given namespace are retrieved as name-value
   * pairs. To change a value, use {@link #setCustomProperty}.
   * @param namespace the custom property namespace
   * @return Map of name-value pairs.
   * @see #setCustomProperty
   * @see #getCustomProperty
   */
  @Override
  public Map<String, String> getCustomProperties(String namespace) {
    return CustomPropertyHelper.getCustomProperties(this, namespace);
  }

  /**
   * Set a custom property value.
   * @param namespace the custom property namespace
   * @param name the name of the property
   * @param value the new value
   * @see #getCustomProperties
   * @see #getCustomProperty
   */
  @Override
  public void setCustomProperty(String namespace, String name, String value) {
    CustomPropertyHelper.setCustomProperty(this, namespace, name, value);
  }

  /**
   * Get a custom property value
   * @param namespace the custom property namespace
   * @param name the name of the property
   * @return the value of the property
   * @see #setCustomProperty
   * @see #getCustomProperties
   */
  @Override
  public String getCustomProperty(String namespace, String name) {
    return CustomPropertyHelper.getCustomProperty(this, namespace, name);
  }

  /**
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Singular"</go><br>
   *
   * Set the Display Name for the business object
   * @param text display label for the Business Object
   */
  @Override
  public void setDisplayLabel(String text) {
    setProperty("DisplayLabel", text);
  }

  /**
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Singular"</go><br>
   *
   * Retrieve the Display Name for the business object
   * @return String
   */
  @Override
  public String getDisplayLabel() {
    return (String)getProperty("DisplayLabel");
  }

  /**
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Plural"</go><br>
   *
   * Set the Plural Display Name for the business object
   * @param value the plural display label for the Business Object
   */
  @Override
  public void setDisplayNamePlural(String value) {
    setProperty("DisplayLabelPlural", value);
  }

  /**
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Plural"</go><br>
   *
   * Retrieve the Plural Display Name for the business object
   * @return plural display label for the Business Object
   */
  @Override
  public String getDisplayNamePlural() {
    return (String)getProperty("DisplayLabelPlural");
  }

  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Record Name"</go><br>
   *
   * Set the Record Name (Name Attribute) Display Name for the business object
   *
   * @param value recordNameLabel
   */
  @Override
  public void setRecordNameLabel(String value) {
    if (isPropertyUpdateable("RecordNameDisplayName")) {
      setProperty("RecordNameDisplayName", value);
    }
  }

  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Record Name"</go><br>
   *
   * Retrieve the Record Name (Name Attribute) Display Name for the business object
   *
   * @return recordNameLabel
   */
  @Override
  public String getRecordNameLabel() {
    if (isNew() || isCustomObject()) {
      return (String)getProperty("RecordNameDisplayName");
    } else {
      if (LOG.isWarning()) {
        LOG.warning("RecordNameLabel is not available for non custom object " + getName());
      }
      return null;
    }
  }

  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Enforce unique record names"</go><br>
   *
   * Retrieve whether the Record Name attribute value uniquely identifies
   * a business object instance
   *
   * @return boolean
   */
  @Override
  public boolean isEnforceUniqueRecordName() {
    // For a standard object this returns false without reading the property. For a new or custom
    // object a missing value counts as false.
    if (isNew() || isCustomObject()) {
      return Boolean.TRUE.equals(getProperty("IsEnforceUniqueRecordName"));
    } else {
      return false;
    }
  }

  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Enforce unique record names"</go><br>
   *
   * Set whether the Record Name uniqueness check is case sensitive
   *
   * @param caseSensitive boolean
   */
  @Override
  public void setCaseSensitiveRecordNameUniqueness(boolean caseSensitive) {
    if (isPropertyUpdateable("IsRecordNameUniquenessCaseSensitive")) {
      setProperty("IsRecordNameUniquenessCaseSensitive", Boolean.valueOf(caseSensitive));
    } else {
      if (LOG.isWarning()) {
        LOG.warning("CaseSensitiveRecordNameUniqueness is not available for non custom object " +
            getName());
      }
    }
  }
  
  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Enforce unique record names"</go>, <go>"Record name should be case sensitive for uniqueness check"</go><br>
   *
   * Retrieve whether the Record Name attribute value having case sensitive uniqueness
   *
   * @return boolean
   */
  @Override
  public boolean isCaseSensitiveRecordNameUniqueness() {
    if (isNew() || isCustomObject()) {
      return Boolean.TRUE.equals(getProperty("IsRecordNameUniquenessCaseSensitive"));
    } else {
      return false;
    }
  }
  
  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Enforce unique record names"</go><br>
   *
   * Set whether the Record Name attribute value uniquely identifies
   * a business object instance
   *
   * @param uniqueRecName boolean
   */
  @Override
  public void setEnforceUniqueRecordName(boolean uniqueRecName) {
    if (isPropertyUpdateable("IsEnforceUniqueRecordName")) {
      setProperty("IsEnforceUniqueRecordName", Boolean.valueOf(uniqueRecName));
    } else {
      if (LOG.isWarning()) {
        LOG.warning("EnforceUniqueRecordName is not available for non custom object " + getName());
      }
    }
  }

  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Attributes"</go>,
   * <go>"Display sort by"</go><br>
   *
   * Set the sort by attribute and whether it's a ascending sort.
   *
   * @param attribute an Attribute.
   * @param ascending true for ascending sort
   */
  @Override
  public void setSortBy(Attribute attribute, boolean ascending) {
    if (isPropertyUpdateable("SortByAttribute")) {
      // Stores the attribute's API name; getSortByAttribute resolves it again through
      // findAttribute, which also tries API names.
      setProperty("SortByAttribute", ((AttributeImpl)attribute).getApiName());
      setProperty("SortByAscending", ascending);
    } else {
      if (LOG.isWarning()) {
        LOG.warning("Sort By is not available for non custom object " + getName());
      }
    }
  }

  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Attributes"</go><br>
   *
   * Returns the sort by attribute.
   *
   * @return Attribute
   */
  @Override
  public Attribute getSortByAttribute() {
    if (isNew() || isCustomObject()) {
      String sortAttribute = (String)getProperty("SortByAttribute");
      return findAttribute(sortAttribute);
    } else {
      return null;
    }
  }

  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Attributes"</go>,
   * <go>"Display sort by"</go><br>
   *
   * Returns whether the sort is in ascending order.
   *
   * @return boolean
   */
  @Override
  public boolean isSortByAscending() {
    // Standard objects report ascending order by default.
    if (isNew() || isCustomObject()) {
      return !Boolean.FALSE.equals(getProperty("SortByAscending"));
    } else {
      return true;
    }
  }


  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Auto Number"</go><br>
   *
   * Set the Record Name Auto Number Pattern for the business object.
   * A null value turns auto numbering off.
   *
   * @param value the auto number pattern
   */
  @Override
  public void setAutoNumberPattern(String value) {
    // IsAutoNumber is derived from whether the pattern is null. Setting null turns auto numbering
    // off but still stores the null pattern.
    if (isPropertyUpdateable("AutoNumberPattern")) {
      setProperty("IsAutoNumber", value != null);
      setProperty("AutoNumberPattern", value);
    }
  }

  /**
   * <b>CUSTOM OBJECTS ONLY</b><br>
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>,
   * <go>"Auto Number"</go><br>
   *
   * Returns Record Name Auto Number Pattern.
   *
   * @return autoNumberPattern
   * @see #setAutoNumberPattern
   */
  @Override
  public String getAutoNumberPattern() {
    if (isNew() || isCustomObject()) {
      Boolean isAutoNumber = (Boolean)getProperty("IsAutoNumber");
      // The stored pattern is ignored unless IsAutoNumber is exactly TRUE; a null flag reads as
      // off.
      if (Boolean.TRUE.equals(isAutoNumber)) {
        return (String)getProperty("AutoNumberPattern");
      }
      return null;
    } else {
      if (LOG.isWarning()) {
        LOG.warning("AutoNumberPattern is not available for non custom object " + getName());
      }
      return null;
    }
  }

  /**
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>, <go>"Name"</go><br>
   *
   * @return full name of the object
   */
  @Override
  public String getFullName() {
    return _fullName;
  }

  /**
   * <go>"Business Object Info"</go>, <go>"Name Details"</go>, <go>"API Name"</go><br>
   *
   * @return API name of the object
   */    
  @Override
  public String getAPIName() {
    return (String)getProperty(NewCustomObjectImpl.APINAME);
  }
    
    
  /**
   * <goto>"Business Objects"</goto><br>
   * "removable" column
   *
   * @return whether this object is removable
   */
  @Override
  public boolean isRemovable() {
    if (isNew()) {
      // all newly created object is always removable, as long as it does not have any child
      return !getBusinessEditorManager().hasChild(this);
    }
    return ((Boolean)getProperty("IsRemovable")).booleanValue();
  }

  /**
   * <go>"Business Object Info"</go>, <go>"Collection Details"</go>, <go>"Parent"</go><br>
   *
   * @return parent object
   */
  @Override
  public BusinessObject getParent() {
    // The parent is resolved lazily by full name and then cached. If no parent is found the field
    // stays null, so the lookup is tried again on the next call.
    if (_parent == null) {
      String parentViewDefFullName = getParentName();
      if (parentViewDefFullName != null) {
        _parent = getBusinessEditorManager().findBusinessObject(parentViewDefFullName);
      }
    }
    return _parent;
  }

  /**
   * <go>"Business Object Info"</go>, <go>"Collection Details"</go>,<br>
   * <go>"Child Collection Name"</go><br>
   *
   * Throws a {@link JboException} if the name is blank, or if the business object
   * is not new or has no parent.
   * @param childCollectionName name of the collection
   * in the parent's business objects that will contain this object
   */
  @Override
  public void setChildCollectionName(String childCollectionName) {
    // A null, empty or whitespace-only name is rejected before the state checks.
    if (childCollectionName == null || childCollectionName.trim().length() == 0) {
      throw new JboException(getLocalizedString("ERR_CHILD_COLLECTION_NAME_NULL"));
    }
    // This checks the _parent field, not getParent(). That field is set only by the constructor
    // for new objects or by an earlier getParent() call.
    if (_parent == null || !isNew()) {
      throw new JboException(getLocalizedString("ERR_CANNOT_SET_CHILD_COLLECTION_NAME"));
    }
    setProperty("ChildAccessorName", childCollectionName);
  }

  @Override
  public String getChildCollectionName() {
    return (String)getProperty("ChildAccessorName");
  }

  /**
   * A child can be published only once its parent is published. Publishing turns on GET, POST, PUT
   * and DELETE together.
   */
  @Override
  public void publishRESTWebService() {
    if (!isCustomObject()) {
      throw new JboException(getLocalizedString("ERR_PUBLISH_REST_FOR_OOTB_OBJECT"));
    }
    if (isRESTWebServicePublished()) {
      throw new JboException(getLocalizedString("ERR_REST_ALREADY_PUBLISHED", getName()));
    }
    BusinessObjectImpl parent = (BusinessObjectImpl)getParent();
    if (parent != null && !parent.isRESTWebServicePublished()) {
      throw new JboException(getLocalizedString("ERR_REST_PARENT_NOT_PUBLISHED", getName()));
    }
    setProperty(NewCustomObjectImpl.ISRESTWEBSERVICEPUBLISHED, Boolean.TRUE);
    setProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORGET, Boolean.TRUE);
    setProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORPOST, Boolean.TRUE);
    setProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORPUT, Boolean.TRUE);
    setProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORDELETE, Boolean.TRUE);
  }
  
  /**
   * Unpublishing clears only the main flag; the per-method flags keep their values. It is allowed
   * only when a sandbox is in use.
   */
  @Override
  public void depublishRESTWebService() {
    if (!isCustomObject()) {
      throw new JboException(getLocalizedString("ERR_PUBLISH_REST_FOR_OOTB_OBJECT"));
    }
    if (!isRESTWebServicePublished()) {
      throw new JboException(getLocalizedString("ERR_REST_NOT_PUBLISHED2", getName()));
    }
    if (Helper.getCurrentSandboxUsage() == null) {
      throw new JboException(getLocalizedString("ERR_REST_DEPUBLISH_SANDBOX_ONLY", getName()));
    }  
    setProperty(NewCustomObjectImpl.ISRESTWEBSERVICEPUBLISHED, Boolean.FALSE);
  }

  /**
   * Publication is inherited: an object counts as published only if it and every ancestor up the
   * parent chain carry the flag.
   */
  @Override
  public boolean isRESTWebServicePublished() {
    Boolean published = Boolean.TRUE.equals(getProperty(NewCustomObjectImpl.ISRESTWEBSERVICEPUBLISHED));
    if (published) {
      BusinessObject parent = getParent();
      return parent == null ? true : parent.isRESTWebServicePublished();
    } else {
      return published;
    }
  }
  
  @Override
  public void setRESTEnabledForGET(boolean enabled) {
    if (!isRESTWebServicePublished()) {
      throw new JboException(getLocalizedString("ERR_REST_NOT_PUBLISHED", getName()));
    }
    setProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORGET, Boolean.valueOf(enabled));
  }

  /**
   * A missing or non-Boolean value reads as false.
   */
  @Override
  public boolean isRESTEnabledForGET() {
    Object published = getProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORGET);
    return published instanceof Boolean ? ((Boolean)published).booleanValue() : false; 
  }
  
  @Override
  public void setRESTEnabledForPOST(boolean enabled) {
    if (!isRESTWebServicePublished()) {
      throw new JboException(getLocalizedString("ERR_REST_NOT_PUBLISHED", getName()));
    }
    setProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORPOST, Boolean.valueOf(enabled));
  }

  @Override
  public boolean isRESTEnabledForPOST() {
    Object published = getProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORPOST);
    return published instanceof Boolean ? ((Boolean)published).booleanValue() : false; 
  }
  
  @Override
  public void setRESTEnabledForPUT(boolean enabled) {
    if (!isRESTWebServicePublished()) {
      throw new JboException(getLocalizedString("ERR_REST_NOT_PUBLISHED", getName()));
    }    
    setProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORPUT, Boolean.valueOf(enabled));
  }

  @Override
  public boolean isRESTEnabledForPUT() {
    Object published = getProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORPUT);
    return published instanceof Boolean ? ((Boolean)published).booleanValue() : false; 
  }
  
  @Override
  public void setRESTEnabledForDELETE(boolean enabled) {
    if (!isRESTWebServicePublished()) {
      throw new JboException(getLocalizedString("ERR_REST_NOT_PUBLISHED", getName()));
    }    
    setProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORDELETE, Boolean.valueOf(enabled));
  }
  
  @Override
  public boolean isRESTEnabledForDELETE() {
    Object published = getProperty(NewCustomObjectImpl.ISRESTPUBLISHEDFORDELETE);
    return published instanceof Boolean ? ((Boolean)published).booleanValue() : false; 
  }

  @Override
  public void activateFlow() {
    getBusinessEditor().activateCustomObject(_fullName);
  }

  @Override
  public void deprecateFlow() {
    getBusinessEditor().deprecateCustomObject(_fullName);
  }

  /**
   * Deprecation is inherited from the parent chain, the same way REST publication is.
   */
  @Override
  public boolean isDeprecated() {
    boolean deprecated = super.isDeprecated();
    if (!deprecated) {
      BusinessObject parent = getParent();
      return (parent != null) ? parent.isDeprecated() : deprecated;      
    }
    return deprecated;
  }

  /**
   * Activating an object also reactivates its deprecated custom attributes and all of its direct
   * child objects.
   */
  @Override
  public void activate() {
    super.activate();
    activateAttributes();
    activateChildObjects();
  }

    // for visiting all business objects and their children
    @Override
    public void accept(ObjectVisitor visitor) {
      visitor.visit(this);
      for (Iterator<Attribute> iterAttr = getAttributes().iterator(); iterAttr.hasNext();) {
        AttributeImpl attr = (AttributeImpl)(iterAttr.next());
        attr.accept(visitor);
      }
      for (Iterator<BusinessObjectFunction> iterFunc = getFunctions().iterator(); iterFunc.hasNext();) {
        BusinessObjectFunctionImpl func = (BusinessObjectFunctionImpl)(iterFunc.next());
        func.accept(visitor);
      }
      for (Iterator<BusinessObjectTrigger> iterTrigger = getTriggers().iterator(); iterTrigger.hasNext();) {
        BusinessObjectTriggerImpl trigger = (BusinessObjectTriggerImpl)(iterTrigger.next());
        trigger.accept(visitor);
      }
      // business object validators need to be visited 
      for (Iterator<BusinessObjectValidator> iterValidator = getValidators().iterator(); iterValidator.hasNext();) {
          BusinessObjectValidatorImpl validator = (BusinessObjectValidatorImpl)(iterValidator.next());
          validator.accept(visitor);
        }        
    }

  /**
   * This forces a load first, because _isCustomObject is only set by readObject or initialize.
   */
  @Override
  public boolean isCustomObject() {
    checkLoadObject();
    return _isCustomObject;
  }

  // isTransient property
  private Boolean isTransient = null;

  // the full name of the object
  private String _fullName;

  // the parent
  private BusinessObject _parent;

  // standard attributes
  private final StandardAttributeGroupHelper _standardAttributes;

  // custom attributes
  private final CustomAttributeGroupHelper _customAttributes;

  // helper for functions
  private final BusinessObjectFunctionGroupHelper _functions;

  // helper for validators
  private final BusinessObjectValidatorGroupHelper _validators;

  // helper for triggers
  private final BusinessObjectTriggerGroupHelper _triggers;

  // shared logger instance
  private static final FunctionalLogger LOG =
      BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.BusinessObjects);

  private boolean _isCustomObject;

  private CustomObjectInfo _descriptor;

  /**
   * Internal: Create a new BusinessObjectImpl.
   * @param manager the manager this business object belongs to
   * @param parent the parent business object
   * @param name name of the object to be created
   * @param descriptor the object descriptor
   */
  protected BusinessObjectImpl(BusinessEditorManagerImpl manager, BusinessObject parent,
      String name, CustomObjectInfo descriptor) {
    this(manager, name, null, descriptor);
    String voShortName = Helper.objectApiName(name);
    _fullName = Helper.defNameForNewObjectVO(voShortName);
    _parent = parent;
    setPropertyNoLoad(NewCustomObjectImpl.APINAME, voShortName);
    setPropertyNoLoad("DisplayLabel", name);
    setPropertyNoLoad("DisplayLabelPlural", name);
    setPropertyNoLoad("RecordNameDisplayName", name);
    if (parent != null) {
      setPropertyNoLoad("ChildAccessorName", name + "Collection");
      // The parent is checked only after the properties are set; an invalid parent throws before
      // the object is marked new.
      if (!allowsChildObject((BusinessObjectImpl)parent)) {
        throw new JboException(getLocalizedString("ERR_INVALID_PARENT", parent.getName()));
      }
    }


    setNew();
  }

  /**
   * Internal: Create a BusinessObjectImpl given the object full name. The object isn't
   * necessarily loaded at this point in time
   * @param manager the manager this business object belongs to
   * @param name name of the object to be created
   * @param fullName the full name of the object to be created
   * @param descriptor the business object descriptor instance
   */
  protected BusinessObjectImpl(BusinessEditorManagerImpl manager, String name, String fullName,
      CustomObjectInfo descriptor) {
    super(manager, manager, name);
    _fullName = fullName;
    _descriptor = descriptor;
    _standardAttributes = new StandardAttributeGroupHelper(this);
    _customAttributes = new CustomAttributeGroupHelper(this);
    _functions = new BusinessObjectFunctionGroupHelper(this);
    _validators = new BusinessObjectValidatorGroupHelper(this);
    _triggers = new BusinessObjectTriggerGroupHelper(this);
  }

  @Override
  protected void initFlowForNewObject() {
    initObject(BusinessEditorConstants.ObjectMode.None);
    getBusinessEditor().initNewCustomObjectFlow(_parent != null ? _parent.getFullName() : null);
  }

  @Override
  protected void initFlowForExistingObject() {
    initObject(BusinessEditorConstants.ObjectMode.Edit);
    getBusinessEditor().initObjectEditFlow(_fullName);
  }

  @Override
  protected void initFlowForLoadingExistingObject() {
    initObject(BusinessEditorConstants.ObjectMode.Info);
    getBusinessEditor().initObjectInfoFlow(_fullName);
  }


  @Override
  protected void finishFlowForNewObject() {
    // A descriptor, when one was given, is passed to the flow that finishes the new object.
    if (_descriptor == null) {
      getBusinessEditor().finishNewCustomObjectFlow();
    } else {
      getBusinessEditor().finishNewCustomObjectFlowWithDescriptor(_descriptor);
    }
  }

  @Override
  protected void finishFlowForExistingObject() {
    getBusinessEditor().finishObjectEditFlow();
  }

  @Override
  protected void cancelFlowForNewObject() {
    getBusinessEditor().cancelNewCustomObjectFlow();
  }

  @Override
  protected void cancelFlowForExistingObject() {
    getBusinessEditor().cancelObjectEditFlow();
  }

  /**
   * Initializes a newly created new custom object       
   */
  @Override
  protected void initialize() {
    BusinessEditorSettings settings = BusinessEditorSettings.getInstance();
    if (settings.isRESTWebServiceEnabled() && settings.isPublishRESTForNewObject()) {
      BusinessObject parent = _parent;
      if (parent == null || Helper.isRESTWebServicePublished(parent.getFullName())) {
        setPropertyNoLoad(NewCustomObjectRowImpl.AttributesEnum.IsRESTWebServicePublished.
                          name(), Boolean.TRUE);
        setPropertyNoLoad(NewCustomObjectRowImpl.AttributesEnum.IsRESTPublishedForDelete.
                          name(), Boolean.TRUE);
        setPropertyNoLoad(NewCustomObjectRowImpl.AttributesEnum.IsRESTPublishedForGet.
                          name(), Boolean.TRUE);
        setPropertyNoLoad(NewCustomObjectRowImpl.AttributesEnum.IsRESTPublishedForPost.
                          name(), Boolean.TRUE);
        setPropertyNoLoad(NewCustomObjectRowImpl.AttributesEnum.IsRESTPublishedForPut.
                          name(), Boolean.TRUE);
      }
    }
    
    // a newly created object is always a custom object
    this._isCustomObject = true;
  }

  @Override
  protected NewCustomObjectImpl getViewObjectBeingEdited() {
    return getBusinessEditor().getNewCustomObject();
  }

  /**
   * This throws for an existing standard object and returns true otherwise. That is why the
   * callers' warning branches never run for a standard object: the exception comes first.
   */
  protected boolean isPropertyUpdateable(String property) {
    if (!isNew() && !isCustomObject()) {
      throw new JboException(getLocalizedString("ERR_CANNOT_SET_PROPERTY",
                                                property, getName()));
    }
    return true;
  }

  /**
   * Loading happens at most once; after the object is loaded, the flag fields are trusted as they
   * are.
   */
  @Override
  protected void checkLoadObject() {
    if (!isLoaded()) {
      super.checkLoadObject();
    }

  }

  /**
   * The base object commits first, then every child helper. The helpers are committed in the same
   * order that doRollback rolls them back.
   */
  @Override
  protected void doCommit() {
    super.doCommit();
    _standardAttributes.doCommit();
    _customAttributes.doCommit();
    _functions.doCommit();
    _validators.doCommit();
    _triggers.doCommit();
  }

  /**
   * This is the reverse of doCommit: the helpers roll back first and the base object last.
   */
  @Override
  protected void doRollback() {
    _standardAttributes.doRollback();
    _customAttributes.doRollback();
    _functions.doRollback();
    _validators.doRollback();
    _triggers.doRollback();
    super.doRollback();
  }

  /**
   * An unsupported type is logged at severe level and returns null, so callers must handle null.
   */
  @Override
  public ObjectGroupHelper getGroupHelper(ObjectType type) {
    switch (type) {
    case StandardAttribute:
      return _standardAttributes;
    case CustomAttribute:
      return _customAttributes;
    case BusinessObjectFunction:
      return _functions;
    case BusinessObjectValidator:
      return _validators;
    case BusinessObjectTrigger:
      return _triggers;
    default:
      LOG.severe(type.toString() + " is not supported by Business Object");
      return null;
    }
  }

  /**
   * The validator list flow is started before the trigger rows are read, because the rows come
   * from that flow. Rows whose attribute cannot be found are logged and skipped. Every attribute
   * is then marked populated, including those with no triggers.
   */
  protected void populateAttributeTriggers() {
    initObject(BusinessEditorConstants.ObjectMode.Info);
    getBusinessEditor().initObjectValidatorListFlow(_fullName);
    
    // read the custom attribute triggers for attributes in 
    // business object
    CustomTriggersImpl rs = getBusinessEditor().getCustomAttributeTriggers();
    LightRowSetIterator<CustomTriggersRowImpl> iter = 
        new LightRowSetIterator<CustomTriggersRowImpl>(rs);
    // The iterator is closed in finally, so it is released even when a row fails.
    try {
      for (CustomTriggersRowImpl vr : iter){
        String name = vr.getTriggerName();
        String attrName = vr.getTriggeringAttributeName();
        AttributeImpl attr = findAttribute(attrName);
        if (attr != null) {
          attr.addTrigger(name);
        } else if (LOG.isWarning()) {
          LOG.warning("Cannot find attribute " + attrName + " for attribute trigger " + name);
        }
      }
    } finally {
      iter.close();
    }
    
    // mark all attribute triggers as populated
    for (Attribute attr : getAttributes()) {
      ((AttributeImpl)attr).setTriggerPopulated();
    }    
  }

  /**
   * This works the same way as populateAttributeTriggers, but for field rules. Every attribute is
   * marked populated at the end.
   */
  protected void populateAttributeValidators() {
    initObject(BusinessEditorConstants.ObjectMode.Info);
    getBusinessEditor().initAttributeValidatorListFlow(_fullName, null);
    ObjectFieldRulesImpl rs = getBusinessEditor().getObjectFieldRules();
    LightRowSetIterator<ObjectFieldRulesRowImpl> iter = 
        new LightRowSetIterator<ObjectFieldRulesRowImpl>(rs);
    try {
      for (ObjectFieldRulesRowImpl vr : iter) {
        String name = vr.getRuleName();
        String attrName = vr.getFieldName();
        AttributeImpl attr = findAttribute(attrName);
        if (attr != null) {
          attr.addValidator(name);
        } else if (LOG.isWarning()) {
          LOG.warning("Cannot find attribute " + attrName + " for attribute validator " + name);
        }
      }
    } finally {
      iter.close();
    }
    
    // mark all attribute validators as populated
    for (Attribute attr : getAttributes()) {
      ((AttributeImpl)attr).setValidatorPopulated();
    }        
  }

  protected void renameValidator(BusinessObjectValidatorImpl validator, String oldName, String newName) {
    // Rename follows the same cross-check as createValidator. It tests against triggers only; the
    // validator helper is left to check against other validators.
    String newNameToCheck = Helper.functionApiName(newName);
    if (_triggers.findTrigger(newNameToCheck) != null) {
      throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", newNameToCheck));
    }
    _validators.renameValidator(validator, oldName, newName);
  }

  protected void renameTrigger(BusinessObjectTriggerImpl trigger, String oldName, String newName) {
    // Mirrors renameValidator: the new trigger name must not match an existing validator.
    String newNameToCheck = Helper.functionApiName(newName);
    if (_validators.findValidator(newNameToCheck) != null) {
      throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", newNameToCheck));
    }
    _triggers.renameTrigger(trigger, oldName, newName);
  }

  @Override
  protected ObjectType getObjectType() {
    return ObjectType.BusinessObject;
  }

  @Override
  protected String getIsDeprecatedPropertyKey() {
    return NewCustomObjectImpl.ISDEPRECATED;
  }

  /**
   * activate all deprecated custom attributes owned by this business object
   */
  private void activateAttributes() {
    Collection<CustomAttribute> attrs = getCustomAttributes();
    for (CustomAttribute attr : attrs) {
      if (attr.isDeprecated()) {
        attr.activate();
      }
    }
  }

  /**
   * activate all children of this business object
   */
  private void activateChildObjects() {
    // Only loaded objects whose full name is among the children found are activated; each child's
    // own activate then carries on down its subtree.
    List<String> childrenNames = getBusinessEditorLogic().findObjectChildren(getFullName());
    Collection<BusinessObject> objects = getBusinessEditorManager().getBusinessObjects();
    for (BusinessObject bo : objects) {
      if (childrenNames.contains(bo.getFullName())) {
        bo.activate();
      }
    }
  }

  /**
   * The only dependent object is the parent, if there is one.
   */
  @Override
  protected Collection<BusinessEditorBaseObjectImpl> getDependentObjects() {
    Collection<BusinessEditorBaseObjectImpl> objects = new ArrayList<BusinessEditorBaseObjectImpl>();
    BusinessObject parent = getParent();
    if (parent != null) {
      objects.add((BusinessObjectImpl)parent);
    }
    return Collections.unmodifiableCollection(objects);
  }

  /**
   * CANUPDATEREST is dropped before the row is written, so it is never stored with the object.
   */
  @Override
  protected void writeObject(Row object) {
    // remove the extra property CANUPDATEREST before writing
    removeProperty(NewCustomObjectImpl.CANUPDATEREST);
    super.writeObject(object);
  }

  protected String getParentName() {
    return (String)getProperty("ParentViewDefFullName");
  }

  /**
   * The transient flag is looked up once and cached for the life of this instance.
   */
  protected boolean isTransient() {
    if (isTransient == null) {
      isTransient =
          Boolean.valueOf(PublishedViewObjectDefinitionRowImpl.getIsTransient(getFullName()));
    }
    return isTransient.booleanValue();
  }

  /**
   * Notify the business object that a function ID has been updated.
   *
   * @param oldId the old function id
   * @param newId the new function id
   */
  protected void updateFunctionId(String oldId, String newId) {
    _functions.updateKey(oldId, newId);
  }

  /**
   * Returns whether the given parent object allows child objects
   * @param parentObject the candidate parent
   */
  private static boolean allowsChildObject(BusinessObjectImpl parentObject) {
    if (!parentObject.isNew()) {
      return Helper.allowsChildObject(parentObject.getFullName());
    } else {
      BusinessEditorSettings bes = BusinessEditorSettings.getInstance();
      boolean allowMultiChildObjects = bes.allowMultiLevelChildObjects();

      return (allowMultiChildObjects || parentObject.getParent() == null);
    }
  }
    
    
  /**
   * A new object is always custom. An existing one takes the flag from the current view definition
   * row, so that row must already be current when readObject runs. A null attribute value would
   * throw on unboxing.
   */
  @Override
  protected void readObject(Row row) {
    super.readObject(row);

    this._isCustomObject =
        isNew() ||
        (Boolean)getBusinessEditorLogic().getViewObjectDefinition().getCurrentRow().getAttribute("ExtIsCustomObject");
    }

    /**
     * Makes this object the current object in the given mode, cancelling the open flow of any
     * other current object first. The BitSet records which modes are already loaded, so a repeated
     * request for an active mode does no work.
     */
    void initObject(BusinessEditorConstants.ObjectMode requestedMode) {
        BusinessObject currentObject = getBusinessEditorManager().getCurrentObject();
        BitSet currentMode = getBusinessEditorManager().getObjectMode();

        // Only one object can hold the editor at a time; switching objects cancels the other's
        // flow and clears the shared mode bits so nothing loaded for it is taken as loaded for
        // this one.
        if ((currentObject != null) && (this != currentObject)) {
            ((BusinessObjectImpl)currentObject).cancelFlow();
            currentMode.clear();
        }

        switch (requestedMode) {
        case ViewDef:
            if (!currentMode.get(BusinessEditorConstants.ObjectMode.ViewDef.getValue())) {
                getBusinessEditor().getBusEditorLogic().findExistingViewDefAndMakeCurrent(getFullName());
                currentMode.set(BusinessEditorConstants.ObjectMode.ViewDef.getValue());
                getBusinessEditorManager().setAsCurrentObject(this, currentMode);
            }

            break;

        case Info:
            if (!currentMode.get(BusinessEditorConstants.ObjectMode.Info.getValue())) {
                getBusinessEditor().setViewDefBeingEdited(getFullName());
                // Info mode also counts as ViewDef loaded, so a later ViewDef request on this
                // object is skipped.
                currentMode.set(BusinessEditorConstants.ObjectMode.ViewDef.getValue());
                currentMode.set(BusinessEditorConstants.ObjectMode.Info.getValue());
                // Info and StandardAttrInfo exclude each other; clearing StandardAttrInfo here
                // forces a reload if it is asked for next.
                currentMode.set(BusinessEditorConstants.ObjectMode.StandardAttrInfo.getValue(), false);
                getBusinessEditorManager().setAsCurrentObject(this, currentMode);
            }

            break;

        case StandardAttrInfo:
            if (!currentMode.get(BusinessEditorConstants.ObjectMode.StandardAttrInfo.getValue())) {
                // The view definition is looked up only if Info has not already made it current.
                if (!currentMode.get(BusinessEditorConstants.ObjectMode.Info.getValue())) {
                    getBusinessEditor().getBusEditorLogic().findExistingDefsAndMakeCurrent(getFullName(),
                                                                                            false);
                    currentMode.set(BusinessEditorConstants.ObjectMode.ViewDef.getValue());
                }

                currentMode.set(BusinessEditorConstants.ObjectMode.StandardAttrInfo.getValue());
                // Clearing Info makes a later Info request load its own state again rather than
                // reuse this one.
                currentMode.set(BusinessEditorConstants.ObjectMode.Info.getValue(), false);
                getBusinessEditorManager().setAsCurrentObject(this, currentMode);
            }

            break;

        // Edit and EditStandardAttr do not check or update the mode bits, so their lookup runs on
        // every call.
        case Edit:
            getBusinessEditor().getBusEditorLogic().findOrCreateDefsAndMakeCurrent(getFullName());
            break;

        case EditStandardAttr:
            getBusinessEditor().getBusEditorLogic().findExistingDefsAndMakeCurrent(getFullName(),
                                                                                    false);
            break;
        default:
            break;
        }
    }

}
