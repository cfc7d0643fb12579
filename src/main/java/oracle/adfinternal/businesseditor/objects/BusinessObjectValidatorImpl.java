/*
 * Represents one object-level validation rule of a business object and drives the business
 * editor's object validator add and edit flows for it. It follows the same flow sequence as the
 * business object trigger, but every init call passes null where the trigger passes its type
 * string. Each flow opens after the business object is set to Edit mode, or Info mode when only
 * loading. The matching finish or cancel call then closes that flow. Renames are routed to the
 * owning business object.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.views.NewValidatorImpl;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.javatools.annotations.Concealed;

@Concealed
final class BusinessObjectValidatorImpl extends ValidatorImpl implements BusinessObjectValidator {

    /**
     * Used by populateValidatorDetail to build a validator from its name only.
     */
    protected BusinessObjectValidatorImpl(BusinessObjectImpl bo, String ruleName) {
        super(bo.getBusinessEditorManager(), bo, ruleName, null);
    }

    /**
     * Used by createValidator with the new rule's definition and error message.
     */
    protected BusinessObjectValidatorImpl(BusinessObjectImpl bo, String ruleName, 
                                            String ruleDefinition, String errorMessage) {
        super(bo.getBusinessEditorManager(), bo, ruleName, ruleDefinition, null, errorMessage);
    }

    @Override
    protected void initFlowForNewObject() {
        BusinessObjectImpl bo = (BusinessObjectImpl)getContainer();
        // Edit mode is set before the add flow opens; the type argument is null.
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        getBusinessEditor().initObjectValidatorAddFlow(bo.getFullName(), null);
    }
        
    @Override
    protected void initFlowForExistingObject() {
        BusinessObjectImpl bo = (BusinessObjectImpl)getContainer();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        // Keyed by getOrigName, so the rule is found by the name it had before any rename in
        // progress.
        getBusinessEditor().initObjectValidatorEditFlow(bo.getFullName(), getOrigName(), null);
    }
    
    @Override
    protected void initFlowForLoadingExistingObject() {
        BusinessObjectImpl bo = (BusinessObjectImpl)getContainer();
        // Same edit flow as initFlowForExistingObject, but with the business object only in Info
        // mode.
        bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        getBusinessEditor().initObjectValidatorEditFlow(bo.getFullName(), getOrigName(), null);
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
    protected NewValidatorImpl getViewObjectBeingEdited() {
        // Returns the editor's NewValidator view object as the object being edited.
        return getBusinessEditor().getNewValidator();
    }

    @Override
    protected void rename(String oldName, String newName) {
        ((BusinessObjectImpl)getContainer()).renameValidator(this, oldName, newName);
    }
    
    @Override
    protected ObjectType getObjectType() {
        return ObjectType.BusinessObjectValidator;
    }
    
    @Override
    protected Collection<BusinessEditorBaseObjectImpl> getDependentObjects() {
        // The only dependent object is the containing business object, returned in a read-only
        // one-element list.
        Collection<BusinessEditorBaseObjectImpl> objects = new ArrayList<BusinessEditorBaseObjectImpl>();
        objects.add((BusinessObjectImpl)getContainer());
        return Collections.unmodifiableCollection(objects);
    }
    
    @Override
    protected void accept(ObjectVisitor visitor) {
        visitor.visit(this);
    }
}
