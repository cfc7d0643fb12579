/*
 * Manages lookup types as LookupTypes children: it finds one by code, lists them all, and creates
 * one from its code, meaning and description. initChildObject is where each stored child becomes a
 * LookupTypeImpl.
 */
package oracle.adfinternal.businesseditor.restapi;

import java.util.Collection;

import oracle.adf.businesseditor.objects.LookupType;
import oracle.adfinternal.businesseditor.objects.LookupManagerInterface;

import org.codehaus.jettison.json.JSONObject;

/**
 * Implementation of the LookupManager interface backed by the
 * BusinessEditor REST API.
 */
public class LookupManagerImpl extends BaseManagerImpl implements LookupManagerInterface, BaseObject.Manager
{ 
  @Override
  public LookupType findLookupType(String code)
  {
    return findChild("LookupTypes", code, LookupType.class);
  }
  
  @Override
  public Collection<LookupType> getLookupTypes()
  {
    return getChildren("LookupTypes", LookupType.class);
  }

  @Override
  public LookupType createLookupType(String code, String meaning, String desc)
  {
    return createChild("LookupTypes", LookupType.class, 
                       convertToJSON("LookupType", code, 
                                     "Meaning", meaning,
                                     "Description", desc));
  }

  @Override
  protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type)
  {
    try
    {
      // Other accessors give null, and a failed construction is logged as a warning and also gives
      // null.
      if (!"LookupTypes".equals(accessorName))
        return null;

      return (T)new LookupTypeImpl(this, child);
    }
    catch(Exception ex)
    {
      getLogger().warning(ex);
    }
    return null;
  }
}
