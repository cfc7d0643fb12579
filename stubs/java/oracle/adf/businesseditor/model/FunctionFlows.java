// Stand-in for the host editor model's function flows (object functions and global functions) and
// script class flows.
//
// A function record (section "functions", key: operation id) holds ObjectFullName (the owner's full
// name, or "Global"), OperId, the attributes of FUNCTION_ATTRIBUTES and Params (a list of
// {Name, Type}). A script class record (section "scriptClasses", key: class name) holds Name and
// Expression (the code).
package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.NewGroovyClassViewImpl;
import oracle.adf.businesseditor.model.views.NewOperationParamsViewImpl;
import oracle.adf.businesseditor.model.views.NewOperationViewImpl;
import oracle.adf.businesseditor.syscatext.views.OperationDefinitionImpl;
import oracle.adf.businesseditor.syscatext.views.ViewObjectExtensionRowImpl;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

final class FunctionFlows
{
    /** The owner of global functions. */
    static final String GLOBAL = "Global";
    /** The attributes of the function row besides OperId and NewOperationParamsView. */
    private static final List<String> FUNCTION_ATTRIBUTES = Arrays.asList(
        "MethodName", "MethodDisplayName", "ReturnType", "Body", "Example", "Privileged", "HelpText",
        "ExpressionId", "Visibility");

    private final BusinessEditorImpl editor;
    private final OperationDefinitionImpl viewRowOperation = new OperationDefinitionImpl();
    private final NewOperationViewImpl newOperation = new NewOperationViewImpl();
    private final NewOperationParamsViewImpl newOperationParams = new NewOperationParamsViewImpl();
    private final NewGroovyClassViewImpl newGroovyClassView = new NewGroovyClassViewImpl();
    /** The object whose functions the operation list shows. */
    private String listOwner;
    /** The owner and id (null while adding) of the function being edited, and its stored parameters. */
    private String owner;
    private String operId;
    private List<Map<String, Object>> params = new ArrayList<Map<String, Object>>();

    FunctionFlows(BusinessEditorImpl editor)
    {
        this.editor = editor;
        viewRowOperation.setKeyAttributes("SCFullName", "SCId");
        viewRowOperation.setQuery(this::operationRows);
        newOperationParams.setQuery(() -> params);
    }

    private MetadataStore store()
    {
        return editor.store();
    }

    private List<Map<String, Object>> operationRows()
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (listOwner == null)
            return rows;
        for (Map<String, Object> record : store().select(MetadataStore.FUNCTIONS,
                                                         r -> listOwner.equals(r.get("ObjectFullName"))))
        {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("SCFullName", Helper.persDef(listOwner));
            row.put("SCId", record.get("OperId"));
            row.put("SCMethodName", record.get("MethodName"));
            rows.add(row);
        }
        return rows;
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

    /** The personalization of a stored object (null when there is none); its functions become the list's. */
    ViewObjectExtensionRowImpl findPDefViewObject(String fullName)
    {
        listOwner = fullName;
        if (store().get(MetadataStore.OBJECTS, fullName) == null)
            return null;
        ViewObjectExtensionRowImpl pdef = new ViewObjectExtensionRowImpl();
        pdef.setAttribute("SCFullName", Helper.persDef(fullName));
        return pdef;
    }

    void initObjectRowFunctionListFlow(String fullName)
    {
        listOwner = fullName;
        viewRowOperation.executeQuery();
    }

    void initFunctionAddFlow(String owner)
    {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : FUNCTION_ATTRIBUTES)
            values.put(name, null);
        values.put("Privileged", Boolean.FALSE);
        showFunction(owner, null, values, new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    void initFunctionEditFlow(String owner, String operId)
    {
        Map<String, Object> record = store().get(MetadataStore.FUNCTIONS, operId);
        if (record == null || !owner.equals(record.get("ObjectFullName")))
            throw new JboException("Function " + operId + " of " + owner + " does not exist");
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : FUNCTION_ATTRIBUTES)
            values.put(name, record.get(name));
        showFunction(owner, operId, values, (List<Map<String, Object>>) MetadataStore.copyValue(record.get("Params")));
    }

