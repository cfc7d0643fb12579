package oracle.adfinternal.businesseditor.objects;

import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.adf.businesseditor.objects.SetIdLookup;
import oracle.adf.businesseditor.objects.StandardAttribute;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.ViewObject;

/**
 * Implementation for {@link StandardAttribute}.
 * <p>
 * The only actual difference between attributes and standard attributes is that
 * BusinessEditor will only allow the user to set required property from false
 * to true and will only allow them reset the searchable property from true to
 * false.  Otherwise, the code is generic.
 *
 */
@Concealed
public final class
  StandardAttributeImpl
extends AttributeImpl
  implements StandardAttribute
{
  @Override
  public void
  setRequired(
    boolean required
  )
  {
    // Only a change from required to not required is refused, and only when the attribute was
    // originally required; RequiredOrig must be set or unboxing throws.
    if (!required && ((Boolean) getProperty("RequiredOrig")).booleanValue())
    {
      throw new JboException(getLocalizedString("ERR_CANNOT_UNSET_REQUIRED"));
    }

    super.setRequired(required);
  }

  @Override
  public void
  setSearchable(
    boolean searchable
  )
  {
    // Searchable may be turned off but only turned back on if it was originally searchable.
    if (searchable &&
        !((Boolean) getProperty("SearchableOrig")).booleanValue())
    {
      throw new JboException(getLocalizedString("ERR_CANNOT_RESET_SEARCHABLE"));
    }

    super.setSearchable(searchable);
  }

  /**
   * Returns the type of the attribute.  If the logical type of the attribute
   * ends with <code> Formula</code>, <code>Formula</code> is returned.
   * Otherwise, the logical type of the attribute is returned, e.g,
   * <code>String</code>, <code>Date</code>, <code>Timestamp</code>, etc.
   *
   * @return type string of an attribute
   */
  public String
  getType()
  {
    final String logicalType = getLogicalType();

    // Any logical type ending " Formula", such as "Number Formula", is reported as plain
    // "Formula".
    if (logicalType.endsWith(" Formula"))
    {
      return "Formula";
    }
    else
    {
      return logicalType;
    }
  }

  public String
  getFixedChoiceListLookupType()
  {
    // Computed once and cached; it is not recomputed if the attribute definition changes later.
    if (_picklistLookupType == null)
    {
      _picklistLookupType =
        DataTypeLogic.getInstance().getFixedChoiceLookupType(Helper.getLocaleContext(), getAttributeDef());
    }

    return _picklistLookupType;
  }

  public void
  setParentChoiceList(
    Attribute parent,
    Map<String, List> valueMap
  )
  {
    super.setParentChoiceList(parent, valueMap);
    // After the base update, the cascading flag and the parent's API name are also written; a null
    // parent clears both.
    setParentChoiceList(parent);
  }

  public void
  setParentChoiceListWithSetIdLookup(
    Attribute parent,
    Map<SetIdLookup, List<SetIdLookup>> setidValueMap
  )
  {
    super.setParentChoiceListWithSetIdLookup(parent, setidValueMap);
    setParentChoiceList(parent);
  }


  /////
  // protected methods
  /////

  protected
  StandardAttributeImpl(
    BusinessObjectImpl bo,
    String attrName
  )
  {
    super(bo, attrName);
  }

  @Override
  protected void
  initFlowForNewObject()
  {
    // all attributes are pre-existing
  }

  @Override
  protected void
  initFlowForExistingObject()
  {
    final BusinessObjectImpl bo = getBusinessObject();
    // Edit mode differs from the info-only mode used when merely loading.
    bo.initObject(BusinessEditorConstants.ObjectMode.EditStandardAttr);
    getBusinessEditor().initStandardAttributeEditFlow(
      getBusinessObjectFullName(), getName());
  }

  @Override
  protected void
  initFlowForLoadingExistingObject()
  {
    final BusinessObjectImpl bo = getBusinessObject();
    bo.initObject(BusinessEditorConstants.ObjectMode.StandardAttrInfo);
    getBusinessEditor().initStandardAttributeEditFlow(
      getBusinessObjectFullName(), getName());
  }

  @Override
  protected void
  finishFlowForNewObject()
  {
    // all attributes are pre-existing
  }

  @Override
  protected void
  finishFlowForExistingObject()
  {
    getBusinessEditor().finishStandardAttributeEditFlow();
  }

  @Override
  protected void
  cancelFlowForNewObject()
  {
    // all attributes are pre-existing
  }

  @Override
  protected void
  cancelFlowForExistingObject()
  {
    getBusinessEditor().cancelStandardAttributeEditFlow();
  }

  @Override
  protected ViewObject
  getViewObjectBeingEdited()
  {
    return getBusinessEditor().getNewObjectAttribute();
  }

  @Override
  protected String
  getLogicalType()
  {
    if (_logicalType == null)
    {
      _logicalType =
        DataTypeLogic.getInstance().getExtLogicalType(Helper.getLocaleContext(), getAttributeDef());
    }

    return _logicalType;
  }

  @Override
  protected ObjectType
  getObjectType()
  {
    return ObjectType.StandardAttribute;
  }

  @Override
  protected boolean
  getIsCascadingPicklistEnabled()
  {
    final Boolean enabled =
      (Boolean) getProperty(NewObjectAttributeImpl.ISCASCADINGENABLED);
    // A missing property counts as not enabled.
    return (enabled != null) && enabled;
  }

  @Override
  protected String
  getParentChoiceListAttributeVAName()
  {
    return "ParentChoiceListAttributeForStandardAttrs";
  }

  @Override
  protected void
  accept(
    ObjectVisitor visitor
  )
  {
    visitor.visit(this);
    super.accept(visitor);
  }

  private String _logicalType;
  private String _picklistLookupType;

  public void
  setParentChoiceList(
    Attribute parent
  )
  {
    // The flag and the parent name are always set together so they cannot disagree.
    setProperty(NewObjectAttributeImpl.ISCASCADINGPICKLIST, (parent != null));
    setProperty("ParentChoiceList", (parent != null) ? ((AttributeImpl)parent).getApiName() : null);
  }
}
