/*
 * Tests create, edit and delete validators and triggers on business objects and their fields
 * through the editor-model manager, then check what was stored. Most tests follow the same cycle.
 * One BusinessEditorManager creates the rules and commits, a second reads them back, edits them
 * and commits, and a third rereads them. Each assertion therefore checks what a commit stored, not
 * what one manager holds in memory. Every object gets a counter-suffixed name, so tests never meet
 * each other's stored metadata. Failures are checked through the exact JboException message.
 */
package oracle.adf.businesseditor.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Object and field validators and triggers on the editor-model back end (J27 to J30). */
class RuleJobsTest
{
    /**
     * Static so that every test draws from one sequence; incrementAndGet returns a distinct value
     * even if tests run on several threads.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    private static String unique(String name)
    {
        // The counter comes after the base name: with COUNT at 4, unique("Order") returns
        // "RuleOrder5".
        return "Rule" + name + COUNT.incrementAndGet();
    }

    /** A new object, committed, so that its standard fields can be found. */
    private static String storedObject(String name)
    {
        String unique = unique(name);
        BusinessEditorManager manager = new BusinessEditorManager();
        manager.createBusinessObject(unique);
        // Without this commit a new manager would not find the object, and a test looking up its
        // RecordName field would get nothing.
        manager.commit();
        return unique;
    }

    private static <T> List<String> names(Collection<T> rules, Function<T, String> name)
    {
        // The list keeps the collection's iteration order, so comparing it with Arrays.asList also
        // checks the order in which rules are read back.
        return rules.stream().map(name).collect(Collectors.toList());
    }

    private static void assertMessage(String expected, Executable call)
    {
        // The test fails if the call throws nothing or throws another type, and the message must
        // match character for character.
        assertEquals(expected, assertThrows(JboException.class, call).getMessage());
    }

    @Test
    void objectValidatorsAreStoredEditedAndDeleted()
    {
        String name = unique("Order");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        // createValidator returns the new rule, so the description can be set on it before the
        // first commit.
        bo.createValidator("AmountPositive", "Amount > 0", "Amount must be positive").setDescription("Checks amount");
        bo.createValidator("QuantityGiven", "Quantity != null", "Quantity is required");
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        BusinessObject stored = editor.findBusinessObject(name);
        assertEquals(Arrays.asList("AmountPositive", "QuantityGiven"),
                     names(stored.getValidators(), BusinessObjectValidator::getName));
        BusinessObjectValidator amount = stored.findValidator("AmountPositive");
        assertEquals("Amount > 0", amount.getDefinition());
        assertEquals("Amount must be positive", amount.getErrorMessage());
        assertEquals("Checks amount", amount.getDescription());
        // The rule is renamed twice before one commit; the check after the reread expects only the
        // last name, AmountAboveTen.
        amount.setName("AmountAboveFive");
        amount.setName("AmountAboveTen");
        amount.setDefinition("Amount > 10");
        amount.setErrorMessage("Amount must exceed 10");
        amount.setDescription("Edited");
        // The rule to delete is looked up in the same manager that commits the deletion.
        stored.deleteValidator(stored.findValidator("QuantityGiven"));
        editor.commit();

        BusinessObject reread = new BusinessEditorManager().findBusinessObject(name);
        assertEquals(Arrays.asList("AmountAboveTen"), names(reread.getValidators(), BusinessObjectValidator::getName));
        BusinessObjectValidator edited = reread.findValidator("AmountAboveTen");
        assertEquals("Amount > 10", edited.getDefinition());
        assertEquals("Amount must exceed 10", edited.getErrorMessage());
        assertEquals("Edited", edited.getDescription());
    }

