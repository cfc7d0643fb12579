/*
 * Every test builds or edits fields through one BusinessEditorManager, commits, and reads them
 * back through a new one, so each property is checked as stored. objectWith commits a throwaway
 * object whose custom fields come from alternating name and type arguments. Fields are found both
 * by short name and by API name (the name plus _c), and custom fields come back as
 * CustomAttribute. The tests rely on the standard objects Account and Resource and on a lookup
 * type PRIORITY with the codes HIGH and LOW.
 */
package oracle.adf.businesseditor.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import oracle.adf.businesseditor.model.views.BindVarExprData;
import oracle.adf.businesseditor.objects.CustomAttribute.DynamicChoiceListDataFilterType;
import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Fields on the editor-model back end (J14 to J26): each is written by one manager and read by another. */
class FieldJobsTest
{
    /**
     * Shared by every test of the class; the Fld prefix keeps these names apart from those made by
     * the business object tests.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    static String unique(String name)
    {
        return "Fld" + name + COUNT.incrementAndGet();
    }

    /**
     * A JboException or a subclass must be thrown, and its message must match in full.
     */
    static void assertMessage(String expected, Executable call)
    {
        assertEquals(expected, assertThrows(JboException.class, call).getMessage());
    }

    /**
     * A missing name gives null, which the cast passes through unchanged; any attribute that is
     * not a CustomAttribute makes the cast throw ClassCastException.
     */
    static CustomAttribute field(BusinessObject bo, String name)
    {
        return (CustomAttribute) bo.findAttribute(name);
    }

    /**
     * Keeps the collection's order, so the list assertions below also check ordering.
     */
    static List<String> names(Collection<? extends Attribute> attributes)
    {
        return attributes.stream().map(Attribute::getName).collect(Collectors.toList());
    }

    /** A committed object with one custom field of each given name and type. */
    static String objectWith(Object... nameAndType)
    {
        // Arguments come in pairs, so ("Gone", TEXT, "Kept", DATE) gives two fields. An odd count
        // fails on the missing type at nameAndType[i + 1], and a pair given in the wrong order
        // fails its cast.
        String name = unique("Obj");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        for (int i = 0; i < nameAndType.length; i += 2)
            bo.createAttribute((String) nameAndType[i], (AttributeType) nameAndType[i + 1]);
        // Committed before the name is returned, so the callers' new managers find the object and
        // its fields.
        manager.commit();
        return name;
    }

    @Test
    void j14CustomPropertiesOfObjectsAndFieldsAreKept()
    {
        String name = unique("Props");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        CustomAttribute code = bo.createAttribute("Code", AttributeType.TEXT);
        // The first argument groups properties; getCustomProperties returns one group as a map of
        // key to value.
        bo.setCustomProperty("ui", "icon", "star");
        code.setCustomProperty("ui", "width", "short");
        manager.commit();

        // The second manager both checks the first write and makes the edits, which a third
        // manager then reads back.
        BusinessEditorManager editor = new BusinessEditorManager();
        BusinessObject stored = editor.findBusinessObject(name);
        assertEquals("star", stored.getCustomProperty("ui", "icon"));
        assertEquals(Map.of("width", "short"), field(stored, "Code").getCustomProperties("ui"));
        // Edited through the second manager, so this checks that stored values are overwritten and
        // not only first writes.
        field(stored, "Code").setCustomProperty("ui", "width", "long");
        stored.setCustomProperty("ui", "icon", "moon");
        editor.commit();

        BusinessObject edited = new BusinessEditorManager().findBusinessObject(name);
        assertEquals("moon", edited.getCustomProperty("ui", "icon"));
        assertEquals("long", field(edited, "Code").getCustomProperty("ui", "width"));
    }

