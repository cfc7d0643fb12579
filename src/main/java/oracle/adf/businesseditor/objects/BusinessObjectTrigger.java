package oracle.adf.businesseditor.objects;

/**
 * Represents a trigger defined for a business object.
 */
public interface BusinessObjectTrigger {
    /**
     * Gets the type of the trigger.
     *
     * @return Type of the trigger.
     */
    BusinessObjectTriggerType getTriggerType();

    /**
     * Sets the name of the trigger that uniquely identifies a trigger in a business object.
     *
     * @param name Unique name of the trigger.
     */
    void setName(String name);

    /**
     * Gets the name of the trigger.
     *
     * @return Name of the trigger.
     */
    String getName();

    /**
     * Gets the trigger API name.
     *
     * @return API name of the trigger.
     */
    String getApiName();

    /**
     * Sets the definition of the trigger.
     *
     * @param definition Definition of the trigger.
     */
    void setDefinition(String definition);

    /**
     * Sets the definition of the trigger.
     *
     * @param defintion Definition of the trigger.
     * @deprecated use {@link #setDefinition(String)} instead.
     */
    @Deprecated
    void setDefintion(String defintion);

    /**
     * Gets the definition of the trigger.
     *
     * @return Definition of the trigger.
     */
    String getDefinition();

    /**
     * Gets the definition of the trigger.
     *
     * @return Definition of the trigger.
     * @deprecated use {@link #getDefinition()} instead.
     */
    @Deprecated
    String getDefintion();

    /**
     * Sets the error message for the trigger.
     *
     * @param errorMessage Message to be displayed if the trigger fails.
     */
    void setErrorMessage(String errorMessage);

    /**
     * Gets the error message for the trigger.
     *
     * @return Message to be displayed if the trigger fails.
     */
    String getErrorMessage();

    /**
     * Sets the description for the trigger.
     *
     * @param description Description of the trigger.
     */
    void setDescription(String description);

    /**
     * Gets the description of the trigger.
     *
     * @return Description of the trigger.
     */
    String getDescription();
}
