// Stand-in for the host editor model's BusinessEditor application module: the flows that list, add,
// edit and remove definitions, over a session of the in-memory MetadataStore. Each init*Flow puts
// the definition being worked on into the current row of its view object, each finish*Flow writes
// that row back to the session, cancel drops it; the transaction commits or rolls back the session.
// The flows of each kind of definition are kept in ObjectFlows, FieldFlows, RuleFlows and
// FunctionFlows.
package oracle.adf.businesseditor.model;

import oracle.adf.businesseditor.model.views.AttributeListImpl;
import oracle.adf.businesseditor.model.views.BindVariablesImpl;
import oracle.adf.businesseditor.model.views.CustomTriggersImpl;
import oracle.adf.businesseditor.model.views.NewCustomObjectImpl;
import oracle.adf.businesseditor.model.views.NewGroovyClassViewImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.model.views.NewOperationViewImpl;
import oracle.adf.businesseditor.model.views.NewValidatorImpl;
import oracle.adf.businesseditor.model.views.ObjectFieldRulesImpl;
import oracle.adf.businesseditor.objects.CustomObjectInfo;
import oracle.adf.businesseditor.syscatext.views.AttributeDefinitionImpl;
import oracle.adf.businesseditor.syscatext.views.OperationDefinitionImpl;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionImpl;
import oracle.jbo.RowSet;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

public class BusinessEditorImpl extends ApplicationModuleImpl
{
    private final MetadataStore store = MetadataStore.openSession();
    private final BusinessEditorLogic logic = new BusinessEditorLogic(this);
    private final ObjectFlows objects = new ObjectFlows(this);
    private final FieldFlows fields = new FieldFlows(this);
    private final RuleFlows rules = new RuleFlows(this);
    private final FunctionFlows functions = new FunctionFlows(this);
    private String viewDefBeingEdited;

    public BusinessEditorImpl()
    {
    }

    MetadataStore store()
    {
        return store;
    }

    ObjectFlows objects()
    {
        return objects;
    }

    FieldFlows fields()
    {
        return fields;
    }

    RuleFlows rules()
    {
        return rules;
    }

    FunctionFlows functions()
    {
        return functions;
    }

    <V extends oracle.jbo.ViewObject> V register(String name, V viewObject)
    {
        return addViewObject(name, viewObject);
    }

    public BusinessEditorLogic getBusEditorLogic()
    {
        return logic;
    }

    /** The full name of the object the session works on. */
    public String getViewDefBeingEdited()
    {
        return viewDefBeingEdited;
    }

    public void setViewDefBeingEdited(String fullName)
    {
        viewDefBeingEdited = fullName;
        objects.makeCurrent(fullName);
    }

    /** Abandons every open flow. */
    public void cancelChanges()
    {
        objects.cancel();
        fields.cancel();
        rules.cancel();
        functions.cancel();
    }

    @Override
    protected void commitTransaction()
    {
        store.commit();
    }

    @Override
    protected void rollbackTransaction()
    {
        cancelChanges();
        store.rollback();
    }

    // ---- business objects (ObjectFlows)

    public void initObjectListFlow(Object filter, Object stateFilter, Object typeFilter)
    {
        objects.initObjectListFlow();
    }

    public PublishedViewObjectDefinitionImpl getPublishedViewObjectDefinition()
    {
        return objects.getPublishedViewObjectDefinition();
    }

    public NewCustomObjectImpl getNewCustomObject()
    {
        return objects.getNewCustomObject();
    }

    public void initNewCustomObjectFlow(String parentFullName)
    {
        objects.initNewCustomObjectFlow(parentFullName);
    }

    public void finishNewCustomObjectFlow()
    {
        objects.finishNewCustomObjectFlow(null);
    }

    public void finishNewCustomObjectFlowWithDescriptor(CustomObjectInfo descriptor)
    {
        objects.finishNewCustomObjectFlow(descriptor);
    }

    public void cancelNewCustomObjectFlow()
    {
        objects.cancel();
    }

    public void initObjectInfoFlow(String fullName)
    {
        objects.initObjectFlow(fullName);
    }

    public void initObjectEditFlow(String fullName)
    {
        objects.initObjectFlow(fullName);
    }

    public void finishObjectEditFlow()
    {
        objects.finishObjectEditFlow();
    }

    public void cancelObjectEditFlow()
    {
        objects.cancel();
    }