    @Test
    void objectTriggersOfEveryTypeAreStoredEditedAndDeleted()
    {
        String name = unique("Shipment");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        // One trigger is created per enum constant, named "On" plus the constant, e.g.
        // AfterChangesPosted gives "OnAfterChangesPosted".
        for (BusinessObjectTriggerType type : BusinessObjectTriggerType.values())
            bo.createTrigger(type, "On" + type, "println('" + type + "')", "Failed " + type);
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        BusinessObject stored = editor.findBusinessObject(name);
        assertEquals(BusinessObjectTriggerType.values().length, stored.getTriggers().size());
        // This trigger is renamed before the loop, so findTrigger("OnAfterChangesPosted") returns
        // null there and the continue skips it. Every other trigger is deleted, which leaves only
        // OnPosted after the commit.
        BusinessObjectTrigger kept = stored.findTrigger("OnAfterChangesPosted");
        kept.setName("OnPosted");
        kept.setDefinition("println('posted')");
        for (BusinessObjectTriggerType type : BusinessObjectTriggerType.values())
        {
            BusinessObjectTrigger trigger = stored.findTrigger("On" + type);
            if (trigger == null)
                continue;
            assertEquals(type, trigger.getTriggerType());
            assertEquals("println('" + type + "')", trigger.getDefinition());
            assertEquals("Failed " + type, trigger.getErrorMessage());
            stored.deleteTrigger(trigger);
        }
        editor.commit();

        BusinessObject reread = new BusinessEditorManager().findBusinessObject(name);
        assertEquals(Arrays.asList("OnPosted"), names(reread.getTriggers(), BusinessObjectTrigger::getName));
        BusinessObjectTrigger posted = reread.findTrigger("OnPosted");
        assertEquals(BusinessObjectTriggerType.AfterChangesPosted, posted.getTriggerType());
        assertEquals("println('posted')", posted.getDefinition());
        // The error message was never edited, so it keeps the value given at creation.
        assertEquals("Failed AfterChangesPosted", posted.getErrorMessage());
    }

    @Test
    void fieldValidatorsAreStoredEditedAndDeleted()
    {
        String name = storedObject("Ticket");
        BusinessEditorManager manager = new BusinessEditorManager();
        // RecordName is one of the standard fields a committed object already has, so no field
        // needs to be created.
        Attribute field = manager.findBusinessObject(name).findAttribute("RecordName");
        field.createValidator("NameGiven", "RecordName != null", "Give a name");
        field.createValidator("NameShort", "RecordName.length() < 20", "Name is too long");
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        Attribute stored = editor.findBusinessObject(name).findAttribute("RecordName");
        assertEquals(Arrays.asList("NameGiven", "NameShort"), names(stored.getValidators(), AttributeValidator::getName));
        AttributeValidator given = stored.findValidator("NameGiven");
        assertEquals("RecordName != null", given.getDefinition());
        assertEquals("Give a name", given.getErrorMessage());
        given.setName("NamePresent");
        given.setDefinition("RecordName?.trim()");
        given.setErrorMessage("A name is required");
        stored.deleteValidator(stored.findValidator("NameShort"));
        editor.commit();

        Attribute reread = new BusinessEditorManager().findBusinessObject(name).findAttribute("RecordName");
        assertEquals(Arrays.asList("NamePresent"), names(reread.getValidators(), AttributeValidator::getName));
        AttributeValidator present = reread.findValidator("NamePresent");
        assertEquals("RecordName?.trim()", present.getDefinition());
        assertEquals("A name is required", present.getErrorMessage());
    }

    @Test
    void fieldTriggersAreStoredEditedAndDeleted()
    {
        String name = storedObject("Case");
        BusinessEditorManager manager = new BusinessEditorManager();
        Attribute field = manager.findBusinessObject(name).findAttribute("RecordName");
        // The two-argument form gives no error message. Field triggers take no type argument, and
        // the stored type is checked below.
        field.createTrigger("LogName", "println(RecordName)");
        field.createTrigger("CopyName", "Title = RecordName", "Cannot copy");
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        Attribute stored = editor.findBusinessObject(name).findAttribute("RecordName");
        // Triggers are created LogName then CopyName but read back CopyName first, so this expects
        // name order, not creation order.
        assertEquals(Arrays.asList("CopyName", "LogName"), names(stored.getTriggers(), AttributeTrigger::getName));
        AttributeTrigger copy = stored.findTrigger("CopyName");
        // No type was passed at creation, yet the reread trigger reports AfterFieldChanged.
        assertEquals(AttributeTriggerType.AfterFieldChanged, copy.getTriggerType());
        assertEquals("Title = RecordName", copy.getDefinition());
        assertEquals("Cannot copy", copy.getErrorMessage());
        copy.setName("CopyTitle");
        copy.setDefinition("Title = RecordName.toUpperCase()");
        stored.deleteTrigger(stored.findTrigger("LogName"));
        editor.commit();

        Attribute reread = new BusinessEditorManager().findBusinessObject(name).findAttribute("RecordName");
        assertEquals(Arrays.asList("CopyTitle"), names(reread.getTriggers(), AttributeTrigger::getName));
        assertEquals("Title = RecordName.toUpperCase()", reread.findTrigger("CopyTitle").getDefinition());
    }

