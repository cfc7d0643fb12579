package oracle.adf.businesseditor.objects;

import java.util.Collection;

/**
 * Represents a function for a business object.
 */
public interface BusinessObjectFunction {

    /**
     * Sets the name of the function.
     *
     * @param name Name of the function.
     */
    void setName(String name);

    /**
     * Gets the name of the function.
     *
     * @return Name of the function.
     */
    String getName();

    /**
     * Gets the API name of the function.
     *
     * @return API name of the function.
     */
    String getApiName();

    /**
     * Sets the description of the function.
     *
     * @param description Description of the function.
     */
    void setDescription(String description);

    /**
     * Gets the description of the function.
     *
     * @return Description of the function.
     */
    String getDescription();

    /**
     * Sets the return type of the function.
     *
     * @param returnType Type of the value returned by the function.
     */
    void setReturnType(String returnType);

    /**
     * Gets the return type of the function.
     *
     * @return Type of the value returned by the function.
     */
    String getReturnType();

    /**
     * Sets an example of the function.
     *
     * @param example Sample of the function.
     */
    void setExample(String example);

    /**
     * Gets an example of the function.
     *
     * @return Sample of the function.
     */
    String getExample();

    /**
     * Sets the body of the function.
     *
     * @param body Body of the function.
     */
    void setBody(String body);

    /**
     * Gets the body of the function.
     *
     * @return Body of the function.
     */
    String getBody();

    /**
     * Sets whether the function is privileged or not.
     *
     * @param isPrivileged Boolean value that indicates whether the function is privileged or not
     */
    void setPrivileged(boolean isPrivileged);

    /**
     * Indicates whether the function is privileged or not.
     *
     * @return <CODE>true</CODE> if the function is privileged,
     *         otherwise <CODE>false</CODE>.
     */
    boolean getPrivileged();

    /**
     * Gets the id of the function.
     *
     * @return Id of the function.
     */
    String getId();

    /**
     * Gets a list of the function parameters.
     *
     * @return List of the function parameters.
     */
    Collection<FunctionParameter> getParameters();

    /**
     * Adds a new parameter to the function.
     *
     * @param parameterName Name of the parameter to be added.
     * @param parameterType Type of the parameter to be added.
     * @return The created FunctionParameter object.
     */
    FunctionParameter addParameter(String parameterName,
                                   String parameterType);

    /**
     * Deletes a parameter from the function.
     *
     * @param parameterName Name of the parameter to be deleted.
     */
    void deleteParameter(String parameterName);

    /**
     * Sets the visibility of the function.
     *
     * @param functionVisibilityType New visibility of the function.
     *        The values can be PRIVATE, PUBLIC, or EXTERNAL.
     */
    void setVisibility(BusinessObjectFunctionVisibilityType functionVisibilityType);


    /**
     * Gets the visibility of the function.
     *
     * @return Visibility of the function. The values can be
     * PRIVATE, PUBLIC, or EXTERNAL
     */
    BusinessObjectFunctionVisibilityType getVisibility();

    /**
     * Gets the return type signature of the function.
     *
     * @return Type signature of the value returned by the function.
     */
    String getReturnTypeSignature();
}
