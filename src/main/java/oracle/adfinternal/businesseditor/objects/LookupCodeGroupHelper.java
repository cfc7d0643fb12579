package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.objects.LookupCode;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Helper class to manage lookup codes.
 */
@Concealed
final class LookupCodeGroupHelper
    extends ObjectGroupHelper
{
  private final LookupTypeImpl _lookupType;
  private static final FunctionalLogger LOG =
    BusinessEditorLogger.createStandaloneFunctionalLogger(
      BusinessEditorLogger.FunctionalArea.Lookups);

  /**
   * Constructor.
   * @param lookupType lookup type.
   */
  protected LookupCodeGroupHelper(LookupTypeImpl lookupType)
  {
    super(lookupType.getLookupsManager(), lookupType);
    _lookupType = lookupType;
  }

  /**
   * Returns the lookup codes for the lookup type assigned to this helper.
   * @return lookup codes.
   */
  protected Collection<LookupCode> getLookupCodes()
  {
    return Collections.unmodifiableCollection(getSortedChildren());
  }

  /**
   * Add a lookup with the given data.
   * @param code code of the lookup.
   * @param meaning meaning of the lookup.
   * @param desc description of the lookup.
   * @return newly added lookup.
   */
  protected LookupCodeImpl addLookup(String code, String meaning, String desc)
  {
    // Duplicate codes are rejected before the object is built, so no half-registered child
    // remains.
    if (findLookupCode(code) != null)
    {
      throw new JboException(getLocalizedString(
        "ERR_DUP_LOOKUP_CODE", code));
    }
    LookupCodeImpl lookupCode = new LookupCodeImpl(_lookupType, code);
    lookupCode.setNew();
    lookupCode.setMeaning(meaning);
    lookupCode.setDescription(desc);
    addNewChild(lookupCode);
    return lookupCode;
  }

  /**
   * Search for the lookup for the given code.
   * @param lookupCode code of the lookup to search.
   * @return lookup for the code, null if the code is not found.
   */
  public LookupCode findLookupCode(String lookupCode)
  {
    return (LookupCodeImpl)getChild(lookupCode);
  }

  /**
   * Populate lookup codes.
   */
  protected void populateChildren()
  {
    if (LOG.isInfo())
      LOG.info("Populate lookup codes for " + _lookupType.getCode());
    // SetId lookups are read from the read-only view, filtered by lookup type, and keyed by set id
    // plus code rather than code alone.
    if (_lookupType.isSetIdLookup())
    {
      populateSetIdLookupCodes();
      return;
    }
    // The edit flow must be started for this type before getLookups returns its rows.
    _lookupType.getLookupsImpl().initObjectLookupTypeEditFlow(_lookupType.getCode());
    RowSet rs = _lookupType.getLookupsImpl().getLookups();
    LightRowSetIterator<Row> iter = new LightRowSetIterator(rs);
    try
    {
      for (Row r : iter)
      {
        populateLookupCodeDetail(r);
      }
    }
    finally
    {
      iter.close();
    }
  }

  /**
   * Populate SetId based lookup codes.
   */
  private void populateSetIdLookupCodes()
  {
    ViewObjectImpl lookupsVO = _lookupType.getLookupsImpl().getLookupsRO();
    lookupsVO.setNamedWhereClauseParam("Bind_LookupType",
                                       _lookupType.getCode());
    lookupsVO.executeQuery();
    RowSet rs = lookupsVO.getRowSet();
    LightRowSetIterator<Row> iter = new LightRowSetIterator(rs);
    try
    {
      for (Row r : iter)
      {
        LookupCodeImpl lc = populateLookupCodeDetail(r);
        Number setId = (Number)r.getAttribute("SetId");
        lc.setSetId(setId);
      }
    }
    finally
    {
      iter.close();
    }
  }
 
  /**
   * Populate lookup code details.
   * @param name lookup code name for the code.
   * @return lookup code details.
   */
  protected LookupCodeImpl populateChild(String name)
  {
    if (_lookupType.isSetIdLookup())
    {
      return populateSetIdLookupCode(name);
    }
    _lookupType.getLookupsImpl().initObjectLookupTypeEditFlow(_lookupType.getCode());

    ViewObjectImpl rs = _lookupType.getLookupsImpl().getLookups();
    // The key is built in the order of the view's key attributes, and at most one row is fetched.
    Row[] rows = rs.findByKey(
         getKeyForLookupCode(rs, _lookupType.getCode(), name), 1);
    if (rows.length > 0)
    {
      return populateLookupCodeDetail(rows[0]);
    }
    return null;
  }

  /**
   * Returns Key for the LookupType, LookupCode combination. This takes
   * care of the case where the VO key need not be LookupType, LookupCode.
   * This is required to find the lookups row.
   * @return Key for the table PK.
   */
  private Key getKeyForLookupCode(ViewObjectImpl lookupsVO, String lookupType, String lookupCode)
  {
    AttributeDef[] keyAttrs = lookupsVO.getKeyAttributeDefs();
    List keys = new ArrayList();
    for (int i = 0; i < keyAttrs.length; i++)
    {
      AttributeDef keyAttr = keyAttrs[i];
      if ("LookupType".equals(keyAttr.getName()))
      {
        // The add at index i assumes every key attribute is LookupType or LookupCode; any other
        // key attribute leaves a gap, and add then throws IndexOutOfBoundsException.
        keys.add(i, lookupType);
      }
      else if ("LookupCode".equals(keyAttr.getName()))
      {
        keys.add(i, lookupCode);
      }
    }
    return new Key(keys.toArray(new Object[keys.size()]));
  }

  /**
   * Populate lookup code details for a SetId based lookup.
   * @param name lookup code name for the code.
   * @return lookup code details.
   */
  private LookupCodeImpl populateSetIdLookupCode(String name)
  {
    ViewObjectImpl lookupsVO = _lookupType.getLookupsImpl().getLookupsRO();
    lookupsVO.setNamedWhereClauseParam("Bind_LookupType",
                                       _lookupType.getCode());
    String lookupCode = SetIdLookupUtil.getLookupCode(name);
    Number setId = SetIdLookupUtil.getSetid(name);
    Row[] rows = lookupsVO.findByKey(
        getKeyForSetIdLookupCode(lookupsVO, _lookupType.getCode(), lookupCode, setId), 1);
    if (rows.length > 0)
    {
      LookupCodeImpl lc = populateLookupCodeDetail(rows[0]);
      lc.setSetId(setId);
      return lc;
    }
    return null;
  }

  /**
   * Returns Key for the LookupType, LookupCode, SetId combination. This 
   * accounts for the case where VO key need not be same as the table key. 
   * This is required to find the lookups row.
   * @return Key for the table PK.
   */
  private Key getKeyForSetIdLookupCode(ViewObjectImpl lookupsVO, String lookupType,
                                       String lookupCode, Number setId)
  {
    AttributeDef[] keyAttrs = lookupsVO.getKeyAttributeDefs();
    List keys = new ArrayList();
    for (int i = 0; i < keyAttrs.length; i++)
    {
      AttributeDef keyAttr = keyAttrs[i];
      if ("LookupType".equals(keyAttr.getName()))
      {
        keys.add(i, lookupType);
      }
      else if ("LookupCode".equals(keyAttr.getName()))
      {
        keys.add(i, lookupCode);
      }
      else if ("SetId".equals(keyAttr.getName()))
      {
        // The same positional rule applies here, with SetId as a third allowed key attribute.
        keys.add(i, setId);
      }
    }
    return new Key(keys.toArray(new Object[keys.size()]));
  }

  private LookupCodeImpl populateLookupCodeDetail(Row row)
  {
    String code =
      (String)row.getAttribute("LookupCode");
    Number setId = _lookupType.isSetIdLookup() ? 
              (Number)row.getAttribute("SetId") : null;
    // For SetId lookups the child key combines set id and code, so the same code under different
    // set ids gives separate children.
    String key = setId != null ? SetIdLookupUtil.toString(setId, code) : code;
    if (!childExists(key))
    {
      if (LOG.isInfo())
        LOG.info(" Found lookup code " + key);
      LookupCodeImpl lc = new LookupCodeImpl(_lookupType, setId, code);
      lc.readObject(row);
      addChild(lc);
      return lc;
    }
    else
    {
      if (LOG.isInfo())
        LOG.info(" Verified lookup code " + key);
      // An existing child is verified, not re-read, so its edits are kept.
      LookupCodeImpl lc = (LookupCodeImpl)getChildNoLoad(key);
      lc.setVerified();
      return lc;
    }
  }

  protected int getRowLimit()
  {
    // This fixed limit applies to the lookup codes of one type.
    return 1000;
  }
}
