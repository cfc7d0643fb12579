/*
 * Represents a script class whose source text is kept in the "Expression" property and whose name
 * serves as both class name and object key. Setting the text parses it into a code source and
 * rejects any text that declares a different class name, unless the manager has script validation
 * turned off. The add, edit, finish and cancel hooks hand off to the business editor's Groovy
 * class flows, and editing goes through the new-Groovy-class view.
 */
package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adf.businesseditor.model.views.NewGroovyClassViewImpl;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.adf.businesseditor.objects.ScriptClass;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.server.CodeSourceImpl;

/**
 * Implementation for {@link ScriptClass}.
 */
public class
  ScriptClassImpl
extends BusinessEditorObjectImpl
implements ScriptClass
{
  /**
   * @see oracle.adf.businesseditor.objects.ScriptClass#getClassName getClassName
   */
  public String
  getClassName()
  {
    return getName();
  }

  /**
   * @see oracle.adf.businesseditor.objects.ScriptClass#getScriptText getScriptText
   */
  public String
  getScriptText()
  {
    return (String) getProperty(EXPRESSION);
  }

  /**
   * @see oracle.adf.businesseditor.objects.ScriptClass#setScriptText setScriptText
   */
  public void
  setScriptText(
    String scriptText
  )
  {
    // When the manager skips script validation, any text is stored without being parsed.
    if (!getBusinessEditorManager().isSkipScriptValidation())
    {
      final CodeSourceImpl cs =
        CodeSourceHelper.createCodeSource(scriptText);

      // The class parsed from the text must match this object's name, so editing the script cannot
      // rename the class; for a class named "Util", text declaring another class throws
      // ERR_CODE_NAME_CHANGE and the stored text stays unchanged.
      if (!cs.getClassName().equals(getClassName()))
      {
        throw new JboException(getLocalizedString("ERR_CODE_NAME_CHANGE"));
      }
    }

    setProperty(EXPRESSION, scriptText);
  }

  /////
  // protected methods
  /////

  protected
  ScriptClassImpl(
    BusinessEditorManagerImpl businessEditorManager,
    String className
  )
  {
    super(businessEditorManager, businessEditorManager, className);
  }

  protected
  ScriptClassImpl(
    BusinessEditorManagerImpl businessEditorManager,
    String className,
    String code
  )
  {
    super(businessEditorManager, businessEditorManager, className);
    // Seeds the script text directly, so this path does not run the class-name check that
    // setScriptText applies.
    setPropertyNoLoad(EXPRESSION, code);
  }

  @Override
  protected void
  initFlowForNewObject()
  {
    // Pass null to indicate that this is a new object where the name is not yet known
    getBusinessEditor().initGroovyClassAddFlow(null);
  }

  @Override
  protected void
  initFlowForExistingObject()
  {
    // The existing class is identified to the edit flow by its name, which is also its object key.
    getBusinessEditor().initGroovyClassEditFlow(getClassName());
  }

  @Override
  protected void
  finishFlowForNewObject()
  {
    getBusinessEditor().finishGroovyClassAddFlow();
  }

  @Override
  protected void
  finishFlowForExistingObject()
  {
    getBusinessEditor().finishGroovyClassEditFlow();
  }

  @Override
  protected void
  cancelFlowForNewObject()
  {
    getBusinessEditor().cancelGroovyClassAddFlow();
  }

  @Override
  protected void
  cancelFlowForExistingObject()
  {
    getBusinessEditor().cancelGroovyClassEditFlow();
  }

  @Override
  protected NewGroovyClassViewImpl
  getViewObjectBeingEdited()
  {
    return getBusinessEditor().getNewGroovyClassView();
  }

  @Override
  protected ObjectType
  getObjectType()
  {
    return ObjectType.ScriptClass;
  }

  /**
   * The body is empty, so a visitor passed here is never called for script classes.
   */
  @Override
  protected void
  accept(
    ObjectVisitor visitor
  )
  {
  }

  @Override
  protected String
  getObjectKey()
  {
    return getClassName();
  }

  @Override
  protected void
  readObject(
    Row object
  )
  {
    super.readObject(object);
  }

  //////
  // Constants
  //////

  private static final String EXPRESSION = "Expression";
}
