/*
 * A validator attached to one attribute. Its flow hooks put the owning business object in Edit
 * mode, or Info when only loading, and open the business editor's attribute-validator list, add or
 * edit flows, with edit flows keyed by the object's full name, the attribute's API name and the
 * original validator name. The validator being edited comes from the business editor's
 * new-validator object, renames go to the owning attribute, and writeObject fills AttributeName
 * for standard attributes before the base write.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.views.NewValidatorImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeValidator;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.Row;

/**
 * The class is final and both constructors are protected, so only code in this package can create
 * instances.
 */
@Concealed
public final class AttributeValidatorImpl extends ValidatorImpl implements AttributeValidator
  {
    /**
     * Name-only form, used by addVerifiedValidator.
     */
    protected AttributeValidatorImpl(AttributeImpl attr, String ruleName)
    {
        super(attr.getBusinessEditorManager(), attr, ruleName, null);
        this._attr = attr;
    }


    /**
     * Full form, used by createValidator with the definition and error message.
     */
    protected AttributeValidatorImpl(AttributeImpl attr, String ruleName, String ruleDefinition, String errorMessage)
    {
        super(attr.getBusinessEditorManager(), attr, ruleName, ruleDefinition, null, errorMessage);
        this._attr = attr;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void initFlowForNewObject()
    {
        BusinessObjectImpl bo = getBusinessObject();
        // Only a CustomAttributeImpl contributes its API name; any other attribute leaves attrName
        // null, so both flows below are opened without an attribute name.
        String attrName = _attr instanceof CustomAttributeImpl ? _attr.getApiName() : null;
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        // The list flow is started before the add flow, both for the same object name and
        // attribute name.
        getBusinessEditor().initAttributeValidatorListFlow(bo.getFullName(), attrName);
        getBusinessEditor().initAttributeValidatorAddFlow(bo.getFullName(), attrName);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initFlowForExistingObject()
    {
        // Edit mode, keyed by getOrigName rather than the current name, and passing the
        // attribute's API name whatever kind of attribute it is.
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        getBusinessEditor().initAttributeValidatorEditFlow(bo.getFullName(), _attr.getApiName(), getOrigName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initFlowForLoadingExistingObject()
    {
        // Same as initFlowForExistingObject except that the business object is put in Info mode.
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        getBusinessEditor().initAttributeValidatorEditFlow(bo.getFullName(), _attr.getApiName(), getOrigName());
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected void finishFlowForNewObject()
    {
        getBusinessEditor().finishAttributeValidatorAddFlow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finishFlowForExistingObject()
    {
        getBusinessEditor().finishAttributeValidatorEditFlow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cancelFlowForNewObject()
    {
        getBusinessEditor().cancelAttributeValidatorAddFlow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cancelFlowForExistingObject()
    {
        getBusinessEditor().cancelAttributeValidatorEditFlow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected NewValidatorImpl getViewObjectBeingEdited()
    {
        // The object being edited is taken from the business editor rather than held by this
        // validator.
        return getBusinessEditor().getNewValidator();
    }


    @Override
    protected void rename(String oldName, String newName)
    {
            // Delegates to the attribute's renameValidator with this validator and both names
            // instead of the base rename.
            this._attr.renameValidator(this, oldName, newName);
    }
    
    /**
     * {@inheritDoc}
     * <p>This set some default attributes for new standard attribute validators.
     */
    @Override
    protected void writeObject(Row object)
    {
        // Only a StandardAttributeImpl gets AttributeName filled, using getName rather than the
        // API name; other attribute types and any value already set are left unchanged.
        if (!containsProperty("AttributeName") && _attr instanceof StandardAttributeImpl)
            setPropertyNoLoad("AttributeName", _attr.getName());
        super.writeObject(object);
    }


    public Attribute getAttribute()
    {
        return this._attr;
    }

    /*
     * implementation
     */
    
    private BusinessObjectImpl getBusinessObject()
    {
        // Assumes the attribute's container is a BusinessObjectImpl; any other container makes the
        // cast throw.
        return (BusinessObjectImpl)this._attr.getContainer();
    }
        
    /**
     * Owning attribute, set once by either constructor.
     */
    private AttributeImpl _attr;
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected ObjectType getObjectType()
    {
        return ObjectType.AttributeValidator;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void accept(ObjectVisitor visitor)
    {
        // Dispatches to the visitor's AttributeValidator overload; nothing further is visited from
        // here.
        visitor.visit(this);
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected Collection<BusinessEditorBaseObjectImpl> getDependentObjects()
    {
        // The owning attribute is the only dependent object, returned in a read-only wrapper.
        Collection<BusinessEditorBaseObjectImpl> objects = new ArrayList<BusinessEditorBaseObjectImpl>();
        objects.add(_attr);
        return Collections.unmodifiableCollection(objects);
    }
}
