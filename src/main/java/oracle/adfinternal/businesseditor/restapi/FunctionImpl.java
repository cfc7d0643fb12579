/*
 * Base for function objects backed by a JSON BaseObject, with parameters held as Parameters
 * children. A function is identified by its name plus the ordered list of its parameter types.
 * FunctionMatcher uses that list to pick one overload, and equals adds the same check for new
 * functions. Parameter types are read through toParamTypesArray and compared element by element in
 * areParamsEqual.
 */
package oracle.adfinternal.businesseditor.restapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.objects.FunctionParameter;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

import org.codehaus.jettison.json.JSONObject;

/**
 * Extends the BaseObject class to add behavior specific to functions.
 */
public abstract class FunctionImpl extends BaseObject
{
  public FunctionImpl(BaseObject owner, JSONObject func) throws Exception
  {
    super(owner,func);
  }

  @Override
  protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type)
  {
    try
    {
      if (!"Parameters".equals(accessorName))
        return null;

      // Only Parameters children are built. Other accessors and failed constructions give null,
      // and failures are logged as warnings.
      return (T)new FunctionParameterImpl(this, child);
    }
    catch(Exception ex)
    {
      LOG.warning(ex);
    }
    return null;
  }

  @Override
  protected String toApiName(String name)
  {
    return Helper.functionApiName(name);
  }

  public String getApiName() 
  { 
    // The API name and the id are both the internal name.
    return getId();
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean equal = super.equals(obj);
    // Objects that are not new compare by the inherited equality alone. New ones must also have
    // the same parameter types in the same order, so two new overloads sharing a name are unequal.
    if (!isNew())
      return equal;

    if (equal && obj instanceof FunctionImpl)
      return areParamsEqual(toParamTypesArray(getParameters()),
                            toParamTypesArray(((FunctionImpl)obj).getParameters()));
    else
      return false;
  }
  
  public void setReturnType(String returnType)
  { 
    setAttribute("ReturnType", returnType);
  }

  public String getReturnType()
  { 
    return (String)getAttribute("ReturnType");
  }
  
  public void setExample(String example)
  {
    setAttribute("Example", example);
  }
  
  public String getExample()
  { 
    return (String)getAttribute("Example");
  }
  
  public void setBody(String body)
  {
    setAttribute("Body", body);
  }

  public String getBody()
  { 
    return (String)getAttribute("Body");
  }

  public void setPrivileged(boolean privileged)
  { 
    setAttribute("Privilege", privileged);
  }

  public boolean getPrivileged()
  { 
    Object privileged = getAttribute("Privilege");
    return (privileged == null) ? false : Boolean.parseBoolean(privileged.toString());
  }

  public String getId()
  {
    return getInternalName();
  }

  public Collection<FunctionParameter> getParameters()
  {
    return getChildren("Parameters", FunctionParameter.class);
  }

  public FunctionParameter addParameter(String name, String type)
  {
    return createChild("Parameters", FunctionParameter.class, 
                       convertToJSON("Name", name, 
                                     "Type", type));
  }
  
  public void deleteParameter(String name)
  {
    deleteChild("Parameters", name);
  }
  
  public String getSignature()
  {
    // Builds the name followed by the parameter types in parentheses; for example, a function f
    // with String and Number parameters gives "f(String, Number)". Null parameters are skipped,
    // and no parameters gives "f()".
    String signature = getName();
    signature+="(";
    
    // Parameters
    boolean first = true;
    for (FunctionParameter param:getParameters())
    {
      if (param != null)
      { 
        if (first)
          first=false;
        else
          signature+=", ";
        
        signature+=param.getType();
      }
    }
    signature+=")";
    return signature;
  }

  @Override
  public Matcher getMatcher()
  {
    // Carries the parameter types, so a lookup by this matcher picks this overload rather than any
    // function with the same name.
    return new FunctionMatcher(getAccessorNameFromOwner(), getName(), toParamTypesArray(getParameters()));
  }

  public static class FunctionMatcher extends Matcher
  {
    /**
     * Holds a private copy of the types, so later changes to the caller's array do not alter
     * matching; null means any parameter list matches.
     */
    private String [] _paramTypes;

    public FunctionMatcher(String accessorName, String name, String[] paramTypes)
    {
      super(accessorName, name);
      if (paramTypes != null)
        _paramTypes = Arrays.copyOf(paramTypes, paramTypes.length);
    }
    
    @Override
    public boolean canMatchMultiple()
    {
      // Without types, every function with the name matches, so several results are possible.
      if (_paramTypes == null)
        return true;
      return false;
    }
    
    @Override
    public boolean matches(BaseObject object)
    {
      // Any object that is not a function, or that has another name, never matches.
      boolean nameMatch = (object instanceof FunctionImpl && 
                           object.getName().equals(getName()));
      if (!nameMatch)
        return false;

      if (_paramTypes != null)
      {
        Collection<FunctionParameter> params = 
          ((FunctionImpl)object).getParameters();
        return areParamsEqual(_paramTypes, toParamTypesArray(params));
      }

      return true;
    }
  }

  static boolean areParamsEqual(String[] paramTypes1, String[] paramTypes2)
  {
    // The same reference, including both being null, counts as equal.
    if (paramTypes1 == paramTypes2)
      return true;
    
    if (paramTypes1.length != paramTypes2.length)
      return false;

    for (int i=0; i < paramTypes1.length; i++)
    {
      // Order matters: (String, Number) and (Number, String) differ.
      if (!paramTypes1[i].equals(paramTypes2[i]))
        return false;
    }
    
    return true;
  }

  public static String[] toParamTypesArray(Collection<FunctionParameter> params)
  {
    // A null collection stays null, which the matcher reads as "match any parameters"; an empty
    // collection gives an empty array.
    if (params == null)
      return null;

    List<String> paramTypes = new ArrayList<String>();
    for (FunctionParameter param:params)
    {
      paramTypes.add(param.getType());
    }
    
    return paramTypes.toArray(new String[0]);
  }
  
  private static final FunctionalLogger LOG = 
    BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Functions);
}
