// Stand-in for the host editor model's validator and trigger flows, of objects and of fields.
//
// A rule record (section "rules", key: object full name + '#' + field API name or '' + '#' + RuleName)
// holds ObjectFullName and the attributes of RULE_ATTRIBUTES: RuleName (the API name, made from the
// display name), RuleDisplayName, Expression (the definition), ErrorMessage, Description, TriggerType
// (a TriggerType constant name; null for validators) and AttributeName (the field; null for object
// rules). A field trigger is stored with the physical type (Modify); its flows show the logical one.
// The lists name each rule by its display name, the name the editor keys a rule by; every flow
// takes a rule by its display name or by its RuleName.
package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.CustomTriggersImpl;
import oracle.adf.businesseditor.model.views.NewValidatorImpl;
import oracle.adf.businesseditor.model.views.ObjectFieldRulesImpl;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.server.ViewObjectImpl;

final class RuleFlows
{
    /** The attributes of the validator row, in the order the row shows them. */
    private static final List<String> RULE_ATTRIBUTES = Arrays.asList(
        "RuleName", "RuleDisplayName", "Expression", "ErrorMessage", "Description", NewValidatorImpl.TRIGGERTYPE,
        "AttributeName");

    private final BusinessEditorImpl editor;
    private final NewValidatorImpl newValidator = new NewValidatorImpl();
    private final ViewObjectImpl objectRules = new ViewObjectImpl();
    private final ViewObjectImpl customTriggers = new ViewObjectImpl();
    private final CustomTriggersImpl customAttributeTriggers = new CustomTriggersImpl();
    private final ObjectFieldRulesImpl objectFieldRules = new ObjectFieldRulesImpl();
    private String listObject;
    private String listAttribute;
    private String editObject;
    private String editKey;
    private boolean fieldTrigger;

    RuleFlows(BusinessEditorImpl editor)
    {
        this.editor = editor;
        objectRules.setQuery(() -> listRows(false, false, "RuleName", "RuleDisplayName"));
        customTriggers.setQuery(() -> listRows(false, true, "Trigger", "TriggerType", "TriggerName", "RuleDisplayName"));
        customAttributeTriggers.setQuery(
            () -> listRows(true, true, "TriggerName", "RuleDisplayName", "TriggeringAttributeName", "AttributeName"));
        objectFieldRules.setQuery(
            () -> listRows(true, false, "RuleName", "RuleDisplayName", "FieldName", "AttributeName"));
    }

    private MetadataStore store()
    {
        return editor.store();
    }

