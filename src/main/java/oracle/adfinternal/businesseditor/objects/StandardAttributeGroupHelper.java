/*
 * Loads the standard attributes of one business object as children of a group, either all at once
 * or one by name. Both paths switch the business object to ViewDef mode, re-run the
 * attribute-definition query from its business logic, and pass each matching row to one routine.
 * That routine creates a new StandardAttributeImpl child, or marks the existing child of that name
 * as verified. Callers read the sorted children through a read-only wrapper.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.objects.StandardAttribute;
import oracle.adf.businesseditor.syscatext.views.AttributeDefinitionImpl;
import oracle.adf.businesseditor.syscatext.views.AttributeDefinitionRowImpl;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.Key;
import oracle.jbo.Row;

/**
 * Helper implementation for group of BusinessEditor standard attributes.
 */
@Concealed
final class
  StandardAttributeGroupHelper
extends ObjectGroupHelper
{
  /**
   * Get a unmodifiable collection of standard attributes.
   *
   * @return an unmodifiable collection of standard attributes
   */
  protected Collection<StandardAttribute>
  getStandardAttributes()
  {
    // The wrapper blocks callers from adding or removing children; changes go through the populate
    // methods.
    return Collections.unmodifiableCollection(getSortedChildren());
  }

  /////
  // protected methods
  /////

  protected
  StandardAttributeGroupHelper(
    BusinessObjectImpl businessObject
  )
  {
    // The business object is the group's owner and is also kept in _bo for the attribute queries.
    super(businessObject.getBusinessEditorManager(), businessObject);
    _bo = businessObject;
  }

  @Override
  protected void
  populateChildren()
  {
    super.populateChildren();

    if (LOG.isInfo())
    {
      LOG.info("Populate standard attributes for business object " + _bo.getName());
    }

    // ViewDef mode is set before the attribute query runs, both here and in populateChild.
    _bo.initObject(BusinessEditorConstants.ObjectMode.ViewDef);
    final AttributeDefinitionImpl attrs =
      _bo.getBusinessEditorLogic().getAttributes();

    // The query is re-executed on every call, so the rows reflect the current attribute
    // definitions.
    attrs.executeQuery();

    final LightRowSetIterator<AttributeDefinitionRowImpl> iter =
      new LightRowSetIterator(attrs);

    try
    {
      for (final AttributeDefinitionRowImpl r : iter)
      {
        populateStandardAttributeDetail(r);
      }
    }
    finally
    {
      // Closing in finally releases the iterator even if populating a row throws.
      iter.close();
    }
  }

  @Override
  protected StandardAttributeImpl
  populateChild(
    String name
  )
  {
    if (LOG.isInfo())
    {
      LOG.info("Populate standard attribute - " + name);
    }
    _bo.initObject(BusinessEditorConstants.ObjectMode.ViewDef);

    final AttributeDefinitionImpl attrs =
      _bo.getBusinessEditorLogic().getAttributes();

    attrs.executeQuery();

    // Rows are keyed by the pair (business object full name, attribute name), and at most one row
    // is requested.
    final Row[] rows =
      attrs.findByKey(new Key(new Object[] { _bo.getFullName(), name }), 1);

    // No matching row means the attribute does not exist, and null is returned.
    if (rows.length == 1)
    {
      return
        populateStandardAttributeDetail((AttributeDefinitionRowImpl) rows[0]);
    }
    else
    {
      return null;
    }
  }

  /////
  // private methods
  /////

  private StandardAttributeImpl
  populateStandardAttributeDetail(
    AttributeDefinitionRowImpl curRow
  )
  {
    final String name = curRow.getSCName();

    // Children are matched on the row's SCName, so repeated population reuses existing children
    // instead of adding duplicates.
    if (!childExists(name))
    {
      if (LOG.isInfo())
      {
        LOG.info(" Found standard attribute " + name);
      }

      final StandardAttributeImpl attr =
        new StandardAttributeImpl(_bo, name);

      addChild(attr);
      return attr;
    }
    else
    {
      if (LOG.isInfo())
      {
        LOG.info(" Verified standard attribute " + name);
      }

      final StandardAttributeImpl attr =
        (StandardAttributeImpl) getChildNoLoad(name);

      // An existing child is marked verified when the query finds it again.
      attr.setVerified();
      return attr;
    }
  }

  /////
  // private fields
  /////

  private final BusinessObjectImpl _bo;

  /////
  // constants
  /////

  private static final FunctionalLogger LOG =
    BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Fields);
}
