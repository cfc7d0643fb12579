package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.Row;
import oracle.jbo.server.TriggerType;

/**
 * Common implementation for {@link oracle.adf.businesseditor.objects.Trigger}
 * and {@link oracle.adf.businesseditor.objects.Validator}.  Specializations
 * that are common between before and after triggers are implemented in
 * {@link TriggerImpl}.
 */
@Concealed
abstract class
    ValidatorImpl
  extends BusinessEditorObjectImpl
{
  public void
  setName(
    String name
  )
  {
    if (getName() != null)
      checkLoadObject();
    // Records the name before the first change so getOrigName can report it until commit.
    String oldName = getName();
    if (_origName == null)
      _origName = oldName;

    // Rename runs only for an actual change; an initial name on a nameless object skips it.
    if (oldName != null && !oldName.equals(name))
    {
      rename(oldName, name);
    }

    // Display name and API name are both set to the new name here; postCommit later derives the
    // API name from it.
    setPropertyNoLoad(ATTR_RULE_NAME, name);
    setPropertyNoLoad(ATTR_RULE_DISPLAY_NAME, name);
    setDirty(true);
  }

  public String
  getName()
  {
    // The name exposed is the display name, which can differ from the API name.
    return (String) getPropertyNoLoad(ATTR_RULE_DISPLAY_NAME);
  }

  /**
   * @return the name of the function; may not match the display name
   * @see #getName
   */
  public String
  getApiName()
  {
    // A listed rule holds its display name until it is loaded; its API name is derived as at commit.
    if (!isNew() && !isLoaded())
      return Helper.functionApiName(getName());
    return (String) getPropertyNoLoad(ATTR_RULE_NAME);
  }

  public void
  setDefinition(
    String definition
  )
  {
    setProperty(RULE_DEFINITION, definition);
  }

  /**
   * Misspelled alias kept only to delegate to setDefinition.
   */
  @Deprecated
  public void
  setDefintion(
    String definition
  )
  {
    setDefinition(definition);
  }

  public String
  getDefinition()
  {
    return (String) getProperty(RULE_DEFINITION);
  }

  @Deprecated
  public String
  getDefintion()
  {
    return getDefinition();
  }

  public void
  setErrorMessage(
    String errorMessage
  )
  {
    setProperty(ERROR_MESSAGE, errorMessage);
  }

  public String
  getErrorMessage()
  {
    return (String) getProperty(ERROR_MESSAGE);
  }

  /////
  // protected methods
  /////

  protected
  ValidatorImpl(
    BusinessEditorManagerImpl businessEditorManager,
    ObjectGroupOwner container,
    String validatorName,
    TriggerType triggerType
  )
  {
    super(businessEditorManager, container, validatorName);

    // A null trigger type leaves the TriggerType property unset.
    if (triggerType != null)
    {
      setPropertyNoLoad(ATTR_TRIGGER_TYPE, triggerType.toString());
    }
  }

  protected
  ValidatorImpl(
    BusinessEditorManagerImpl businessEditorManager,
    ObjectGroupOwner container,
    String validatorName,
    String validatorDefinition,
    TriggerType triggerType,
    String errorMessage
  )
  {
    this(businessEditorManager, container, validatorName, triggerType);

    setPropertyNoLoad(RULE_DEFINITION, validatorDefinition);
    setPropertyNoLoad(ERROR_MESSAGE, errorMessage);
  }

  @Override
  protected void
  writeObject(
    Row object
  )
  {
    super.writeObject(object);
  }

  protected String
  getOrigName()
  {
    // Before any rename, or after commit, the current name is the original one.
    return (_origName != null) ? _origName : getName();
  }

  @Override
  protected void
  postCommit()
  {
    super.postCommit();

    // After commit the API name is regenerated from the display name and the pending original name
    // is cleared.
    setPropertyNoLoad(ATTR_RULE_NAME, Helper.functionApiName(getName()));
    _origName = null;

  }

  @Concealed
  protected abstract void
  rename(
    String oldName,
    String newName
  );

  private String _origName;

  //////
  // Constants
  //////

  private static final String ATTR_RULE_NAME = "RuleName";
  private static final String ATTR_RULE_DISPLAY_NAME = "RuleDisplayName";
  private static final String ERROR_MESSAGE = "ErrorMessage";
  private static final String ATTR_TRIGGER_TYPE = "TriggerType";
  private static final String RULE_DEFINITION = "Expression";
}
