package oracle.adf.businesseditor.objects;

import java.util.Collection;
import java.util.Map;

/**
 * Represents a business object.
 */
public interface BusinessObject {
    /**
     * Gets a collection of attributes defined for the business object.
     *
     * @return List of attributes defined for the business object.
     */
    Collection<Attribute> getAttributes();

    /**
     * Gets a collection of standard (predefined) attributes defined for the business object.
     *
     * @return List of standard (predefined) attributes defined for the business object.
     */
    Collection<StandardAttribute> getStandardAttributes();

    /**
     * Gets a collection of user-defined attributes defined for the business object.
     *
     * @return List of user-defined  attributes defined for the business object.
     */
    Collection<CustomAttribute> getCustomAttributes();

    /**
     * Find the attribute in the business object.
     *
     * @param name Name of the attribute to be found.
     * @return An attribute object.
     */
    Attribute findAttribute(String name);

    /**
     * Adds a user-defined attribute to a business object.
     *
     * @param name Name of the attribute to be added.
     * @param type Attribute type that is retrieved with the {@link AttributeType#toString()} method.
     * @return Newly created user-defined attribute.
     */
    CustomAttribute createAttribute(String name, AttributeType type);

    /**
     * Adds a user-defined attribute to a business object.
     *
     * @param name Name of the attribute to be added.
     * @param type Attribute type that is retrieved with the {@link AttributeType#toString()} method.
     * @return Newly created user-defined attribute.
     */
    CustomAttribute createAttribute(String name, String type);


    /**
     * Removes a user-defined attribute from a business object.
     *
     * @param attribute Attribute to be removed.
     */
    void deleteAttribute(CustomAttribute attribute);

    /**
     * Gets a collection of validators defined for the business object.
     *
     * @return List of validators defined for the business object.
     */
    Collection<BusinessObjectValidator> getValidators();

    /**
     * Finds the validator defined for the business object.
     *
     * @param name Name of the validator to be found.
     * @return Found validator.
     */
    BusinessObjectValidator findValidator(String name);

    /**
     * Creates a validator for the business object.
     *
     * @param name Name of the validator to be created.
     * @param description Description of the validator.
     * @param definition Definition of the validator.
     * @return Newly created validator.
     */
    BusinessObjectValidator createValidator(String name, String description,
                                            String definition);

    /**
     * Deletes a validator from the business object.
     *
     * @param validator Validator to be deleted.
     */
    void deleteValidator(BusinessObjectValidator validator);

    /*
     * Gets a list of triggers defined for the business object.
     *
     * @return List of triggers defined for the business object.
     */
    Collection<BusinessObjectTrigger> getTriggers();

    /**
     * Finds the trigger defined for the business object.
     *
     * @param name Name of the trigger to be found.
     * @return Found trigger.
     */
    BusinessObjectTrigger findTrigger(String name);

    /**
     * Creates a trigger for the business object.
     *
     * @param triggerType Type of the trigger.
     * @param name Name of the trigger.
     * @param definition Definition of the trigger.
     * @param errorMessage Error to be displayed if the trigger fails.
     * @return Newly created trigger.
     */
    BusinessObjectTrigger createTrigger(BusinessObjectTriggerType triggerType,
                                        String name, String definition,
                                        String errorMessage);


    /**
     * Deletes a trigger from the business object.
     *
     * @param trigger Trigger to be deleted.
     */
    void deleteTrigger(BusinessObjectTrigger trigger);

    /**
     * Gets a collection of functions defined for the business object.
     *
     * @return List of functions defined for the business object.
     */
    Collection<BusinessObjectFunction> getFunctions();

    /**
     * Find the function defined for the business object.
     *
     * @param name Name of the function to be found.
     * @param paramTypes Parameter types (represented by type names as strings)
     * @return Found function.
     */
    BusinessObjectFunction findFunction(String name, String... paramTypes);

