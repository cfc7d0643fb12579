/*
 * JUnit tests that drive the business editor's field API into each rule it enforces and check the
 * exact error text through assertMessage. Work is staged in a BusinessEditorManager: changes made
 * through one manager are seen by a new manager only after commit, and rollback discards them.
 * Most tests therefore set up objects in one manager, commit, and then reopen them in a new one.
 * Some properties are refused only once stored, and some filter checks run only at commit. Helpers
 * such as unique, objectWith and field come from FieldJobsTest.
 */
package oracle.adf.businesseditor.objects;

import static oracle.adf.businesseditor.objects.FieldJobsTest.assertMessage;
import static oracle.adf.businesseditor.objects.FieldJobsTest.field;
import static oracle.adf.businesseditor.objects.FieldJobsTest.objectWith;
import static oracle.adf.businesseditor.objects.FieldJobsTest.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import oracle.jbo.Key;

import org.junit.jupiter.api.Test;

/** The rules and error paths the field jobs rest on (editor-model back end). */
class FieldRulesTest
{
    /** A committed object with a dynamic choice list field Pick listing the given object by a display field. */
    private static String objectListing(String listObject, String displayField)
    {
        // Creates and commits an object whose Pick field lists listObject. The display field is
        // looked up through the same manager that creates Pick, so the list object must already be
        // committed or be a standard object such as Resource.
        String name = unique("Lister");
        BusinessEditorManager manager = new BusinessEditorManager();
        manager.createBusinessObject(name).createAttribute("Pick", AttributeType.DYNAMIC_CHOICE_LIST)
               .setListDisplayAttribute(manager.findBusinessObject(listObject).findAttribute(displayField));
        // Without this commit, callers that open a new manager could not find the object by the
        // returned name.
        manager.commit();
        return name;
    }

    @Test
    void typeDecidesWhichPropertiesCanBeSet()
    {
        String name = unique("Handlers");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        CustomAttribute code = bo.createAttribute("Code", AttributeType.TEXT);
        CustomAttribute calc = bo.createAttribute("Calc", AttributeType.FORMULA);
        CustomAttribute flag = bo.createAttribute("Flag", AttributeType.CHECKBOX);
        // Each field type accepts only certain properties: Text refuses DecimalPlaces, Formula
        // refuses Required and Checkbox refuses a default expression. An unknown name passed to
        // the generic setProperty gets the same message.
        assertMessage("The property DecimalPlaces cannot be set on the field Code.", () -> code.setDecimalPlace(2));
        assertMessage("The property Required cannot be set on the field Calc.", () -> calc.setRequired(true));
        assertMessage("The property DefaultValueExpression cannot be set on the field Flag.",
                      () -> flag.setExpression("true"));
        assertMessage("The property Foo cannot be set on the field Code.", () -> code.setProperty("Foo", 1));
        // These calls succeed, showing that Checkbox allows Required and that a Formula with no
        // formula type yet allows Length.
        flag.setRequired(true);
        calc.setMaxLength(20);
        // DecimalPlaces on a formula depends on its formula type. It is refused before NUMBER is
        // set and accepted after, while Length is then refused. Because of this, setMaxLength has
        // to run before setFormulaType for both to stick.
        assertMessage("The property DecimalPlaces cannot be set on the field Calc.", () -> calc.setDecimalPlace(2));
        calc.setFormulaType(FormulaType.NUMBER);
        calc.setDecimalPlace(2);
        assertMessage("The property Length cannot be set on the field Calc.", () -> calc.setMaxLength(20));
        // Indexed and FormulaType are accepted while the field is new. They are refused on the
        // stored copy below, so they can only be set before the first commit.
        code.setIndexed(true);
        manager.commit();

        // A new manager reads only committed state, which also proves that Required on Flag was
        // saved.
        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        assertMessage("The property Indexed cannot be set on the field Code.",
                      () -> field(stored, "Code").setIndexed(false));
        assertMessage("The property FormulaType cannot be set on the field Calc.",
                      () -> field(stored, "Calc").setFormulaType(FormulaType.TEXT));
        assertTrue(field(stored, "Flag").isRequired());
    }

