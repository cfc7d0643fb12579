/*
 * Holds the code, meaning and description shared by lookup types and lookup codes, calling
 * checkLoadObject before meaning or description is read or written. A setter stores a value and
 * marks the object dirty only when valuesDiffer reports a change. readObject and writeObject copy
 * the two values between the fields and a row's Meaning and Description attributes, and subclasses
 * extend both. Finishing either edit flow commits the lookups application module's transaction,
 * while cancelling does nothing.
 */
package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.model.BusinessEditorLookupsImpl;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;

/**
 * Common functionality shared between a LookupType and LookupCode.
 */
@Concealed
abstract class LookupObjectImpl extends BusinessEditorBaseObjectImpl
{
  /**
   * The code comes from the constructor and is returned without loading, so it can serve as the
   * object key.
   */
  public String getCode()
  {
    return _code;
  }

  public String getMeaning()
  {
    checkLoadObject();
    return _meaning;
  }

  public void setMeaning(String meaning)
  {
    // Setid lookups cannot be edited; the check runs before checkLoadObject, so a setid object is
    // rejected without being loaded.
    if(isSetIdLookup())
      throw new JboException(getLocalizedString("ERR_MODIFY_SETID_LOOKUP_CODE", 
                                                getLookupType()));

    checkLoadObject();
    // Setting an equal value leaves both the field and the dirty flag untouched.
    if (valuesDiffer(_meaning, meaning))
    {
      _meaning = meaning;
      setDirty(true);
    }
  }

  public String getDescription()
  {
    checkLoadObject();
    return _desc;
  }

  public void setDescription(String description)
  {
    if(isSetIdLookup())
      throw new JboException(getLocalizedString("ERR_MODIFY_SETID_LOOKUP_CODE", 
                                                getLookupType()));

    checkLoadObject();
    if (valuesDiffer(_desc, description))
    {
      _desc = description;
      setDirty(true);
    }
  }


  /** LookupsManager that contains this object */
  private LookupManagerImpl _manager;

  /** Code for the lookup */
  private String _code;

  /** Friendly name */
  private String _meaning;

  /** Optional description of the lookup */
  private String _desc;
  
  /**
   * Constructor for a lookup object
   */
  protected LookupObjectImpl( LookupManagerImpl manager, 
                              ObjectGroupOwner container, 
                              String code )
  {
    super(container);
    _manager = manager;
    _code  = code;
  }

  @Override
  protected void readObject(Row row)
  {
    _meaning = (String)row.getAttribute("Meaning");
    _desc    = (String)row.getAttribute("Description");
  }

  @Override
  protected void writeObject(Row row)
  {
    row.setAttribute("Meaning", _meaning);
    row.setAttribute("Description", _desc);
  }

  @Override
  protected void finishFlowForNewObject()
  {
    // Commits the lookups module's transaction so the row written during the edit flow is saved.
    getLookupsImpl().getTransaction().commit();
  }

  @Override
  protected void finishFlowForExistingObject()
  {
    getLookupsImpl().getTransaction().commit();
  }

  @Override
  protected void cancelFlowForNewObject()
  {
    // do nothing
  }

  @Override
  protected void cancelFlowForExistingObject()
  {
    // do nothing
  }

  protected LookupManagerImpl getLookupsManager()
  {
    return _manager;
  }

  protected BusinessEditorLookupsImpl getLookupsImpl()
  {
    // Each call goes through the manager, which creates the lookups application module on first
    // use and reuses it afterwards.
    return getLookupsManager().getBusinessEditorLookups();
  }

  @Override
  protected String getObjectKey()
  {
    return getCode();
  }
  
  /**
   * Subclasses report whether they belong to a setid lookup type and that type's code, which the
   * setter checks and their error messages use.
   */
  abstract boolean isSetIdLookup();
  abstract String getLookupType();
}
