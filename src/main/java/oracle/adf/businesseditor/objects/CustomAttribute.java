package oracle.adf.businesseditor.objects;

import java.math.BigDecimal;
import java.util.List;

import oracle.adf.businesseditor.model.views.BindVarExprData;

/**
 * Represents custom or user-defined attributes for a business object.
 */
public interface CustomAttribute extends Attribute {

    /**
     * Gets the API name of the attribute.
     *
     * @return API name of the attribute.
     */
    String getApiName();

    /**
     * Sets the required expression of the attribute. When the provided required expression is
     * null or empty, the attribute uses {@code requiredExpression="True"} if
     * the {@code isRequired} attribute is true and uses the default
     * {@code requiredExpression="False"} if the {@code isRequired} attribute
     * is false.
     *
     * @param requiredExpression 
     */
    @Override
    void setRequiredExpression(String requiredExpression);

    /**
     * Gets the required expression of the attribute.
     *
     * @return required expression.
     */
    @Override
    String getRequiredExpression();

    /**
     * Sets the display width of the attribute.
     *
     * @param displayWidth Display width of the attribute.
     */
    void setDisplayWidth(int displayWidth);

    /**
     * Gets the display width of the attribute.
     *
     * @return Display width of the attribute.
     */
    int getDisplayWidth();

    /**
     * Sets the display height of the attribute.
     *
     * @param displayHeight Display height of the attribute.
     */
    void setDisplayHeight(int displayHeight);

    /**
     * Gets the display height of the attribute.
     *
     * @return Display height of the attribute.
     */
    int getDisplayHeight();

    /**
     * Sets the updatability of the attribute.
     *
     * @param isUpdateable Updatability of the attribute.
     */
    void setUpdateable(boolean isUpdateable);

    /**
     * Sets the a boolean value that identifies if the attribute should be indexed.
     *
     * @param indexed boolean value that identifies if the attribute is indexed.
     */
    void setIndexed(boolean indexed);  

    /**
       * Gets a boolean value that identifies if the attribute is indexed.
       *
       * @return boolean value that identifies if the attribute is indexed.
       */
      boolean isIndexed();

    /**
     * Sets the minimum length (if applicable) of the attribute.
     *
     * @param minLength Minimum length of the attribute.
     */
    void setMinLength(int minLength);

    /**
     * Gets the minimum length (if defined) of the attribute.
     *
     * @return Minimum length of the attribute.
     */
    int getMinLength();

    /**
     * Sets the maximum length (if applicable) of the attribute.
     *
     * @param maxLength Maximum length of the attribute.
     */
    void setMaxLength(int maxLength);

    /**
     * Gets the maximum length (if defined) of the attribute.
     *
     * @return Maximum length of the attribute.
     */
    int getMaxLength();

    /**
     * Sets the minimum value (if applicable) of the attribute.
     *
     * @param minValue Minimum value of the attribute.
     */
    void setMinValue(BigDecimal minValue);

    /**
     * Gets the minimum value (if defined) of the attribute.
     *
     * @return Minimum value of the attribute.
     */
    BigDecimal getMinValue();

    /**
     * Sets the maximum value (if applicable) of the attribute.
     *
     * @param maxValue Maximum value of the attribute.
     */
    void setMaxValue(BigDecimal maxValue);

    /**
     * Gets the maximum value (if defined) of the attribute.
     *
     * @return Maximum value of the attribute.
     */
    BigDecimal getMaxValue();

    /**
     * Sets the decimal place (if applicable) for a numeric value.
     *
     * @param decimalPlace Decimal place for the numeric attribute.
     */
    void setDecimalPlace(int decimalPlace);

    /**
     * Gets the decimal place that is defined for a numeric value.
     *
     * @return Decimal place for a numeric attribute.
     */
    int getDecimalPlace();

    /**
     * Sets the default value for the attribute.
     *
     * @param defaultValue Default value for the attribute.
     */
    void setDefaultValue(String defaultValue);

    /**
     * Gets the default value defined for the attribute.
     *
     * @return Default value defined for the attribute.
     */
    String getDefaultValue();
   
    /**
      * Sets the formula expression for the attribute.
      *
      * @param expression Formula expression for the attribute.
      */
     void setExpression(String expression);

     /**
      * Gets the formula expression defined for the attribute.
      *
      * @return Formula expression that is defined for the attribute.
      */
     String getExpression();

    /**
     * Determines whether or not the default value is set on the server
     * as an expression.
     *
     * @return A boolean flag that indicates whether the default value
     *         is to be evaluates as an expression on the server.
     */
    boolean isDefaultValueExpression();