    @Test
    void defaultValueAndExpressionReplaceEachOther()
    {
        BusinessObject bo = new BusinessEditorManager().createBusinessObject(unique("Defaults"));
        CustomAttribute code = bo.createAttribute("Code", AttributeType.TEXT);
        // A literal default and a default expression exclude each other. With "none" and then
        // expression "RecordName", the default reads null and isDefaultValueExpression is true.
        // Setting "some" afterwards clears the expression again.
        code.setDefaultValue("none");
        code.setExpression("RecordName");
        assertNull(code.getDefaultValue());
        assertTrue(code.isDefaultValueExpression());
        code.setDefaultValue("some");
        assertNull(code.getExpression());
        assertEquals("some", code.getDefaultValue());
    }

    @Test
    void standardFieldsKeepTheirRequiredAndAutoNumberRules()
    {
        String name = unique("Std");
        BusinessEditorManager manager = new BusinessEditorManager();
        // Giving the object an auto-number pattern is what makes the RecordName update-expression
        // rule below apply.
        manager.createBusinessObject(name).setAutoNumberPattern("R-{0}");
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        BusinessObject bo = editor.findBusinessObject(name);
        // RecordName cannot stop being required, and while auto-numbered it cannot take an
        // updateable expression. Another standard field, CreatedBy, accepts one, and the
        // expression survives commit and reload.
        assertMessage("This field is always required.", () -> bo.findAttribute("RecordName").setRequired(false));
        assertMessage("An automatically numbered record name cannot have an updateable expression.",
                      () -> bo.findAttribute("RecordName").setUpdateableExpression("false"));
        bo.findAttribute("CreatedBy").setUpdateableExpression("false");
        editor.commit();
        assertEquals("false", new BusinessEditorManager().findBusinessObject(name).findAttribute("CreatedBy")
                                                         .getUpdateableExpression());
    }

    @Test
    void fieldNamesDeletionAndReferenceOnlyObjectsAreChecked()
    {
        String name = objectWith("Code", AttributeType.TEXT);
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.findBusinessObject(name);
        // A duplicate field name is refused even when the new field has a different type. Deleting
        // with a null field is refused rather than ignored.
        assertMessage("A field named Code already exists.", () -> bo.createAttribute("Code", AttributeType.NUMBER));
        assertMessage("Nothing to delete.", () -> bo.deleteAttribute(null));
        // Resource is found without being created here. It is reference-only, so even reading a
        // field's help text fails, not just changes.
        BusinessObject resource = manager.findBusinessObject("Resource");
        assertMessage("This object is reference-only and cannot be changed.",
                      () -> resource.createAttribute("Extra", AttributeType.TEXT));
        assertMessage("This object is reference-only and cannot be changed.",
                      () -> resource.findAttribute("Email").getHelpText());
        // Draft exists only in this manager; after rollback a new manager does not see it.
        bo.createAttribute("Draft", AttributeType.TEXT);
        manager.rollback();
        assertNull(new BusinessEditorManager().findBusinessObject(name).findAttribute("Draft"));
    }

    @Test
    void customPropertyGroupsAndNamesAreChecked()
    {
        CustomAttribute code = new BusinessEditorManager().createBusinessObject(unique("Groups"))
                                                          .createAttribute("Code", AttributeType.TEXT);
        // The group is checked before the name. Empty and null groups give the same message, a
        // colon is refused, and an empty property name is refused.
        assertMessage("Enter a property group.", () -> code.setCustomProperty("", "key", "value"));
        assertMessage("Enter a property group.", () -> code.getCustomProperties(null));
        assertMessage("A property group cannot contain a colon.", () -> code.getCustomProperty("a:b", "key"));
        assertMessage("Enter a name.", () -> code.setCustomProperty("ui", "", "value"));
        // The partner short name is read from a system property. It is set only for this block and
        // cleared in finally, so other tests do not see the prefix rule.
        System.setProperty("businesseditor.partnerShortName", "ACME");
        try
        {
            // With short name ACME, a group such as ACME_ui is refused, while an ordinary group
            // like ui still accepts properties.
            assertMessage("A property group cannot start with the partner short name.",
                          () -> code.setCustomProperty("ACME_ui", "key", "value"));
            code.setCustomProperty("ui", "width", "wide");
            // getCustomProperties returns the name-to-value pairs of one group only.
            assertEquals(Map.of("width", "wide"), code.getCustomProperties("ui"));
        }
        finally
        {
            System.clearProperty("businesseditor.partnerShortName");
        }
    }