    @Test
    void rulesOfACustomFieldAreKeptUnderItsApiName()
    {
        String name = storedObject("Budget");
        BusinessEditorManager manager = new BusinessEditorManager();
        manager.findBusinessObject(name).createAttribute("Amount", AttributeType.NUMBER);
        // The custom field is committed before rules are added to it, and the rules go in with a
        // second commit.
        manager.commit();
        Attribute field = manager.findBusinessObject(name).findAttribute("Amount");
        field.createValidator("AmountPositive", "Amount > 0", "Amount must be positive");
        field.createTrigger("AmountLog", "println(Amount)");
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        // The field created as "Amount" is found here by its API name "Amount_c" and at the reread
        // by "Amount"; both lookups must reach the same rules.
        Attribute stored = editor.findBusinessObject(name).findAttribute("Amount_c");
        assertEquals("Amount must be positive", stored.findValidator("AmountPositive").getErrorMessage());
        assertEquals("println(Amount)", stored.findTrigger("AmountLog").getDefinition());
        stored.findValidator("AmountPositive").setName("AmountAboveOne");
        stored.deleteTrigger(stored.findTrigger("AmountLog"));
        editor.commit();

        Attribute reread = new BusinessEditorManager().findBusinessObject(name).findAttribute("Amount");
        assertEquals(Arrays.asList("AmountAboveOne"), names(reread.getValidators(), AttributeValidator::getName));
        assertTrue(reread.getTriggers().isEmpty());
    }

    // ---- rule names

    @Test
    void aDisplayNameWithSpacesFindsTheRuleAndGivesItsApiName()
    {
        String name = storedObject("Invoice");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.findBusinessObject(name);
        BusinessObjectValidator check = bo.createValidator("Check Amount", "Amount > 0", "m");
        // Before any commit, getApiName returns the name as given, space included.
        assertEquals("Check Amount", check.getApiName());
        bo.createTrigger(BusinessObjectTriggerType.AfterInsert, "After Ins", "println('x')", "m");
        bo.findAttribute("RecordName").createValidator("Name Given", "RecordName != null", "m");
        manager.commit();
        // Editing after a commit on the same manager must update the stored rule, not add a second
        // one; the reread checks the new message.
        check.setErrorMessage("Amount must be positive");
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        BusinessObject storedObject = editor.findBusinessObject(name);
        BusinessObjectValidator stored = storedObject.findValidator("Check Amount");
        // After a reread the space in the rule name has become an underscore in the API name,
        // while findValidator still takes the display name.
        assertEquals("Check_Amount", stored.getApiName());
        assertEquals("After_Ins", storedObject.findTrigger("After Ins").getApiName());
        assertEquals("Name_Given", storedObject.findAttribute("RecordName").findValidator("Name Given").getApiName());
        assertEquals("Amount must be positive", stored.getErrorMessage());
        // The name changes but the definition must stay, as checked after the reread.
        stored.setName("Check Total");
        editor.commit();

        BusinessObject reread = new BusinessEditorManager().findBusinessObject(name);
        assertEquals(Arrays.asList("Check Total"), names(reread.getValidators(), BusinessObjectValidator::getName));
        assertEquals("Amount > 0", reread.findValidator("Check Total").getDefinition());
    }