    /** Rows of the listed object's rules of one kind; names go in pairs: row attribute, record attribute. */
    private List<Map<String, Object>> listRows(boolean field, boolean trigger, String... names)
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : store().section(MetadataStore.RULES).values())
        {
            if (!Objects.equals(listObject, record.get("ObjectFullName")) ||
                (record.get("AttributeName") != null) != field || (record.get("TriggerType") != null) != trigger ||
                (listAttribute != null && !listAttribute.equals(record.get("AttributeName"))))
                continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (int i = 0; i < names.length; i += 2)
                row.put(names[i], record.get(names[i + 1]));
            rows.add(row);
        }
        return rows;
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
        listObject = fullName;
        listAttribute = null;
        objectRules.executeQuery();
        customTriggers.executeQuery();
        customAttributeTriggers.executeQuery();
    }

    void initObjectValidatorAddFlow(String fullName, String triggerType)
    {
        showNew(fullName, null, triggerType, false);
    }

    void initObjectValidatorEditFlow(String fullName, String ruleName, String triggerType)
    {
        showStored(fullName, ruleName, triggerType, record -> record.get("AttributeName") == null, false);
    }

    void removeValidationRule(String fullName, String ruleName, String triggerType)
    {
        remove(find(fullName, ruleName, triggerType,
                    record -> triggerType != null || record.get("AttributeName") == null));
    }

    void initAttributeValidatorListFlow(String fullName, String attrApiName)
    {
        listObject = fullName;
        listAttribute = attrApiName;
        objectFieldRules.executeQuery();
    }

    void initAttributeValidatorAddFlow(String fullName, String attrApiName)
    {
        showNew(fullName, attrApiName, null, false);
    }

    void initAttributeValidatorEditFlow(String fullName, String attrApiName, String ruleName)
    {
        showStored(fullName, ruleName, null, record -> Objects.equals(attrApiName, record.get("AttributeName")), false);
    }

    void removeAttributeValidationRule(String fullName, String attrApiName, String ruleName)
    {
        remove(find(fullName, ruleName, null, record -> Objects.equals(attrApiName, record.get("AttributeName"))));
    }

    void initAttributeTriggerAddFlow(String fullName, String triggerType)
    {
        showNew(fullName, null, triggerType, true);
    }

    void initAttributeTriggerEditFlow(String fullName, String triggerName, String triggerType)
    {
        showStored(fullName, triggerName, triggerType, record -> record.get("AttributeName") != null, true);
    }

    /** The key of the rule of the object named by its RuleName or its display name, or null. */
    private String find(String fullName, String ruleName, String triggerType, Predicate<Map<String, Object>> scope)
    {
        for (Map.Entry<String, Map<String, Object>> entry : store().section(MetadataStore.RULES).entrySet())
        {
            Map<String, Object> record = entry.getValue();
            if (fullName.equals(record.get("ObjectFullName")) &&
                Objects.equals(triggerType, record.get(NewValidatorImpl.TRIGGERTYPE)) && scope.test(record) &&
                (ruleName.equals(record.get("RuleName")) || ruleName.equals(record.get("RuleDisplayName"))))
                return entry.getKey();
        }
        return null;
    }

    private void remove(String key)
    {
        if (key == null)
            throw new JboException("The validator or trigger does not exist");
        store().remove(MetadataStore.RULES, key);
    }

    private void showNew(String fullName, String attrApiName, String triggerType, boolean fieldTrigger)
    {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : RULE_ATTRIBUTES)
            values.put(name, null);
        values.put("AttributeName", attrApiName);
        values.put(NewValidatorImpl.TRIGGERTYPE, triggerType);
        showRow(fullName, null, values, fieldTrigger);
    }

    private void showStored(String fullName, String ruleName, String triggerType,
                            Predicate<Map<String, Object>> scope, boolean fieldTrigger)
    {
        String key = find(fullName, ruleName, triggerType, scope);
        if (key == null)
            throw new JboException("The validator or trigger " + ruleName + " does not exist");
        Map<String, Object> record = store().get(MetadataStore.RULES, key);
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String name : RULE_ATTRIBUTES)
            values.put(name, MetadataStore.copyValue(record.get(name)));
        showRow(fullName, key, values, fieldTrigger);
    }

    private void showRow(String fullName, String key, Map<String, Object> values, boolean fieldTrigger)
    {
        editObject = fullName;
        editKey = key;
        this.fieldTrigger = fieldTrigger;
        if (fieldTrigger)
            values.put(NewValidatorImpl.TRIGGERTYPE,
                       Helper.mapPhysicalAttributeTriggerTypeToLogicalType((String) values.get(NewValidatorImpl.TRIGGERTYPE)));
        newValidator.executeEmptyRowSet();
        Row row = newValidator.createRow();
        for (Map.Entry<String, Object> entry : values.entrySet())
            row.setAttribute(entry.getKey(), entry.getValue());
        newValidator.insertRow(row);
    }

    void finishAddFlow()
    {
        finish(false);
    }

    void finishEditFlow()
    {
        finish(true);
    }

    /** Writes the row back; the API name is made from the display name, so a rename moves the record. */
    private void finish(boolean edit)
    {
        Row row = newValidator.getCurrentRow();
        if (row == null || editObject == null || edit != (editKey != null))
            throw new JboException("No validator or trigger is being edited");
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("ObjectFullName", editObject);
        for (String name : RULE_ATTRIBUTES)
            record.put(name, MetadataStore.copyValue(row.getAttribute(name)));
        record.put("RuleName", Helper.functionApiName((String) record.get("RuleDisplayName")));
        if (fieldTrigger)
            record.put(NewValidatorImpl.TRIGGERTYPE,
                       Helper.mapLogicalAttributeTriggerTypeToPhysicalType((String) record.get(NewValidatorImpl.TRIGGERTYPE)));
        String attr = (String) record.get("AttributeName");
        String key = editObject + "#" + (attr == null ? "" : attr) + "#" + record.get("RuleName");
        if (!key.equals(editKey) && store().get(MetadataStore.RULES, key) != null)
            throw new JboException("A validator or trigger named " + record.get("RuleName") + " already exists");
        if (edit)
            store().remove(MetadataStore.RULES, editKey);
        store().put(MetadataStore.RULES, key, record);
        cancel();
    }

    void cancel()
    {
        newValidator.executeEmptyRowSet();
        editObject = null;
        editKey = null;
    }
}