    @Test
    void cascadingChoiceListOnSetEnabledLookupsKeepsSetIds()
    {
        String name = unique("SetIds");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        CustomAttribute priority = bo.createAttribute("Priority", AttributeType.FIXED_CHOICE_LIST);
        priority.setFixedChoiceListLookupType("PRIORITY");
        CustomAttribute region = bo.createAttribute("Region", AttributeType.FIXED_CHOICE_LIST);
        region.setFixedChoiceListLookupType("SALES_REGION");
        // The parent value HIGH is built without a set id and maps to child value EAST with set id
        // 2, making Region a cascading list under Priority.
        Map<SetIdLookup, List<SetIdLookup>> map = Map.of(new SetIdLookup("HIGH"), List.of(new SetIdLookup(2, "EAST")));
        region.setParentChoiceListWithSetIdLookup(priority, map);
        // The set id is checked in the constructor, so -2 fails before any field is involved.
        assertMessage("A set id cannot be less than zero.", () -> new SetIdLookup(-2, "EAST"));
        manager.commit();

        CustomAttribute stored = field(new BusinessEditorManager().findBusinessObject(name), "Region");
        // The plain value map drops set ids and keeps only lookup codes. The set-id-enabled map
        // keeps them: the key made from a code alone reads back with set id -1, and EAST keeps 2.
        assertEquals(Map.of("HIGH", List.of("EAST")), stored.getFixedChoiceListValueMap());
        Map.Entry<SetIdLookup, List<SetIdLookup>> entry =
            stored.getFixedChoiceListSetidEnabledValueMap().entrySet().iterator().next();
        assertEquals("-1#HIGH 2#EAST", entry.getKey().getSetid() + "#" + entry.getKey().getLookupCode() + " " +
                     entry.getValue().get(0).getSetid() + "#" + entry.getValue().get(0).getLookupCode());
    }

    @Test
    void dynamicChoiceListDisplayFieldIsChecked()
    {
        // Setup for the display-field checks. The parent has a formula field, which is not stored,
        // a child object is created under the parent, and a committed lister uses the parent as
        // its list object.
        String parent = objectWith("Calc", AttributeType.FORMULA);
        BusinessEditorManager setup = new BusinessEditorManager();
        String child = unique("Child");
        setup.createBusinessObject(setup.findBusinessObject(parent), child);
        setup.commit();
        String lister = objectListing(parent, "RecordName");

        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(unique("Display"));
        CustomAttribute code = bo.createAttribute("Code", AttributeType.TEXT);
        CustomAttribute pick = bo.createAttribute("Pick", AttributeType.DYNAMIC_CHOICE_LIST);
        BusinessObject account = manager.findBusinessObject("Account");
        // Display-field calls are refused on a Text field. A null field, an unstored formula, a
        // non-required field (Account's Phone) and a field of a child object are each refused with
        // their own message.
        assertMessage("This can only be done on a dynamic choice list field.",
                      () -> code.setListDisplayAttribute(account.findAttribute("OrganizationName")));
        assertMessage("This can only be done on a dynamic choice list field.", () -> code.getSearchAttrs());
        assertMessage("Select a display field.", () -> pick.setListDisplayAttribute(null));
        assertMessage("The display field must be stored.",
                      () -> pick.setListDisplayAttribute(manager.findBusinessObject(parent).findAttribute("Calc")));
        assertMessage("The display field must be required.",
                      () -> pick.setListDisplayAttribute(account.findAttribute("Phone")));
        assertMessage("The display field cannot belong to a child object.",
                      () -> pick.setListDisplayAttribute(
                          manager.findBusinessObject(child).findAttribute("RecordName")));
        // Once a committed Pick lists the parent, a display field from another object is refused,
        // and the message names the required list object.
        assertMessage("The display field must belong to the object " + parent + ".",
                      () -> field(manager.findBusinessObject(lister), "Pick")
                                .setListDisplayAttribute(account.findAttribute("OrganizationName")));
    }