    /**
     * Sets the display type of the attribute.
     *
     * @param displayType Date only, time only, or both.
     */
    void setDatetimeDisplayType(DatetimeDisplayType displayType);

    /**
     * Gets the display type of the attribute.
     *
     * @return Datetime type of the attribute.
     */
    DatetimeDisplayType getDatetimeDisplayType();

    /**
     *  Sets the Multiselect (only applicable for "Picklist" attributes).
     *
     * @param multiselectFixedChoiceList The value that indcates the "Multiselect" value of the Picklist attribute.
     */
    void setMultiselectFixedChoiceList(boolean multiselectFixedChoiceList);

    /**
     * Returns the Multiselect of a Picklist attribute.
     *
     * @return The value that indcates the "Multiselect" value of the Picklist attribute.
     */

    boolean isMultiselectFixedChoiceList();

    /**
     * Sets the attribute for inclusion in REST service payload
     *
     * @param isIncludedInServicePayload Boolean value for flagging attribute as included in REST service payload
     */
    void setIncludedInServicePayload(boolean isIncludedInServicePayload);

    /**
     * Returns whether or not this attribute is present in REST service payload
     *
     * @return
     */
    boolean isIncludedInServicePayload();

    /**
     * Sets the lookup type of the fixed choice list for the attribute.
     *
     * @param lookupType Fixed choice list lookup type of the attribute.
     */
    void setFixedChoiceListLookupType(String lookupType);

    /**
     * Sets the the attribute used for representing the fixed choice list in the UI. The list
     * display attribute could be a static or dynamic choice list type.
     *
     * @param attribute List display attribute to be set.
     */
    void setListDisplayAttribute(Attribute attribute);

    /**
     * Gets the list display attribute of the custom attribute, typically used for
     * setting up the UI for the attribute.
     *
     * @return The list display attribute for the custom attribute.
     */
    Attribute getListDisplayAttribute();

    /**
     * Indicates that the dependency attributes of the current attribute should
     * typically be displayed when it is used in the selected list attribute.
     *
     * @param displayAttr Display attribute associated with the current
     *                                   attribute
     */
    void addDisplayAttribute(Attribute displayAttr);

    /**
     * Undoes addDisplayAttribute for the given attribute.
     */
    void removeDisplayAttr(Attribute displayAttr);

    // Only 'lookup' attributes and 'choicelist' attributes can have display attributes

    /**
     * Gets a list of 'dependency attributes' (display attributes) for the
     * current attribute, those attributes which are to be used for display
     * when the attribute is referenced by another page (eg. in a selectOneChoice).
     *
     * @return A list of display attributes associated with the current
     *                  attribute
     */
    List<String> getDisplayAttrs();

    /**
     * Gets a list of the dependency attributes of the current attribute.
     *
     * @return A list of the dependency attributes associated with the
     *                  current attribute
     */    
    List<Attribute> getDisplayAttributes();

    /**
     * Adds a search attribute for the current attribute.
     *
     * @param searchAttr Attribute to add to the list of search attributes.
     */
    public void addSearchAttribute(Attribute searchAttr);

    /**
     * Undoes addSearchAttribute for the given attribute.
     */
    void removeSearchAttr(Attribute searchAttr);

    /**
     * Gets a list of search attributes for the current attribute (in keyword list search).
     *
     * @return A list of the search attributes associated with the current attribute.
     */
    List<String> getSearchAttrs();

    /**
      * Gets a list of the search attributes of the current attribute.
      *
      * @return A list of the searchable attributes associated with the
      *                  current attribute
      */
    List<Attribute> getSearchAttributes();

    /**
     * Adds a new data filter attribute to the filter criteria that determines the rows returned in the UI.
     *
     * @param attribute The data filter attribute to be added to the filter criteria. The attribute should typically belong to the same business object to which the
     *                  current attribute belongs.
     * @param operator Appropriate comparison operator depending on the
     *                 type of the filter.
     * @param values The possible set of values for which the comparison must be applied.
     * @return A data filter being added.
     */
    DataFilter addDataFilter(Attribute attribute, String operator,
                             Object... values);

    /**
     * Adds a new data filter attribute to the filter criteria that determines the rows returned in the UI.
     *
     * @param attribute The data filter attribute to be added to the filter criteria. The attribute should typically belong to the same business object to which the
     *                  current attribute belongs.
     * @param operator Appropriate comparison operator depending on the
     *                 type of the filter.
     * @param values The possible set of values for which the comparison must be applied.
     * @return A data filter being added.
     */
    DataFilter addDataFilter(Attribute attribute, ComparisonOperator operator,
                             Object... values);

