/*
 * A function owned directly by the manager and listed under GlobalFunctions; all other behavior
 * comes from FunctionImpl.
 */
package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.GlobalFunction;

import org.codehaus.jettison.json.JSONObject;

public class GlobalFunctionImpl extends FunctionImpl implements GlobalFunction
{
  public GlobalFunctionImpl(BusinessEditorManagerImpl manager, JSONObject func) throws Exception
  {
    super(manager,func);
  }

  @Override
  protected String getAccessorNameFromOwner()
  {
    return "GlobalFunctions";
  }

  @Override
  public String getExpressionId() 
  { 
    // Expression ids are not available here, so calling this always throws.
    throw new UnsupportedRestOperationException(getClass().getName()+".getExpressionId");
  }
}