    @Test
    void dataFiltersAreCheckedWhenAdded()
    {
        // The list object itself has a dynamic choice list field Pick, used below as owner to test
        // filters on such a field.
        String list = objectListing("Resource", "ResourceName");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject listObject = manager.findBusinessObject(list);
        Attribute recordName = listObject.findAttribute("RecordName");
        Attribute owner = listObject.findAttribute("Pick");
        BusinessObject bo = manager.createBusinessObject(unique("Filters"));
        CustomAttribute pick = bo.createAttribute("Pick", AttributeType.DYNAMIC_CHOICE_LIST);
        pick.setListDisplayAttribute(recordName);
        CustomAttribute other = bo.createAttribute("Other", AttributeType.DYNAMIC_CHOICE_LIST);
        other.setListDisplayAttribute(recordName);
        assertMessage("This can only be done on a dynamic choice list field.",
                      () -> bo.createAttribute("Code", AttributeType.TEXT).addDataFilter(recordName, "=", "x"));
        // These checks run when the filter is added. A missing field and a missing operator are
        // refused, in both the String and ComparisonOperator overloads.
        assertMessage("Select a field for the data filter.", () -> pick.addDataFilter(null, "=", "x"));
        assertMessage("Select an operator for the data filter.", () -> pick.addDataFilter(recordName, (String) null));
        assertMessage("Select an operator for the data filter.",
                      () -> pick.addDataFilter(recordName, (ComparisonOperator) null));
        // A filter on a dynamic choice list field needs a Key, not a plain string such as "7".
        // Even with a Key, ">" is refused, while the "=" case is accepted in a later test.
        assertMessage("A filter on a dynamic choice list field needs one key value.",
                      () -> pick.addDataFilter(owner, "=", "7"));
        assertMessage("This operator cannot be used in a filter on a dynamic choice list field.",
                      () -> pick.addDataFilter(owner, ">", new Key(new Object[] { 7 })));
        DataFilter foreign = other.addDataFilter(recordName, "=", "y");
        // A filter can only be removed from the field it was added to. The message shows it as
        // field, operator and value.
        assertMessage("There is no RecordName = y.", () -> pick.removeDataFilter(foreign));
        // After switching Pick to expression criteria, simple filters can no longer be added.
        pick.setIsExpressionCriteriaFilter(true);
        assertMessage("This can only be done when the filter is simple.",
                      () -> pick.addDataFilter(recordName, "=", "x"));
    }

    /** Adding the filter to Pick of the named object fails at commit with the message; the change is rolled back. */
    private static void assertCommitFails(String message, String name, String object, String attr, String operator,
                                          Object... values)
    {
        // These filters pass when added and fail only at commit. The rollback clears the failed
        // change from this manager.
        BusinessEditorManager manager = new BusinessEditorManager();
        field(manager.findBusinessObject(name), "Pick")
            .addDataFilter(manager.findBusinessObject(object).findAttribute(attr), operator, values);
        assertMessage(message, manager::commit);
        manager.rollback();
    }

    @Test
    void dataFiltersAreCheckedAtCommit()
    {
        String list = objectWith("Region", AttributeType.TEXT);
        String name = objectListing(list, "RecordName");
        // Commit-time checks: the field must be on the list object, the operator must suit the
        // field type, and the value count must match the operator. With "=", no value gives the
        // at-least error and two values give the at-most error.
        assertCommitFails("The field Phone does not belong to the object of the list.", name, "Account", "Phone",
                          "=", "1");
        assertCommitFails("The operator BETWEEN cannot be used with a field of type Text.", name, list, "Region",
                          "BETWEEN", "a", "z");
        assertCommitFails("The operator ISBLANK takes no value.", name, list, "Region", "ISBLANK", "a");
        assertCommitFails("At least 1 values are needed by the operator =.", name, list, "Region", "=");
        assertCommitFails("At most 1 values are allowed by the operator =.", name, list, "Region", "=", "a", "b");
    }

    @Test
    void storedFilterOnCustomFieldOfListObjectIsWrittenAgain()
    {
        // A filter on the list object's custom field Region is committed first. A second manager
        // then adds another filter and commits. Both filters must still be there afterwards, so
        // the second commit writes the stored filter again rather than losing it.
        String list = objectWith("Region", AttributeType.TEXT);
        String name = objectListing(list, "RecordName");
        BusinessEditorManager manager = new BusinessEditorManager();
        field(manager.findBusinessObject(name), "Pick").addDataFilter(
            manager.findBusinessObject(list).findAttribute("Region"), "=", "WEST");
        manager.commit();
        BusinessEditorManager editor = new BusinessEditorManager();
        field(editor.findBusinessObject(name), "Pick").addDataFilter(
            editor.findBusinessObject(list).findAttribute("RecordName"), "<>", "Closed");
        editor.commit();
        assertEquals(2, field(new BusinessEditorManager().findBusinessObject(name), "Pick").getDataFilters().size());
    }

