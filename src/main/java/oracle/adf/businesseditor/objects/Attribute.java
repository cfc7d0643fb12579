package oracle.adf.businesseditor.objects;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Represents an attribute in a business object.
 */
public interface Attribute {
    /**
     * Gets name of the attribute.
     *
     * @return Name of the attribute.
     */
    String getName();

    /**
     * Gets the type of the attribute.
     *
     * @return Type of the attribute.
     */
    String getType();

    /**
     * Gets a collection of the validators defined for this attribute.
     *
     * @return
     *     unmodifiable collection of validators, of type
     *     {@link AttributeValidator} defined for this attribute.
     */
    Collection<AttributeValidator> getValidators();

    /**
      * Finds the validator with the specified name from the list of
      * validators defined for this attribute.
      *
      * @param name Name of the validator.
      * @return {@code AttributeValidator} object representing the
      *         validator with the specified name.
      */
    AttributeValidator findValidator(String name);

    /**
     * Creates a validator for an attribute.
     *
     * @param name Name of the validator.
     * @param description Description of the validator.
     * @param definition Definition of the validator.
     */
    AttributeValidator createValidator(String name, String description, String definition);

    /**
     * Deletes a validator from an attribute.
     *
     * @param validator Validator to be deleted.
     */
    void deleteValidator(AttributeValidator validator);

    /**
     * Gets a collection of the triggers defined for this attribute.
     *
     * @return
     *     unmodifiable collection of triggers, of type
     *     {@link AttributeTrigger} defined for this attribute.
     */
    Collection<AttributeTrigger> getTriggers();

    /**
     * Finds the trigger with the specified name from the list of
     * triggers defined for this attribute.
     *
     * @param name Name of the trigger.
     * @return {@code AttributeTrigger} object representing the
     *     trigger with the specified name.
     */
    AttributeTrigger findTrigger(String name);

    /**
     * Creates a trigger for the attribute.
     *
     * @param name Name of the trigger.
     * @param definition Definition of the trigger.
     *
     * @return Newly created trigger.
     */
    AttributeTrigger createTrigger(String name, String definition);

    /**
     * Creates a trigger for the attribute.
     *
     * @param name Name of the trigger.
     * @param triggerType Type of the trigger.
     * @param definition Definition of the trigger.
     *
     * @return Newly created trigger.
     */
    AttributeTrigger createTrigger(String name, String triggerType, String definition);

    /**
     * Deletes a trigger from an attribute.
     *
     * @param trigger Trigger to be deleted.
     */
    void deleteTrigger(AttributeTrigger trigger);


    /**
     * Sets the current attribute's updatableExpression to
     * <code>updatableExpression</code>. This is an expression which determines
     * whether the attribute may be updated when it is editable.
     *
     * @param updatableExpression  Updatable expression
     * @status Experimental
     */
    void setUpdateableExpression(String updatableExpression);

    /**
     * Gets the attribute's updatableExpression. This is an expression which
     * determines whether the attribute may be updated when it is editable.
     *
     * For example, regardless of the updatableExpression setting, some
     * standard attributes can never be edited.  This updatableExpression is effective
     * when the given expression evaluates to True.
     *
     * @return updatableExpression for the attribute.
     * @status Experimental
     */
    String getUpdateableExpression();

    /**
     * Sets the current attribute's requiredExpression to
     * <code>requiredExpression</code>.
     * When the provided requiredExpression is
     * null or empty, the attribute uses {@code requiredExpression="True"} if
     * the {@code isRequired} attribute is true and uses the default
     * {@code requiredExpression="False"} if the {@code isRequired} attribute
     * is false.
     *
     * @param requiredExpression Required expression.
     * @see #setRequired
     */
    void setRequiredExpression(String requiredExpression);

    /**
     * Gets the attribute's requiredExpression.
     *
     * @return requiredExpression for the attribute.
     * @see #isRequired
     */
    String getRequiredExpression();

    /**
     * Adds a dependency attribute to the current attribute.
     *
     * @param dependencyAttr The dependency attribute to add.
     */
    void addDependencyAttr(Attribute dependencyAttr);

    /**
     * Removes the given attribute from the current attribute's dependency attributes list.
     *
     * @param dependencyAttr The dependency attribute to remove
     */
    void removeDependencyAttr(Attribute dependencyAttr);

    /**
      * Gets a list of names of the dependency attributes for the
      * current attribute.
      *
      * @return A list of names of the dependency attributes
      *     associated with the current attribute.
      */
    List<String> getDependencyAttrs();

    /**
     * Gets a list of the dependency attributes for the
     * current attribute.
     *
     * @return A list of the dependency attributes
     *     associated with the current attribute.
     */
    List<Attribute> getDependencyAttributes();

    /**
     * Sets the display label for the current attribute.
     *
     * @param displayLabel Display label for the current attribute.
     */
    void setDisplayLabel(String displayLabel);

    /**
     * Gets the display label defined for the current attribute.
     *
     * @return Display label defined for the current attribute.
     */
    String getDisplayLabel();

    /**
     * Sets help text for the current attribute.
     *
     * @param helpText Help text for the current attribute.
     */
    void setHelpText(String helpText);

    /**
     * Gets the help text defined for the current attribute.
     *
     * @return The help text defined for the current attribute.
     */
    String getHelpText();

    /**
     * Sets the description for the current attribute.
     *
     * @param description Description for the current attribute.
     */
    void setDescription(String description);

    /**
     * Gets the description for the current attribute
     *
     * @return The description defined for the current attribute.
     */
    String getDescription();