    @Test
    void j15StandardAndCustomFieldsAreListedAndFound()
    {
        BusinessObject bo = new BusinessEditorManager().findBusinessObject(objectWith("Amount", AttributeType.NUMBER));
        // Standard fields come first in alphabetical order, then custom ones, all by short name
        // without _c.
        assertEquals(List.of("CreatedBy", "CreationDate", "Id", "LastUpdateDate", "LastUpdatedBy", "RecordName",
                             "Amount"), names(bo.getAttributes()));
        assertEquals(6, bo.getStandardAttributes().size());
        // Found here by API name and on the next line by short name, and both give the same
        // instance.
        CustomAttribute amount = field(bo, "Amount_c");
        assertSame(amount, bo.findAttribute("Amount"));
        // Only the custom field is listed here, though six standard ones exist.
        assertEquals(List.of(amount), List.copyOf(bo.getCustomAttributes()));
        assertEquals("Amount_c", amount.getApiName());
        // The type comes back as a display string, not as an AttributeType constant.
        assertEquals("Number", amount.getType());
        assertSame(bo, amount.getBusinessObject());
        assertTrue(bo.findAttribute("CreationDate") instanceof StandardAttribute);
        assertEquals("Datetime", bo.findAttribute("CreationDate").getType());
        // An unknown name gives null rather than an exception.
        assertNull(bo.findAttribute("Missing"));
        BusinessObject resource = new BusinessEditorManager().findBusinessObject("Resource");
        assertEquals("Text", resource.findAttribute("ResourceName").getType());
    }

    @Test
    void j16OneFieldOfEveryTypeIsAdded()
    {
        String name = unique("Types");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        // Only the dynamic choice list field gets a list display field, taken from the standard
        // Account object.
        Attribute organization = manager.findBusinessObject("Account").findAttribute("OrganizationName");
        for (AttributeType type : AttributeType.values())
        {
            // Named after the type's string; for example, NUMBER, whose type string is "Number" as
            // the previous test shows, gives FNumber with API name FNumber_c.
            CustomAttribute attr = bo.createAttribute("F" + type.toString(), type);
            if (type == AttributeType.DYNAMIC_CHOICE_LIST)
                attr.setListDisplayAttribute(organization);
        }
        // This overload takes the type as a string, and the field is read back by its short name.
        bo.createAttribute("ByCode", "Text");
        manager.commit();

        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        // Every type is read back under its API name and compared with its type string.
        for (AttributeType type : AttributeType.values())
            assertEquals(type.toString(), field(stored, "F" + type.toString() + "_c").getType());
        assertEquals("Text", field(stored, "ByCode").getType());
        // One field per type plus ByCode: with N types there are N + 1 custom fields.
        assertEquals(AttributeType.values().length + 1, stored.getCustomAttributes().size());
    }

    @Test
    void j17CustomFieldIsDeleted()
    {
        String name = objectWith("Gone", AttributeType.TEXT, "Kept", AttributeType.DATE);
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.findBusinessObject(name);
        CustomAttribute gone = field(bo, "Gone");
        assertTrue(gone.isRemovable());
        bo.deleteAttribute(gone);
        // The field is gone from the object at once, before the commit stores the deletion.
        assertNull(bo.findAttribute("Gone"));
        manager.commit();

        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        assertNull(stored.findAttribute("Gone"));
        // Only Kept is left among the custom fields.
        assertEquals(List.of("Kept"), names(stored.getCustomAttributes()));
    }

    @Test
    void j18CommonPropertiesOfCustomAndStandardFieldsAreKept()
    {
        String name = objectWith("Note", AttributeType.TEXT);
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.findBusinessObject(name);
        CustomAttribute note = field(bo, "Note");
        note.setDisplayLabel("Remark");
        note.setHelpText("Anything to add");
        note.setDescription("Free text");
        note.setRequired(true);
        // The expression forms are kept next to the plain flags, and both are read back below.
        note.setRequiredExpression("RecordName != null");
        note.setUpdateable(false);
        note.setUpdateableExpression("true");
        note.setSearchable(true);
        // Standard fields accept the common properties too, including required on CreatedBy.
        Attribute recordName = bo.findAttribute("RecordName");
        recordName.setDisplayLabel("Title");
        recordName.setHelpText("Name it");
        recordName.setSearchable(false);
        bo.findAttribute("CreatedBy").setRequired(true);
        manager.commit();

        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        CustomAttribute remark = field(stored, "Note");
        assertEquals("Remark", remark.getDisplayLabel());
        assertEquals("Anything to add", remark.getHelpText());
        assertEquals("Free text", remark.getDescription());
        assertTrue(remark.isRequired());
        assertEquals("RecordName != null", remark.getRequiredExpression());
        assertFalse(remark.isUpdateable());
        assertEquals("true", remark.getUpdateableExpression());
        assertTrue(remark.isSearchable());
        Attribute title = stored.findAttribute("RecordName");
        assertEquals("Title", title.getDisplayLabel());
        assertEquals("Name it", title.getHelpText());
        assertFalse(title.isSearchable());
        assertTrue(stored.findAttribute("CreatedBy").isRequired());
    }

