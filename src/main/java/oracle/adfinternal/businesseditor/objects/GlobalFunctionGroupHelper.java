package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.GlobalOperationsHelper;
import oracle.adf.businesseditor.objects.GlobalFunction;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

/**
 * Helper class to manage global functions.
 */
@Concealed
final class GlobalFunctionGroupHelper
    extends ObjectGroupHelper
{
  private final BusinessEditorManagerImpl _manager;
  private static final FunctionalLogger LOG =
    BusinessEditorLogger.createStandaloneFunctionalLogger(
      BusinessEditorLogger.FunctionalArea.Functions);

  /**
   * Constructor.
   * @param manager manager object.
   */
  protected GlobalFunctionGroupHelper(BusinessEditorManagerImpl manager)
  {
    super(manager, manager);
    _manager = manager;
  }

  /**
   * Returns the global functions.
   * @return global functions.
   */
  protected Collection<GlobalFunction> getGlobalFunctions()
  {
    return Collections.unmodifiableCollection(
      getSortedChildren());
  }

  /**
   * Searches for a global function.
   * @param name name of the function.
   * @param paramTypes parameter types expected for this function.
   * @return function object matching the parameters, null otherwise. 
   */
  protected GlobalFunction findGlobalFunction(String name,
      String... paramTypes)
  {
    Collection<GlobalFunction> functions = findGlobalFunctions(name);
    // When exactly one function has the name and no types are given, it is returned regardless of
    // its parameters; otherwise an empty type list matches only a function that has no parameters.
    if (paramTypes.length == 0 && functions.size() == 1)
    {
      return functions.iterator().next();
    }
    for (GlobalFunction function : functions)
    {
      // The cast assumes every GlobalFunction child is a FunctionImpl.
      if (((FunctionImpl)function).matchParameterListByType(paramTypes))
      {
        return function;
      }
    }
    return null;
  }

  /**
   * Returns global functions for the given name.
   * @param name name of the function.
   * @return functions matching this name.
   */
  protected Collection<GlobalFunction> findGlobalFunctions(String name)
  {
    Collection<GlobalFunction> functions = new ArrayList<GlobalFunction>();
    for (GlobalFunction function : getGlobalFunctions())
    {
      // name must not be null; the comparison is against the display name, not the id.
      if (name.equals(function.getName()))
      {
        functions.add(function);
      }
    }
    return Collections.unmodifiableCollection(functions);
  }

  /**
   * Creates a global function with the arguments name, return type and body.
   * @param name function name.
   * @param returnType return type for this function.
   * @param body function body.
   * @return global function.
   */
  protected GlobalFunctionImpl createGlobalFunction(String name, String returnType, String body)
  {
    GlobalFunctionImpl funct = new GlobalFunctionImpl(_manager, name, returnType, body);
    // addNewChild registers the function under its temporary id until the add flow finishes.
    addNewChild(funct);
    return funct;
  }

  /**
   * Deletes the parameter global function.
   * @param function function to delete.
   */
  protected void deleteGlobalFunction(GlobalFunction function)
  {
    deleteChild((GlobalFunctionImpl)function);
  }

  /**
   * {@inheritDoc}
   */
  protected void populateChildren()
  {
    super.populateChildren();
    if (LOG.isInfo())
      LOG.info("Populate global functions");
    OperationDefinitionsImpl functions = 
      GlobalOperationsHelper.getCustomGlobalOperations();
    if (functions != null)
    {
      for (OperationDefinitionImpl function :
                          functions.getSortedOperations())
      {
        populateGlobalFunctionDetail(function);
      }
    }
  }

  /**
   * Populates the global function details.
   * @param name function id.
   * @return function details.
   */
  protected GlobalFunctionImpl populateChild(String name)
  {
    if (LOG.isInfo())
      LOG.info("Populate global function - " + name);
    OperationDefinitionsImpl functions = 
      GlobalOperationsHelper.getCustomGlobalOperations();
    if (functions != null)
    {
      for (OperationDefinitionImpl function :
                          functions.getSortedOperations())
      {
        String id = function.getName();
        // Children are keyed by operation name (id), not by method name.
        if (id.equals(name))
        {
          return populateGlobalFunctionDetail(function);
        }
      }
    }
    return null;
  }

  /**
   * Adds or verifies the global function for the given operation definition.
   * @param function operation definition.
   * @return global function, null if editing of this function is limited.
   */
  private GlobalFunctionImpl populateGlobalFunctionDetail(OperationDefinitionImpl function)
  {
    String name = function.getMethodName();
    String id = function.getName();
    // Functions under limited edit are skipped, so null is returned for them and populateChild
    // also returns null.
    if (!BusinessEditorSettingsHelper.isEnforceLimitedEdit(name))
    {
      if (!childExists(id))
      {
        GlobalFunctionImpl funct = new GlobalFunctionImpl(_manager, id, name);
        addChild(funct);
        return funct;
      }
      else
      {
        GlobalFunctionImpl funct = (GlobalFunctionImpl)getChildNoLoad(id);
        // An existing child is marked verified, not recreated, so changes not yet saved are kept
        // during repopulation.
        funct.setVerified();
        return funct;
      }
    }
    return null;
  }

  /**
   * Commits deletion of global functions.
   * @param child function to delete.
   */
  protected void commitDeleteChild(BusinessEditorBaseObjectImpl child)
  {
    String operId  = ((GlobalFunctionImpl)child).getId();
    _manager.getBusinessEditor().deleteGlobalFunction(operId);
    if (LOG.isInfo())
      LOG.info("Deleted global function " + operId);
  }
}
