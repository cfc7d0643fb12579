package oracle.adfinternal.businesseditor.util;

import oracle.adf.businesseditor.model.BusinessEditorImpl;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Helpers for dynamic choice list fields.
 */
public final class DynamicChoiceListUtil
{
    private static final String LIST_ACCESSOR = "DynamicChoiceListAccessor";
    private static final String DATA_FILTER_CRITERIA = "DataFilterCriteria";

    private DynamicChoiceListUtil()
    {
    }

    /**
     * The view criteria that holds the data filters of a dynamic choice list field: the criteria of
     * the field's list view accessor over its list object, queried again so that it holds what is
     * stored now. Changes made to it are stored when the field's add or edit flow finishes.
     */
    public static ViewCriteria ensureFreshDataFilterViewCriteriaFor(BusinessEditorImpl editor,
                                                                    String listObjectFullName,
                                                                    String objectFullName, String attrApiName)
    {
        // This is one named view object of the editor, reused for every field. The view definition
        // and both bind values are set before executeQuery, so the criteria belong to this field
        // and not to the one queried before.
        ViewObjectImpl listAccessor = (ViewObjectImpl) editor.findViewObject(LIST_ACCESSOR);
        listAccessor.setVarViewDefFullName(listObjectFullName);
        listAccessor.setNamedWhereClauseParam("Bind_ViewDefFullName", objectFullName);
        listAccessor.setNamedWhereClauseParam("Bind_AttrApiName", attrApiName);
        listAccessor.executeQuery();
        return listAccessor.getViewCriteria(DATA_FILTER_CRITERIA);
    }
}
