// Stand-in for the host editor model's validator and trigger flows, of objects and of fields.
package oracle.adf.businesseditor.model;

import oracle.adf.businesseditor.model.views.CustomTriggersImpl;
import oracle.adf.businesseditor.model.views.NewValidatorImpl;
import oracle.adf.businesseditor.model.views.ObjectFieldRulesImpl;
import oracle.jbo.RowSet;
import oracle.jbo.server.ViewObjectImpl;

final class RuleFlows
{
    private final BusinessEditorImpl editor;
    private final NewValidatorImpl newValidator = new NewValidatorImpl();
    private final ViewObjectImpl objectRules = new ViewObjectImpl();
    private final ViewObjectImpl customTriggers = new ViewObjectImpl();
    private final CustomTriggersImpl customAttributeTriggers = new CustomTriggersImpl();
    private final ObjectFieldRulesImpl objectFieldRules = new ObjectFieldRulesImpl();

    RuleFlows(BusinessEditorImpl editor)
    {
        this.editor = editor;
    }

    NewValidatorImpl getNewValidator()
    {
        return newValidator;
    }

    RowSet getObjectRules()
    {
        return objectRules;
    }

    RowSet getCustomTriggers()
    {
        return customTriggers;
    }

    CustomTriggersImpl getCustomAttributeTriggers()
    {
        return customAttributeTriggers;
    }

    ObjectFieldRulesImpl getObjectFieldRules()
    {
        return objectFieldRules;
    }

    void initObjectValidatorListFlow(String fullName)
    {
    }

    void initObjectValidatorAddFlow(String fullName, String triggerType)
    {
    }

    void initObjectValidatorEditFlow(String fullName, String ruleName, String triggerType)
    {
    }

    void removeValidationRule(String fullName, String ruleName, String triggerType)
    {
    }

    void initAttributeValidatorListFlow(String fullName, String attrApiName)
    {
    }

    void initAttributeValidatorAddFlow(String fullName, String attrApiName)
    {
    }

    void initAttributeValidatorEditFlow(String fullName, String attrApiName, String ruleName)
    {
    }

    void removeAttributeValidationRule(String fullName, String attrApiName, String ruleName)
    {
    }

    void initAttributeTriggerAddFlow(String fullName, String triggerType)
    {
    }

    void initAttributeTriggerEditFlow(String fullName, String triggerName, String triggerType)
    {
    }

    void finishAddFlow()
    {
    }

    void finishEditFlow()
    {
    }

    void cancel()
    {
        newValidator.executeEmptyRowSet();
    }
}
