package oracle.adf.businesseditor.objects;

import oracle.adfinternal.businesseditor.objects.BusinessObjectFunctionVisibilityTypeHelper;
import oracle.jbo.ExprDef;

/**
 * Signifies different types of function visibility for a
 * {@link BusinessObjectFunction}
 *
 * @see BusinessObjectFunction#setVisibility(BusinessObjectFunctionVisibilityType)
 */
public enum BusinessObjectFunctionVisibilityType {
    /**
     * Each constant registers its ExprDef.Visibility with the helper from its constructor, so this
     * mapping lives only in the constructor arguments.
     */
    External(ExprDef.Visibility.External),

    Private(ExprDef.Visibility.Private),

    Public(ExprDef.Visibility.Public);

    /*
     * Constructs a new BusinessObjectFunctionVisibilityType object with an
     * associated {@link ExprDef.Visibility} value.
     * The constructor also registers a mapping between
     * this enum value and the corresponding {@code ExprDef.Visibility} value.
     * <p>
     * @param visibilityType {@code ExprDef.Visibility} instance
     * associated with this enum value
     */
    private BusinessObjectFunctionVisibilityType(ExprDef.Visibility visibilityType) {
        // This runs during enum class initialization, once per constant in declaration order:
        // External, Private, Public.
        BusinessObjectFunctionVisibilityTypeHelper.addMapping(this,
                                                              visibilityType);
    }
}
