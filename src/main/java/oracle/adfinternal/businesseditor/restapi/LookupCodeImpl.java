package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.LookupCode;
import oracle.adfinternal.businesseditor.objects.SetIdLookupUtil;

import org.codehaus.jettison.json.JSONObject;

/**
 * Implementation of the LookupCode interface backed by the
 * BusinessEditor REST API.
 */
public class LookupCodeImpl extends BaseObject implements LookupCode
{
  public LookupCodeImpl(LookupTypeImpl owner, JSONObject obj) throws Exception
  {
    super(owner, obj);
  }

  @Override
  protected String getAccessorNameFromOwner()
  {
    return "Lookups";
  }

  @Override
  protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type)
  {
    // LookupCode has no children
    return null;
  }
  
  @Override
  public String getCode()
  { 
    // The object's name is the code, or setid#code for a code with a set id.
    return getSetId() == -1 ? getName() : SetIdLookupUtil.getLookupCode(getName());
  }
  
  @Override
  public String getMeaning()
  { 
    return (String)getAttribute("Meaning");
  }
  
  @Override
  public void setMeaning(String meaning)
  { 
    setAttribute("Meaning", meaning);

  }
  
  @Override
  public boolean isEnabled()
  { 
    // A new code is enabled until set otherwise.
    Object enabled = getAttribute("Enabled", Boolean.TRUE);
    return Boolean.parseBoolean(enabled.toString());
  }

  @Override
  public void setEnabled(boolean enabled)
  { 
    setAttribute("Enabled", enabled);
  }
  
  @Override
  public Number getDisplaySequence()
  {
    return (Number)getAttribute("DisplaySequence");
  }
  
  @Override
  public void setDisplaySequence(Number value)
  { 
    setAttribute("DisplaySequence", value);
  }
  
  @Override
  public long getSetId()
  { 
    // A code without a set id reads as -1.
    return ((Number)getAttribute("SetId", -1)).longValue();
  }

}
