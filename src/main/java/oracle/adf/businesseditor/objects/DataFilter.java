package oracle.adf.businesseditor.objects;

/**
 * Represents a single filter attribute in the filter criteria
 * definition for a date attribute.
 *
 * @see CustomAttribute#addDataFilter(oracle.adf.businesseditor.objects.Attribute, java.lang.String, java.lang.Object[])
 * @see CustomAttribute#addDataFilter(oracle.adf.businesseditor.objects.Attribute, oracle.adf.businesseditor.objects.ComparisonOperator, java.lang.Object[])
 */
public interface DataFilter {

    /**
     * Gets the attribute associated with this filter attribute.
     *
     * @return Attribute instance associated with this filter attribute
     */
    Attribute getAttribute();

    /**
     * Gets the operator associated with the filter.
     *
     * @return Comparison operator associated with the filter.
     *         The string value representation of the operator
     *         can be retrieved with {@code ComparisonOperator#toString}
     * @see ComparisonOperator
     * @see CustomAttribute#addDataFilter(Attribute, String, java.lang.Object ...)
     */
    String getOperator();

    /**
     * Sets the comparison operator that needs to be applied to the filter attribute.
     *
     * @param operator Comparison operator to be applied.
     */
    void setOperator(ComparisonOperator operator);

    /**
     * Sets the comparison operator that needs to be applied to the filter attribute.
     *
     * @param operator Comparison operator to be applied.
     */
    void setOperator(String operator);

    /**
     * Gets the user-provided values associated with the filter
     * attribute.
     *
     * @return A list of values associated with the filter attribute that will
     *     be used by the data filter when applied to a query.
     */
    Object[] getValues();

    /**
     * Sets the user-provided values associated with the filter
     * attribute.
     *
     * @param values User-provided values associated with the filter attribute
     *               that will be used by the data filter when applied to a
     *               query.
     */
    void setValues(Object... values);

    /**
     * Indicates whether the filter attribute would match the case of the
     * attribute value specified when applied to the expression-based
     * filter definition.
     *
     * @return True if the filter matches the case of the attribute value specified, otherwise false
     */
    boolean isMatchCase();

    /**
     * Sets whether the filter attribute should match the case of the
     * attribute value at runtime while applying the expression-based filter
     * definition.
     *
     * @param doMatchCase Boolean value that indicates whether the filter matches the case of the attribute
     *        value while applying the expression-based filter definition.
     */
    void setMatchCase(boolean doMatchCase);

    /**
     * Indicates whether the filter attribute is used as a bind
     * variable in the expression or not.
     *
     * @return The attribute is used as a bind variable.
     */
    Boolean isLiteral();

    /**
     * Sets whether the filter attribute is used as a bind variable
     * in the expression.
     *
     * @param isLiteral A flag that indicates whether to use the attribute
     *                  value as a bind variable in the expression or not.
     */
    void setIsLiteral(boolean isLiteral);
}
