/*
 * Wraps one function parameter and keeps its Type in a field read from the JSON at construction.
 * setType updates both the stored attribute and the field, so getType reflects the new type.
 */
package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.FunctionParameter;

import org.codehaus.jettison.json.JSONObject;

/**
 * Extends the BaseObject class to implement APIs for FunctionParameter.
 * 
 */
public class FunctionParameterImpl extends BaseObject implements FunctionParameter
{
  public FunctionParameterImpl(FunctionImpl owner, JSONObject param)
    throws Exception
  {
    super(owner,param);
    // getString throws if Type is missing, so construction fails, and FunctionImpl.initChildObject
    // turns that failure into a logged warning and a null child.
    _type = param.getString("Type");
  }

  @Override
  protected String getAccessorNameFromOwner()
  {
    return "Parameters";
  }

  @Override
  protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type)
  {
    // FunctionParameter has no children
    return null;
  }

  @Override
  public void setType(String type)
  { 
    synchronized (_type)
    {
      setAttribute("Type", type);
      _type = type;
    }
  }

  @Override
  public String getType()
  { 
    synchronized (_type)
    {
      return _type;
    }
  }

  private String _type;
}
