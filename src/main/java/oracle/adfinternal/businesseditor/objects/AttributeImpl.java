package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.model.views.AttributeListRowImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeTrigger;
import oracle.adf.businesseditor.objects.AttributeValidator;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.FormulaType;
import oracle.adf.businesseditor.objects.LookupCode;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.adf.businesseditor.objects.SetIdLookup;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.util.Utils;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowSetImpl;

/*
 * Implementation of business object attribute.
 */
@Concealed
abstract class AttributeImpl extends BusinessEditorObjectImpl
    implements Attribute
{
  // attributes builtin validators group
  private final AttributeValidatorGroupHelper validatorsHelper;

  // attribute triggers group
  private final AttributeTriggerGroupHelper triggersHelper;

  /**
   * Get validators for Attribute.
   *
   * @return validators
   */
  @Override
  public Collection<AttributeValidator> getValidators()
  {
    return validatorsHelper.getValidators();
  }

  /**
   * Find validator with the specified name.
   * 
   * @param name validator name
   * @return validator
   */
  @Override
  public AttributeValidatorImpl findValidator(final String name)
  {
    return validatorsHelper.findValidator(name);
  }

  /**
   * Create a new attribute validator.
   *
   * @param name validator name
   * @param ruleDefinition validator rule definition
   * @param errorMessage message to display on validation failure
   */
  @Override
  public AttributeValidatorImpl createValidator(final String name, final String ruleDefinition, final String errorMessage)
  {
    return validatorsHelper.createValidator(name, ruleDefinition, errorMessage);
  }

  /**
   * Delete the specified validator from Attribute.
   *
   * @param validator validator to delete
   */
  @Override
  public void deleteValidator(final AttributeValidator validator)
  {
    validatorsHelper.deleteValidator(validator);
  }

  /**
   * Gets on-save triggers for Attribute.
   *
   * @return on-save triggers
   */
  @Override
  public Collection<AttributeTrigger> getTriggers()
  {
    return triggersHelper.getTriggers();
  }

  /**
   * Find trigger with the specified name.
   * 
   * @param name trigger name
   * @return trigger
   */
  @Override
  public AttributeTriggerImpl findTrigger(final String name)
  {
    return triggersHelper.findTrigger(name);
  }

  /**
   * Creates a new attribute trigger.
   *
   * @param name trigger name
   * @param triggerDefinition trigger definition
   * @return new trigger
   */
  @Override
  public AttributeTriggerImpl createTrigger(final String name, final String triggerDefinition)
  {
    return createTrigger(name, triggerDefinition, null);
  }

  /**
   * Create a new attribute trigger.
   *
   * @param name trigger name
   * @param triggerDefinition trigger definition
   * @param errorMessage message to display on trigger failure
   * @return new trigger
   */
  @Override
  public AttributeTriggerImpl createTrigger(final String name, final String triggerDefinition, final String errorMessage)
  {
    return triggersHelper.createTrigger(name, triggerDefinition, errorMessage);
  }

  /**
   * Delete the specified attribute trigger.
   *
   * @param trigger attribute trigger to delete
   */
  @Override
  public void deleteTrigger(final AttributeTrigger trigger)
  {
    triggersHelper.deleteTrigger(trigger);
  }

  /**
   * Set required expression.
   *
   * @param expression required expression
   */
  @Override
  public void setRequiredExpression(final String expression)
  {
    setProperty("RequiredExpression", expression);
  }

  /**
   * Gets required expression.
   *
   * @return required expression
   */
  @Override
    public String getRequiredExpression()
  {
    return (String) getProperty("RequiredExpression");
  }

  /**
   * Set updateable expression.
   *
   * @param expression updateable expression
   * @throws JboException with text indicating why it is not allowed to set updateable expression for this attribute
   */
  @Override
  public void setUpdateableExpression(final String expression)
  {
    // Don't allow setting an updateable expression on an Auto Number
    // Record Name attribute.
    if (Boolean.TRUE.equals(getProperty("IsAutoNumberRecordName")))
    {
      throw new JboException(getLocalizedString("ERR_NO_UPD_EXPR_FOR_AUTO_NUM_RECNAME"));
    }

    // Don't allow Updateable Expressions on attributes not from the primary customizable entity
    if (Boolean.FALSE.equals(getProperty("IsFromPrimaryCustomizableEntity")))
    {
      throw new JboException(getLocalizedString("ERR_NO_UPD_EXPR_ON_NON_PRIMARY_EO"));
    }

    setProperty("UpdateableExpression", expression);
  }

  /**
   * Gets updateable expression.
   *
   * @return updateable expression
   */
  @Override
  public String getUpdateableExpression()
  {
    return (String) getProperty("UpdateableExpression");
  }

  /**
   * Add a dependency attribute.
   *
   * @param attr attribute to add
   */
  @Override
  public void addDependencyAttr(final Attribute attr)
  {
    addAttrToList("DependencyAttributes", (AttributeImpl) attr);
  }

  /**
   * Remove a dependency attribute.
   *
   * @param value attribute to remove
   */
  @Override
  public void removeDependencyAttr(final Attribute value)
  {
    removeAttrFromList("DependencyAttributes", (AttributeImpl) value);
  }

  /**
   * Gets names of the dependency attributes.
   *
   * @return list of names of the dependency attributes
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<String> getDependencyAttrs()
  {
    return (List<String>) getProperty("DependencyAttributes");
  }

  /**
   * Gets dependency attributes.
   *
   * @return dependency attributes
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<Attribute> getDependencyAttributes()
  {
    return getAttributeListFromAttrNameList((BusinessObjectImpl) getContainer(), getDependencyAttrs());
  }

  /**
   * Sets display name.
   *
   * @param displayLabel display name
   */
  @Override
  public void setDisplayLabel(final String displayLabel)
  {
    setProperty("DisplayLabel", displayLabel);
  }

  /**
   * Gets display name.
   *
   * @return display name
   */
  @Override
  public String getDisplayLabel()
  {
    return (String) getProperty("DisplayLabel");
  }

  /**
   * Sets attribute help text.
   *
   * @param helpText help text
   */
  @Override
  public void setHelpText(final String helpText)
  {
    setProperty("HelpText", helpText);
  }

  /**
   * Gets attribute help text.
   *
   * @return help text
   */
  @Override
  public String getHelpText()
  {
    return (String) getProperty("HelpText");
  }

  /**
   * Sets attribute as required.
   *
   * @param required is required
   */
  @Override
  public void setRequired(final boolean required)
  {
    setProperty("Required", required);
  }

  /**
   * Checks if attribute is required.
   *
   * @return <i>true</i> if attribute is required, otherwise <i>false</i>
   */
  @Override
  public boolean isRequired()
  {
    final Object value = getProperty("Required");
    return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : false;
  }

  /**
   * Checks if attribute is searchable.
   *
   * @return <i>true</i> if attribute is searchable, otherwise <i>false</i>
   */
  @Override
  public boolean isSearchable()
  {
    final Object value = getProperty("Searchable");
    return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : true;
  }

  /**
   * Sets attribute as searchable or not.
   *
   * @param searchable is searchable
   */
  @Override
  public void setSearchable(final boolean searchable)
  {
    setProperty("Searchable", searchable);
  }

  /**
   * Checks if child is removable by the user.
   *
   * @return <i>true</i> if child is removable by the user.
   */
  @Override
  public boolean isRemovable()
  {
    return false;
  }

  /**
   * Gets object group helper for the specified object type
   * 
   * @param type object type
   * @return object group helper
   */
  @Override
  public ObjectGroupHelper getGroupHelper(final ObjectType type)
  {
    switch (type)
    {
      case AttributeValidator:
        return validatorsHelper;

      case AttributeTrigger:
        return triggersHelper;

      default:
        LOG.severe(type.toString() + " is not supported by Business Object");
        return null;
    }
  }

  /**
   * Gets the formula type of the attribute.
   *
   * @return formula type
   */
  @Override
  public FormulaType getFormulaType()
  {
    if ("Formula".equals(getType()))
    {
      return FormulaType.fromString((String) getProperty("FormulaType"));
    }
    else
    {
      return null;
    }
  }

  /**
   * Gets the parent choice list attribute
   *
   * @return parent choice list
   */
  @Override
  public AttributeImpl getParentChoiceList()
  {
    final BusinessObjectImpl bo = (BusinessObjectImpl) getContainer();
    final String name = (String) getProperty("ParentChoiceList");
    return (name != null) ? bo.findAttribute(name) : null;
  }
  
  /**
   * Gets map of values applicable for the fixed choice list
   *
   * @return map with keys being parent lookup values, and values being list of child lookup values
   */
  @Override
  @SuppressWarnings("unchecked")
  public Map<String, List> getFixedChoiceListValueMap()
  {
    ensureValueMapPopulated();
    return (Map<String, List>) getProperty(NewObjectAttributeImpl.VALUEMAP);
  }

  /**
   * Gets map of values applicable for the fixed choice list
   *
   * @return map with keys being parent lookup types, and values being list of child lookup types
   */
  @Override
  @SuppressWarnings("unchecked")
  public Map<SetIdLookup,List<SetIdLookup>> getFixedChoiceListSetidEnabledValueMap()
  {
    // Check that setid lookups are allowed
    if (!BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes())
      throw new JboException(getLocalizedString("ERR_SETID_LOOKUPS_DISABLED", "getFixedChoiceListSetidEnabledValueMap()"));
    
    ensureValueMapPopulated();
    return (Map<SetIdLookup,List<SetIdLookup>>)getProperty(SETID_VALUE_MAP);
  }

  private void ensureValueMapPopulated()
  {
    Map<SetIdLookup,List<SetIdLookup>> setidValueMap = null;
    Map<String, List> valueMap = null;
    // Both value maps are loaded together and only when the plain map is absent, so the two always
    // stay in step; an empty plain map counts as loaded and is never refetched.
    if (getProperty(NewObjectAttributeImpl.VALUEMAP) == null)
    {
      final Number relId = (Number) getProperty("RelationshipId");
      if (relId != null)
      {
        // The array holds the setid map at index 0 and the plain map at index 1; swapping the
        // indexes here would store each map under the other's property.
        final Map[] valueMaps = getFixedChoiceListValueMap(relId);
        valueMap = valueMaps[1];
        setidValueMap= valueMaps[0];
      }
      else
      {
        // Without a relationship ID there is nothing to query, so both maps are set to immutable
        // empty maps, which also marks them as already loaded.
        valueMap = Collections.emptyMap();
        setidValueMap = Collections.emptyMap();
      }
      // The NoLoad setter is used so that caching fetched data does not go through setProperty.
      setPropertyNoLoad(NewObjectAttributeImpl.VALUEMAP, valueMap);
      setPropertyNoLoad(SETID_VALUE_MAP, setidValueMap);
    }
  }
  
  private void ensureSetParentChoiceListValid(Attribute parent)
  {
    if (parent != null)
    {
      if (!isPicklist())
      {
        throw new JboException(getLocalizedString("ERR_PARENT_CHOICE_LIST_FOR_PICKLIST_ONLY"));
      }
      if (!getIsCascadingPicklistEnabled())
      {
        throw new JboException(getLocalizedString("ERR_CASCADING_PICKLIST_NOT_ENABLED"));
      }
      if (!isValidCascadingFCLParent(parent))
      {
        throw new JboException(getLocalizedString("ERR_INVALID_PARENT_CHOICE_LIST"));
      }
    }
  }

  /**
   * Sets the parent choice list.
   *
   * @param parent parent attribute
   * @param valueMap map with keys being parent lookup codes, and values being list of child lookup codes
   */
  @Override
  public void setParentChoiceList(final Attribute parent, Map<String, List> valueMap)
  {
    ensureSetParentChoiceListValid(parent);
  
    // A parent whose API name differs from the stored parent name invalidates the old relationship
    // ID; clearing it makes preCommit create a new relationship row for the new parent.
    if (parent != null && !((AttributeImpl) parent).getApiName().equals(getProperty("ParentChoiceList")))
    {
      // keep name inline with cascading value map - remove the old parent's relationship ID 
      // it needs to be recalculated when the new parent is set
      setPropertyNoLoad("RelationshipId", null);
    }
    
    // A null parent or a null map leaves both maps empty, which is how a caller detaches the
    // cascading relationship.
    if (parent != null && valueMap != null)
    {
      setPropertyNoLoad(NewObjectAttributeImpl.VALUEMAP, valueMap);
      // The setid map is derived from the string map only while setid lookups are allowed;
      // otherwise it stays empty so no setid data outlives the setting.
      setPropertyNoLoad(SETID_VALUE_MAP, BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes()
                                         ? SetIdLookupUtil.convertStringValueMapToSetidValueMap(valueMap)
                                         : Collections.emptyMap());
    }
    else
    {
      // if either the parent choice list or the list is null
      // then clear the value maps
      setPropertyNoLoad(NewObjectAttributeImpl.VALUEMAP, Collections.emptyMap());
      setPropertyNoLoad(SETID_VALUE_MAP, Collections.emptyMap());
    }

    // The maps were written with the NoLoad setter, so the object is marked dirty explicitly to
    // make the change reach commit.
    setDirty(true);
  }

  /**
   * Sets the parent choice list with setids used in lookup codes.
   *
   * @param parent parent attribute
   * @param setidValueMap map with keys being parent lookup types, and values being list of child lookup types
   */
  @Override
  public void setParentChoiceListWithSetIdLookup(Attribute parent, Map<SetIdLookup,List<SetIdLookup>> setidValueMap)
  {
    // Check that setid lookups are allowed
    if (!BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes())
      throw new JboException(getLocalizedString("ERR_SETID_LOOKUPS_DISABLED", "setParentChoiceListWithSetidLookup()"));
    
    ensureSetParentChoiceListValid(parent);
  
    // Same relationship reset as in setParentChoiceList: a new parent name means the stored
    // relationship ID no longer matches.
    if (parent != null && !((AttributeImpl) parent).getApiName().equals(getProperty("ParentChoiceList")))
    {
      // keep name inline with cascading value map - remove the old parent's relationship ID 
      // it needs to be recalculated when the new parent is set
      setPropertyNoLoad("RelationshipId", null);
    }
    
    if (parent != null && setidValueMap != null)
    {
      // Here the setid map is authoritative and the plain string map is derived from it, the
      // reverse of setParentChoiceList.
      setPropertyNoLoad(NewObjectAttributeImpl.VALUEMAP, SetIdLookupUtil.convertSetidValueMapToStringValueMap(setidValueMap));
      setPropertyNoLoad(SETID_VALUE_MAP, setidValueMap);
    }
    else
    {
      // if either the parent choice list or the list is null
      // then clear the value maps
      setPropertyNoLoad(NewObjectAttributeImpl.VALUEMAP, Collections.emptyMap());
      setPropertyNoLoad(SETID_VALUE_MAP, Collections.emptyMap());
    }

    setDirty(true);
  }

  /**
   * Checks if attribute is updateable.
   * 
   * @return <i>true</i> if attribute is updateable, otherwise <i>false</i>
   */
  @Override
  public boolean isUpdateable()
  {
    final Object value = getProperty("Updateable");
    return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : true;
  }
  
  /**
   * Returns this attribute's associated {@link BusinessObject}.
   * 
   * @return BusinessObject
   */
  @Override
  public BusinessObjectImpl getBusinessObject()
  {
    return (BusinessObjectImpl) getContainer();
  }

  /**
   * Get custom properties set on the current business editor
   * object.
   *
   * @param namespace namespace of the properties
   * @return map of string with the names and values of the custom
   * properties
   * @see #setCustomProperty
   * @see #getCustomProperty
   */
  @Override
  public Map<String, String> getCustomProperties(String namespace)
  {
    return CustomPropertyHelper.getCustomProperties(this, namespace);
  }

  /**
   * Set the value of one of the custom properties set on the current
   * business editor object.
   *
   * @param namespace namespace for which to set the value
   * @param name name of the property whose value to set
   * @param value new string value
   * @see #getCustomProperty
   * @see #getCustomProperties
   */
  @Override
  public void setCustomProperty(String namespace, String name, String value)
  {
    CustomPropertyHelper.setCustomProperty(this, namespace, name, value);
  }

  /**
   * Queries the value of one of the custom properties set on the
   * current business editor object.
   *
   * @param namespace namespace for which to retrieve the value
   * @param name name of the property to retrieve
   * @return value of the specified custom property
   * @see #getCustomProperties
   * @see #setCustomProperty
   */
  @Override
  public String getCustomProperty(String namespace, String name)
  {
    return CustomPropertyHelper.getCustomProperty(this, namespace, name);
  }

  private List<String> parentChoiceListOptions = null; 
  private ArrayList compOpers = null;
  private AttributeDefImpl attrdef = null;
  private static final String SETID_VALUE_MAP = "SetidValueMap";
  
  /**
   * Attribute constructor.
   *
   * @param bo Business Object
   * @param attrName attribute name
   */
  protected AttributeImpl(BusinessObjectImpl bo, String attrName)
  {
    super(bo.getBusinessEditorManager(), bo, attrName);
    setPropertyNoLoad("DisplayLabel", attrName);
    validatorsHelper = new AttributeValidatorGroupHelper(this);
    triggersHelper = new AttributeTriggerGroupHelper(this);
  }

  /*
   * Get business object full name connected to this attribute
   * 
   * @return business object full name
   */
  protected String getBusinessObjectFullName()
  {
    return getBusinessObject().getFullName();
  }
  
  /*
   * Get API name for this attribute
   * 
   * @return api name
   */
  protected String getApiName()
  {
    return getName();
  }

  /**
   * Rename validator.
   * 
   * @param validator validator to rename
   * @param oldName old validator name
   * @param newName new validator name
   */
  protected void renameValidator(AttributeValidatorImpl validator, String oldName, String newName)
  {
    validatorsHelper.renameValidator(validator, oldName, newName);
  }

  /**
   * Rename trigger.
   * 
   * @param trigger trigger to rename
   * @param oldName old trigger name
   * @param newName new trigger name
   */
  protected void renameTrigger(AttributeTriggerImpl trigger, String oldName, String newName)
  {
    triggersHelper.renameTrigger(trigger, oldName, newName);
  }

  /**
   * Add attribute implementation to a list of attribute names.
   * 
   * @param property attribute property whose attribute name should be added to the list
   * @param value attribute implementation
   */
  @SuppressWarnings("unchecked")
  protected void addAttrToList(String property, AttributeImpl value)
  {
    List attrs = (List) getProperty(property);
    if (attrs == null)
    {
      attrs = new ArrayList();
      setProperty(property, attrs);
    }
    
    attrs.add(value.getApiName());
    setDirty(true);
  }

  /**
   * Remove attribute implementation from a list of attribute names.
   * 
   * @param property attribute property represented by the list
   * @param value attribute implementation
   */
  @SuppressWarnings("unchecked")
  protected void removeAttrFromList(String property, AttributeImpl value)
  {
    List attrs = (List) getProperty(property);
    if (attrs != null)
    {
      attrs.remove(value.getApiName());
      if (attrs.isEmpty())
      {
        // null out empty list
        setProperty(property, null);
      }
      setDirty(true);
    }
  }

  /**
   * Commit object.
   */
  @Override
  protected void doCommit()
  {
    super.doCommit();

    // Commit validators and triggers
    validatorsHelper.doCommit();
    triggersHelper.doCommit();
  }
  
  /**
   * Validates the cascading value map and updates the relationship ID before commit.
   */
  @Override
  protected void preCommit()
  {
    super.preCommit();
    
    // Only picklists take part in cascading; for other attributes the relationship ID is left as
    // it is.
    if (isPicklist())
    {
      AttributeImpl parentPL = getParentChoiceList();
      if (parentPL != null)
      {
        // The value map is checked against the lookup types before any relationship row is
        // created, so an invalid map fails the commit without creating a new relationship row.
        validateValueMap(parentPL, getFixedChoiceListValueMap());

        Object relId = getRelationshipId(parentPL);
        setPropertyNoLoad("RelationshipId", relId);
      }
      else
      {
        // no parent choice list: clear the relationship ID
        setPropertyNoLoad("RelationshipId", null);
      }
    }
  }


  private Number getRelationshipId(AttributeImpl parentPL)
  {
    Object relId = getPropertyNoLoad("RelationshipId");
    // Any stored value that is not a Number, including null, is treated as missing and replaced by
    // a newly created relationship row.
    if (relId == null || ! (relId instanceof Number))
    {
      relId = createNewRelationshipId(parentPL);
    }
    
    return (Number) relId;
  }


  private Number createNewRelationshipId(AttributeImpl parentPL)
  {
    ViewObjectImpl vo = getBusinessEditor().getCascadingLookupRelationship();
    
    // Create a row in the Cascading Lookups Relationship VO.
    // That will generate a (temporary) relationship ID for use in 
    // creating the joining rows in the Cascading Lookups Assignments VO
    Row r = vo.createRow();
    // The row is inserted before its attributes are set; its Id is read afterwards as the
    // generated relationship ID.
    vo.insertRow(r);
    r.setAttribute("ParentLookupType", parentPL.getFixedChoiceListLookupType());
    r.setAttribute("ChildLookupType", getFixedChoiceListLookupType());
    // get Sandbox Name - use current sandbox name if used
    String sandboxName = Utils.findCurrentSandboxName();
    // The sandbox name is recorded only when the setting allows it and a current sandbox exists;
    // otherwise the attribute is left unset.
    if (BusinessEditorSettings.getInstance().isAllowCSMImportWithSandbox() && sandboxName != null)
    {
      r.setAttribute("SandboxName", sandboxName);
    }
    return (Number) r.getAttribute("Id");
  }
  
  /*
   *  Gets the value map of allowed parent - child option values
   *  stored as a list of Business Lookup assignments tied to the
   *  passed-in relationship ID.
   */
  private Map[] getFixedChoiceListValueMap(Number relId)
  {
    if (LOG.isInfo()) 
      LOG.info("Calling getFixedChoiceListValueMap for " + relId.toString());
    Map<String, List> valueMap = new LinkedHashMap<String, List>();
    Map<String,List<SetIdLookup>> tempSetidValueMap = new LinkedHashMap<String,List<SetIdLookup>>();
    RowSet iter = getCascadingLookupAssignmentForRelationshipId(relId);
    // Rows come back ordered by parent then child code, and LinkedHashMap keeps that order, so
    // parents and their children are listed in sorted order.
    while (iter.hasNext())
    {
      Row row = iter.next();  
      String parentLookupCode = (String) row.getAttribute("ParentLookupCode");
      List<String> childList = valueMap.get(parentLookupCode);
      if (childList == null)
      {
        childList = new ArrayList<String>();
        valueMap.put(parentLookupCode, childList);
      }
      String childLookupCode = (String) row.getAttribute("ChildLookupCode");
      // populate the typical value map with a String parent.
      childList.add(childLookupCode);

      // populate a list of SetIdLookup as the child values if required
      if (BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes())
      {
        // The parent key combines setid and lookup code through SetIdLookupUtil so the same code
        // under different setids gets separate entries; it is split back into a SetIdLookup below.
        Number parentLookupCodeSetid = (Number) row.getAttribute("ParentLookupCodeSetid");
        // populate a string parent of setid_lookupcode string
        String parentSetidLookup = SetIdLookupUtil.toString(parentLookupCodeSetid, parentLookupCode);
        
        // get the temp structure for setid based lookup
        List<SetIdLookup> setidChildList = tempSetidValueMap.get(parentSetidLookup);
        if (setidChildList == null)
        {
          setidChildList = new ArrayList<SetIdLookup>();
          tempSetidValueMap.put(parentSetidLookup, setidChildList);
        }
        Number childLookupCodeSetid = (Number) row.getAttribute("ChildLookupCodeSetid");
        // The child setid is unboxed with longValue, so each row is expected to carry a non-null
        // ChildLookupCodeSetid while setid lookups are enabled.
        setidChildList.add(new SetIdLookup(childLookupCodeSetid.longValue(), childLookupCode));
      }
    }
    
    Map<SetIdLookup,List<SetIdLookup>> setidValueMap = new LinkedHashMap<SetIdLookup,List<SetIdLookup>>();
    // When setid lookups are disabled the setid map is returned empty rather than null.
    if (BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes())
    {
      // translate from the temp containing string parents and a list of child
      // into the setidValueMap containing SetIdLookupType and a list of 
      // children SetIdLookupType.
      for (Map.Entry<String, List<SetIdLookup>> entry : tempSetidValueMap.entrySet())
      {
        String setidLookupKey = entry.getKey();
        SetIdLookup setidLookup = SetIdLookupUtil.toSetIdLookup(setidLookupKey);
        setidValueMap.put(setidLookup, entry.getValue());
      }
    }
    // index 0 holds the setid value map, index 1 the plain value map
    return new Map[]{Collections.unmodifiableMap(setidValueMap), Collections.unmodifiableMap(valueMap)};
  }
  
  private RowSet getCascadingLookupAssignmentForRelationshipId(Number relationshipId)
  {
    // Ensure that the specified relationship is current.
    setCurrentCascadingLookupRelationship(relationshipId);
    // query the assignments of the relationship
    ViewObjectImpl vo = getBusinessEditor().getCascadingLookupAssignment();
    ViewCriteria vc = vo.getViewCriteria("RelationshipIdCriteria");
    vo.setNamedWhereClauseParam("Bind_RelationshipId", relationshipId);
    // The criteria takes its value only from the bind variable set just above, so the same named
    // criteria serves every relationship ID.
    vc.useBindVarsOnly();
    vo.applyViewCriteria(vc);
    vo.setOrderByClause("PARENT_LOOKUP_CODE, CHILD_LOOKUP_CODE");
    vo.executeQuery();
    return vo.getRowSet();
  }
  
  private void setCurrentCascadingLookupRelationship(Number relationshipId)
  {
     // Ensure that the specified relationship is current.
     ViewObjectImpl cascadingLookupRelationship = getBusinessEditor().getCascadingLookupRelationship();
     ViewCriteria vc = cascadingLookupRelationship.getViewCriteria("RelationshipIdCriteria");
     cascadingLookupRelationship.applyViewCriteria(vc);
     cascadingLookupRelationship.setNamedWhereClauseParam("Bind_RelationshipId", relationshipId);
     cascadingLookupRelationship.executeQuery();
     cascadingLookupRelationship.first();
  }
  

  /*
   *  Get the names of the attributes available as parent choice list
   *  for this attribute.
   */
  private List<String> getParentChoiceListOptions()
  {
    // The options are computed once and cached for the lifetime of this object; later changes to
    // the underlying rows are not seen.
    if (parentChoiceListOptions == null)
    {
      parentChoiceListOptions = new ArrayList<String>();
      
      // A new business object has no stored attributes to offer, so the list stays empty for it.
      if (! getBusinessObject().isNew())
      {
        final ViewRowSetImpl rs = (ViewRowSetImpl) getProperty(getParentChoiceListAttributeVAName());

        final LightRowSetIterator<AttributeListRowImpl> rsi = new LightRowSetIterator(rs);
        try
        {
          for (AttributeListRowImpl attr : rsi)
          {
            parentChoiceListOptions.add(attr.getAttributeName());
          }
        }
        finally
        {
          // The iterator is closed in finally so the row set iterator is released even if reading
          // a row fails.
          rsi.close();
        }
      }
    }
    return parentChoiceListOptions;
  }
  
  /**
   * Rollback object changes.
   */
  @Override
  protected void doRollback()
  {
    // Children are rolled back before the attribute itself, the reverse of doCommit, which commits
    // the attribute first.
    validatorsHelper.doRollback();
    triggersHelper.doRollback();
    super.doRollback();
  }

  /**
   * Add a verified trigger as a constituent of the current attribute.
   * 
   * @param name trigger name
   */
  protected void addTrigger(final String name)
  {
    triggersHelper.addVerifiedTrigger(name);
  }

  /**
   * Set triggers collection populated.
   */
  protected void setTriggerPopulated()
  {
    getGroupHelper(ObjectType.AttributeTrigger).setPopulated();
  }

  /**
   * Add a verified validator as a constituent of the current attribute.
   * 
   * @param name validator name
   */
  protected void addValidator(final String name)
  {
    validatorsHelper.addVerifiedValidator(name);
  }

  /**
   * Set validators collection populated.
   */
  protected void setValidatorPopulated()
  {
    getGroupHelper(ObjectType.AttributeValidator).setPopulated();
  }

  /**
   * Get all objects which depend on this one.
   * 
   * @return collection of dependent objects
   */
  @SuppressWarnings("unchecked")
  @Override
  protected Collection<BusinessEditorBaseObjectImpl> getDependentObjects()
  {
    final Collection<BusinessEditorBaseObjectImpl> objects = new ArrayList<BusinessEditorBaseObjectImpl>();
    objects.add(getBusinessObject());

    final Collection<Attribute> attrs = getDependencyAttributes();
    for (Attribute attr : attrs)
    {
      objects.add((AttributeImpl) attr);
    }

    AttributeImpl parent = getParentChoiceList();
    if (parent != null)
    {
      objects.add(parent);
    }

    return Collections.unmodifiableCollection(objects);
  }

  private boolean isValidCascadingFCLParent(Attribute parent)
  {
    // an attribute cannot be its own parent
    if (parent == this)
      return false;
      
    // a new custom attribute qualifies if it is a single-select
    // fixed choice list
    if (parent instanceof CustomAttribute)
    {
      // A new custom attribute has no stored option rows yet, so it is accepted directly if it is
      // a single-select fixed choice list.
      if (((CustomAttributeImpl)parent).isNew())
      {
        CustomAttributeImpl parentImpl = (CustomAttributeImpl) parent;
        if (parentImpl.isPicklist() && ! parentImpl.isMultiselectFixedChoiceList())
          return true;
        else
          return false;  
      }
    }
    
    // Otherwise the parent must be among the options queried for this attribute, which exist only
    // for a business object that is not new.
    if (! getBusinessObject().isNew())
    {
      return getParentChoiceListOptions().contains(((AttributeImpl) parent).getApiName());
    }  
    
    return false;
  }

  /**
   * Gets the fixed choice list type.
   *
   * @return fixed choice list type
   */
  @Override
  public abstract String getFixedChoiceListLookupType();

  /**
   * Gets the logical DataType of the attribute.
   *
   * @return logical DataType
   */
  protected abstract String getLogicalType();

  /**
   * Returns <i>true</i> if the attribute is a picklist, <i>false</i> otherwise.
   *
   * @return <i>true</i> if the attribute is a picklist, <i>false</i> otherwise
   */
  protected boolean isPicklist()
  {
    // The property is unboxed directly, so it must be set to a Boolean before this is called; a
    // null value throws.
    return (Boolean) getProperty(NewObjectAttributeImpl.ISPICKLIST);
  }

  /**
   * Returns a Boolean value indicating whether cascading picklist is enabled for the attribute 
   * 
   */
  protected abstract boolean getIsCascadingPicklistEnabled();

  /*
   * Get Parent Choice List VA name.
   */
  protected abstract String getParentChoiceListAttributeVAName();
  
  @Override
  protected void accept(ObjectVisitor visitor)
  {
    for (AttributeTrigger trigger : getTriggers())
    {
      ((AttributeTriggerImpl) trigger).accept(visitor);
    }

    for (AttributeValidator validator : getValidators())
    {
      ((AttributeValidatorImpl) validator).accept(visitor);
    }
  }

  protected List<Attribute> getAttributeListFromAttrNameList(final BusinessObject bo, final List<String> attrNames)
  {
    if (attrNames != null)
    {
      // Names that no longer resolve to an attribute are skipped, so the result can be shorter
      // than the name list.
      final List<Attribute> attributes = new ArrayList<Attribute>(attrNames.size());
      for (String name : attrNames)
      {
        final Attribute attr = bo.findAttribute(name);
        if (attr != null)
        {
          attributes.add(attr);
        }
      }
      return Collections.unmodifiableList(attributes);
    }
    else
    {
      return Collections.emptyList();
    }
  }

  /*
   * Compute comparison operation for the specified operator using attribute's type.
   * 
   * @param operator comparison operator
   * @return comparison operation
   */
  protected JboCompOper getCompOper(final String operator)
  {
    ensureCompOperPopulated();
    for (Object compOper : compOpers)
    {
      // The list from the attribute definition is untyped, so non-JboCompOper entries are skipped;
      // an unknown operator returns null.
      if (compOper instanceof JboCompOper && operator.equals(((JboCompOper) compOper).getOper()))
      {
        return (JboCompOper) compOper;
      }
    }
    return null;
  }

  // Ensure that list of relevant comparison operations is populated.
  private void ensureCompOperPopulated()
  {
    // The list is computed once; the attribute definition's operators take precedence over
    // type-based defaults.
    if (compOpers == null)
    {
      final AttributeDefImpl attrDef = getAttributeDef();
      if (attrDef != null)
      {
        // use comparison operations from the attribute definition.
        compOpers = attrDef.getCompOpers();
      }
      else
      {
        compOpers = getCompOpersByType();
      }
    }
  }

  /*
   * Compute the list of available comparison operations for the attribute type.
   * 
   * @return list of available comparison operators
   */
  private ArrayList getCompOpersByType()
  {
    final ArrayList opers = new ArrayList();
    // Example path: the handler's SQL type name is mapped to a JDBC type ID, then to a type group
    // that selects the default operator list.
    final int sqlTypeId = JboTypeMap.sqlTypeToSQLTypeId(getHandler().getSqlType());
    final int typeGroup = JboTypeMap.getTypeGroup(sqlTypeId);
    JboCompOper.getCompOperList(typeGroup, opers);

    return opers;
  }

  /*
   * Check if attribute type is a character type.
   * 
   * @return <i>true</i> for character type and <i>false</i> otherwise
   */
  protected boolean isCharType()
  {
    final int sqlTypeId = JboTypeMap.sqlTypeToSQLTypeId(getHandler().getSqlType());
    return JboTypeMap.isCharType(sqlTypeId);
  }

  private DataTypeHandler _handler = null;

  private DataTypeHandler getHandler()
  {
    if (_handler == null)
    {
      // The stored Type is read without loading first; only when it is absent does getType supply
      // the value.
      String type = (String) getPropertyNoLoad("Type");
      if (type == null)
      {
        type = getType();
      }
      return getHandler(type);
    }
    else
    {
      return _handler;
    }
  }

  private DataTypeHandler getHandler(String type)
  {
    if (_handler == null)
    {
      // A type with no handler leaves _handler null and is looked up again on the next call;
      // callers such as getCompOpersByType then dereference null.
      _handler = (DataTypeHandler) DataTypeLogic.getInstance().getTypeHandlers().get(type);
      if (_handler == null && LOG.isWarning())
        LOG.warning("Cannot find handler for  " + type);
    }

    return _handler;
  }

  /**
   * Return <i>true</i> if attribute is persistent, <i>false</i> otherwise.
   * 
   * @return <i>true</i> if attribute is persistent, <i>false</i> otherwise
   */
  protected boolean isPersistent()
  {
    return Boolean.TRUE.equals(getProperty(NewObjectAttributeImpl.ISPERSISTENT));
  }

  /**
   * Checks whether attribute is based on LOB.
   * 
   * @return <i>true</i> if attribute is LOB, <i>false</i> otherwise
   */
  @SuppressWarnings("unchecked")
  protected boolean isLobInterface()
  {
    return EntityDefImpl.isLobAttribute(getAttributeDef());
  }

  /**
   * Lazy initialization and fetch of the attribute's attribute definition.
   * 
   * @return attribute definition
   */
  @SuppressWarnings("unchecked")
  protected AttributeDefImpl getAttributeDef()
  {
    // The definition is looked up once by business object full name and API name; a null result is
    // not cached, so the lookup repeats.
    if (attrdef == null)
    {
      attrdef = (AttributeDefImpl) Helper.getAttrDefFromViewDefAndAttrName(getBusinessObjectFullName(), getApiName());
    }

    return attrdef;
  }

  /**
   * Write the business object to the specified row. The value maps are removed from the properties before
   * super's writeObject() is called; the value map is then set directly on the row.
   * 
   * @param object the specified row
   */
  @Override
  protected void writeObject(Row object)
  {
    // The value maps are taken out of the properties so the superclass does not write them itself;
    // only the plain map is then written to the row directly.
    final Object valueMap = getProperty(NewObjectAttributeImpl.VALUEMAP);
    removeProperty(NewObjectAttributeImpl.VALUEMAP);

    removeProperty(SETID_VALUE_MAP);
    super.writeObject(object);

    // The setid map is not written to the row; it is rebuilt from the relationship rows when the
    // maps are next loaded.
    object.setAttribute(NewObjectAttributeImpl.VALUEMAP, valueMap);
  }
  
  private void validateValueMap(Attribute parent, Map<String, List> valueMap)
  {
    // check that the parent and child lookup types whose codes
    // were used exist.
    LookupManagerImpl lkManager = getBusinessEditorManager().getLookupManager();
    String parentLookupType = parent.getFixedChoiceListLookupType();
    LookupTypeImpl parentLT = lkManager.findLookupType(parentLookupType);
    // A missing parent lookup type is tolerated and its codes are not checked, while a missing
    // child lookup type fails validation.
    boolean isSetIdLookupParent = parentLT != null && parentLT.isSetIdLookup();

    String childLookupType = getFixedChoiceListLookupType();
    LookupTypeImpl childLT = lkManager.findLookupType(childLookupType);
    if (childLT == null)
    {
      throw new JboException(getLocalizedString("ERR_INVALID_CHILD_LT", childLookupType));
    }
    boolean isSetIdLookupChild = childLT.isSetIdLookup();
    
    // See whether each parent lookup code and child code exists
    for (Map.Entry<String, List> entry : valueMap.entrySet())
    {
      // check the parent lookup code
      String parentLookupKey = entry.getKey();      
      if (parentLT != null)
      {
        validateLookupCode(parentLT, parentLookupKey, isSetIdLookupParent);
      }
      
      // iterate the children, ensuring that each exists
      for (Object childLookupKey : entry.getValue())
      {
        validateLookupCode(childLT, (String) childLookupKey, isSetIdLookupChild);
      }
    }
  }
  
  private void validateLookupCode(LookupTypeImpl lookupType, String lookupKey, boolean isSetIdLookup)
  {
    String lookupCode = SetIdLookupUtil.getLookupCode(lookupKey);
    // For setid lookup types the key holds both setid and code; for plain types only the code part
    // is used for the lookup.
    Number setId = isSetIdLookup ? SetIdLookupUtil.getSetid(lookupKey) : null;
    LookupCode lc = isSetIdLookup 
                    ? lookupType.findLookupCode(setId.longValue(), lookupCode)
                    : lookupType.findLookupCode(lookupCode);
    if (lc == null)
    {
      if (isSetIdLookup)
      {
        throw new JboException(getLocalizedString("ERR_INVALID_VALUEMAP_SETID_LC", lookupCode, setId, lookupType.getCode()));
      }
      else
      {
        throw new JboException(getLocalizedString("ERR_INVALID_VALUEMAP_LC", lookupCode, lookupType.getCode()));
      }
    }
  }

  private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Fields);
}
