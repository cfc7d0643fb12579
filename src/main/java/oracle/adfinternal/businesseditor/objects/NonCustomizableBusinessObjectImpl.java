/*
 * Models a business object whose only children are attributes, supplied by a
 * NonCustomizableAttributeGroupHelper, and which marks itself loaded in its constructor.
 * getAttributes and findAttribute both read through that helper. getAPIName derives its value once
 * from the full and short names through Helper.objectApiName. The standard/custom attribute split,
 * validators, triggers, functions, auto-number pattern, REST publishing, child collection name and
 * property access all throw JboException with the ERR_REF_ONLY_OBJECT message, and isCustomObject
 * reports false.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectTriggerType;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.StandardAttribute;
import oracle.jbo.JboException;

/**
 * Class that represents a business object which is not customizable.
 * It is a placeholder for 'reference-only' business objects: only its
 * attributes and names can be read, all other operations throw.
 */
final class NonCustomizableBusinessObjectImpl extends BusinessObjectImpl
{
  /**
   * Attribute group for this object, created in the constructor with this object as its owner.
   */
  private final NonCustomizableAttributeGroupHelper attributes;
  /**
   * Cached API name; it stays null until getAPIName first computes it.
   */
  private String apiName = null;

  /**
   * Creates a single reference-only business object.
   * @param manager the owning manager
   * @param fullName full name of the business object
   * @param name business object name
   */
  NonCustomizableBusinessObjectImpl(BusinessEditorManagerImpl manager, String fullName, String name)
  {
    super(manager, name, fullName, null);
    attributes = new NonCustomizableAttributeGroupHelper(this);
    // Marked loaded straight away, since the object is built fully in this constructor.
    setLoaded();
  }
  
  // -------------------------------------------------------------------------
  // Public methods in BusinessObject (exposed to external API)
  // -------------------------------------------------------------------------

  @Override
  public Collection<Attribute> getAttributes()
  {
    // Attributes come only from the attribute helper; no standard or custom split is made.
    return attributes.getAttributes();
  }
  
  @Override
  public void activate()
  {
    throwUnsupportedOperationForReferenceOnlyError();
  }
  
  @Override
  public void deprecate()
  {
    throwUnsupportedOperationForReferenceOnlyError();
  }
  
  @Override
  public String getAPIName()
  {
    if (apiName == null)
    {
      // Computed from the full name and short name; if the helper returns null, the value is
      // computed again on the next call.
      apiName = Helper.objectApiName(getFullName(), getName());
    }
    
    return apiName;
  }  

  @Override
  public Collection<StandardAttribute> getStandardAttributes()
  {
    // Only the combined attribute collection is offered; asking for standard or custom attributes
    // separately throws.
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
  
  @Override
  public Collection<CustomAttribute> getCustomAttributes()
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
  
  @Override
  public AttributeImpl findAttribute(String attrName)
  {
    // Name lookup goes through the attribute helper, and its result is cast to AttributeImpl.
    return (AttributeImpl)attributes.getChild(attrName);
  }
  
  @Override
  public CustomAttributeImpl createAttribute(String attrName, String logicalType)
  {
    // New attributes cannot be added to a reference-only object.
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  // -------------------------------------------------------------------------
  // Override of ObjectContainer Methods
  // -------------------------------------------------------------------------

  @Override
  public Collection<BusinessObjectValidator> getValidators()
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public BusinessObjectValidatorImpl findValidator(String validatorName)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public BusinessObjectValidatorImpl createValidator(
    String            validatorName,
    String            ruleDefinition,
    String            errorMessage)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public Collection<BusinessObjectTrigger> getTriggers()
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
    
  @Override
  public BusinessObjectTriggerImpl findTrigger(String triggerName)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
    
  @Override
  public BusinessObjectTriggerImpl createTrigger(
    BusinessObjectTriggerType triggerType, 
    String                    triggerName,
    String                    triggerDefinition,
    String                    errorMessage)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public Collection<BusinessObjectFunction> getFunctions()
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
  
  @Override
  public BusinessObjectFunctionImpl findFunction(
    String                    functionName, 
    String...                 argumentDataTypes)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
  
  @Override
  public Collection<BusinessObjectFunction> findFunctions(
    String                    functionName)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
  
  @Override
  public BusinessObjectFunction createFunction(
    String                    functionName, 
    String                    returnDatatype,
    String                    functionBody)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
  
  @Override
  public String getAutoNumberPattern()
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }
  
  @Override
  public void publishRESTWebService()
  {
    throwUnsupportedOperationForReferenceOnlyError();
  }

  @Override
  public void depublishRESTWebService()
  {
    throwUnsupportedOperationForReferenceOnlyError();
  }

  @Override
  public void setChildCollectionName(String collectionName)
  {
    throwUnsupportedOperationForReferenceOnlyError();
  }

  @Override
  public Object getProperty(String propertyName)
  {
    throwUnsupportedOperationForReferenceOnlyError();
    return null;
  }

  @Override
  public boolean isCustomObject()
  {
    // Reference-only objects always report that they are not custom objects.
    return false;
  }

  // -------------------------------------------------------------------------
  // Hidden methods in BusinessObjectImpl (hidden from external API)
  // -------------------------------------------------------------------------

  @Override
  protected void setProperty(String propertyName, Object value)
  {
    throwUnsupportedOperationForReferenceOnlyError();
  }

  @Override
  protected boolean isPropertyUpdateable(String propertyName)
  {
    // The false return is never reached because the throw always leaves the method.
    throwUnsupportedOperationForReferenceOnlyError();
    return false;
  }

  private void throwUnsupportedOperationForReferenceOnlyError()
  {
    // Uses the same ERR_REF_ONLY_OBJECT resource key as NonCustomizableAttributeImpl.
    throw new JboException(getLocalizedString("ERR_REF_ONLY_OBJECT"));
  }
}
