package oracle.adf.businesseditor.objects;

import java.util.Collection;

/**
 * Represents a global function.
 */
public interface GlobalFunction {
    /**
     * Gets the name of the global function.
     *
     * @return The name of the global function.
     */
    String getName();

    /**
     * Sets the name of the global function to the supplied value.
     *
     * @param name The name of the global function.
     */
    void setName(String name);

    /**
     * Gets the API name of the global function.
     *
     * @return The API name of the global function.
     */
    String getApiName();


    /**
     * Sets the return type of the global function to the supplied value.
     *
     * @param returnType The return type of the global function.
     */
    void setReturnType(String returnType);

    /**
     * Gets the return type of the global function.
     *
     * @return The return type of the global function.
     */
    String getReturnType();

    /**
     * Sets the example code of the global function to the supplied value.
     *
     * @param example The example code of the global function.
     */
    void setExample(String example);

    /**
     * Gets the example code of the global function.
     *
     * @return  The example code of the global function.
     */
    String getExample();

    /**
     * Sets the privileged value of the global function to the supplied value.
     *
     * @param privileged The privileged flag of the global function.
     */

    void setPrivileged(boolean privileged);

    /**
     * Gets the privileged flag of the global function.
     *
     * @return The privileged flag of the global function.
     */
    boolean getPrivileged();

    /**
     * Gets the body defined for the global function.
     *
     * @return Definition defined for the global function.
     */
    String getBody();

    /**
     * Sets the definition of the global function.
     *
     * @param definition Body of the function
     */
    void setBody(String definition);

    /**
     * Sets the description of the global function to the supplied value.
     *
     * @param description The description of the global function.
     */
    void setDescription(String description);

    /**
     * Gets the description of the global function.
     *
     * @return The description of the global function.
     */
    String getDescription();

    /**
     * Gets the id of the global function.
     *
     * @return Id of the global function.
     */
    String getId();

    /**
     * Gets the expression id of the global function.
     *
     * @return The expression id of the global function.
     */
    String getExpressionId();

    /**
     * Gets a list of global function parameters.
     *
     * @return List of global function parameters.
     */
    Collection<FunctionParameter> getParameters();

    /**
     * Adds a parameter to the global function with the specified name and type.
     *
     * @param name Name of the parameter to be added
     * @param type Type of the parameter to be added
     * @return The created FunctionParameter object.
     */
    FunctionParameter addParameter(String name, String type);

    /**
     * Deletes the parameter with the specified name from the global function.
     *
     * @param parameter Name of the parameter to be deleted
     */
    void deleteParameter(String parameter);
}