    /**
     * Finds all functions with specified name, regardless of
     * number and type of arguments.
     *
     * @param name Name of the function to be found.
     * @return Collection of functions
     */

    Collection<BusinessObjectFunction> findFunctions(String name);

    /**
     * Creates a function for the business object.
     *
     * @param name Name of the function.
     * @param returnType Type of the data that the function returns.
     * @param body Body of the function.
     * @return Newly created function.
     */
    BusinessObjectFunction createFunction(String name, String returnType,
                                          String body);

    /**
     * Deletes a function from the current business object.
     *
     * @param function Function to be deleted.
     */
    void deleteFunction(BusinessObjectFunction function);

    /**
     * Sets the display label for the business object.
     *
     * @param displayLabel Display label of the business object.
     */
    void setDisplayLabel(String displayLabel);

    /**
     * Gets the display label defined for the business object.
     *
     * @return Display label defined for the business object.
     */
    String getDisplayLabel();

    /**
     *  Sets the plural form of the displayName of the current businessObject to the supplied value.
     *  @param displayNamePlural the plural form of the displayName of the current businessObject
     */
    void setDisplayNamePlural(String displayNamePlural);

    /**
     *  Gets the plural form of the displayName of the current businessObject.
     *  @return the plural form of the displayName of the current businessObject
     */
    String getDisplayNamePlural();

    /**
     *  Gets the Record Name Label of the current businessObject
     *  @return the Record Name Label of the current businessObject
     */
    String getRecordNameLabel();

    /**
     *  Sets the Record Name Label of the current businessObject to the supplied value.
     *  The Record Name label may be used as the prompt in a single select LOV, or
     *  a sub-tab title in the target/source pages of consume page from a master details relationship.
     *  It may also optionally be used to display a prompt in the search page.
     *
     *  If this property is not set, the default is that the Object DisplayName is used.
     *  @param recordNameLabel
     */
    void setRecordNameLabel(String recordNameLabel);

    /**
     * Sets the default sorting order for the business object.
     *
     * @param sortByAttribute The default sort attribute
     * @param sortByAscending Indicates whether the sort is ascending
     */
    void setSortBy(Attribute sortByAttribute, boolean sortByAscending);

    /**
     * Gets the sort by attribute defined for the business object.
     *
     * @return The sort attribute defined for the business object.
     */
    Attribute getSortByAttribute();

    /**
     * Gets whether or not the sorting sequence is ascending.
     *
     * @return True if the sorting sequence is ascending, otherwise false.
     */
    boolean isSortByAscending();

    /**
     * Sets the autonumber pattern of the business object to the supplied value.
     *
     * @param autoNumberPattern The autonumber pattern of the business object.
     */
    void setAutoNumberPattern(String autoNumberPattern);

    /**
     * Gets the autonumber pattern defined for the business object.
     *
     * @return The autonumber pattern defined for the business object.
     */
    String getAutoNumberPattern();

    /**
     * Gets the name of the business object.
     *
     * @return The name of the business object.
     */
    String getName();

    /**
     * Sets the description of the business object to the supplied value.
     *
     * @param description The description of the business object.
     */
    void setDescription(String description);

    /**
     * Gets the description of the business object.
     *
     * @return The description of the business object.
     */
    String getDescription();

    /**
     * Gets full qualified name of the business object
     *
     * @return Full qualified name of the business object
     */
    String getFullName();


    /**
     * Gets API name of the business object
     *
     * @return API name of the business object
     */
    String getAPIName();

    /**
     * Returns the parent business object; null if this isn't a child BO
     *
     * @return Parent business object
     */
    BusinessObject getParent();

    /**
     * Sets the collection name that this child object is reached by. The parent's name for it,
     * getParent, applies here.
     */
    void setChildCollectionName(String collectionName);

    /**
     * Returns the collection name set through setChildCollectionName.
     */
    String getChildCollectionName();