    /**
     * Removes the filter attribute from the filter criteria.
     *
     * @param filterAttr Filter attribute to be removed.
     */
    void removeDataFilter(DataFilter filterAttr);

    /**
     * Gets the list of all data filter attributes that are part of the
     * filter criteria for the attribute.
     *
     * @return A list of all data filter attributes that are part of the
     *                filter definition.
     */
    List<DataFilter> getDataFilters();

    /**
     * Returns the list of bind variables for this filter criteria.
     */
    List<BindVarExprData> getBindVarExprList();

    /**
     * Adds a bind variable expression for the data filter. The variable is provided with a
     * name, type, and value.
     *
     * @param name Name of the bind variable.
     * @param type Date type of the bind variable.
     * @param value Value of the bind variable.
     */
    BindVarExprData addBindVarExpr(String name, String type, String value);

    /**
     * Indicates whether the filter criteria is specified as an
     * expression.
     *
     * @return <CODE>true</CODE> if the filter criteria is expression-based,
     *         otherwise <CODE>false</CODE>.
     */
    boolean isExpressionCriteriaFilter();

    /**
     * Sets whether the filter criteria is defined as a non-
     * expression-based criteria (or) with the new expression syntax.
     *
     * @param isExpressionCriteriaFilter Boolean value that indicates whether the filter criteria is expression-based
     */
    void setIsExpressionCriteriaFilter(boolean isExpressionCriteriaFilter);

    /**
     * Gets the expression-based filter criteria.
     *
     * @return Expression-based filter criteria.
     */
    String getExpressionCriteriaFilter();

    /**
     * Sets the expression-based filter criteria.
     *
     * @param expressionCriteriaFilter Either the expression or a property expanded to the expression.
     */
    void setExpressionCriteriaFilter(String expressionCriteriaFilter);

    /**
     * Sets whether the filter criteria should ignore null bind-variable values.
     *
     * @param ignore Boolean value that indicates whether the filter criteria should ignore or not
     */
    void setCriteriaFilterIgnoreNullBindVarValues(boolean ignore);

    /**
     * Indicates whether the filter criteria should ignore null bind variable
     * values.
     *
     * @return <CODE>true</CODE> if the filter criteria ignores null
     *         bind variable values , otherwise <CODE>false</CODE>.
     */
    boolean isCriteriaFilterIgnoreNullBindVarValues();
    
    /**
     * Sets the formula type of the custom attribute.
     *
     * @param formulaType formula type
     */
    void setFormulaType(FormulaType formulaType);

    /**
     * Sets property of a formula attribute.
     *
     * @param name name key of the property.
     * @param value value of the property.
     */
    void setProperty(String name, Object value);

    /**
     * Deprecate a customizable custom attribute
     */
    void deprecate();

    /**
     * Activate a customizable custom attribute
     */
    void activate();

    /**
     * Tells if a customizable custom attribute has been deprecated.
     *
     * @return true if the attribute has been deprecated.
     */
    boolean isDeprecated();

    /**
     * Sets the Dynamic Choice List 'Data Filter Type' defined for the custom attribute.
     *
     * @param dynamicChoiceListDataFilter Dynamic Choice List 'Data Filter Type' of the custom attribute.
     */
    void setDynamicChoiceListDataFilterType(
            DynamicChoiceListDataFilterType dynamicChoiceListDataFilter);

    /**
     * Gets the Dynamic Choice List 'Data Filter Type' defined for the custom attribute.
     *
     * @return Dynamic Choice List Data Filter Type of the custom attribute
     */
    DynamicChoiceListDataFilterType getDynamicChoiceListDataFilterType();

    /**
     * Sets the Dynamic Choice List 'Search Criteria' defined for the custom attribute
     * when 'Data Filter Type' is 'Existing Search Criteria'.
     *
     * @param existingCriteriaName Name of the View Criteria defined for the custom attribute's
     *                             choice list attribute definition.
     */
    void setExistingCriteriaName(String existingCriteriaName);

    /**
     * Gets the name of the View Criteria defined for the custom attribute's choice list
     * attribute definition when the 'Data Filter Type' is 'Existing Search Criteria'.
     *
     * @return Name of the View Criteria defined for the custom attribute's choice list
     *         attribute definition
     */
    String getExistingCriteriaName();

    /*
    * Signifies the different types of filters that can be defined for
    * a dynamic choice list
    */
    static enum DynamicChoiceListDataFilterType {
        /**
         * Existing goes with setExistingCriteriaName, which names the search criteria to use. The
         * other values do not use that name.
         */
        Advanced,
        Existing,
        None
    }

}
