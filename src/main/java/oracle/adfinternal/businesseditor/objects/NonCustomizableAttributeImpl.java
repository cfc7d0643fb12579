/*
 * Represents a reference-only attribute of a business object, built from one AttributeListRowImpl
 * row. The name, required flag and persistence are copied from the row in the constructor, while
 * the logical type is read from the row on first request and cached. Every validator, trigger,
 * choice-list, list-membership and property operation throws JboException with the
 * ERR_REF_ONLY_OBJECT message. Opening an existing attribute first puts the owning business object
 * into Edit or Info mode, then starts the editor's standard-attribute edit flow. The finish and
 * cancel flows do nothing.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.views.AttributeListRowImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeTrigger;
import oracle.adf.businesseditor.objects.AttributeValidator;
import oracle.jbo.JboException;
import oracle.jbo.ViewObject;

public final class NonCustomizableAttributeImpl extends AttributeImpl
{
  /**
   * Source row, kept so that getLogicalType can read the type when it is first needed.
   */
  private final AttributeListRowImpl  attrRow;
  /**
   * Cache for the row's logical type; it stays null until the first getLogicalType call.
   */
  private String                      logicalType;
  private final boolean               isRequired;
  private final boolean               isPersistent;

  // -------------------------------------------------------------------------
  // Override of ObjectContainer Methods
  // -------------------------------------------------------------------------

  @Override
  public Collection<AttributeValidator> getValidators()
  {
    // The throw always leaves the method, so the return below is never reached; the same pattern
    // holds in each rejecting override.
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public AttributeValidatorImpl findValidator(String validatorName)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public AttributeValidatorImpl createValidator(
    String name,
    String ruleDefinition,
    String errorMessage)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public Collection<AttributeTrigger> getTriggers()
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public AttributeTriggerImpl findTrigger(String triggerName)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public AttributeTriggerImpl createTrigger(
    String  name,
    String  triggerDefinition,
    String  errorMessage)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public void setParentChoiceList(
    Attribute               cascadingParentAttribute,
    Map<String, List>       lookupMappings)
  {
    throwUnsupportedOperationForReferenceOnlyError();
  }

  // -------------------------------------------------------------------------
  // Override of AttributeImpl Methods
  // -------------------------------------------------------------------------

  @Override
  public String getApiName()
  {
    // The API name is the attribute name given to the superclass constructor, taken from the row.
    return getName();
  }

  @Override
  public String getType()
  {
    // Goes through the cache, so the first call reads the type from the row.
    return getLogicalType();
  }

  @Override
  public String getFixedChoiceListLookupType()
  {
    // These attributes never report a fixed choice-list lookup type.
    return null;
  }

  @Override
  public boolean isRequired()
  {
    return isRequired;
  }

  // -------------------------------------------------------------------------
  // Semi-Public methods in BEAttribute (hidden from external API)
  // -------------------------------------------------------------------------

  NonCustomizableAttributeImpl(BusinessObjectImpl bo, AttributeListRowImpl row)
  {
    super(bo, row.getAttributeName());
    attrRow = row;
    logicalType = null;
    // Copied once, so isRequired keeps returning the value the row had at construction.
    isRequired = row.getIsRequired();
    // attribute kind 0 denotes a persistent attribute
    isPersistent = (row.getAttributeKind().intValue() == 0);
  }

  @Override
  protected boolean isPersistent()
  {
    return isPersistent;
  }

  // -------------------------------------------------------------------------
  // Hidden Methods in Attribute
  // -------------------------------------------------------------------------

  @Override
  protected void initFlowForNewObject()
  {
  }

  @Override
  protected void initFlowForExistingObject()
  {
    // The owning business object is put into Edit mode before the editor's attribute flow is
    // started for it.
    final BusinessObjectImpl bo = getBusinessObject();
    bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
    getBusinessEditor().initStandardAttributeEditFlow(getBusinessObjectFullName(), this.getName());
  }

  @Override
  protected void initFlowForLoadingExistingObject()
  {
    // Loading for display uses Info mode instead of Edit, then starts the same attribute flow.
    getBusinessObject().initObject(BusinessEditorConstants.ObjectMode.Info);
    getBusinessEditor().initStandardAttributeEditFlow(getBusinessObjectFullName(), this.getName());
  }

  @Override
  protected void finishFlowForNewObject()
  {
  }

  @Override
  protected void finishFlowForExistingObject()
  {
  }

  @Override
  protected void cancelFlowForNewObject()
  {
  }

  @Override
  protected void cancelFlowForExistingObject()
  {
  }

  @Override
  protected boolean isPicklist()
  {
      return false;
  }

  @Override
  protected ViewObject getViewObjectBeingEdited()
  {
    return null;
  }

  @Override
  protected String getLogicalType()
  {
    // If the row returns null, the cache stays empty and the row is read again on the next call.
    if(logicalType == null)
    {
      logicalType = attrRow.getLogicalType();
    }

    return logicalType;
  }
  
  // -------------------------------------------------------------------------
  // Protected/Private Methods in BEObject
  // -------------------------------------------------------------------------

  @Override
  protected ObjectType getObjectType()
  {
    // Marks this object as a non-customizable attribute rather than a standard or custom one.
    return ObjectType.NonCustomizableAttribute;
  }

  @Override
  protected boolean getIsCascadingPicklistEnabled()
  {
    return false;
  }
  
  @Override
  protected String getParentChoiceListAttributeVAName()
  {
    return null;
  }

  @Override
  protected void addAttrToList(String listName, AttributeImpl attribute)
  {
    // Adding this attribute to a named list is rejected like every other change.
    throwUnsupportedOperationForReferenceOnlyError();
  }

  @Override
  public Object getProperty(String propertyName)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  protected void setProperty(String propertyName, Object value)
  {
    throwUnsupportedOperationForReferenceOnlyError();
  }
  
  private void throwUnsupportedOperationForReferenceOnlyError()
  {
    // The message comes from the localized resource key ERR_REF_ONLY_OBJECT, shared with
    // NonCustomizableBusinessObjectImpl.
    throw new JboException(getLocalizedString("ERR_REF_ONLY_OBJECT"));
  }
}
