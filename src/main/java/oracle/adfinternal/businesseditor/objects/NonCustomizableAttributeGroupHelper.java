/*
 * Lists a business object's attributes as children. populateChildren points the attribute list
 * view at the object's full view definition name, restricts it to simple attributes with the
 * SuppressHiddenDisplayAttributes criteria applied, executes it and wraps each row in a
 * NonCustomizableAttributeImpl. getAttributes returns the sorted children as an unmodifiable
 * collection.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.model.views.AttributeListImpl;
import oracle.adf.businesseditor.model.views.AttributeListRowImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

final class NonCustomizableAttributeGroupHelper extends ObjectGroupHelper
{

  protected NonCustomizableAttributeGroupHelper(BusinessObjectImpl bo)
  {
    // Uses the business object's manager, with the object itself as container.
    super(bo.getBusinessEditorManager(), bo);
    this.bo = bo;
  }

  protected Collection<Attribute> getAttributes()
  {
    return Collections.unmodifiableCollection(getSortedChildren());
  }

  @Override
  protected void populateChildren()
  {
    super.populateChildren();
    if ( LOG.isInfo() )
      LOG.info("Populate non-customizable attributes for " + bo.getName());
    
    // The definition name and filters are set before executeQuery so the returned rows belong to
    // this business object.
    AttributeListImpl attrList = 
      bo.getBusinessEditorManager().getBusinessEditor().getAttributeList();
    attrList.setVarViewDefFullName(bo.getFullName());
    attrList.showSimpleAttributesOnly();
    attrList.setApplyViewCriteriaName("SuppressHiddenDisplayAttributes", true);
    attrList.executeQuery();
    
    LightRowSetIterator<AttributeListRowImpl> iter = 
      new LightRowSetIterator<AttributeListRowImpl>(attrList);
    
    try
    {
      for(AttributeListRowImpl r : iter)
        populateAttributeDetail(r);
    }
    finally
    {
      // Closing in finally frees the iterator even when building an attribute throws.
      iter.close();
    }
  }

  private void populateAttributeDetail(AttributeListRowImpl row)
  {
    NonCustomizableAttributeImpl attrImpl = 
      new NonCustomizableAttributeImpl(bo, row); 
    addChild(attrImpl);
  }
  
  private final BusinessObjectImpl bo;
  private static final FunctionalLogger LOG = 
                                 BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Fields);
}
