/*
 * Keeps the triggers of one attribute, keyed by name, on top of the child bookkeeping inherited
 * from ObjectGroupHelper. Creation and rename first normalize the requested name with
 * Helper.functionApiName and refuse a name held by another trigger. Population runs the base step
 * and then asks the attribute's business object to populate attribute triggers, while
 * addVerifiedTrigger adds a name-only trigger for an unknown name or marks a known one verified.
 * commitDeleteChild removes a deleted trigger from the business editor as a validation rule of the
 * Modify trigger type.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.objects.AttributeTrigger;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.server.TriggerType;

/**
 * A helper for grouping attribute-triggers in an attribute.
 */
@Concealed
final class AttributeTriggerGroupHelper extends ObjectGroupHelper
{
	
	/**
	 * The base group receives the attribute's business editor manager and the attribute itself;
	 * _attr is kept to reach the attribute's names and its container.
	 */
	protected AttributeTriggerGroupHelper(AttributeImpl attr)
	{
		super(attr.getBusinessEditorManager(), attr);
		_attr = attr;
	}

	/**
	 * The wrapper is read-only and keeps the base class's sorted order, so the set can only be
	 * changed through methods such as createTrigger and deleteTrigger.
	 */
	protected Collection<AttributeTrigger> getTriggers()
	{
		return Collections.unmodifiableCollection(getSortedChildren());
	}
	
	/**
	 * The key is used exactly as given; callers such as createTrigger and renameTrigger normalize
	 * the name before calling.
	 */
	protected AttributeTriggerImpl findTrigger(String name)
	{
		return (AttributeTriggerImpl)getChild(name);
	}
	
	protected AttributeTriggerImpl createTrigger(String name, String triggerDefinition, String errorMessage)
	{
		// The duplicate check uses the normalized API name, while the new trigger below is still
		// constructed from the name as passed in.
		String nameToCheck = Helper.functionApiName(name);
		if (findTrigger(nameToCheck) != null)
			throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", nameToCheck));
		AttributeTriggerImpl trigger = new AttributeTriggerImpl(_attr, name, triggerDefinition, errorMessage);
		// New triggers carry their definition and error message and go through addNewChild;
		// triggers known only by name go through addChild in addVerifiedTrigger.
		addNewChild(trigger);
		return trigger;
	}
	
	protected void deleteTrigger(AttributeTrigger trigger)
	{
		// The cast throws ClassCastException for any AttributeTrigger that is not an
		// AttributeTriggerImpl.
		deleteChild((AttributeTriggerImpl)trigger);
	}
	
	/*
	 * internal implementation
	 */
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void populateChildren()
	{
		// Base population runs first, then the business object fills in attribute triggers; the
		// cast assumes the attribute's container is a BusinessObjectImpl.
		super.populateChildren();
		if (LOG.isInfo())
			LOG.info("Populate attribute triggers for " + _attr.getApiName());
		((BusinessObjectImpl)_attr.getContainer()).populateAttributeTriggers();
	}

	
	/**
	 * Adds a name-only trigger when no child has this key, otherwise marks the existing one
	 * verified, so a name given twice still yields a single child.
	 */
	protected void addVerifiedTrigger(String name)
	{
        if (findTrigger(name) == null) 
        {
            if (LOG.isInfo())
                LOG.info(" Found attribute trigger " + name);
            addChild(new AttributeTriggerImpl(_attr, name));
        } 
        else 
        {
            if (LOG.isInfo())
                LOG.info(" Verified attribute trigger " + name);
            AttributeTriggerImpl trigger = (AttributeTriggerImpl)getChild(name);
            trigger.setVerified();
        }			
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void commitDeleteChild(BusinessEditorBaseObjectImpl child)
	{
		// The name is read first; the business object is then put in Info mode and the validator
		// list flow started before removeValidationRule, which is keyed by the object's full name,
		// the trigger's API name and the Modify trigger type.
		String triggerName = ((AttributeTriggerImpl)child).getApiName();
        _attr.getBusinessObject().initObject(BusinessEditorConstants.ObjectMode.Info);
        _attr.getBusinessEditor().initObjectValidatorListFlow(_attr.getBusinessObjectFullName());
        _attr.getBusinessEditor().removeValidationRule(_attr.getBusinessObjectFullName(), triggerName, TriggerType.Modify.toString());
        if (LOG.isInfo())
            LOG.info("Deleted trigger " + triggerName + " from " + _attr.getBusinessObjectFullName() + "." + _attr.getApiName());
	}
	
	protected void renameTrigger(AttributeTriggerImpl trigger, String oldName, String newName)
	{
		// Unlike findTrigger callers elsewhere, the new name is normalized here before the check;
		// finding this same trigger under it is allowed, and any other holder throws
		// ERR_DUP_RULE_NAME.
		String newNameToCheck = Helper.functionApiName(newName);
		TriggerImpl dupTrigger = findTrigger(newNameToCheck);
        if (dupTrigger != null && dupTrigger != trigger)
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", newNameToCheck));
        if (LOG.isInfo())
            LOG.info("Rename " + trigger.getObjectType() + " " + oldName + " to " + newName);
        // Both names go to updateKey as passed in, not in their normalized form.
        super.updateKey (oldName, newName);
	}
		
		
	/*
	 * implementation
	 */
	private final AttributeImpl _attr;
	/**
	 * One logger for all instances, in the Triggers functional area; each message is guarded by
	 * isInfo so its string is only built when info logging is on.
	 */
	private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Triggers);

}
