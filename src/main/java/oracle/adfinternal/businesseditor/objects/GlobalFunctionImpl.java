package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.model.views.NewOperationViewImpl;
import oracle.adf.businesseditor.objects.GlobalFunction;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.javatools.annotations.Concealed;

/**
 * Domain business logic for Global functions.
 */
@Concealed
class GlobalFunctionImpl
    extends FunctionImpl
    implements GlobalFunction
{
  /**
   * Constructor for this class.
   * @param manager manager object.
   * @param operId id for this function.
   * @param functionName name of this function.
   */
  protected GlobalFunctionImpl(BusinessEditorManagerImpl manager,
      String operId, String functionName)
  {
    super(manager, manager, operId, functionName);
  }

  /**
   * Constructor for new functions.
   * @param manager manager object.
   * @param functionName function name. 
   * @param returnType return type of this function.
   * @param body body of this function.
   */
  protected GlobalFunctionImpl(BusinessEditorManagerImpl manager,
      String functionName, String returnType, String body)
  {
    super(manager, manager, functionName, returnType, body);
  }

  /**
   * {@inheritDoc}
   */
  protected void initFlowForNewObject()
  {
    getBusinessEditor().initGroovyFunctionAddFlow();
  }

  /**
   * {@inheritDoc}
   */
  protected void initFlowForExistingObject()
  {
    getBusinessEditor().initGroovyFunctionEditFlow(getId());
  }

  /**
   * {@inheritDoc}
   */
  protected void finishFlowForNewObject()
  {
    // The real id is taken from the finished flow; the container is told of the change before
    // setId, because its update uses the old temporary key from getId().
    String operId = getBusinessEditor().finishGroovyFunctionAddFlow();
    ((BusinessEditorManagerImpl)getContainer()).updateGlobalFunctionId(getId(), operId);
    setId(operId);
  }

  /**
   * {@inheritDoc}
   */
  protected void finishFlowForExistingObject()
  {
    getBusinessEditor().finishGroovyFunctionEditFlow();
  }

  /**
   * {@inheritDoc}
   */
  protected void cancelFlowForNewObject()
  {
    getBusinessEditor().cancelGlobalFunctionAddFlow();
  }

  /**
   * {@inheritDoc}
   */
  protected void cancelFlowForExistingObject()
  {
    getBusinessEditor().cancelGlobalFunctionEditFlow();
  }

  /**
   * {@inheritDoc}
   */
  protected NewOperationViewImpl getViewObjectBeingEdited()
  {
    return getBusinessEditor().getNewOperation();
  }

  /**
   * {@inheritDoc}
   */
  protected String getParameterOwningDef()
  {
    // This value is stored as OwningDef on each parameter row.
    return "Global";
  }

  /**
   * {@inheritDoc}
   */
  protected ObjectType getObjectType()
  {
    return ObjectType.GlobalFunction;
  }

  /**
   * {@inheritDoc}
   */
  protected void accept(ObjectVisitor visitor)
  {
    // Global functions are not visited.
  }

}