    public void removeCustomObject(String fullName)
    {
        objects.removeCustomObject(fullName);
    }

    public void activateCustomObject(String fullName)
    {
        objects.setDeprecated(fullName, false);
    }

    public void deprecateCustomObject(String fullName)
    {
        objects.setDeprecated(fullName, true);
    }

    // ---- fields (FieldFlows)

    public AttributeDefinitionImpl getNewAttributes()
    {
        return fields.getNewAttributes();
    }

    public NewObjectAttributeImpl getNewObjectAttribute()
    {
        return fields.getNewObjectAttribute();
    }

    public AttributeListImpl getAttributeList()
    {
        return fields.getAttributeList();
    }

    public ViewObjectImpl getCascadingLookupRelationship()
    {
        return fields.getCascadingLookupRelationship();
    }

    public ViewObjectImpl getCascadingLookupAssignment()
    {
        return fields.getCascadingLookupAssignment();
    }

    public BindVariablesImpl getBindVariables1()
    {
        return fields.getBindVariables();
    }

    public void initObjectAttrListFlow(String fullName, Object typeFilter, Object stateFilter)
    {
        fields.initObjectAttrListFlow(fullName);
    }

    public void initObjectAttrAddFlow(String fullName, String typeCode)
    {
        fields.initObjectAttrAddFlow(fullName, typeCode);
    }

    public void finishObjectAttrAddFlow()
    {
        fields.finishObjectAttrAddFlow();
    }

    public void cancelObjectAttrAddFlow()
    {
        fields.cancel();
    }

    public void initObjectAttrEditFlow(String fullName, String attrApiName)
    {
        fields.initObjectAttrEditFlow(fullName, attrApiName);
    }

    public void finishObjectAttrEditFlow(String attrApiName)
    {
        fields.finishObjectAttrEditFlow(attrApiName);
    }

    public void cancelObjectAttrEditFlow()
    {
        fields.cancel();
    }

    public void removeCustomAttribute(String fullName, String attrApiName)
    {
        fields.removeCustomAttribute(fullName, attrApiName);
    }

    public void activateCustomAttribute(String fullName, String attrApiName)
    {
        fields.setDeprecated(fullName, attrApiName, false);
    }

    public void deprecateCustomAttribute(String fullName, String attrApiName)
    {
        fields.setDeprecated(fullName, attrApiName, true);
    }

    public void initStandardAttributeEditFlow(String fullName, String attrName)
    {
        fields.initStandardAttributeEditFlow(fullName, attrName);
    }

    public void finishStandardAttributeEditFlow()
    {
        fields.finishStandardAttributeEditFlow();
    }

    public void cancelStandardAttributeEditFlow()
    {
        fields.cancel();
    }

    // ---- validators and triggers (RuleFlows)

    public NewValidatorImpl getNewValidator()
    {
        return rules.getNewValidator();
    }

    public RowSet getObjectRules()
    {
        return rules.getObjectRules();
    }

    public RowSet getCustomTriggers()
    {
        return rules.getCustomTriggers();
    }

    public CustomTriggersImpl getCustomAttributeTriggers()
    {
        return rules.getCustomAttributeTriggers();
    }

    public ObjectFieldRulesImpl getObjectFieldRules()
    {
        return rules.getObjectFieldRules();
    }

    public void initObjectValidatorListFlow(String fullName)
    {
        rules.initObjectValidatorListFlow(fullName);
    }

    public void initObjectValidatorAddFlow(String fullName, Object triggerType)
    {
        rules.initObjectValidatorAddFlow(fullName, (String) triggerType);
    }

    public void finishObjectValidatorAddFlow()
    {
        rules.finishAddFlow();
    }

    public void cancelObjectValidatorAddFlow()
    {
        rules.cancel();
    }

    public void initObjectValidatorEditFlow(String fullName, String ruleName, Object triggerType)
    {
        rules.initObjectValidatorEditFlow(fullName, ruleName, (String) triggerType);
    }

    public void finishObjectValidatorEditFlow()
    {
        rules.finishEditFlow();
    }

    public void cancelObjectValidatorEditFlow()
    {
        rules.cancel();
    }

    public void removeValidationRule(String fullName, String ruleName, Object triggerType)
    {
        rules.removeValidationRule(fullName, ruleName, (String) triggerType);
    }

    public void initAttributeValidatorListFlow(String fullName, Object attrApiName)
    {
        rules.initAttributeValidatorListFlow(fullName, (String) attrApiName);
    }