    @Test
    void j19TypeSpecificPropertiesAreKept()
    {
        String name = unique("Kinds");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        CustomAttribute text = bo.createAttribute("Code", AttributeType.TEXT);
        text.setMaxLength(40);
        text.setMinLength(2);
        text.setDisplayWidth(30);
        text.setDisplayHeight(3);
        text.setDefaultValue("n/a");
        text.setIncludedInServicePayload(false);
        // The sizes are read back before the commit as well as after it.
        assertEquals(Arrays.asList(40, 2, 30, 3), Arrays.asList(text.getMaxLength(), text.getMinLength(),
                                                                text.getDisplayWidth(), text.getDisplayHeight()));
        CustomAttribute number = bo.createAttribute("Amount", AttributeType.NUMBER);
        // BigDecimal.equals also compares scale, so the stored 1000 must come back with scale 0
        // for the assertion below to pass.
        number.setMinValue(BigDecimal.ONE);
        number.setMaxValue(new BigDecimal("1000"));
        number.setDecimalPlace(2);
        number.setDefaultValue("10");
        // A default set through setExpression is marked as an expression, unlike the literal "n/a"
        // on Code.
        bo.createAttribute("Due", AttributeType.DATE).setExpression("today()");
        bo.createAttribute("Start", AttributeType.DATETIME).setDatetimeDisplayType(DatetimeDisplayType.TIME);
        bo.createAttribute("Active", AttributeType.CHECKBOX).setDefaultValue("Y");
        bo.createAttribute("Share", AttributeType.PERCENTAGE).setDecimalPlace(1);
        CustomAttribute formula = bo.createAttribute("Double", AttributeType.FORMULA);
        formula.setFormulaType(FormulaType.NUMBER);
        // The formula refers to Amount by its API name.
        formula.setExpression("Amount_c * 2");
        formula.setDecimalPlace(0);
        manager.commit();

        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        CustomAttribute code = field(stored, "Code");
        assertEquals(Arrays.asList(40, 2, 30, 3), Arrays.asList(code.getMaxLength(), code.getMinLength(),
                                                                code.getDisplayWidth(), code.getDisplayHeight()));
        assertEquals("n/a", code.getDefaultValue());
        assertFalse(code.isDefaultValueExpression());
        assertFalse(code.isIncludedInServicePayload());
        CustomAttribute amount = field(stored, "Amount");
        assertEquals(BigDecimal.ONE, amount.getMinValue());
        assertEquals(new BigDecimal("1000"), amount.getMaxValue());
        assertEquals(2, amount.getDecimalPlace());
        assertEquals("10", amount.getDefaultValue());
        assertEquals("today()", field(stored, "Due").getExpression());
        assertTrue(field(stored, "Due").isDefaultValueExpression());
        assertEquals(DatetimeDisplayType.TIME, field(stored, "Start").getDatetimeDisplayType());
        assertEquals("Y", field(stored, "Active").getDefaultValue());
        assertEquals(1, field(stored, "Share").getDecimalPlace());
        CustomAttribute doubled = field(stored, "Double");
        assertEquals(FormulaType.NUMBER, doubled.getFormulaType());
        assertEquals("Amount_c * 2", doubled.getExpression());
        assertEquals(0, doubled.getDecimalPlace());
        // A field that is not a formula has no formula type.
        assertNull(code.getFormulaType());
    }

