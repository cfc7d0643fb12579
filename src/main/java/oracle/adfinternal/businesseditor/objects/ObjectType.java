/*
 * Lists the kinds of business-editor object, each holding a resource key that getDisplayLabel
 * turns into a localized label through BusinessEditorHelper.
 */
package oracle.adfinternal.businesseditor.objects;

import oracle.javatools.annotations.Concealed;

@Concealed
enum ObjectType {
    GlobalFunction("GLOBAL_FUNCTION"),
    BusinessObject("OBJ_BUSINESS_OBJECT"),
    StandardAttribute("OBJ_STANDARD_ATTR"),
    CustomAttribute("OBJ_CUSTOM_ATTR"),
    NonCustomizableAttribute("OBJ_NON_CUSTOMIZABLE_ATTR"),
    BusinessObjectValidator("OBJ_VALIDATOR"),
    AttributeValidator("ATTR_VALIDATOR"),
    BusinessObjectTrigger("OBJ_TRIGGER"),
    AttributeTrigger("ATTR_TRIGGER"),
    BusinessObjectFunction("OBJ_FUNCTION"),
    LookupType("OBJ_LOOKUP_TYPE"),
    LookupCode("OBJ_LOOKUP_CODE"),
    ScriptClass("SCRIPT_CLASS");

    /**
     * Resource key for the label; ObjectGroupHelper shows it in reference-only error messages.
     */
    private final String displayLabelResId;

    ObjectType(String displayLabelResId) {
        this.displayLabelResId = displayLabelResId;
    }

    protected String getDisplayLabel() {
        // The label is looked up again on every call and not cached.
        return BusinessEditorHelper.getLocalizedString(displayLabelResId);
    }
}
