/*
 * Shared base for before and after triggers. Both constructors pass their arguments straight to
 * ValidatorImpl, and the second also seeds the definition and error message. Editing goes through
 * the new-validator view taken from the business editor logic.
 */
package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.model.views.NewValidatorImpl;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.server.TriggerType;

/**
 * Specializations that are common between before and after triggers.
 */
@Concealed
abstract class
  TriggerImpl
extends ValidatorImpl
{
  /////
  // protected methods
  /////

  protected
  TriggerImpl(
    BusinessEditorManagerImpl businessEditorManager,
    ObjectGroupOwner container,
    String triggerName,
    TriggerType triggerType
  )
  {
    super(businessEditorManager, container, triggerName, triggerType);
  }

  protected
  TriggerImpl(
    BusinessEditorManagerImpl businessEditorManager,
    ObjectGroupOwner container,
    String triggerName,
    String triggerDefinition,
    TriggerType triggerType,
    String errorMessage
  )
  {
    super(businessEditorManager, container, triggerName, triggerDefinition,
          triggerType, errorMessage);
  }

  protected NewValidatorImpl
  getViewObjectBeingEdited()
  {
    return getBusinessEditorLogic().getNewValidator();
  }
}