    @Test
    void j20FixedChoiceListTakesItsLookupType()
    {
        String name = unique("Choices");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        CustomAttribute priority = bo.createAttribute("Priority", AttributeType.FIXED_CHOICE_LIST);
        priority.setFixedChoiceListLookupType("PRIORITY");
        // The default is a code of the PRIORITY lookup type.
        priority.setDefaultValue("HIGH");
        CustomAttribute tags = bo.createAttribute("Tags", AttributeType.FIXED_CHOICE_LIST);
        tags.setFixedChoiceListLookupType("PRIORITY");
        tags.setMultiselectFixedChoiceList(true);
        // An unknown lookup type is refused at once, and Priority keeps PRIORITY, as the read-back
        // shows.
        assertMessage("The lookup type NO_SUCH_TYPE does not exist.",
                      () -> priority.setFixedChoiceListLookupType("NO_SUCH_TYPE"));
        manager.commit();

        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        assertEquals("PRIORITY", field(stored, "Priority").getFixedChoiceListLookupType());
        assertEquals("HIGH", field(stored, "Priority").getDefaultValue());
        // Multiselect stays off unless it is set.
        assertFalse(field(stored, "Priority").isMultiselectFixedChoiceList());
        assertTrue(field(stored, "Tags").isMultiselectFixedChoiceList());
    }

    @Test
    void j21CascadingChoiceListKeepsItsParentAndValueMap()
    {
        // Upper-cased, so "FldLT12" becomes "FLDLT12", like the PRIORITY code used alongside it.
        String childType = unique("LT").toUpperCase();
        LookupManager lookups = new LookupManager();
        LookupType type = lookups.createLookupType(childType, "Steps", null);
        for (String code : new String[] { "CALL", "MAIL", "WAIT" })
            type.addLookup(code, code, null);
        // Committed before any field names it, since the field setter checks that the lookup type
        // exists.
        lookups.commit();
        String name = unique("Cascade");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        CustomAttribute priority = bo.createAttribute("Priority", AttributeType.FIXED_CHOICE_LIST);
        priority.setFixedChoiceListLookupType("PRIORITY");
        CustomAttribute step = bo.createAttribute("Step", AttributeType.FIXED_CHOICE_LIST);
        step.setFixedChoiceListLookupType(childType);
        // Maps each code of the parent list to the child codes allowed with it: HIGH allows CALL
        // and MAIL, and LOW allows only WAIT.
        Map<String, List> valueMap = new LinkedHashMap<String, List>();
        valueMap.put("HIGH", List.of("CALL", "MAIL"));
        valueMap.put("LOW", List.of("WAIT"));
        // This map makes Step depend on Priority.
        step.setParentChoiceList(priority, valueMap);
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        BusinessObject stored = editor.findBusinessObject(name);
        CustomAttribute storedStep = field(stored, "Step");
        assertEquals("Priority", storedStep.getParentChoiceList().getName());
        assertEquals(valueMap, storedStep.getFixedChoiceListValueMap());
        // Priority is the parent of Step's list, so it cannot be deleted while that link exists.
        assertMessage("The field Priority cannot be deleted.", () -> stored.deleteAttribute(field(stored, "Priority")));
        // Two nulls remove the parent link, after which the value map reads back as empty rather
        // than null.
        storedStep.setParentChoiceList(null, null);
        editor.commit();

        CustomAttribute detached = field(new BusinessEditorManager().findBusinessObject(name), "Step");
        assertNull(detached.getParentChoiceList());
        assertEquals(Map.of(), detached.getFixedChoiceListValueMap());
    }

