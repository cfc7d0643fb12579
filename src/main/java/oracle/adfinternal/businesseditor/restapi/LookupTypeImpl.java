/*
 * Wraps one lookup type, whose code is its object name, and holds its lookup codes as Lookups
 * children built as LookupCodeImpl. Codes can be found by plain code or by set id and code, and
 * new ones are created from a code, a meaning and a description.
 */
package oracle.adfinternal.businesseditor.restapi;

import java.util.Collection;

import oracle.adf.businesseditor.objects.LookupCode;
import oracle.adf.businesseditor.objects.LookupType;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.objects.SetIdLookupUtil;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

import org.codehaus.jettison.json.JSONObject;

/**
 * Implementation of the LookupType interface backed by the
 * BusinessEditor REST API.
 */
public class LookupTypeImpl extends BaseObject implements LookupType
{
  public LookupTypeImpl(LookupManagerImpl manager, JSONObject obj) throws Exception
  {
    super(manager,obj);
  }
  @Override
  protected String getAccessorNameFromOwner()
  {
    return "LookupTypes";
  }

  @Override
  protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type)
  {
    try
    {
      // Only Lookups children are built; failures are logged to the lookups logger and give null.
      if (!"Lookups".equals(accessorName))
        return null;

      return (T)new LookupCodeImpl(this, child);
    }
    catch(Exception ex)
    {
      LOG.warning(ex);
    }
    return null;
  }
  
  @Override
  public String getCode()
  { 
    // The type code is the object name itself.
    return getName();
  }
  
  @Override
  public String getMeaning()
  { 
    return (String)getAttribute("Meaning");
  }

  @Override
  public void setMeaning(String meaning)
  { 
    setAttribute("Meaning",meaning);
  }

  @Override
  public Collection<LookupCode> getLookupCodes()
  {
    return getChildren("Lookups", LookupCode.class);
  }

  @Override
  public LookupCode findLookupCode(String lookupCode)
  {
    // Searches by name only, so it finds codes whose stored name is the plain code.
    return findChild("Lookups", lookupCode,LookupCode.class);
  }

  @Override
  public LookupCode findLookupCode(long setId, String lookupCode)
  {
    // Set id -1 means none, so the plain code is searched; a set-specific code is found by a
    // composite key from SetIdLookupUtil.
    return findChild("Lookups", setId == -1 ? lookupCode : SetIdLookupUtil.toString(setId, lookupCode), LookupCode.class);
  }
  
  @Override
  public LookupCode addLookup(String code, String meaning, String desc)
  {
    // The code is sent under the LookupCode key, and no set id is passed here.
    return createChild("Lookups", LookupCode.class, 
                       convertToJSON("LookupCode", code, 
                                     "Meaning", meaning,
                                     "Description", desc));
  }

  private final static FunctionalLogger LOG = 
    BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Lookups);

}
