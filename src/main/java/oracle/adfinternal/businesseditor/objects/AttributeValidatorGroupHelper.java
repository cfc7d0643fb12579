/*
 * Holds the validators of one attribute, keyed by name, on top of ObjectGroupHelper.
 * createValidator rejects a name whose normalized API form is already taken and adds the new
 * validator with its definition and error message. Population runs the base step and then asks the
 * owning business object to populate attribute validators, while addVerifiedValidator adds a
 * name-only validator for an unknown name or marks a known one verified. commitDeleteChild puts
 * the business object in Edit mode and removes the rule through the business editor by object full
 * name, attribute API name and validator name.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.objects.AttributeValidator;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * A helper for grouping attribute-validators in an attribute.
 */
@Concealed
final class AttributeValidatorGroupHelper extends ObjectGroupHelper
{
	
	/**
	 * The base group receives the attribute's business editor manager and the attribute; _attr is
	 * kept to reach names and the container.
	 */
	protected AttributeValidatorGroupHelper(AttributeImpl attr)
	{
		super(attr.getBusinessEditorManager(), attr);
		this._attr = attr;
	}

	/**
	 * Read-only view in the base class's sorted order; changes go through createValidator and
	 * deleteValidator.
	 */
	protected Collection<AttributeValidator> getValidators()
	{
		return Collections.unmodifiableCollection(getSortedChildren());
	}
	
	/**
	 * The key is used exactly as given, with no normalization.
	 */
	protected AttributeValidatorImpl findValidator(String name)
	{
		return (AttributeValidatorImpl)getChild(name);
	}
	
	protected AttributeValidatorImpl createValidator(String name, String ruleDefinition, String errorMessage)
	{
		// The duplicate check uses the normalized API name, while the error message and the new
		// validator use the name as passed in.
		String nameToCheck = Helper.functionApiName(name);
		if (findValidator(nameToCheck) != null)
			throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", name));
		AttributeValidatorImpl val = new AttributeValidatorImpl(_attr, name, ruleDefinition, errorMessage);
		// A validator created here carries its definition and error message and goes through
		// addNewChild; name-only validators go through addChild.
		addNewChild(val);
		return val;
	}
	
	protected void deleteValidator(AttributeValidator validator)
	{
		// The cast throws ClassCastException for any AttributeValidator that is not an
		// AttributeValidatorImpl.
		deleteChild((AttributeValidatorImpl)validator);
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
		// Base population runs first, then the owning business object is asked to fill in the
		// attribute validators.
		super.populateChildren();
		if (LOG.isInfo())
			LOG.info("Populate attribute validators for " + _attr.getApiName());
		populateCustomAttributeValidators();
	}

	
	/**
	 * Casts the attribute's container to BusinessObjectImpl, which throws for any other container
	 * type, and delegates population of attribute validators to it.
	 */
	private void populateCustomAttributeValidators()
	{
		if (LOG.isInfo())
			LOG.info("Populate attribute validators for " + _attr.getApiName());
		((BusinessObjectImpl)_attr.getContainer()).populateAttributeValidators();
	}

	/**
	 * Adds a name-only validator when no child has this key, otherwise marks the existing one
	 * verified, so a name given twice still yields a single child.
	 */
	protected void addVerifiedValidator(String name)
	{
        if (findValidator(name) == null) 
        {
            if (LOG.isInfo())
                LOG.info(" Found attribute validator " + name);
            addChild(new AttributeValidatorImpl(_attr, name));
        } 
        else 
        {
            if (LOG.isInfo())
                LOG.info(" Verified attribute validator " + name);
            AttributeValidatorImpl validator = (AttributeValidatorImpl)getChild(name);
            validator.setVerified();
        }			
	}
	
	private void populateStandardAttributeValidators()
	{
	    String viewDefFullName = ((BusinessObjectImpl)_attr.getContainer()).getFullName();
		ViewDefImpl vodef = ViewDefImpl.findDefObject(viewDefFullName);
		ViewAttributeDefImpl vadef = (ViewAttributeDefImpl)vodef.findAttributeDef(_attr.getName());
	
		AttributeDefImpl eadef = vadef.getEntityAttributeDef();
		PDefEntityObject pdeo = eadef != null ? (PDefEntityObject)eadef.getEntityDef().getPersDef() : null;
		PDefAttribute pdeoAttr = pdeo != null ? pdeo.lookupPersonalizedAttribute(eadef.getName()) : null;
		List validators = pdeoAttr != null ? pdeoAttr.getValidators() : null;
		if (validators != null)
		{
			for (Object object : pdeoAttr.getValidators())
			{
			    populateAttributeValidatorDetail(((JboValidatorHints)object).getName());
			}
		}
	}
		
	private void populateAttributeValidatorDetail(String name)
	{
        if (!childExists(name)) 
        {
            if (LOG.isInfo())
                LOG.info(" Found attribute validator " + name);
            addChild(new AttributeValidatorImpl(_attr, name));
        } 
        else 
        {
            if (LOG.isInfo())
                LOG.info(" Verified attribute validator " + name);
            AttributeValidatorImpl val = (AttributeValidatorImpl)getChild(name);
            val.setVerified();
        }			
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void commitDeleteChild(BusinessEditorBaseObjectImpl child)
	{
		// The name is read first; unlike trigger deletion, the business object is put in Edit mode
		// and no list flow is started before removeAttributeValidationRule.
		String validatorName = ((AttributeValidatorImpl)child).getApiName();
        _attr.getBusinessObject().initObject(BusinessEditorConstants.ObjectMode.Edit);
        _attr.getBusinessEditor().removeAttributeValidationRule(_attr.getBusinessObjectFullName(), _attr.getApiName(), validatorName);
        if (LOG.isInfo())
            LOG.info("Deleted validator " + validatorName + " from " + _attr.getBusinessObjectFullName() + "." + _attr.getName());
	}
	
	/**
	 * The check uses the new name as given; finding this same validator under it is allowed, and
	 * any other holder throws ERR_DUP_RULE_NAME.
	 */
	protected void renameValidator(AttributeValidatorImpl validator, String oldName, String newName)
	{
		ValidatorImpl dupValidator = findValidator(newName);
        if (dupValidator != null && dupValidator != validator)
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", newName));
        if (LOG.isInfo())
            LOG.info("Rename " + validator.getObjectType() + " " + oldName + " to " + newName);
        // Both names are then passed to updateKey as given.
        super.updateKey (oldName, newName);
	}
		
		
	/*
	 * implementation
	 */
	private final AttributeImpl _attr;
	/**
	 * One logger for all instances, in the ValidationRules functional area; each message is
	 * guarded by isInfo.
	 */
	private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.ValidationRules);

}
