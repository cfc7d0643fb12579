/*
 * Represents one trigger on a business object and drives the business editor's object validator
 * add and edit flows for it. Each init step first puts the owning business object in Edit mode, or
 * in Info mode when only loading. It then opens an add flow, or an edit flow keyed by the object's
 * full name, the original name and the stored TriggerType string. The matching finish or cancel
 * call closes the same add or edit flow. Renames are routed to the owning business object, and the
 * container is reported as the only dependent object.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectTriggerType;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.server.TriggerType;

@Concealed
final class BusinessObjectTriggerImpl extends TriggerImpl implements BusinessObjectTrigger {
    
    @Override
    public BusinessObjectTriggerType getTriggerType() {
        // ensureVerified runs before the property is read without loading; a stored name is turned
        // into the JBO enum and then into the logical type, giving null when it is unset or
        // unmapped.
        ensureVerified();
        String value = (String)getPropertyNoLoad("TriggerType");
        return (value != null) ? BusinessObjectTriggerTypeHelper.toLogicalTriggerType(TriggerType.valueOf(value)) : null;
    }
     
    /**
     * Used by populateTriggerDetails to build a trigger from an editor row, so only a name and
     * type are given.
     */
    protected BusinessObjectTriggerImpl(BusinessObjectImpl bo, String ruleName, TriggerType triggerType) {
        super(bo.getBusinessEditorManager(), bo, ruleName, triggerType);
    }

    /**
     * Used by createTrigger to build a new trigger with its definition and error message.
     */
    protected BusinessObjectTriggerImpl(BusinessObjectImpl bo, String ruleName, 
                                        String triggerDefinition, TriggerType triggerType, 
                                        String errorMessage) {
        super(bo.getBusinessEditorManager(), bo, ruleName, triggerDefinition, triggerType, 
              errorMessage);
    }

    @Override
    protected void initFlowForNewObject() {
        BusinessObjectImpl bo = (BusinessObjectImpl)getContainer();
        // Edit mode is set on the business object before the add flow opens; the flow receives the
        // trigger type as its raw string.
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        getBusinessEditor().initObjectValidatorAddFlow(bo.getFullName(), getTriggerTypeString());
    }
        
    @Override
    protected void initFlowForExistingObject() {
        BusinessObjectImpl bo = (BusinessObjectImpl)getContainer();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        // The edit flow is keyed by getOrigName, so the rule is looked up by the name it had
        // before any rename in progress.
        getBusinessEditor().initObjectValidatorEditFlow(bo.getFullName(), getOrigName(), 
                                                        getTriggerTypeString());
    }
    
    @Override
    protected void initFlowForLoadingExistingObject() {
        BusinessObjectImpl bo = (BusinessObjectImpl)getContainer();
        // Differs from initFlowForExistingObject only in putting the business object in Info mode
        // rather than Edit.
        bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        getBusinessEditor().initObjectValidatorEditFlow(bo.getFullName(), getOrigName(), 
                                                        getTriggerTypeString());
    }
        
    @Override
    protected void finishFlowForNewObject() {
        getBusinessEditor().finishObjectValidatorAddFlow();
    }
    
    @Override
    protected void finishFlowForExistingObject() {
        getBusinessEditor().finishObjectValidatorEditFlow();
    }
    
    @Override
    protected void cancelFlowForNewObject() {
        getBusinessEditor().cancelObjectValidatorAddFlow();
    }
    
    @Override
    protected void cancelFlowForExistingObject() {
        getBusinessEditor().cancelObjectValidatorEditFlow();
    }

    @Override
    protected void rename(String oldName, String newName) {
        ((BusinessObjectImpl)getContainer()).renameTrigger(this, oldName, newName);
    }
    
    /**
     * Raw stored JBO trigger type name, or null when unset; passed unchanged to the flow calls.
     */
    private String getTriggerTypeString() {
        return (String)getPropertyNoLoad("TriggerType");
    }
    
    @Override
    protected ObjectType getObjectType() {
        return ObjectType.BusinessObjectTrigger;
    }
    
    @Override
    protected Collection<BusinessEditorBaseObjectImpl> getDependentObjects() {
        // A fresh one-element list holding the containing business object, returned read-only.
        Collection<BusinessEditorBaseObjectImpl> objects = new ArrayList<BusinessEditorBaseObjectImpl>();
        objects.add((BusinessObjectImpl)getContainer());
        return Collections.unmodifiableCollection(objects);
    }
    
    @Override
    protected void accept(ObjectVisitor visitor) {
        visitor.visit(this);
    }
}
