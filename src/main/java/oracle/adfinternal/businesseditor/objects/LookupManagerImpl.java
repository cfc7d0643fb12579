package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;

import oracle.adf.businesseditor.model.BusinessEditorLookupsImpl;
import oracle.adf.businesseditor.objects.LookupType;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

/**
 * Manages lookup types and lazily owns the application module they are edited through.
 */
@Concealed
public class LookupManagerImpl extends BaseManagerImpl implements LookupManagerInterface
{
  /** Lookup types managed by this manager */
  private final LookupTypeGroupHelper _lookupTypes = new LookupTypeGroupHelper(this);

  /**
   * Creates a new LookupManagerImpl object.
   */
  public LookupManagerImpl()
  {
    super();
  }

  /**
   * Returns all Lookup Types registered with BusinessEditor.
   * @return Collection<LookupType>
   */
  @Override
  public Collection<LookupType> getLookupTypes()
  {
    return _lookupTypes.getLookupTypes();
  }

  /**
   * Find a lookup type by the given code. 
   * @param code lookup type identifier.
   * @return Lookup type if found, otherwise null.
   */
  @Override
  public LookupTypeImpl findLookupType(String code)
  {
    return _lookupTypes.findLookupType(code);
  }

  /**
   * Create a lookup type.
   * @param code The code representing the lookup type.
   * @param meaning Friendly name for the lookup type.
   * @param desc Optional description for the lookup type.
   * @return The lookup type created.
   */
  @Override
  public LookupTypeImpl createLookupType(String code, 
                                         String meaning, 
                                         String desc)
  {
    return _lookupTypes.createLookupType(code, meaning, desc);
  }

  /**
    * Commits changes made to metadata managed through this manager.
   */
  @Override
  public void commit()
  {
    // Once the metadata commit has finished, whatever is still pending in the application module's
    // transaction is discarded; the null check skips this when no module was ever created.
    super.commit();
    
    /*
     roll back whatever is still pending in the application module's transaction
     */
    if(getAM() != null)
      getAM().getTransaction().rollback();
  }

  /**
    * Abandons all changes made to metadata managed through this manager.
    */
  @Override
  public void rollback()
  {
    super.rollback();
  }
  
  
  /**
   * Creates the root application module on first use and caches it through setAM, so later calls
   * share one instance.
   */
  public BusinessEditorLookupsImpl getBusinessEditorLookups()
  {
    BusinessEditorLookupsImpl am = (BusinessEditorLookupsImpl)getAM();
    
    if(am == null)
    {
      am = 
        (BusinessEditorLookupsImpl)Configuration.createRootApplicationModule(
          LOOKUPS_AM, LOOKUPS_AM_CFG);
      setAM(am);
    }
    
    return am;
  }

  @Override
  public ObjectGroupHelper getGroupHelper(ObjectType type)
  {
    switch(type)
    {
    case LookupType:
      return _lookupTypes;

    default:
      // Only lookup types are grouped directly under this manager; any other type logs and returns
      // null.
      if (LOG.isSevere())
        LOG.severe(type.toString() + " is not supported by LookupManager");
      break;
    }
    
    return null;
  }

  /**
   * Deletes the type from the group first, then removes its row and commits. An unknown code gives
   * a null type here.
   */
  public void deleteLookupType(String lookupType)
  {
    LookupTypeImpl lookupTypeImpl = findLookupType(lookupType);
    getGroupHelper(ObjectType.LookupType).deleteChild(lookupTypeImpl);
    commitDeleteLookupType(lookupTypeImpl);
  }

  private static final FunctionalLogger LOG = 
                                 BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Lookups);
    
  /**
   * LOOKUPS_AM names the same module that getBusinessEditorLookups creates.
   */
  private static final String LOOKUPS_AM = "oracle.adf.businesseditor.model.BusinessEditorLookups";
  private static final String LOOKUPS_AM_CFG = "BusinessEditorLookupsLocal";

  protected void doCommit()
  {
    _lookupTypes.doCommit(); //commit the lookuptypes and lookupcodes
  }

  protected void doRollback()
  {
    _lookupTypes.doRollback(); //rollback the lookuptypes and lookupcodes
  }
  
  /**
   * Removes the row of the given lookup type and commits.
   * @param lookupTypeImpl lookup type to delete
   */
  private void commitDeleteLookupType(LookupTypeImpl lookupTypeImpl)
  {
    // Selects the type row by its LookupType code; when no row matches, nothing is removed and
    // nothing is committed.
    ViewObject vo = lookupTypeImpl.getViewObjectBeingEdited();

    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    vc.add(vcr);
    ViewCriteriaItem vci = 
      vcr.ensureCriteriaItem("LookupType");
    vci.setOperator("=");
    vci.setValue(lookupTypeImpl.getCode());
    vc.isUseBindVarsOnly();
    vo.applyViewCriteria(vc);
    vo.executeQuery();
    Row row = vo.first();
    if (row != null)
    {
      row.remove();
      // Also runs the rollback of leftover transaction state done by commit().
      commit();
    }
  }

  @Override
  public void release()
  {
    super.release();
  }
}