    @Test
    void j22DependencyFieldsAreKept()
    {
        String name = objectWith("Price", AttributeType.NUMBER, "Count", AttributeType.NUMBER,
                                 "Total", AttributeType.FORMULA);
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.findBusinessObject(name);
        // Dependencies keep the order in which they were added.
        field(bo, "Total").addDependencyAttr(bo.findAttribute("Price"));
        field(bo, "Total").addDependencyAttr(bo.findAttribute("Count"));
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        CustomAttribute total = field(editor.findBusinessObject(name), "Total");
        // getDependencyAttrs gives API names, while getDependencyAttributes gives the fields
        // themselves, whose names have no _c.
        assertEquals(List.of("Price_c", "Count_c"), total.getDependencyAttrs());
        assertEquals(List.of("Price", "Count"), names(total.getDependencyAttributes()));
        // The field is found again through the same manager before it is removed.
        total.removeDependencyAttr(editor.findBusinessObject(name).findAttribute("Count"));
        editor.commit();

        assertEquals(List.of("Price_c"), field(new BusinessEditorManager().findBusinessObject(name), "Total")
                                             .getDependencyAttrs());
    }

    @Test
    void j23DynamicChoiceListShowsAndSearchesListFields()
    {
        String name = unique("Dynamic");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        BusinessObject account = manager.findBusinessObject("Account");
        CustomAttribute customer = bo.createAttribute("Customer", AttributeType.DYNAMIC_CHOICE_LIST);
        // The list display field and the extra display and search fields all come from Account,
        // the list object.
        customer.setListDisplayAttribute(account.findAttribute("OrganizationName"));
        customer.addDisplayAttribute(account.findAttribute("Phone"));
        customer.addSearchAttribute(account.findAttribute("Phone"));
        customer.addSearchAttribute(account.findAttribute("AnnualRevenue"));
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        CustomAttribute stored = field(editor.findBusinessObject(name), "Customer");
        assertEquals("OrganizationName", stored.getListDisplayAttribute().getName());
        assertEquals("Account", stored.getListDisplayAttribute().getBusinessObject().getName());
        assertEquals(List.of("Phone"), stored.getDisplayAttrs());
        assertEquals(List.of("Phone", "AnnualRevenue"), names(stored.getSearchAttributes()));
        // Removing Phone leaves the other search field in place and in order.
        stored.removeSearchAttr(editor.findBusinessObject("Account").findAttribute("Phone"));
        editor.commit();

        assertEquals(List.of("AnnualRevenue"),
                     field(new BusinessEditorManager().findBusinessObject(name), "Customer").getSearchAttrs());
    }

    @Test
    void j24SimpleDataFiltersAreKept()
    {
        String name = unique("Filtered");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        BusinessObject account = manager.findBusinessObject("Account");
        CustomAttribute customer = bo.createAttribute("Customer", AttributeType.DYNAMIC_CHOICE_LIST);
        customer.setListDisplayAttribute(account.findAttribute("OrganizationName"));
        // addDataFilter returns the new filter, so match case is switched off on it directly; the
        // operator constant is stored as "STARTSWITH".
        customer.addDataFilter(account.findAttribute("Phone"), ComparisonOperator.STARTS_WITH, "555")
                .setMatchCase(false);
        // The operator can also be given as text, and the value 1000 reads back as an Integer.
        customer.addDataFilter(account.findAttribute("AnnualRevenue"), ">", 1000);
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        CustomAttribute stored = field(editor.findBusinessObject(name), "Customer");
        // Filters come back in the order they were added: Phone first, AnnualRevenue second.
        List<DataFilter> filters = stored.getDataFilters();
        assertEquals(2, filters.size());
        assertEquals("Phone", filters.get(0).getAttribute().getName());
        assertEquals("STARTSWITH", filters.get(0).getOperator());
        assertEquals(List.of("555"), Arrays.asList(filters.get(0).getValues()));
        assertFalse(filters.get(0).isMatchCase());
        assertTrue(filters.get(0).isLiteral());
        assertEquals(">", filters.get(1).getOperator());
        assertEquals(List.of(1000), Arrays.asList(filters.get(1).getValues()));
        // Removed through the filter object that was read back, not the one created earlier.
        stored.removeDataFilter(filters.get(0));
        editor.commit();

        List<DataFilter> left =
            field(new BusinessEditorManager().findBusinessObject(name), "Customer").getDataFilters();
        assertEquals(List.of("AnnualRevenue"), left.stream().map(f -> f.getAttribute().getName())
                                                   .collect(Collectors.toList()));
    }