    @Test
    void duplicateRuleNamesAreRefused()
    {
        String name = storedObject("Dup");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.findBusinessObject(name);
        bo.createValidator("Rule1", "a", "b");
        bo.createTrigger(BusinessObjectTriggerType.BeforeInsert, "Trigger1", "a", "b");
        Attribute field = bo.findAttribute("RecordName");
        field.createValidator("FieldRule", "a", "b");
        field.createTrigger("FieldTrigger", "a");
        manager.commit();

        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        // Validators and triggers of one object share one name space, so a name taken by either
        // kind is refused for both.
        assertMessage("A validator or trigger named Rule1 already exists.", () -> stored.createValidator("Rule1", "c", "d"));
        assertMessage("A validator or trigger named Rule1 already exists.",
                      () -> stored.createTrigger(BusinessObjectTriggerType.AfterCommit, "Rule1", "c", "d"));
        assertMessage("A validator or trigger named Trigger1 already exists.",
                      () -> stored.createValidator("Trigger1", "c", "d"));
        assertMessage("A validator or trigger named Trigger1 already exists.",
                      () -> stored.createTrigger(BusinessObjectTriggerType.AfterCommit, "Trigger1", "c", "d"));
        // Renaming follows the same rule as creating: Rule1 cannot take the name Trigger1.
        assertMessage("A validator or trigger named Trigger1 already exists.",
                      () -> stored.findValidator("Rule1").setName("Trigger1"));
        Attribute storedField = stored.findAttribute("RecordName");
        // Rules on a field are checked against the field's own rules with the same message.
        assertMessage("A validator or trigger named FieldRule already exists.",
                      () -> storedField.createValidator("FieldRule", "c", "d"));
        assertMessage("A validator or trigger named FieldTrigger already exists.",
                      () -> storedField.createTrigger("FieldTrigger", "c"));
    }

    // ---- rollback, delete and reference-only objects

    @Test
    void rollbackDropsNewRulesAndUndoesEdits()
    {
        String name = storedObject("Undo");
        BusinessEditorManager manager = new BusinessEditorManager();
        manager.findBusinessObject(name).createValidator("Kept", "a > 0", "m");
        manager.commit();

        BusinessObject bo = manager.findBusinessObject(name);
        bo.findValidator("Kept").setDefinition("a > 1");
        bo.createValidator("Dropped", "b", "m");
        bo.createTrigger(BusinessObjectTriggerType.AfterCommit, "DroppedTrigger", "c", "m");
        bo.findAttribute("RecordName").createTrigger("DroppedFieldTrigger", "d");
        // The rollback must drop the three new rules and put back the committed definition on the
        // objects this test still holds.
        manager.rollback();

        assertNull(bo.findValidator("Dropped"));
        assertNull(bo.findTrigger("DroppedTrigger"));
        assertNull(bo.findAttribute("RecordName").findTrigger("DroppedFieldTrigger"));
        assertEquals("a > 0", bo.findValidator("Kept").getDefinition());
        // After the rollback this commit has nothing pending, so the reread must match the state
        // before the edits.
        manager.commit();
        BusinessObject reread = new BusinessEditorManager().findBusinessObject(name);
        assertEquals(Arrays.asList("Kept"), names(reread.getValidators(), BusinessObjectValidator::getName));
        assertTrue(reread.getTriggers().isEmpty());
    }

    @Test
    void nullRulesAndReferenceOnlyObjectsCannotBeChanged()
    {
        String name = storedObject("Guard");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.findBusinessObject(name);
        // A null rule is refused with a message for object validators, object triggers and field
        // validators alike.
        assertMessage("Nothing to delete.", () -> bo.deleteValidator(null));
        assertMessage("Nothing to delete.", () -> bo.deleteTrigger(null));
        assertMessage("Nothing to delete.", () -> bo.findAttribute("RecordName").deleteValidator(null));

        // The test expects the object named "Resource" to refuse every call below with the
        // reference-only message.
        BusinessObject resource = manager.findBusinessObject("Resource");
        String refOnly = "This object is reference-only and cannot be changed.";
        // Even reading the validator list of a reference-only object throws.
        assertMessage(refOnly, resource::getValidators);
        assertMessage(refOnly, () -> resource.createTrigger(BusinessObjectTriggerType.AfterCommit, "T", "a", "b"));
        // Any field of the object is enough; a rule on it is refused the same way.
        Attribute field = resource.getAttributes().iterator().next();
        assertMessage(refOnly, () -> field.createValidator("V", "a", "b"));
    }
}
