package oracle.adf.businesseditor.objects;

/**
 * Represents a validator defined for an attribute.
 */
public interface AttributeValidator {

    /**
     * Sets the name of the validator.
     *
     * @param name Name of the validator.
     */
    void setName(String name);

    /**
     * Gets the name of the validator.
     *
     * @return Name of the validator.
     */
    String getName();

    /**
     * Gets the API name of the validator.
     *
     * @return API name of the validator.
     */
    String getApiName();

    /**
     * Sets the description of the validator.
     *
     * @param description Description of the validator.
     */
    void setDescription(String description);

    /**
     * Gets the description of the validator.
     *
     * @return Description of the validator.
     */
    String getDescription();

    /**
     * Sets the definition of the validator.
     *
     * @param definition Definition of the validator.
     */
    void setDefinition(String definition);

    /**
     * Sets the definition of the validator.
     *
     * @param defintion Definition of the validator.
     * @deprecated Use {@link #setDefinition(String)} instead.
     */
    @Deprecated
    void setDefintion(String defintion);

    /**
     * Gets the definition of the validator.
     *
     * @return Definition of the validator.
     */
    String getDefinition();

    /**
     * Gets the definition of the validator.
     *
     * @return Definition of the validator.
     * @deprecated Use {@link #getDefinition()} instead.
     */
    @Deprecated
    String getDefintion();

    /**
     * Sets the error message of the validator.
     *
     * @param errorMessage Error message of the validator.
     */
    void setErrorMessage(String errorMessage);

    /**
     * Gets the error message of the validator.
     *
     * @return Error message of the validator.
     */
    String getErrorMessage();
}
