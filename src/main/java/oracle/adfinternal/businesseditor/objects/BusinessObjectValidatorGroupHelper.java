/*
 * Keeps the object-level validation rules of one business object as named children of an
 * ObjectGroupHelper. populateChildren puts the business object in Info mode, starts the validator
 * list flow and reads the editor's rule rows. It adds a validator for each name not yet present
 * and marks a known name verified. createValidator and renameValidator refuse a name that, after
 * Helper.functionApiName, matches another validator. A deletion ends in commitDeleteChild, which
 * removes the rule by the object's full name and api name with a null type.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

@Concealed
final class BusinessObjectValidatorGroupHelper extends ObjectGroupHelper {
    private final BusinessObjectImpl _bo;
    private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.ValidationRules);

    protected BusinessObjectValidatorGroupHelper(BusinessObjectImpl bo) {
        super(bo.getBusinessEditorManager(), bo);
        _bo = bo;
    }

    /**
     * Read-only view over the sorted children.
     */
    protected Collection<BusinessObjectValidator> getValidators() {
        return Collections.unmodifiableCollection(getSortedChildren());
    }

    protected BusinessObjectValidatorImpl findValidator(String name) {
        return (BusinessObjectValidatorImpl)getChild(name);
    }

    protected BusinessObjectValidatorImpl createValidator(String name, String ruleDefinition, 
                                                      String errorMessage) {
        // The lookup and the error message use the converted name, but the validator keeps the
        // name as passed.
        String nameToCheck = Helper.functionApiName(name);
        if (findValidator(nameToCheck) != null) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", 
                                                      new Object[] { nameToCheck }));
        }
        BusinessObjectValidatorImpl val = new BusinessObjectValidatorImpl(_bo, name, ruleDefinition, 
                                                        errorMessage);
        addNewChild(val);
        return val;
    }

    protected void deleteValidator(BusinessObjectValidator validator) {
        // The cast relies on this helper only adding BusinessObjectValidatorImpl children.
        deleteChild((BusinessObjectValidatorImpl)validator);
    }

    @Override
    protected void populateChildren() {
        // Base population runs before the editor rows are merged in.
        super.populateChildren();

        if (LOG.isInfo()) {
            LOG.info("Populate business object validators for " + _bo.getName());
        }

        // Info mode and the list flow are set up before getObjectRules is read, the same order the
        // trigger helper follows before getCustomTriggers.
        _bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        _bo.getBusinessEditor().initObjectValidatorListFlow(_bo.getFullName());
        RowSet rs = _bo.getBusinessEditor().getObjectRules();
        LightRowSetIterator<Row> iter = new LightRowSetIterator<Row>(rs);
        // Closed in finally, so the iterator is released even if a row throws.
        try {
            for (Row r : iter) {
                populateValidatorDetail(r);
            }
        } finally {
            iter.close();
        }
    }

    private void populateValidatorDetail(Row vr) {
        // Only RuleName is read from the row; the validator is built from its name alone.
        String name = (String)vr.getAttribute("RuleName");
        // An existing child is only marked verified, so a repeated name yields one validator.
        if (!childExists(name)) {
            if (LOG.isInfo()) {
                LOG.info(" Found business object validator " + name);
            }
            addChild(new BusinessObjectValidatorImpl(_bo, name));
        } else {
            if (LOG.isInfo()) {
                LOG.info(" Verified business object validator " + name);
            }
            BusinessObjectValidatorImpl val = (BusinessObjectValidatorImpl)getChild(name);
            val.setVerified();
        }
    }
    
    @Override
    protected void commitDeleteChild(BusinessEditorBaseObjectImpl child) {
        String name = ((BusinessObjectValidatorImpl)child).getApiName();
        // The type argument is null here, where the trigger helper passes a JBO trigger type
        // string.
        _bo.getBusinessEditor().removeValidationRule(_bo.getFullName(), name, null);
        LOG.info("Deleted validator " + name + " in business object " + _bo.getName());
    }
    
    protected void renameValidator(BusinessObjectValidatorImpl validator, String oldName, String newName) {
        String newNameToCheck = Helper.functionApiName(newName);
        
        BusinessObjectValidatorImpl dupValidator = findValidator(newNameToCheck);
        // A match that is the validator itself is allowed, so renaming to a name with the same
        // converted form does not fail.
        if (dupValidator != null && dupValidator != validator) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", 
                                                      new Object[] { newNameToCheck }));
        }

        if (LOG.isInfo()) {
            LOG.info("Rename " + validator.getObjectType() + " " + oldName + " to " + newName);
        }

        // Moves the group key from oldName to newName as given.
        super.updateKey(oldName, newName);
    }
    
}
