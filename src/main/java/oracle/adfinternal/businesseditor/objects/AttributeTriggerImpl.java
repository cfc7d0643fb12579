/*
 * An attribute-level trigger whose trigger type is always Modify, turned into the logical type
 * through AttributeTriggerTypeHelper. Its flow hooks put the owning business object in Edit mode,
 * or Info mode when only loading, and open the business editor's attribute-trigger add or edit
 * flow for the object's full name and the Modify type. readObject converts the TriggerType
 * property it reads with the logical-to-physical mapping, and writeObject converts it back with
 * the physical-to-logical mapping before writing and fills in the attribute name when absent.
 * Renames go to the owning attribute's renameTrigger, and that attribute is the only dependent
 * object.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeTrigger;
import oracle.adf.businesseditor.objects.AttributeTriggerType;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.Row;
import oracle.jbo.server.TriggerType;

/**
 * The class is final and both constructors are protected, so only code in this package can create
 * instances.
 */
@Concealed
public final class AttributeTriggerImpl extends TriggerImpl implements AttributeTrigger
  {
    /**
     * {@inheritDoc}
     */
    @Override
    public AttributeTriggerType getTriggerType()
    {
        // ensureVerified runs before answering even though the result is fixed: it is whatever
        // logical type is registered for TriggerType.Modify, or null when none is.
        ensureVerified();
        return AttributeTriggerTypeHelper.toLogicalTriggerType(TriggerType.Modify);
    }
        
    /**
     * Name-only form, used by addVerifiedTrigger for a trigger known only by its name.
     */
    protected AttributeTriggerImpl(AttributeImpl attr, String ruleName)
    {
        super(attr.getBusinessEditorManager(), attr, ruleName, TriggerType.Modify);
        this._attr = attr;
    }

    /**
     * Full form, used by createTrigger for a new trigger with its definition and error message.
     */
    protected AttributeTriggerImpl(AttributeImpl attr, String ruleName, String triggerDefinition, String errorMessage)
    {
        super(attr.getBusinessEditorManager(), attr, ruleName, triggerDefinition, TriggerType.Modify, errorMessage);
        this._attr = attr;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initFlowForNewObject()
    {
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        // No trigger name is passed to the add flow, only the object's full name and the Modify
        // type.
        getBusinessEditor().initAttributeTriggerAddFlow(bo.getFullName(), TriggerType.Modify.toString());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initFlowForExistingObject()
    {
        // Same edit flow as initFlowForLoadingExistingObject, keyed by getOrigName rather than the
        // current name, but with the business object in Edit mode instead of Info.
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        getBusinessEditor().initAttributeTriggerEditFlow(bo.getFullName(), getOrigName(), TriggerType.Modify.toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initFlowForLoadingExistingObject()
    {
        // Differs from initFlowForExistingObject only in putting the business object in Info mode.
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        getBusinessEditor().initAttributeTriggerEditFlow(bo.getFullName(), getOrigName(), TriggerType.Modify.toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finishFlowForNewObject()
    {
        getBusinessEditor().finishAttributeTriggerAddFlow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finishFlowForExistingObject()
    {
        getBusinessEditor().finishAttributeTriggerEditFlow();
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
     * <p>This maps the trigger type.
     */
    @Override
    protected void readObject(Row row)
    {
        // The base class reads the row first; only then is the TriggerType property replaced,
        // without loading, by its logical-to-physical mapping.
        super.readObject(row);
        String triggerType = (String)getPropertyNoLoad("TriggerType");
        this.setPropertyNoLoad("TriggerType", Helper.mapLogicalAttributeTriggerTypeToPhysicalType(triggerType));
    }
    
    /**
     * {@inheritDoc}
     * <p>This maps the trigger type and sets the attribute name.
     */
    @Override
    protected void writeObject(Row object)
    {
        // The inverse mapping is applied before the base write, so the row receives the
        // physical-to-logical form of TriggerType.
        String triggerType = (String)getPropertyNoLoad("TriggerType");
        this.setPropertyNoLoad("TriggerType", Helper.mapPhysicalAttributeTriggerTypeToLogicalType(triggerType));
        // AttributeName is filled from the attribute's API name only when absent, so a value
        // already present is kept.
        if (!containsProperty(ATTRIBUTE_NAME))
        {
            this.setPropertyNoLoad(ATTRIBUTE_NAME, _attr.getApiName());
        }
        super.writeObject(object);
    }
    
    /**
     * Replace the rename to update the trigger in the attribute.
     */
    @Override
    protected void rename(String oldName, String newName)
    {
        // Delegates to the attribute's renameTrigger with this trigger and both names instead of
        // the base rename.
        this._attr.renameTrigger(this, oldName, newName);
    }


    /*
     * implementation
     */
    
    private BusinessObjectImpl getBusinessObject()
    {
        // Assumes the attribute's container is a BusinessObjectImpl; any other container makes the
        // cast throw.
        return (BusinessObjectImpl) this._attr.getContainer();
    }
        
    public Attribute getAttribute()
    {
        return this._attr;
    }

    /**
     * Owning attribute, set once by either constructor.
     */
    private AttributeImpl _attr;
    /**
     * Property key that writeObject fills with the attribute's API name.
     */
    private final static String ATTRIBUTE_NAME = "AttributeName";
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected ObjectType getObjectType()
    {
        return ObjectType.AttributeTrigger;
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
    
    /*
     * {@inheritDoc}
     */
    @Override
    protected void accept(ObjectVisitor visitor)
    {
            // Dispatches to the visitor's AttributeTrigger overload; nothing further is visited
            // from here.
            visitor.visit(this);
    }
    
}