    /**
     * Returns whether or not this object can be removed from the
     * model. The only objects which may be so removed are those added
     * explicitly by a user.
     *
     * @return a boolean flag indicating whether this object can be
     * removed from the model
     */
    boolean isRemovable();

    /**
     * Publishes REST web service for the object.
     */
    void publishRESTWebService();

    /**
     * Depublishes REST web service for the object.
     */
    void depublishRESTWebService();

    /**
     * Returns true if REST WebService is published for this object
     *
     * @return
     */
    boolean isRESTWebServicePublished();

    /**
     * Enables REST service to support GET via the given boolean param.
     *
     * @param supportGet boolean value for enabling/disabling GET rest service for object.
     */
    void setRESTEnabledForGET(boolean supportGet);

    /**
     * Returns the existence of GET support for the object's REST web service
     *
     * @return Boolean value of GET support being enabled, if true, then REST service supports GET operation.
     */
    boolean isRESTEnabledForGET();

    /**
     * Enables REST service to support POST via the given boolean param.
     *
     * @param supportPost boolean value for enabling/disabling POST rest service for object.
     */
    void setRESTEnabledForPOST(boolean supportPost);

    /**
     * Returns the existence of POST support for the object's REST web service
     *
     * @return Boolean value of POST support being enabled, if true, then REST service supports POST operation.
     */
    boolean isRESTEnabledForPOST();

    /**
     * Enables REST service to support PUT via the given boolean param.
     *
     * @param supportPut boolean value for enabling/disabling PUT rest service for object.
     */
    void setRESTEnabledForPUT(boolean supportPut);

    /**
     * Returns the existence of PUT support for the object's REST web service
     *
     * @return Boolean value of PUT support being enabled, if true, then REST service supports PUT operation.
     */
    boolean isRESTEnabledForPUT();

    /**
     * Enables REST service to support DELETE via the given boolean param.
     *
     * @param supportDelete boolean value for enabling/disabling DELETE rest service for object.
     */
    void setRESTEnabledForDELETE(boolean supportDelete);

    /**
     * Returns the existence of DELETE support for the object's REST web service
     *
     * @return Boolean value of DELETE support being enabled, if true, then REST service supports DELETE operation.
     */
    boolean isRESTEnabledForDELETE();

    /**
     * Deprecate a customizable Business Object
     */
    void deprecate();

    /**
     * Activate a customizable Business Object
     */
    void activate();

    /**
     * @return: if an customizable business object has been deprecated
     */
    boolean isDeprecated();


    /**
     * Reports whether the object is a custom object rather than a standard one.
     */
    boolean isCustomObject();

    /**
     * When true, record names must be unique within the object. Case sensitivity of the check is
     * set separately.
     */
    boolean isEnforceUniqueRecordName();

    /**
     * Controls whether names that differ only in case count as duplicates under the unique record
     * name rule.
     */
    void setCaseSensitiveRecordNameUniqueness(boolean flag);

    /**
     * Returns the flag set by setCaseSensitiveRecordNameUniqueness.
     */
    boolean isCaseSensitiveRecordNameUniqueness();

    /**
     * Turns the unique record name rule on or off. The case-sensitivity flag matters only while
     * this is on.
     */
    void setEnforceUniqueRecordName(boolean flag);

    /**
     * Double-dispatch entry point: implementations pass themselves to the visitor's matching visit
     * overload.
     */
    void accept(ObjectVisitor visitor);

    /**
     * Reports whether the object may be customized. Deprecate and activate are described for
     * customizable objects.
     */
    boolean isCustomizable();
    
    /**
     * Returns the custom properties defined on the business object,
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
     * Sets the given custom property on the business object, under 
     * the specified group name. If there is no group with that name,
     * one is created.
     * 
     * @param groupName group name
     * @param propertyKey property key
     * @param propertyValue property value
     */
    void setCustomProperty(String groupName, String propertyKey, String propertyValue);
}
