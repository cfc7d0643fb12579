package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;

import oracle.adf.businesseditor.objects.LookupCode;
import oracle.adf.businesseditor.objects.LookupType;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

/**
 * A lookup type and its lookup codes; setid types are read-only through this API.
 */
@Concealed
final class LookupTypeImpl extends LookupObjectImpl implements LookupType
{
  /** Lookup codes, if this lookup is for a set then this is a cache for that
      set of lookups */
  protected final LookupCodeGroupHelper _lookupCodes;

  /** Is this lookup type corresponding to a set id? Set using constructor */
  private boolean isSetIdLookup = false;
  
  /**
   * Constructor for a non-setid lookup type
   */
  protected LookupTypeImpl(LookupManagerImpl manager, String code)
  {
    this(manager, code, false);
  }
  
  /**
   * Constructor for a lookup type
   */
  protected LookupTypeImpl(LookupManagerImpl manager, String code, boolean isSetIdLookup)
  {
    super(manager, manager, code);
    
    _lookupCodes  = new LookupCodeGroupHelper(this);
    
    this.isSetIdLookup = isSetIdLookup;
  }

  @Override
  public Collection<LookupCode> getLookupCodes()
  {
    return _lookupCodes.getLookupCodes();
  }
  
  @Override
  public LookupCode findLookupCode(String lookupCode)
  {
    // Setid types need a setid to find a code; use the two-argument form.
    if(isSetIdLookup)
      throw new JboException(getLocalizedString("ERR_FIND_SETID_LOOKUP_CODE", 
                                                getCode()));
    
    return _lookupCodes.findLookupCode(lookupCode);
  }


  @Override
  public LookupCode findLookupCode(long setId, String lookupCode)
  {
    /*
      Check whether LookupType refers to a setId, to which setId the lookupCode refers to.
      Handle the effectively default case that no setId is specified for non-setid lookup types.
    */
    if(!isSetIdLookup)
    {
      // Non-setid types accept only DEFAULT_SETID and then fall back to a plain code lookup.
      if(setId != LookupCodeImpl.DEFAULT_SETID)
        throw new JboException(getLocalizedString("ERR_FIND_NON_SETID_LOOKUP_CODE", 
                                                  getCode()));
       
      return findLookupCode(lookupCode);
    }
    
    // Setid codes are keyed by the combined setid/code string, matching
    // LookupCodeImpl.getObjectKey.
    return _lookupCodes.findLookupCode(SetIdLookupUtil.toString(setId, lookupCode));
  }
  
  @Override
  public LookupCodeImpl addLookup(String code, String meaning, String desc)
  {
    if(isSetIdLookup)
      throw new JboException(getLocalizedString("ERR_ADD_SETID_LOOKUP_CODE", 
                                                getCode()));

    return _lookupCodes.addLookup(code, meaning, desc);
  }

  @Override
  protected void initFlowForNewObject()
  {
    /*
     get the lookup types VO and start from an empty row set
     */
    ViewObject vo = getViewObjectBeingEdited();
    // Starts from an empty row set, so the inserted row is the only one in the VO.
    vo.executeEmptyRowSet();

    /*
     create a row in the VO currently executed, adding the new lookup type
     */

    Row   row    = vo.createRow();
    row.setAttribute("LookupType", getCode()); 
    vo.insertRow(row);
  }

  @Override
  protected void initFlowForExistingObject()
  {
    /*
     set up the edit flow for this lookup type
     */
    getLookupsImpl().initObjectLookupTypeEditFlow(getCode());
  }

  @Override
  protected ViewObject getViewObjectBeingEdited()
  {
    return getLookupsImpl().getLookupTypes();
  }

  @Override
  public ObjectGroupHelper getGroupHelper(ObjectType type)
  {
    switch(type)
    {
    case LookupCode:
      return _lookupCodes;

    default:
      if (LOG.isSevere())
        LOG.severe(type.toString() + " is not supported by LookupManager");
      break;
    }
    
    return null;
  }

  /**
   * Return the object type for the object. 
   * @return the lookup type object type
   */
  @Override
  protected ObjectType getObjectType()
  {
    return ObjectType.LookupType;
  }

  /**
   * Saves the type before its codes; a rollback reverts in the opposite order, codes first.
   */
  @Override
  protected void doCommit()
  {
    super.doCommit();
    _lookupCodes.doCommit();
  }

  @Override
  protected void doRollback()
  {
    _lookupCodes.doRollback();
    super.doRollback();
  }

  @Override
  boolean isSetIdLookup()
  {
    return isSetIdLookup;
  }

  @Override
  String getLookupType()
  {
    return getCode();
  }
  
  
  private static final FunctionalLogger LOG = 
                                 BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Lookups);
}