    @Test
    void filterOnDynamicChoiceListFieldTakesKeyOrNoValue()
    {
        String list = objectListing("Resource", "ResourceName");
        String name = unique("KeyFilter");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject listObject = manager.findBusinessObject(list);
        BusinessObject bo = manager.createBusinessObject(name);
        CustomAttribute unowned = bo.createAttribute("Unowned", AttributeType.DYNAMIC_CHOICE_LIST);
        unowned.setListDisplayAttribute(listObject.findAttribute("RecordName"));
        // The overload without values stores operator ISBLANK with null values. The Key filter
        // keeps a Key equal to Key(7) after reload.
        unowned.addDataFilter(listObject.findAttribute("Pick"), ComparisonOperator.IS_BLANK);
        CustomAttribute mine = bo.createAttribute("Mine", AttributeType.DYNAMIC_CHOICE_LIST);
        mine.setListDisplayAttribute(listObject.findAttribute("RecordName"));
        mine.addDataFilter(listObject.findAttribute("Pick"), "=", new Key(new Object[] { 7 }));
        manager.commit();

        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        DataFilter blank = field(stored, "Unowned").getDataFilters().get(0);
        assertEquals("Pick", blank.getAttribute().getName());
        assertEquals("ISBLANK", blank.getOperator());
        assertNull(blank.getValues());
        DataFilter keyed = field(stored, "Mine").getDataFilters().get(0);
        assertEquals("=", keyed.getOperator());
        assertEquals(new Key(new Object[] { 7 }), keyed.getValues()[0]);
    }

    @Test
    void expressionFiltersAndBindVariablesAreChecked()
    {
        String list = objectWith("Region", AttributeType.TEXT);
        String name = objectListing(list, "RecordName");
        BusinessEditorManager manager = new BusinessEditorManager();
        CustomAttribute pick = field(manager.findBusinessObject(name), "Pick");
        // Bind variable calls and the expression text are refused until expression criteria is
        // turned on.
        assertMessage("This can only be done when the filter uses an expression.", () -> pick.getBindVarExprList());
        assertMessage("This can only be done when the filter uses an expression.",
                      () -> pick.addBindVarExpr("v", "1", "NUMBER"));
        assertMessage("This can only be done when the filter uses an expression.",
                      () -> pick.setExpressionCriteriaFilter("Region_c = 'X'"));
        pick.setIsExpressionCriteriaFilter(true);
        // With expression mode on, a bare criteria name such as ActiveRegions is refused, while
        // the comparison set below is accepted.
        assertMessage("This can only be done when the filter uses existing criteria.",
                      () -> pick.setExpressionCriteriaFilter("ActiveRegions"));
        // A bind variable name starting with a digit is refused, as is an empty expression.
        assertMessage("The name 1v is not a valid bind variable name.", () -> pick.addBindVarExpr("1v", "1", "TEXT"));
        assertMessage("Enter an expression for the bind variable v.", () -> pick.addBindVarExpr("v", "", "TEXT"));
        pick.setExpressionCriteriaFilter("Region_c = :region");
        // A bind variable used in the expression but never declared is only caught at commit. The
        // rollback keeps the manager usable for the next step.
        assertMessage("The bind variable region used in Region_c = :region has no expression.", manager::commit);
        manager.rollback();

        // The same manager is reused after rollback; declaring region with a TEXT expression lets
        // the commit pass.
        CustomAttribute declared = field(manager.findBusinessObject(name), "Pick");
        declared.setIsExpressionCriteriaFilter(true);
        declared.setExpressionCriteriaFilter("Region_c = :region");
        declared.addBindVarExpr("region", "'WEST'", "TEXT");
        manager.commit();
        BusinessEditorManager second = new BusinessEditorManager();
        // A second lister on the same list object declares region as NUMBER. Commit fails because
        // the list object already holds region as TEXT, so bind variable types are shared by all
        // listers of one object.
        CustomAttribute clash = field(second.findBusinessObject(objectListing(list, "RecordName")), "Pick");
        clash.setIsExpressionCriteriaFilter(true);
        clash.setExpressionCriteriaFilter("Region_c = :region");
        clash.addBindVarExpr("region", "7", "NUMBER");
        assertMessage("The object " + list + " already has the bind variable region of type TEXT, not NUMBER.",
                      second::commit);
    }
}
