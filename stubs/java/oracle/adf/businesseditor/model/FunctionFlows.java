// Stand-in for the host editor model's function flows (object functions and global functions) and
// script class flows.
package oracle.adf.businesseditor.model;

import oracle.adf.businesseditor.model.views.NewGroovyClassViewImpl;
import oracle.adf.businesseditor.model.views.NewOperationParamsViewImpl;
import oracle.adf.businesseditor.model.views.NewOperationViewImpl;
import oracle.adf.businesseditor.syscatext.views.OperationDefinitionImpl;
import oracle.jbo.ViewObject;

final class FunctionFlows
{
    /** The owner of global functions. */
    static final String GLOBAL = "Global";

    private final BusinessEditorImpl editor;
    private final OperationDefinitionImpl viewRowOperation = new OperationDefinitionImpl();
    private final NewOperationViewImpl newOperation = new NewOperationViewImpl();
    private final NewOperationParamsViewImpl newOperationParams = new NewOperationParamsViewImpl();
    private final NewGroovyClassViewImpl newGroovyClassView = new NewGroovyClassViewImpl();

    FunctionFlows(BusinessEditorImpl editor)
    {
        this.editor = editor;
    }

    OperationDefinitionImpl getViewRowOperation()
    {
        return viewRowOperation;
    }

    NewOperationViewImpl getNewOperation()
    {
        return newOperation;
    }

    ViewObject getNewOperationParams()
    {
        return newOperationParams;
    }

    NewGroovyClassViewImpl getNewGroovyClassView()
    {
        return newGroovyClassView;
    }

    Object findPDefViewObject(String fullName)
    {
        return null;
    }

    void initObjectRowFunctionListFlow(String fullName)
    {
    }

    void initFunctionAddFlow(String owner)
    {
    }

    String finishFunctionAddFlow()
    {
        return null;
    }

    void initFunctionEditFlow(String owner, String operId)
    {
    }

    void finishFunctionEditFlow()
    {
    }

    void removeFunction(String operId)
    {
    }

    void initGroovyClassAddFlow()
    {
    }

    void initGroovyClassEditFlow(String className)
    {
    }

    void finishGroovyClassFlow()
    {
    }

    void deleteGroovyClass(String className)
    {
    }

    void cancel()
    {
        newOperation.executeEmptyRowSet();
        newGroovyClassView.executeEmptyRowSet();
    }
}
