package oracle.adfinternal.businesseditor.util;

import oracle.adf.businesseditor.model.BusinessEditorImpl;
import oracle.jbo.ViewCriteria;

/**
 * Helpers for dynamic choice list fields.
 */
public final class DynamicChoiceListUtil
{
    private DynamicChoiceListUtil()
    {
    }

    /**
     * The view criteria that holds the data filters of a dynamic choice list field.
     */
    public static ViewCriteria ensureFreshDataFilterViewCriteriaFor(BusinessEditorImpl editor,
                                                                    String listObjectFullName,
                                                                    String objectFullName, String attrApiName)
    {
        return null;
    }
}