    /**
     * Sets up the attribute as required or not. When <CODE>isRequired</CODE>
     * is <CODE>true</CODE>, the attribute is mandatory and must be provided
     * values when creating a new business record of the business object. When
     * <CODE>isRequired</CODE>is <CODE>false</CODE>, the attribute is optional.
     *
     * @param isRequired <CODE>true</CODE>, if the attribute is required,
     *                   otherwise <CODE>false</CODE>.
     */
    void setRequired(boolean isRequired);


    /**
     * Gets a boolean value that specifies whether the attribute is required.
     * When it is <CODE>true</CODE>, the attribute is mandatory and must be
     * provided values when creating a new business record of the business
     * object. When it is <CODE>false</CODE>, the attribute is optional.
     *
     * @return <CODE>true</CODE> if the attribute is required,
     *         otherwise <CODE>false</CODE>.
     *
     * @status Experimental
     */
    boolean isRequired();

    /**
     * Returns whether or not this attribute can be removed from the
     * object. The only attributes which may be so removed are those
     * added explicitly by a user.
     *
     * @return a boolean flag indicating whether this attribute can
     * be removed from the object
     */
    boolean isRemovable();

    // Note: The 'searchable' flag is not applicable to custom attributes of type
    // 'Formula'. In addition, it is only applicable if the business object
    // contains attributes (these can be either custom attributes or formula
    // attributes) of any of the following types: DynamicList, FixedChoiceList,
    // or CheckBox.
    /**
     * Sets whether this attribute should be available for use in search filters.
     * <p>
     * For the {@code Name} attribute, the {@code searchable} attribute must have the value {@code true}.
     * And the actual value that has been set is ignored since {@code Name} is, in fact, always searchable.
     * That is, for it one cannot set the value
     * (such attempts are silently ignored) and the getter always returns {@code true}.
     * </p>
     *
     * @param searchable True if this attribute is searchable, false otherwise.
     */ 
    void setSearchable(boolean searchable);


    /**
     * Check if this attribute is marked as searchable or not.
     *
     * @return True if this attribute is marked searchable, false otherwise.
     */
    boolean isSearchable();
    
    /**
     * Check if the custom attribute is NUMBER or DATE type.
     *
     * This method returns {@code null} for non-formula attributes
     *
     * @return formula type
     */
    FormulaType getFormulaType();
    
    /**
     * Gets the lookup of the fixed choice list for the attribute.
     *
     * @return Attribute's fixed choice list lookup or null (if not applicable).
     */
    String getFixedChoiceListLookupType();
    
    /**
     * Sets the parent choicelist attribute of this child choice list
     * attribute and the mapping between the parent choicelist attribute values
     * and the child attribute values
     * With this you can mapping the parent attribute's lookup table with
     * this child attribute by each row 
     * @param parentChoiceListAttr
     * @param parentChoiceListValueMap
     */

    void setParentChoiceList(Attribute parentChoiceListAttr,
                             Map<String, List> parentChoiceListValueMap);

    /**
     * Sets the parent choicelist attribute of this child choice list
     * attribute and the mapping between the parent choicelist attribute values
     * + SetId and the child attribute values with SetId.
     * With this you can mapping the parent attribute's lookup table with
     * this child attribute by each row 
     * @param parentChoiceListAttr
     * @param parentChoiceListValueMap
     */

    void setParentChoiceListWithSetIdLookup(Attribute parentChoiceListAttr,
                             Map<SetIdLookup, List<SetIdLookup>> parentChoiceListValueMap);

    /**
     * Gets the parent choicelist attribute of this choice list
     * attribute if this child choice list attribute has a parent choicelist
     * attribute defined
     *
     * @return parent attribute
     */    
    Attribute getParentChoiceList();
    /**
     * Gets the mapping between the parent choicelist attribute values
     * and the child attribute values.
     *
     * @return Parent and Child mapping value map
     */       
    Map<String, List> getFixedChoiceListValueMap();
    /**
     * Gets the mapping between the parent choicelist attribute values + SetId
     * and the child attribute values with SetId
     * if this choicelist's parent choicelist is SetId enabled. 
     *
     * @return Parent and Child mapping value map
     */       
    Map<SetIdLookup, List<SetIdLookup>> getFixedChoiceListSetidEnabledValueMap();
    
    /**
     * Gets the business object which contains this attribute
     *
     * @return the object instance
     */
    BusinessObject getBusinessObject();

    /**
     * Returns whether or not this attribute can be updated.
     *
     * @return boolean value that identifies attribute as editable (true) or read-only (false)
     */
    boolean isUpdateable();
    
    /**
     * Returns the custom properties defined on the attribute,
     * under the specified group name.
     * The method returns a set of {@code key=value} entries.
     * 
     * @param groupName group name
     * @return a map of {@code key=value} entries; if no properties are defined
     * under the given group, it returns an empty {@code Map}.
     */
    Map<String, String> getCustomProperties(String groupName);
   
    /**
     * Returns the value of the given custom property, defined under the specified group name;
     * returns {@code null} if no matching property is found.
     * 
     * @param groupName group name
     * @param propertyKey property key
     * @return property value, or {@code null} if no matching property is found.
     */
    String getCustomProperty(String groupName, String propertyKey);
    
    /**
     * Sets the given custom property on the attribute, under 
     * the specified group name. If there is no group with that name,
     * one is created.
     * 
     * @param groupName group name
     * @param propertyKey property key
     * @param propertyValue property value
     */
    void setCustomProperty(String groupName, String propertyKey, String propertyValue);
}
