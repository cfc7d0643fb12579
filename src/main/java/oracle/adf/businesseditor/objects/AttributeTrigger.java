package oracle.adf.businesseditor.objects;

/**
 * Represents a trigger defined for a custom attribute.
 */
public interface AttributeTrigger {

    /**
     * Gets the type of the trigger.
     *
     * @return Type of the trigger.
     */
    AttributeTriggerType getTriggerType();
    
    /**
     * Sets the name of the trigger.
     *
     * @param name Name of the trigger.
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
     * @return API name.
     */
    String getApiName();

    /**
     * Sets the definition for the trigger.
     *
     * @param definition Definition of the trigger.
     */
    void setDefinition(String definition);

    /**
     * Sets the definition for the trigger.
     *
     * @param defintion Definition of the trigger.
     * @deprecated Use {@link #setDefinition(String)} instead.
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
     * @deprecated Use {@link #getDefinition()} instead.
     */
    @Deprecated
    String getDefintion();

    /**
     * Sets the error message of the trigger.
     *
     * @param errorMessage Error message for the trigger.
     */
    void setErrorMessage(String errorMessage);

    /**
     * Gets the error message of the trigger.
     *
     * @return Error message of the trigger.
     */
    String getErrorMessage();
    
    /**
     * Sets the description of the trigger.
     * 
     * @param desc description
     */
    void setDescription(String desc);
    
    /**
     * Returns the description of the trigger.
     * 
     * @return description
     */
    String getDescription();


}
