package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.model.views.NewOperationParamsViewRowImpl;
import oracle.adf.businesseditor.model.views.NewOperationViewImpl;
import oracle.adf.businesseditor.objects.FunctionParameter;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewRowImpl;

/**
 * Domain business logic for functions.
 */
@Concealed
abstract class FunctionImpl
    extends BusinessEditorObjectImpl
{
  /**
   * Returns the function name.
   * @return the function name.
   */
  public String getName()
  {
    // The display name is read back, while setName stores the API name under MethodName and
    // derives the display name from it.
    return (String)getPropertyNoLoad("MethodDisplayName");
  }

  /**
   * Sets the function name.
   * @param name function name. 
   */
  public void setName(String name)
  {
    // Both names are set together so the API name and the display name stay consistent; a stored
    // function is loaded first (not while constructing), so the load cannot undo the rename, and the
    // object is then marked dirty because these property writes do not mark it.
    if (containsProperty("MethodName"))
      checkLoadObject();
    setPropertyNoLoad("MethodName", name);
    setPropertyNoLoad("MethodDisplayName",
        Helper.functionNameFromApiName(name));
    setDirty(true);
  }

  /**
   * Returns the API name of the function.
   * @return the API name of the function.
   */
  public String getApiName()
  {
    return (String)getPropertyNoLoad("MethodName");
  }

  /**
   * Sets the return type of the function.
   * @param returnType return type.
   */
  public void setReturnType(String returnType)
  {
    setProperty("ReturnType", returnType);
  }

  /**
   * Returns the return type of the function.
   * @return return type.
   */
  public String getReturnType()
  {
    return (String)getProperty("ReturnType");
  }

  /**
   * Returns the function signature.
   * @return signature of this function.
   */
  public String getSignature()
  {
    // The signature lists only parameter types, in insertion order, with no spaces, for example
    // "name(String,Number)"; null entries are skipped without leaving an empty slot.
    String signature = getName();
    signature += "(";
    boolean first = true;
    for (FunctionParameter param : getParameters())
    {
      if (param != null)
      {
        if (first)
          first = false;
        else
          signature += ",";
        signature += param.getType();
      }
    }
    signature += ")";

    return signature;
  }

  /**
   * Sets example for this function.
   * @param example function example.
   */
  public void setExample(String example)
  {
    setProperty("Example", example);
  }

  /**
   * Returns the example for this function. 
   * @return function example.
   */
  public String getExample()
  {
    return (String)getProperty("Example");
  }

  /**
   * Sets the function body.
   * @param body function body.
   */
  public void setBody(String body)
  {
    setProperty("Body", body);
  }

  /**
   * Returns the function body.
   * @return function body.
   */
  public String getBody()
  {
    return (String)getProperty("Body");
  }

  /**
   * Sets whether this function is privileged.
   * @param privileged true if this function is privileged, false otherwise.
   */
  public void setPrivileged(boolean privileged)
  {
    setProperty("Privileged", privileged);
  }

  /**
   * Returns whether this function is privileged.
   * @return true if this function is privileged, false otherwise.
   */
  public boolean getPrivileged()
  {
    // A Privileged property that was never set counts as false.
    return Boolean.TRUE.equals(getProperty("Privileged"));
  }

  /**
   * Sets the description for this function.
   * @param text description of the function.
   */
  public void setDescription(String text)
  {
    setProperty("HelpText", text);
  }

  /**
   * Returns the description of this function.
   * @return description of the function.
   */
  public String getDescription()
  {
    return (String)getProperty("HelpText");
  }

  /**
   * Returns the id of this function.
   * @return id of the function.
   */
  public String getId()
  {
    return _operId;
  }

  /**
   * Returns the expression id for this function.
   * @return expression id.
   */
  public String getExpressionId()
  {
    return (String)getProperty("ExpressionId");
  }

  /**
   * Returns parameters for this function.
   * @return parameter collection.
   */
  public Collection<FunctionParameter> getParameters()
  {
    // Parameters are loaded lazily, so the load check must run before the map is read.
    checkLoadObject();
    return Collections.unmodifiableCollection(_params.values());
  }

  /**
   * Adds a parameter to this function.
   * @param name parameter name.
   * @param type parameter type.
   * @return new function parameter.
   * @exception oracle.jbo.JboException if a parameter with this name already exists.
   */
  public FunctionParameterImpl addParameter(String name, String type)
  {
    checkLoadObject();
    if (_params.containsKey(name))
    {
      throw new JboException(getLocalizedString(
          "ERR_DUP_PARAM_NAME", name));
    }
    // A name that is re-added stops being pending deletion, so the parameter is not removed when
    // the function is written.
    if (_paramsToBeDeleted.contains(name))
    {
      _paramsToBeDeleted.remove(name);
    }
    FunctionParameterImpl parameter = new FunctionParameterImpl(name, type);
    // LinkedHashMap keeps insertion order, which the signature and the type matching depend on.
    _params.put(name, parameter);
    setDirty(true);
    return parameter;
  }

  /**
   * Deletes the parameter for the given name.
   * @param name parameter name.
   * @exception oracle.jbo.JboException if a parameter with this name does not exists.
   */
  public void deleteParameter(String name)
  {
    checkLoadObject();
    if (!_params.containsKey(name))
    {
      throw new JboException(getLocalizedString(
          "ERR_PARAM_NAME_NOT_EXIST", name));
    }
    // Nothing is added to _paramsToBeDeleted here; writeParameters rebuilds the parameter rows
    // from _params alone.
    _params.remove(name);
    setDirty(true);
  }

  /** Parameters of this function. */
  private Map<String, FunctionParameter> _params =
    new LinkedHashMap<String, FunctionParameter>();

  /** List of parameters that have been deleted. */
  List _paramsToBeDeleted = new ArrayList();

  /** Temporary id to represent new function. */
  private static final String TEMP_OPER_ID = "$$TempOperId$$";

  /** Global function id counter for new functions. */
  private static AtomicInteger TEMP_OPER_ID_COUNTER =
    new AtomicInteger(1001);

  /** Function id for this operation. */
  private String _operId;

  /**
   * Constructor for this class.
   * @param manager manager object.
   * @param container container object.
   * @param operId id for this function.
   * @param functionName name of this function.
   */
  protected FunctionImpl(BusinessEditorManagerImpl manager,
      ObjectGroupOwner container, String operId, String functionName)
  {
    super(manager, container, functionName);
    _operId = operId;
  }

  /**
   * Constructor for new functions.
   * @param manager manager object.
   * @param container container object.
   * @param functionName function name. 
   * @param returnType return type of this function.
   * @param body body of this function.
   */
  protected FunctionImpl(BusinessEditorManagerImpl manager,
      ObjectGroupOwner container, String functionName, String returnType,
      String body)
  {
    this(manager, container, null, functionName);
    // The counter is static and atomic, so every new function gets a distinct temporary id such as
    // "$$TempOperId$$1001" until a real id replaces it.
    setId(TEMP_OPER_ID + TEMP_OPER_ID_COUNTER.getAndIncrement());
    setPropertyNoLoad("ReturnType", returnType);
    setPropertyNoLoad("Body", body);
  }

  /**
   * Returns the appropriate view object.
   * @return view for this function.
   */
  protected NewOperationViewImpl getViewObjectBeingEdited()
  {
    return getBusinessEditorLogic().getNewOperation();
  }

  /**
   * Reads the row and bootstraps this object.
   * @param row row containing this object.
   */
  protected void readObject(Row row)
  {
    super.readObject(row);
    readParameters(row);
  }

  /**
   * Reads the parameters for this function.
   * @param row row for this function.
   */
  private void readParameters(Row row)
  {
    RowSet params =
      (RowSet)row.getAttribute("NewOperationParamsView");
    LightRowSetIterator<NewOperationParamsViewRowImpl> rsi =
      new LightRowSetIterator<NewOperationParamsViewRowImpl>(params);
    try
    {
      for (NewOperationParamsViewRowImpl param : rsi)
      {
        String name = param.getName();
        // A duplicate name in the row set replaces the earlier entry but keeps the position of the
        // first one.
        _params.put(name, 
          new FunctionParameterImpl(name, param.getType()));
      }
    }
    finally
    {
      rsi.close();
    }
  }

  /**
   * Writes this object into the row.
   * @param row row representing the function.
   */
  protected void writeObject(Row row)
  {
    // These attributes are dropped before the superclass writes the row, so it does not write
    // them; parameters are written separately below.
    removeProperty("NewOperationParamsView");
    removeProperty("Expression");
    super.writeObject(row);
    writeParameters();
  }

  /**
   * Writes parameters into their view object.
   */
  private void writeParameters()
  {
    ViewObject newOpParamView = getBusinessEditorLogic().getNewOperationParams();
    // Stale rows in the parameter view are cleared before it is refilled; the guard keeps rows in
    // any state other than new, initialized or unmodified.
    removeAllNewOrUnmodifiedRows(newOpParamView);
    newOpParamView.executeEmptyRowSet();
    NameValuePairs nvp = new NameValuePairs();
    nvp.setAttribute("OwningDef",
      getParameterOwningDef());
    for (FunctionParameter param : _params.values())
    {
      // Each row is created with OwningDef already set, so the subclass decides whether the
      // parameter belongs to a global or another function.
      Row newOpParamRow = newOpParamView.createAndInitRow(nvp);
      newOpParamView.insertRow(newOpParamRow);
      newOpParamRow.setAttribute("Name",
        param.getName());
      newOpParamRow.setAttribute("Type",
        param.getType());
    }
  }

  /**
   * Removes new or unmodified rows from the view table. 
   * @param rowSet row set to sanitize.
   */
  private void removeAllNewOrUnmodifiedRows(RowSet rowSet)
  {
    LightRowSetIterator<ViewRowImpl> rsi =
      new LightRowSetIterator<ViewRowImpl>(rowSet);
    try
    {
      for (ViewRowImpl viewRow : rsi)
      {
        // Only the first entity of each view row is checked.
        byte status = viewRow.getEntity(0).getEntityState();
        // new (0), initialized (-1) or unmodified (1) entity states
        if ( status == 0 ||
             status == -1 ||
             status == 1 )
        {
          viewRow.remove();
        }
      }
    }
    finally
    {
      rsi.close();
    }
  }

  protected void setId(String operId)
  {
    _operId = operId;
  }

  protected String getObjectKey()
  {
    return getId();
  }

  protected String getObjectName()
  {
    return getName();
  }

  /**
   * Matches function parameter list by their types.
   * @param paramTypes parameter types.
   * @return true if the lists match, false otherwise.
   */
  protected boolean matchParameterListByType(String[] paramTypes)
  {
    Collection<FunctionParameter> params = getParameters();
    // The counts are compared first, so paramTypes[i++] cannot go past the end of the array; the
    // types must then match in order and exactly.
    if (params.size() != paramTypes.length)
    {
      return false;
    }
    int i = 0;
    for (FunctionParameter p : params)
    {
      if (!p.getType().equals(paramTypes[i++]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the owning definition for the parameters of this function.
   * @return parameter owning definition.
   */
  protected abstract String getParameterOwningDef();

  /**
   * {@inheritDoc}
   */
  protected void postCommit()
  {
    super.postCommit();
    // After commit the API name is rebuilt from the display name, so a rename made through the
    // display name is carried into MethodName.
    setPropertyNoLoad("MethodName",
       Helper.functionApiName(getName())); //Align the internal name with the External Name
  }
}
