/*
 * Keeps the triggers of one business object as named children of an ObjectGroupHelper.
 * populateChildren loads existing triggers from the editor's custom-trigger rows: it adds a
 * trigger for each name not yet present and marks a known name verified. createTrigger and
 * renameTrigger refuse a name that, once converted by Helper.functionApiName, matches another
 * trigger. A deletion ends in commitDeleteChild, which removes the validation rule using the
 * object's full name, the trigger api name and the JBO trigger type as a string. Every editor call
 * goes through the owning business object.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectTriggerType;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.server.TriggerType;

@Concealed
final class BusinessObjectTriggerGroupHelper extends ObjectGroupHelper {
    /**
     * Owning business object; also handed to the base class as the container, and used for every
     * editor call and log message.
     */
    private final BusinessObjectImpl _bo;
    private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Triggers);

    protected BusinessObjectTriggerGroupHelper(BusinessObjectImpl bo) {
        super(bo.getBusinessEditorManager(), bo);
        _bo = bo;
    }

    /**
     * Read-only view over the sorted children; callers cannot add or remove through it.
     */
    protected Collection<BusinessObjectTrigger> getTriggers() {
        return Collections.unmodifiableCollection(getSortedChildren());
    }

    /**
     * The cast relies on this helper only ever adding BusinessObjectTriggerImpl children, through
     * createTrigger and populateTriggerDetails.
     */
    protected BusinessObjectTriggerImpl findTrigger(String name) {
        return (BusinessObjectTriggerImpl)getChild(name);
    }

    protected BusinessObjectTriggerImpl createTrigger(BusinessObjectTriggerType triggerType, 
                                                      String name, 
                                                      String triggerDefinition, 
                                                      String errorMessage) {
        // The lookup and the error message use the name converted by Helper.functionApiName, while
        // the trigger itself is built from the name as passed.
        String nameToCheck = Helper.functionApiName(name);
        if (findTrigger(nameToCheck) != null) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", 
                                                      new Object[] { nameToCheck }));
        }
        // The logical trigger type is mapped to its JBO type before construction; a type with no
        // registered mapping gives null here.
        BusinessObjectTriggerImpl trigger = new BusinessObjectTriggerImpl(_bo, name, triggerDefinition, 
                                                                          BusinessObjectTriggerTypeHelper.toJBOTriggerType(triggerType), 
                                                                          errorMessage);
        // Registered with addNewChild, whereas triggers loaded from editor rows go through
        // addChild.
        addNewChild(trigger);
        return trigger;
    }

    protected void deleteTrigger(BusinessObjectTrigger trigger) {
        // A null trigger is rejected with a localized error before the cast and delete.
        if (trigger == null) {
            throw new JboException(getLocalizedString("ERR_DELETE_NULL"));
        }
        deleteChild((BusinessObjectTriggerImpl)trigger);
    }

    @Override
    protected void populateChildren() {
        // Base population runs first, then the editor rows are merged into the children it left.
        super.populateChildren();

        if (LOG.isInfo()) {
            LOG.info("Populate business object triggers for " + _bo.getName());
        }

        // The business object is put in Info mode and the validator list flow is started for its
        // full name before getCustomTriggers is read.
        _bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        _bo.getBusinessEditor().initObjectValidatorListFlow(_bo.getFullName());
        RowSet rs = _bo.getBusinessEditor().getCustomTriggers();
        LightRowSetIterator<Row> iter = new LightRowSetIterator<Row>(rs);
        // The iterator is closed in finally, so it is released even when a row throws during
        // population.
        try {
            for (Row r : iter) {
                populateTriggerDetails(r);
            }
        } finally {
            iter.close();
        }
    }

    private void populateTriggerDetails(Row vr) {
        // Trigger holds the JBO trigger type name, which TriggerType.valueOf turns into the enum;
        // an unknown or null name throws and stops population.
        String triggerType = (String)vr.getAttribute("Trigger");
        String name = (String)vr.getAttribute("TriggerName");
        // A new name becomes a trigger; a name already present is only marked verified, so a
        // repeated row or a second population adds no duplicate.
        if (!childExists(name)) {
            if (LOG.isInfo()) {
                LOG.info(" Found business object trigger " + name);
            }
            addChild(new BusinessObjectTriggerImpl(_bo, name, TriggerType.valueOf(triggerType)));
        } else {
            if (LOG.isInfo()) {
                LOG.info(" Verified business object trigger " + name);
            }
            TriggerImpl trig = (TriggerImpl)getChild(name);
            trig.setVerified();
        }
    }
    
    @Override
    protected void commitDeleteChild(BusinessEditorBaseObjectImpl child) {
        BusinessObjectTriggerImpl trigger = (BusinessObjectTriggerImpl)child;
        // The rule is removed by business object full name, trigger api name and the JBO type's
        // string form; the validator helper passes null for that type.
        _bo.getBusinessEditor().removeValidationRule(_bo.getFullName(), trigger.getApiName(), 
                                                     BusinessObjectTriggerTypeHelper.toJBOTriggerType(trigger.getTriggerType()).toString());
        LOG.info("Deleted trigger " + trigger.getApiName() + " in business object " + _bo.getName());
    }
    
    protected void renameTrigger(BusinessObjectTriggerImpl trigger, String oldName, String newName) {
        String newNameToCheck = Helper.functionApiName(newName);
        
        BusinessObjectTriggerImpl dupTrigger = findTrigger(newNameToCheck);
        // A match that is the trigger being renamed is allowed, so renaming to a name with the
        // same converted form does not fail.
        if (dupTrigger != null && dupTrigger != trigger) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", 
                                                      new Object[] { newNameToCheck }));
        }

        if (LOG.isInfo()) {
            LOG.info("Rename " + trigger.getObjectType() + " " + oldName + " to " + newName);
        }

        // Only the group key moves; the duplicate check used the converted new name, but the key
        // is changed to newName as given.
        super.updateKey(oldName, newName);
    }
    
}
