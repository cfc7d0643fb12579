// Stand-in for the host editor model's BusinessEditorLogic: the editor's session logic, which keeps
// the object being worked on current and gives the view objects the flows fill.
package oracle.adf.businesseditor.model;

import java.util.List;

import oracle.adf.businesseditor.model.views.NewOperationViewImpl;
import oracle.adf.businesseditor.model.views.NewValidatorImpl;
import oracle.adf.businesseditor.syscatext.views.AttributeDefinitionImpl;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionImpl;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

public class BusinessEditorLogic
{
    public static final Object STATE_FILTER_ALL = "ALL";
    public static final Object TYPE_FILTER_ALL = "ALL";

    public enum ClientMode
    {
        UI, JAVA
    }

    private final BusinessEditorImpl editor;
    private ClientMode clientMode = ClientMode.UI;

    BusinessEditorLogic(BusinessEditorImpl editor)
    {
        this.editor = editor;
    }

    public void setClientMode(ClientMode clientMode)
    {
        this.clientMode = clientMode;
    }

    public ClientMode getClientMode()
    {
        return clientMode;
    }

    /** Called after a commit: nothing is cached between sessions here. */
    public void prepareSession()
    {
    }

    public PublishedViewObjectDefinitionImpl getObjectList()
    {
        return editor.objects().getObjectList();
    }

    public ViewObject getViewObjectDefinition()
    {
        return editor.objects().getViewObjectDefinition();
    }

    public List<String> findObjectChildren(String fullName)
    {
        return editor.objects().findObjectChildren(fullName);
    }

    public void findExistingViewDefAndMakeCurrent(String fullName)
    {
        editor.setViewDefBeingEdited(fullName);
    }

    public void findExistingDefsAndMakeCurrent(String fullName, boolean create)
    {
        editor.setViewDefBeingEdited(fullName);
    }

    public void findOrCreateDefsAndMakeCurrent(String fullName)
    {
        editor.setViewDefBeingEdited(fullName);
    }

    public Object findExistingPDefViewObjectAndMakeCurrent(String fullName)
    {
        editor.setViewDefBeingEdited(fullName);
        return editor.functions().findPDefViewObject(fullName);
    }

    public AttributeDefinitionImpl getAttributes()
    {
        return editor.fields().getStandardAttributes();
    }

    public Row createNewObjectAttributeRow(String fullName, String typeCode)
    {
        return editor.fields().createNewObjectAttributeRow(fullName, typeCode);
    }

    public NewOperationViewImpl getNewOperation()
    {
        return editor.getNewOperation();
    }

    public ViewObject getNewOperationParams()
    {
        return editor.functions().getNewOperationParams();
    }

    public NewValidatorImpl getNewValidator()
    {
        return editor.getNewValidator();
    }
}