    /** The function's row, whose NewOperationParamsView is the parameter view filled with its parameters. */
    private void showFunction(String owner, String operId, Map<String, Object> values,
                              List<Map<String, Object>> parameters)
    {
        this.owner = owner;
        this.operId = operId;
        this.params = parameters;
        newOperationParams.executeQuery();
        newOperation.executeEmptyRowSet();
        Row row = newOperation.createRow();
        row.setAttribute(NewOperationViewImpl.OPERID, operId);
        for (Map.Entry<String, Object> entry : values.entrySet())
            row.setAttribute(entry.getKey(), entry.getValue());
        row.setAttribute("NewOperationParamsView", newOperationParams);
        newOperation.insertRow(row);
    }

    /** Stores the new function and returns its id. */
    String finishFunctionAddFlow()
    {
        Row row = newOperation.getCurrentRow();
        if (row == null || operId != null)
            throw new JboException("No function is being created");
        String id = MetadataStore.nextId();
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("ObjectFullName", owner);
        record.put("OperId", id);
        writeFunction(record, row);
        if (record.get("ExpressionId") == null)
            record.put("ExpressionId", "FunctionExpr" + id);
        store().put(MetadataStore.FUNCTIONS, id, record);
        newOperation.executeEmptyRowSet();
        return id;
    }

    void finishFunctionEditFlow()
    {
        Row row = newOperation.getCurrentRow();
        Map<String, Object> record = row == null ? null : store().get(MetadataStore.FUNCTIONS, operId);
        if (record == null)
            throw new JboException("No function is being edited");
        writeFunction(record, row);
        newOperation.executeEmptyRowSet();
    }

    private void writeFunction(Map<String, Object> record, Row row)
    {
        for (String name : FUNCTION_ATTRIBUTES)
            record.put(name, row.getAttribute(name));
        List<Map<String, Object>> parameters = new ArrayList<Map<String, Object>>();
        for (Row param : newOperationParams.getAllRows())
        {
            Map<String, Object> parameter = new LinkedHashMap<String, Object>();
            parameter.put("Name", param.getAttribute(NewOperationParamsViewImpl.NAME));
            parameter.put("Type", param.getAttribute(NewOperationParamsViewImpl.TYPE));
            parameters.add(parameter);
        }
        record.put("Params", parameters);
    }

    void removeFunction(String operId)
    {
        store().remove(MetadataStore.FUNCTIONS, operId);
    }

    void initGroovyClassAddFlow()
    {
        showClass(null, null);
    }

    void initGroovyClassEditFlow(String className)
    {
        Map<String, Object> record = store().get(MetadataStore.SCRIPT_CLASSES, className);
        if (record == null)
            throw new JboException("Script class " + className + " does not exist");
        showClass(className, record.get("Expression"));
    }

    private void showClass(String name, Object code)
    {
        newGroovyClassView.executeEmptyRowSet();
        Row row = newGroovyClassView.createRow();
        row.setAttribute("Name", name);
        row.setAttribute("Expression", code);
        newGroovyClassView.insertRow(row);
    }

    /** Stores the script class being added or edited, under its name. */
    void finishGroovyClassFlow()
    {
        Row row = newGroovyClassView.getCurrentRow();
        String name = row == null ? null : (String) row.getAttribute("Name");
        if (name == null)
            throw new JboException("No script class is being edited");
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("Name", name);
        record.put("Expression", row.getAttribute("Expression"));
        store().put(MetadataStore.SCRIPT_CLASSES, name, record);
        newGroovyClassView.executeEmptyRowSet();
    }

    void deleteGroovyClass(String className)
    {
        store().remove(MetadataStore.SCRIPT_CLASSES, className);
    }

    void cancel()
    {
        newOperation.executeEmptyRowSet();
        newGroovyClassView.executeEmptyRowSet();
    }
}
