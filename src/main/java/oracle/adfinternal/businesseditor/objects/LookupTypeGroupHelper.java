/*
 * Keeps the lookup types of one LookupManagerImpl as named children, filled from the lookups
 * module's read-only lookup type row set. populateChildren walks every row, and populateChild
 * loads one type by key. Both pass through populateLookupTypeDetail, which adds an unseen code as
 * a new LookupTypeImpl carrying its setid flag or marks an existing child verified.
 * createLookupType rejects a code already present, then builds the type, marks it new, sets its
 * meaning and description and adds it.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.objects.LookupType;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

/**
 * ObjectGroupHelper for lookup types defined under a lookup manager.
 */
@Concealed
final class LookupTypeGroupHelper extends ObjectGroupHelper
{
  /**
   * Creates a new LookupTypeGroupHelper object.
   * @param manager owning lookup manager
   */
  protected LookupTypeGroupHelper(LookupManagerImpl manager)
  {
    // The manager serves as both the owning manager and the container of the children.
    super(manager, manager);
    _manager = manager;
  }

  protected Collection<LookupType> getLookupTypes()
  {
    return Collections.unmodifiableCollection(getSortedChildren());
  }
  
  protected LookupTypeImpl findLookupType(String code)
  {
    return (LookupTypeImpl)getChild(code);
  }
  
  protected LookupTypeImpl createLookupType(String code, 
                                            String meaning, 
                                            String desc)
  {
    /*
     check for duplicate lookup type
     */
    if (findLookupType(code) != null)
      throw new JboException(getLocalizedString("ERR_DUP_LOOKUP_TYPE", code));

    // Created types use the non-setid constructor, so the following setMeaning and setDescription
    // calls pass their setid check.
    LookupTypeImpl lt = new LookupTypeImpl(_manager, code);
    lt.setNew();
    lt.setMeaning(meaning);
    lt.setDescription(desc);
    addNewChild(lt);
    
    return lt;
  }

  @Override
  protected void populateChildren()
  {
    super.populateChildren();

    if ( LOG.isInfo() )
      LOG.info("Populate lookup types");
    
    RowSet rs = _manager.getBusinessEditorLookups().getLookupTypesRO();

    LightRowSetIterator<Row> iter = new LightRowSetIterator<Row>(rs);
    try
    {
      for(Row r : iter)
        populateLookupTypeDetail(r);
    }
    finally
    {
      // Closing in finally releases the iterator even when populating a row throws.
      iter.close();
    }
  }

  @Override
  protected LookupTypeImpl populateChild(String name)
  {
    RowSet rs = _manager.getBusinessEditorLookups().getLookupTypesRO();
    // Re-executes the row set, then asks findByKey for at most one row whose single key value is
    // the requested name.
    rs.executeQuery();
    
    Row[] rows = rs.findByKey(new Key(new Object[] { name }), 1);
    
    // An unknown name yields null rather than an exception.
    if(rows.length > 0)
      return populateLookupTypeDetail(rows[0]);
    
    return null;
  }

  private LookupTypeImpl populateLookupTypeDetail(Row vr)
  {
    String code = (String)vr.getAttribute("LookupType");
    
    // A code already held as a child is not replaced; the existing object is fetched without
    // loading and marked verified, keeping any edits made to it.
    if ( !childExists(code) )
    {
      if ( LOG.isInfo() )
        LOG.info(" Found lookup type " + code);

      // Only an IsSetidLookupType of exactly "Y" makes a setid type; any other value, null
      // included, makes a plain one.
      LookupTypeImpl lt = new LookupTypeImpl(_manager, code, "Y".equals(vr.getAttribute("IsSetidLookupType")));
      addChild(lt);
      return lt;
    }
    else
    {
      if ( LOG.isInfo() )
        LOG.info(" Verified lookup type " + code);
      LookupTypeImpl lt = (LookupTypeImpl)getChildNoLoad(code);
      lt.setVerified();
      return lt;
    }
  }

  private final LookupManagerImpl _manager;

  private static final FunctionalLogger LOG = 
                                 BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Lookups);
}
