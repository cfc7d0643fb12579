package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.LookupCode;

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
    // The code is the object's name.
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
    setAttribute("Meaning", meaning);

  }
  
  @Override
  public boolean isEnabled()
  { 
    Object enabled = getAttribute("Enabled");
    // Calls toString on the stored value, so an unset Enabled fails with a NullPointerException.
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
    // Relies on SetId being stored as an oracle.jbo.domain.Number; an unset value fails here.
    return ((oracle.jbo.domain.Number)getAttribute("SetId")).longValue();
  }

}
