// Stand-in for the host editor model's field flows: the field lists and the flows that add, edit,
// deprecate and remove fields.
//
// A field record (section "fields", key: object full name + '#' + field name, custom fields by API
// name) holds ObjectFullName, Name, ApiName, IsCustom, Type and the attributes of the field row.
package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.views.AttributeListImpl;
import oracle.adf.businesseditor.model.views.BindVariablesImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.syscatext.views.AttributeDefinitionImpl;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;

final class FieldFlows
{
    private final BusinessEditorImpl editor;
    private final AttributeDefinitionImpl standardAttributes = new AttributeDefinitionImpl();
    private final AttributeDefinitionImpl newAttributes = new AttributeDefinitionImpl();
    private final NewObjectAttributeImpl newObjectAttribute = new NewObjectAttributeImpl();
    private final AttributeListImpl attributeList = new AttributeListImpl();
    private final ViewObjectImpl cascadingLookupRelationship = new ViewObjectImpl();
    private final ViewObjectImpl cascadingLookupAssignment = new ViewObjectImpl();
    private final BindVariablesImpl bindVariables = new BindVariablesImpl();

    FieldFlows(BusinessEditorImpl editor)
    {
        this.editor = editor;
        attributeList.setQuery(() -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> field : fieldsOf(attributeList.getVarViewDefFullName()))
            {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("AttributeName", field.get("Name"));
                row.put("IsRequired", Boolean.TRUE.equals(field.get("Required")));
                row.put("AttributeKind", new Number(Boolean.FALSE.equals(field.get("IsPersistent")) ? 1 : 0));
                row.put("LogicalType", field.get("Type"));
                rows.add(row);
            }
            return rows;
        });
    }

    private MetadataStore store()
    {
        return editor.store();
    }

    private List<Map<String, Object>> fieldsOf(String objectFullName)
    {
        return store().select(MetadataStore.FIELDS, field -> objectFullName != null &&
                                                            objectFullName.equals(field.get("ObjectFullName")));
    }

    AttributeDefinitionImpl getStandardAttributes()
    {
        return standardAttributes;
    }

    AttributeDefinitionImpl getNewAttributes()
    {
        return newAttributes;
    }

    NewObjectAttributeImpl getNewObjectAttribute()
    {
        return newObjectAttribute;
    }

    AttributeListImpl getAttributeList()
    {
        return attributeList;
    }

    ViewObjectImpl getCascadingLookupRelationship()
    {
        return cascadingLookupRelationship;
    }

    ViewObjectImpl getCascadingLookupAssignment()
    {
        return cascadingLookupAssignment;
    }

    BindVariablesImpl getBindVariables()
    {
        return bindVariables;
    }

    Row createNewObjectAttributeRow(String fullName, String typeCode)
    {
        return null;
    }

    void initObjectAttrListFlow(String fullName)
    {
    }

    void initObjectAttrAddFlow(String fullName, String typeCode)
    {
    }

    void finishObjectAttrAddFlow()
    {
    }

    void initObjectAttrEditFlow(String fullName, String attrApiName)
    {
    }

    void finishObjectAttrEditFlow(String attrApiName)
    {
    }

    void removeCustomAttribute(String fullName, String attrApiName)
    {
    }

    void setDeprecated(String fullName, String attrApiName, boolean deprecated)
    {
    }

    void initStandardAttributeEditFlow(String fullName, String attrName)
    {
    }

    void finishStandardAttributeEditFlow()
    {
    }

    void cancel()
    {
        newObjectAttribute.executeEmptyRowSet();
    }
}