    @Test
    void j25ExpressionAndExistingCriteriaFiltersAreKept()
    {
        // The list object is committed first so that its Region field exists for the expression
        // filter.
        String list = objectWith("Region", AttributeType.TEXT);
        String name = unique("Expr");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(name);
        Attribute recordName = manager.findBusinessObject(list).findAttribute("RecordName");
        CustomAttribute near = bo.createAttribute("Near", AttributeType.DYNAMIC_CHOICE_LIST);
        near.setListDisplayAttribute(recordName);
        // Advanced is set explicitly here, whereas the second field becomes Existing from its
        // criteria name alone, as the read-back shows.
        near.setDynamicChoiceListDataFilterType(DynamicChoiceListDataFilterType.Advanced);
        // Region_c is the list object's field by API name, and :region is a bind variable filled
        // in by addBindVarExpr below.
        near.setExpressionCriteriaFilter("Region_c = :region");
        // The implementations take name, expression, type (JOBS S17 is left as it is).
        near.addBindVarExpr("region", "'WEST'", "TEXT");
        near.setCriteriaFilterIgnoreNullBindVarValues(true);
        CustomAttribute active = bo.createAttribute("Active", AttributeType.DYNAMIC_CHOICE_LIST);
        active.setListDisplayAttribute(recordName);
        active.setExistingCriteriaName("ActiveRegions");
        manager.commit();

        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        CustomAttribute storedNear = field(stored, "Near");
        // Setting an expression filter marks the field as using one.
        assertTrue(storedNear.isExpressionCriteriaFilter());
        assertEquals(DynamicChoiceListDataFilterType.Advanced, storedNear.getDynamicChoiceListDataFilterType());
        assertEquals("Region_c = :region", storedNear.getExpressionCriteriaFilter());
        List<BindVarExprData> vars = storedNear.getBindVarExprList();
        assertEquals(1, vars.size());
        // Name, expression and type come back in the order in which they were given.
        assertEquals(List.of("region", "'WEST'", "TEXT"),
                     List.of(vars.get(0).getVariableName(), vars.get(0).getExpression(), vars.get(0).getType()));
        assertTrue(storedNear.isCriteriaFilterIgnoreNullBindVarValues());
        CustomAttribute storedActive = field(stored, "Active");
        assertEquals(DynamicChoiceListDataFilterType.Existing, storedActive.getDynamicChoiceListDataFilterType());
        assertEquals("ActiveRegions", storedActive.getExistingCriteriaName());
    }

    @Test
    void j26CustomFieldIsDeprecatedAndActivated()
    {
        String name = objectWith("Legacy", AttributeType.TEXT);
        BusinessEditorManager manager = new BusinessEditorManager();
        // The deprecation is committed on its own before any change is tried.
        field(manager.findBusinessObject(name), "Legacy").deprecate();
        manager.commit();

        BusinessEditorManager editor = new BusinessEditorManager();
        CustomAttribute legacy = field(editor.findBusinessObject(name), "Legacy");
        assertTrue(legacy.isDeprecated());
        // A deprecated field refuses changes until it is activated; after activate, the change
        // goes through in the same manager.
        assertMessage("A deprecated object cannot be changed.", () -> legacy.setHelpText("Still used"));
        legacy.activate();
        legacy.setHelpText("Back in use");
        editor.commit();

        BusinessEditorManager reader = new BusinessEditorManager();
        CustomAttribute active = field(reader.findBusinessObject(name), "Legacy");
        assertFalse(active.isDeprecated());
        assertEquals("Back in use", active.getHelpText());
        // Deprecating the whole object makes its field read as deprecated too.
        reader.findBusinessObject(name).deprecate();
        reader.commit();
        assertTrue(field(new BusinessEditorManager().findBusinessObject(name), "Legacy").isDeprecated());
    }
}