    public void initAttributeValidatorAddFlow(String fullName, String attrApiName)
    {
        rules.initAttributeValidatorAddFlow(fullName, attrApiName);
    }

    public void finishAttributeValidatorAddFlow()
    {
        rules.finishAddFlow();
    }

    public void cancelAttributeValidatorAddFlow()
    {
        rules.cancel();
    }

    public void initAttributeValidatorEditFlow(String fullName, String attrApiName, String ruleName)
    {
        rules.initAttributeValidatorEditFlow(fullName, attrApiName, ruleName);
    }

    public void finishAttributeValidatorEditFlow()
    {
        rules.finishEditFlow();
    }

    public void cancelAttributeValidatorEditFlow()
    {
        rules.cancel();
    }

    public void removeAttributeValidationRule(String fullName, String attrApiName, String ruleName)
    {
        rules.removeAttributeValidationRule(fullName, attrApiName, ruleName);
    }

    public void initAttributeTriggerAddFlow(String fullName, String triggerType)
    {
        rules.initAttributeTriggerAddFlow(fullName, triggerType);
    }

    public void finishAttributeTriggerAddFlow()
    {
        rules.finishAddFlow();
    }

    public void initAttributeTriggerEditFlow(String fullName, String triggerName, String triggerType)
    {
        rules.initAttributeTriggerEditFlow(fullName, triggerName, triggerType);
    }

    public void finishAttributeTriggerEditFlow()
    {
        rules.finishEditFlow();
    }

    // ---- object functions, global functions and script classes (FunctionFlows)

    public OperationDefinitionImpl getViewRowOperation()
    {
        return functions.getViewRowOperation();
    }

    public NewOperationViewImpl getNewOperation()
    {
        return functions.getNewOperation();
    }

    public NewGroovyClassViewImpl getNewGroovyClassView()
    {
        return functions.getNewGroovyClassView();
    }

    public void initObjectRowFunctionListFlow(String fullName)
    {
        functions.initObjectRowFunctionListFlow(fullName);
    }

    public void initObjectRowFunctionAddFlow(String fullName)
    {
        functions.initFunctionAddFlow(fullName);
    }

    public String finishObjectRowFunctionAddFlow()
    {
        return functions.finishFunctionAddFlow();
    }

    public void cancelObjectRowFunctionAddFlow()
    {
        functions.cancel();
    }

    public void initObjectRowFunctionEditFlow(String fullName, String operId)
    {
        functions.initFunctionEditFlow(fullName, operId);
    }

    public void finishObjectRowFunctionEditFlow()
    {
        functions.finishFunctionEditFlow();
    }

    public void cancelObjectRowFunctionEditFlow()
    {
        functions.cancel();
    }

    public void removeRowFunction(String operId)
    {
        functions.removeFunction(operId);
    }

    public void initGroovyFunctionAddFlow()
    {
        functions.initFunctionAddFlow(FunctionFlows.GLOBAL);
    }

    public String finishGroovyFunctionAddFlow()
    {
        return functions.finishFunctionAddFlow();
    }

    public void cancelGlobalFunctionAddFlow()
    {
        functions.cancel();
    }

    public void initGroovyFunctionEditFlow(String operId)
    {
        functions.initFunctionEditFlow(FunctionFlows.GLOBAL, operId);
    }

    public void finishGroovyFunctionEditFlow()
    {
        functions.finishFunctionEditFlow();
    }

    public void cancelGlobalFunctionEditFlow()
    {
        functions.cancel();
    }

    public void deleteGlobalFunction(String operId)
    {
        functions.removeFunction(operId);
    }

    public void initGroovyClassAddFlow(Object template)
    {
        functions.initGroovyClassAddFlow();
    }

    public void finishGroovyClassAddFlow()
    {
        functions.finishGroovyClassFlow();
    }

    public void cancelGroovyClassAddFlow()
    {
        functions.cancel();
    }

    public void initGroovyClassEditFlow(String className)
    {
        functions.initGroovyClassEditFlow(className);
    }

    public void finishGroovyClassEditFlow()
    {
        functions.finishGroovyClassFlow();
    }

    public void cancelGroovyClassEditFlow()
    {
        functions.cancel();
    }

    public void deleteGroovyClass(String className)
    {
        functions.deleteGroovyClass(className);
    }
}
