/*
 * Collects the string keys used to read and write attributes and to name child collections on
 * editor objects. The trigger and validator classes use Triggers and Validators as accessor names,
 * and Definition and ErrorMessage as attribute keys. Members of an interface are implicitly
 * public, static and final, and these string constants are inlined at compile time into code that
 * uses them. Changing a value therefore means recompiling every class that refers to it, and it
 * also changes the key looked up at run time.
 */
package oracle.adfinternal.businesseditor.restapi;

/**
 * Attribute name constants
 *
 */
public interface VOAttributesConstants
{
    /**
     * The headings between groups are only comments; the compiler treats every constant here the
     * same way.
     */
    public static final String NAME = "Name";
    public static final String DESCRIPTION = "Description";
    /**
     * Both serve as owner accessor names, and each is the lookup key for the other class's shared
     * rule-name check: triggers search Validators and validators search Triggers.
     */
    public static final String VALIDATORS = "Validators";
    public static final String TRIGGERS = "Triggers";
    public static final String VALUE_MAP = "ValueMap";
    public static final String TYPE = "Type";
    /**
     * Attribute keys for a rule's definition text and error message; the getters read them back
     * with a cast to String.
     */
    public static final String DEFINITION = "Definition";
    public static final String ERROR_MESSAGE = "ErrorMessage";
    /**
     * The value is spelled Updateable while the constant name uses UPDATABLE; code matching raw
     * strings must use the value, as with UPDATABLE further down.
     */
    public static final String UPDATABLE_EXPRESSION = "UpdateableExpression";
    public static final String DISPLAY_LABEL = "DisplayLabel";
    public static final String HELP_TEXT = "HelpText";
    public static final String REQUIRED = "Required";
    public static final String FORMULA_TYPE = "FormulaType";
    public static final String PICKLIST_LOOKUP_TYPE = "PicklistLookupType";
    public static final String PARENT_PICKLIST = "ParentPicklist";
    public static final String PARENT_LOOKUP_CODE = "ParentLookupCode";
    public static final String CHILD_LOOKUP_CODES = "ChildLookupCodes";
    public static final String UPDATABLE = "Updateable";
    /**
     * Named OBJECTS but holding BusinessObjects; the value, not the constant name, is the key seen
     * at run time.
     */
    public static final String OBJECTS = "BusinessObjects";
    public static final String GLOBAL_FUNCTIONS = "GlobalFunctions";
    public static final String IS_CUSTOM = "IsCustom";
    public static final String PARENT_BUSINESS_OBJECT = "ParentBusinessObject";

    // function
    public static final String RETURN_TYPE = "ReturnType";
    /**
     * VISIBILITY_PROPERTY is the only constant with a PROPERTY suffix, and the suffix does not
     * appear in its key, which is just Visibility.
     */
    public static final String BODY = "Body";
    public static final String VISIBILITY_PROPERTY = "Visibility";

    public static final String FIELDS = "Fields";
    public static final String FUNCTIONS = "Functions";

    //bo
    public static final String API_NAME = "ApiName";
    /**
     * DisplayLabelPlural is a key distinct from DisplayLabel, and each attribute is found only by
     * its exact string.
     */
    public static final String DISPLAY_LABEL_PLURAL = "DisplayLabelPlural";
    public static final String RECORD_NAME_LABEL = "RecordNameLabel";
    public static final String SORT_BY = "SortBy";
    public static final String SORT_BY_ASCENDING = "SortByAscending";
    public static final String FULL_NAME = "FullName";
    public static final String PUBLISHED_AS_REST = "PublishedAsREST";

    //fields
    public static final String REQUIRED_EXPRESSION =  "RequiredExpression";
    public static final String DISPLAY_WIDTH =  "DisplayWidth";
    public static final String DISPLAY_HEIGHT = "DisplayHeight";
    public static final String INDEXED =  "Indexed";
    public static final String MIN_LENGTH =  "MinLength";
    public static final String MAX_LENGTH =  "MaxLength";
    public static final String MIN_VALUE =  "MinValue";
    public static final String MAX_VALUE = "MaxValue";
    public static final String DECIMAL_PLACES =  "DecimalPlaces";
    public static final String DEFAULT_VALUE = "DefaultValue";
    public static final String EXPRESSION = "Expression";
    public static final String DATETIME_DISPLAY_TYPE =  "DatetimeDisplayType";
    public static final String IS_MULTISELECT_PICKLIST = "IsMultiselectPicklist";
    public static final String LIST_OBJECT = "ListObject";
    public static final String LIST_DISPLAY_FIELD = "ListDisplayField";
    public static final String ADDL_LIST_DISPLAY_FIELDS = "AddlListDisplayFields";
    public static final String ADDL_LIST_SEARCH_FIELDS = "AddlListSearchFields";
    public static final String DEPENDENCY_FIELDS = "DependencyFields";
    public static final String DATA_FILTERS = "DataFilters";
    public static final String SEARCH_FIELD_API_NAME = "SearchFieldApiName";
    public static final String VALUE1 = "Value1";
    public static final String VALUE2 = "Value2";
    public static final String OPERATOR = "Operator";
    public static final String MATCH_CASE = "MatchCase";

    public static final String PARAMETERS = "Parameters";
    public static final String ID = "Id";
    public static final String EXAMPLE = "Example";

    //function
    public static final String PRIVILEGE = "Privilege";
    public static final String FUNCTION_ID = "FunctionId";

    //lookup
    public static final String LOOKUP_TYPES = "LookupTypes";
    /**
     * LookupTypes and LookupType differ only by a trailing s, and keys match exactly, so choosing
     * the wrong constant addresses a different entry.
     */
    public static final String LOOKUP_TYPE = "LookupType";
    public static final String MEANING = "Meaning";
    public static final String LOOKUPS = "Lookups";
    public static final String LOOKUP_CODE = "LookupCode";
    public static final String DISPLAY_SEQUENCE = "DisplaySequence";
    public static final String SETID = "SetId";
    public static final String ENABLED = "Enabled";
    public static final String START_DATE_ACTIVE = "StartDateActive";
    public static final String END_DATE_ACTIVE = "EndDateActive";

}
