package oracle.adfinternal.businesseditor.objects;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.objects.LookupCode;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;

/**
 * Class to implement a Lookup code.
 * This code will also be used for setid lookups.
 */
@Concealed
final class LookupCodeImpl extends LookupObjectImpl
  implements LookupCode
{
  /**
   * Returns the value loaded from the EnabledFlag attribute, where only "Y" reads as enabled; a
   * code that was never read starts enabled.
   */
  @Override
  public boolean isEnabled()
  {
    checkLoadObject();
    return _enabled;
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    // Setid lookup codes are read-only, so the check runs before any loading and a rejected call
    // never marks the object dirty.
    if(isSetIdLookup())
      throw new JboException(getLocalizedString("ERR_MODIFY_SETID_LOOKUP_CODE", 
                                                getLookupType()));

    checkLoadObject();
    // Only a real change marks the object dirty, so setting the current value again leaves nothing
    // to commit.
    if (enabled != _enabled)
    {
      _enabled = enabled;
      setDirty(true);
    }
  }

  @Override
  public Number getDisplaySequence()
  {
    checkLoadObject();
    // Converts to BigDecimal via the string form, so a null sequence stays null and no precision
    // is lost.
    return toJavaNumber(_sequence);
  }

  @Override
  public void setDisplaySequence(Number value)
  {
    if(isSetIdLookup())
      throw new JboException(getLocalizedString("ERR_MODIFY_SETID_LOOKUP_CODE", 
                                                getLookupType()));

    checkLoadObject();
    // valuesDiffer compares the stored domain Number with the incoming java Number; only a
    // differing value is converted and flags the object dirty.
    if (valuesDiffer(_sequence, value))
    {
      _sequence = toDomainNumber(value);
      setDirty(true);
    }
  }

  @Override
  public long getSetId()
  {
    // A null setId, as for non-setid lookups, reports DEFAULT_SETID, which is also the value
    // findLookupCode(long, String) expects for non-setid types.
    return (_setId != null) ? _setId.longValue() : DEFAULT_SETID;
  }

  
  
  /**
   * Sentinel for "no setid"; callers compare against it to tell non-setid codes apart.
   */
  static final long DEFAULT_SETID = -1L;
  
  /** SetId, could be null for non-setid lookups */
  private oracle.jbo.domain.Number _setId = null;

  /** Lookup type this code belongs to */
  private LookupTypeImpl _lookupType;

  private boolean _enabled;
  private oracle.jbo.domain.Number _sequence;

  /**
   * Constructor for a lookup code
   */
  protected LookupCodeImpl( LookupTypeImpl lookupType, String code )
  {
    super( lookupType.getLookupsManager(), lookupType, code );
    
    _lookupType = lookupType;
  }

  /**
   * Constructor for a lookup code with setid
   */
  protected LookupCodeImpl( LookupTypeImpl lookupType, 
                            oracle.jbo.domain.Number setId, 
                            String code )
  {
    super( lookupType.getLookupsManager(), lookupType, code );
    
    // The setid goes into the object key, so it must be set before the code is looked up in its
    // group.
    _setId = setId;
    
    _lookupType = lookupType;
  }

  
  @Override
  protected void initFlowForNewObject()
  {
    /*
     set up the edit flow for the owning lookup type and get the VO
     */
    getLookupsImpl().initObjectLookupTypeEditFlow(_lookupType.getCode());
    // The new row goes into the VO prepared by the edit flow of the owning type, with both key
    // attributes set before insertion.
    ViewObject vo = getViewObjectBeingEdited();

    /*
     create a row in the VO currently executed, adding the new lookup
     */
    Row   row    = vo.createRow();
    row.setAttribute("LookupType", _lookupType.getCode()); 
    row.setAttribute("LookupCode", getCode());
    vo.insertRow(row);
  }

  /**
   * Narrows the lookups VO to the row whose LookupCode (and SetId, for setid codes) equals this
   * code and makes that row current, so later writes hit it.
   */
  @Override
  protected void initFlowForExistingObject()
  {
    /*
     set up the edit flow for the owning lookup type and get the VO, execute it
     applying a VO criteria to limit the results to just this instance
     */
    getLookupsImpl().initObjectLookupTypeEditFlow(_lookupType.getCode());
    ViewObject vo = getViewObjectBeingEdited();
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    vc.add(vcr);
    ViewCriteriaItem vci = 
      vcr.ensureCriteriaItem("LookupCode");
    vci.setOperator("=");
    vci.setValue(getCode());
    if (_setId != null)
      vcr.ensureCriteriaItem("SetId").setValue(0, _setId);
    // The returned value is ignored; this call does not change the criteria.
    vc.isUseBindVarsOnly();
    vo.applyViewCriteria(vc);
    vo.executeQuery();
    vo.first(); // make the matching row current
  }

  @Override
  protected void readObject(Row row)
  {
    super.readObject(row);
    _sequence = readDisplaySequence(row);
    // Any value other than "Y", including null, reads as disabled.
    _enabled = "Y".equals(row.getAttribute("EnabledFlag"));
  }

  private oracle.jbo.domain.Number readDisplaySequence(Row row)
  {
    Object displaySequence = row.getAttribute("DisplaySequence");
    // Values of another numeric type are converted; null and values that are already domain
    // Numbers are returned as they are.
    if (displaySequence != null && !(displaySequence instanceof oracle.jbo.domain.Number))
    {
      try
      {
        return new oracle.jbo.domain.Number(displaySequence);
      }
      catch (SQLException ex)
      {
        throw new JboException(ex);
      }
    }
    else
    {
      return (oracle.jbo.domain.Number)displaySequence;
    }
  }

  @Override
  protected void writeObject(Row row)
  {
    super.writeObject(row);
    row.setAttribute("DisplaySequence", _sequence);
    // Written back as "Y"/"N", matching how readObject interprets the flag.
    row.setAttribute("EnabledFlag", _enabled ? "Y" : "N");
  }

  @Override
  protected void initialize()
  {
    super.initialize();
    
    // New codes default to enabled before anything is read from a row.
    _enabled=true;
  }
  
  @Override
  protected ViewObject getViewObjectBeingEdited()
  {
    return getLookupsImpl().getLookups();
  }

  /**
   * Return the object type for the object. 
   * @return the lookup code object type
   */
  @Override
  protected ObjectType getObjectType()
  {
    return ObjectType.LookupCode;
  }

  private BigDecimal toJavaNumber(oracle.jbo.domain.Number number)
  {
    if (number == null)
      return null;
    
    try
    {
      return new BigDecimal(number.toString());
    }
    catch(Exception ex)
    {
      throw new JboException(ex);
    }
  }

  private oracle.jbo.domain.Number toDomainNumber(Number number)
  {
    if (number == null)
      return null;

    try
    {
      return new oracle.jbo.domain.Number(number.toString());
    }
    catch(Exception ex)
    {
      throw new JboException(ex);
    }
  }
  
  /**
   * Lists the owning lookup type as the only dependent object.
   */
  @Override
  protected Collection<BusinessEditorBaseObjectImpl> getDependentObjects()
  {
    Collection<BusinessEditorBaseObjectImpl> objects = 
      new ArrayList<BusinessEditorBaseObjectImpl>();
    objects.add(_lookupType);

    return Collections.unmodifiableCollection(objects);
  }
  
  void setSetId(oracle.jbo.domain.Number setId)
  {
    this._setId = setId;
  }

  @Override
  protected String getObjectKey()
  {
    // Setid codes are keyed by setid and code together, so the same code can exist once per set;
    // other codes use the plain code.
    return isSetIdLookup() ? 
           SetIdLookupUtil.toString(getSetId(), getCode()) : 
           getCode();
  }

  @Override
  boolean isSetIdLookup()
  {
    return _lookupType.isSetIdLookup();
  }

  @Override
  String getLookupType()
  {
    return _lookupType.getCode();
  }
}
