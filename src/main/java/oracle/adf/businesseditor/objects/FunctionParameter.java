package oracle.adf.businesseditor.objects;

/**
 * Represents a parameter of a function for a business object or a global function.
 */
public interface FunctionParameter {
    /**
     * Sets the name of the function parameter.
     *
     * @param name Name for the parameter
     */
    void setName(String name);

    /**
     * Gets the name of the function parameter.
     *
     * @return Name of the parameter
     */
    String getName();

    /**
     * Sets the type of the function parameter.
     *
     * @param type Type for the function parameter
     */
    void setType(String type);

    /**
     * Gets the type of the function parameter.
     *
     * @return Type of the function parameter
     */
    String getType();
}
