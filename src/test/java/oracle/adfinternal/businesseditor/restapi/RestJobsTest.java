/*
 * Tests drive the public business-editor API against the REST back end that the factory supplies,
 * covering objects, fields, validators, triggers, functions and lookups. A typical test edits
 * through one manager, commits, and reads the result through a fresh manager, so the checks are on
 * stored state. Objects, functions and lookup types get counter-prefixed names to keep tests
 * apart. Nested classes group field, logic, lookup and rule tests and share the outer helpers and
 * counter. Some tests also check that the editor-model BusinessEditorManager sees the same
 * metadata, and that a commit by one manager changes what another manager reads.
 */
package oracle.adfinternal.businesseditor.restapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeTriggerType;
import oracle.adf.businesseditor.objects.AttributeType;
import oracle.adf.businesseditor.objects.BusinessEditorManager;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adf.businesseditor.objects.BusinessObjectFunctionVisibilityType;
import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectTriggerType;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.adf.businesseditor.objects.ComparisonOperator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.DataFilter;
import oracle.adf.businesseditor.objects.DatetimeDisplayType;
import oracle.adf.businesseditor.objects.FormulaType;
import oracle.adf.businesseditor.objects.GlobalFunction;
import oracle.adf.businesseditor.objects.LookupCode;
import oracle.adf.businesseditor.objects.LookupType;
import oracle.adf.businesseditor.objects.SetIdLookup;
import oracle.adf.businesseditor.objects.StandardAttribute;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerFactory;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerInterface;
import oracle.adfinternal.businesseditor.objects.LookupManagerInterface;
import oracle.jbo.JboException;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The jobs of the REST back end, through the public API, against the in-process REST service. */
class RestJobsTest
{
    /**
     * Static, so every test and every nested class draws from one sequence.
     */
    private static int counter;

    private static String unique(String base)
    {
        // The counter comes before the base name: with counter at 4, unique("Order") returns
        // "Rj5Order".
        return "Rj" + (++counter) + base;
    }

    private static BusinessEditorManagerInterface rest()
    {
        // Tests rely on two calls giving managers with separate uncommitted work, as the
        // duplicate-race test in Rules shows.
        return BusinessEditorManagerFactory.createBusinessEditorManagerForREST();
    }

    private static LookupManagerInterface lookups()
    {
        return BusinessEditorManagerFactory.createLookupManagerForREST();
    }

    /** A committed custom object, as a new manager sees it. */
    private static BusinessObject committedObject(String base)
    {
        BusinessEditorManagerInterface manager = rest();
        String name = manager.createBusinessObject(unique(base)).getName();
        manager.commit();
        // The returned object belongs to a manager other than the one that created it. Tests that
        // edit it look it up again by name in their own manager first.
        return rest().findBusinessObject(name);
    }

    /** The same object as a new manager sees it after the commit of the manager that holds it. */
    private static BusinessObject reread(BusinessEditorManagerInterface manager, BusinessObject bo)
    {
        // Pending edits of the given manager are committed here, so every caller's uncommitted
        // changes are stored before the new manager reads them.
        manager.commit();
        return rest().findBusinessObject(bo.getName());
    }

    private static CustomAttribute field(BusinessObject bo, String name)
    {
        // The cast fails if the name resolves to a standard field, so callers pass only names of
        // fields they created.
        return (CustomAttribute) bo.findAttribute(name);
    }

    private static List<String> names(Collection<? extends Attribute> attributes)
    {
        return attributes.stream().map(Attribute::getName).collect(Collectors.toList());
    }

    @Test
    void createsObjectWithChildObjectFieldsRulesAndFunctionsThatAnotherManagerReadsBack()
    {
        BusinessEditorManagerInterface manager = rest();
        String name = unique("Order");
        BusinessObject bo = manager.createBusinessObject(name);
        // createAttribute returns the new field, so a field validator can be chained before any
        // commit.
        bo.createAttribute("Amount", AttributeType.NUMBER).createValidator("Positive", "Amount > 0", "Must be positive");
        // This overload takes the type as a string, here "Text", instead of the AttributeType
        // constant.
        bo.createAttribute("Note", "Text");
        bo.createValidator("Check", "true", "Wrong");
        // A null error message is accepted for a trigger.
        bo.createTrigger(BusinessObjectTriggerType.BeforeInsert, "Stamp", "println 'x'", null);
        bo.createFunction("total", "Number", "return 1").addParameter("rate", "Number");
        GlobalFunction global = manager.createGlobalFunction(unique("fmt"), "String", "return ''");
        manager.commit();
        // The child is created only after the parent was committed through the same manager.
        BusinessObject child = manager.createBusinessObject(bo, unique("Line"));
        manager.commit();

        BusinessEditorManagerInterface other = rest();
        BusinessObject read = other.findBusinessObject(name);
        // A custom object's API name is its name plus "_c".
        assertEquals(name + "_c", read.getAPIName());
        // The full name is built from the API name under the custom view package, with a "VO"
        // suffix.
        assertEquals("oracle.adf.businesseditor.custom.view." + name + "_cVO", read.getFullName());
        assertTrue(read.isCustomObject());
        // A new custom object comes with these six standard fields, listed in this order.
        assertEquals(Arrays.asList("Id", "RecordName", "CreatedBy", "CreationDate", "LastUpdatedBy", "LastUpdateDate"),
                     names(read.getStandardAttributes()));
        assertEquals(Arrays.asList("Amount", "Note"), names(read.getCustomAttributes()));
        assertEquals("Must be positive", read.findAttribute("Amount").findValidator("Positive").getErrorMessage());
        assertEquals("true", read.findValidator("Check").getDefinition());
        assertEquals(BusinessObjectTriggerType.BeforeInsert, read.findTrigger("Stamp").getTriggerType());
        // A null parameter list finds the function by name. The signature is the return type, the
        // name and the parameter types in parentheses.
        assertEquals("Number total(Number)", read.findFunction("total", null).getReturnTypeSignature());
        assertNotNull(other.findGlobalFunction(global.getName()));
        assertEquals(name, other.findBusinessObject(child.getName()).getParent().getName());
        // findBusinessObject also accepts the full name returned by getFullName.
        assertNotNull(other.findBusinessObject(read.getFullName()));
        assertTrue(other.getBusinessObjects().stream().anyMatch(o -> name.equals(o.getName())));
        // the editor model works on the same metadata
        assertEquals(name, new BusinessEditorManager().findBusinessObject(name).getName());
    }

    @Test
    void shippedObjectsAreServedWithTheirStandardFields()
    {
        // Account is a shipped object, so it is not custom and its fields are StandardAttribute
        // instances.
        BusinessObject account = rest().findBusinessObject("Account");
        assertFalse(account.isCustomObject());
        assertTrue(account.findAttribute("OrganizationName") instanceof StandardAttribute);
        assertTrue(account.findAttribute("OrganizationName").isRequired());
        assertEquals("A customer organization.", account.getDescription());
    }

    @Test
    void rollbackDropsUncommittedWork()
    {
        BusinessObject bo = committedObject("Draft");
        BusinessEditorManagerInterface manager = rest();
        BusinessObject edited = manager.findBusinessObject(bo.getName());
        edited.setDescription("changed");
        edited.createAttribute("Extra", AttributeType.TEXT);
        String name = manager.createBusinessObject(unique("Dropped")).getName();
        // The rollback discards the description change, the new field and the new object. The
        // commit that follows has nothing left to write.
        manager.rollback();
        manager.commit();
        assertNull(manager.findBusinessObject(name));
        assertNull(rest().findBusinessObject(name));
        // The object held by this manager is reset as well: its description reads null again after
        // the rollback.
        assertNull(edited.getDescription());
        assertNull(rest().findBusinessObject(bo.getName()).findAttribute("Extra"));
    }

    @Test
    void deletesObjectSoItIsNoLongerFound()
    {
        BusinessEditorManagerInterface manager = rest();
        // The object is looked up through the deleting manager, while stale is the same object as
        // seen by an unrelated manager.
        BusinessObject bo = manager.findBusinessObject(committedObject("Gone").getName());
        BusinessObject stale = rest().findBusinessObject(bo.getName());
        manager.deleteBusinessObject(bo);
        // The deleted object cannot be found even before the commit.
        assertNull(manager.findBusinessObject(bo.getName()));
        manager.commit();
        assertNull(manager.findBusinessObject(bo.getName()));
        assertNull(rest().findBusinessObject(bo.getName()));
        // After the committed deletion, both the deleter's object and the other manager's copy
        // throw on use.
        assertThrows(JboException.class, bo::getDisplayLabel);
        assertThrows(JboException.class, () -> stale.findAttribute("RecordName"));
    }

    @Test
    void childObjectKeepsItsParentAndCollectionName()
    {
        BusinessEditorManagerInterface manager = rest();
        BusinessObject parent = manager.findBusinessObject(committedObject("Head").getName());
        BusinessObject child = manager.createBusinessObject(parent, unique("Item"));
        child.setChildCollectionName("Items");
        BusinessObject read = reread(manager, child);
        assertEquals(parent.getName(), read.getParent().getName());
        assertEquals("Items", read.getChildCollectionName());
        // A child object cannot itself have children, so only one level of nesting is allowed, and
        // the message names the object refused.
        JboException e = assertThrows(JboException.class, () -> manager.createBusinessObject(read, "Deeper"));
        assertEquals("The object " + read.getName() + " cannot have child objects.", e.getMessage());
    }

    @Test
    void childObjectWithoutCollectionNameGetsOneFromItsName()
    {
        BusinessEditorManagerInterface manager = rest();
        BusinessObject parent = manager.findBusinessObject(committedObject("Order").getName());
        String name = unique("LineItem");
        manager.createBusinessObject(parent, name);
        manager.commit();
        // With no collection name set, the child gets its name plus "Collection", e.g.
        // "Rj7LineItem" becomes "Rj7LineItemCollection".
        assertEquals(name + "Collection", rest().findBusinessObject(name).getChildCollectionName());
    }

    @Test
    void descriptivePropertiesRecordNameAndSortOrderAreKept()
    {
        BusinessEditorManagerInterface manager = rest();
        BusinessObject bo = manager.createBusinessObject(unique("Desc"));
        bo.setDisplayLabel("Label");
        bo.setDisplayNamePlural("Labels");
        bo.setRecordNameLabel("Number");
        // The non-ASCII character checks that text survives the round trip unchanged.
        bo.setDescription("About café");
        bo.setAutoNumberPattern("N-{0}");
        manager.commit();
        // The sort order is set after the first commit, and reread commits it.
        bo.setSortBy(bo.findAttribute("CreationDate"), true);
        BusinessObject read = reread(manager, bo);
        assertEquals("Label", read.getDisplayLabel());
        assertEquals("Labels", read.getDisplayNamePlural());
        assertEquals("Number", read.getRecordNameLabel());
        assertEquals("About café", read.getDescription());
        assertEquals("N-{0}", read.getAutoNumberPattern());
        assertEquals("CreationDate", read.getSortByAttribute().getName());
        assertTrue(read.isSortByAscending());
        // The record name label set over REST is also read by the editor model.
        assertEquals("Number", new BusinessEditorManager().findBusinessObject(bo.getName()).getRecordNameLabel());
    }

    @Test
    void publishesAndDepublishesTheRestService()
    {
        BusinessEditorManagerInterface manager = rest();
        BusinessObject bo = manager.findBusinessObject(committedObject("Pub").getName());
        // The publish call is committed by reread before the flags are read.
        bo.publishRESTWebService();
        BusinessObject read = reread(manager, bo);
        assertTrue(read.isRESTWebServicePublished());
        assertTrue(read.isRESTEnabledForDELETE());
        // Once published, the object reads back with DELETE enabled and as not customizable.
        assertFalse(read.isCustomizable());
        bo.setRESTEnabledForDELETE(false);
        // After DELETE is switched off and committed, the object reads back as not published.
        assertFalse(reread(manager, bo).isRESTWebServicePublished());
    }

    @Test
    void unsupportedObjectJobsSaySo()
    {
        BusinessObject bo = committedObject("Unsup");
        JboException e = assertThrows(JboException.class, bo::deprecate);
        // Operations the REST back end does not support throw a JboException carrying this fixed
        // message key, for getters as well as setters.
        assertEquals("___BUSINESS_EDITOR_UNSUPPORTED_REST_OPERATION___", e.getMessage());
        assertThrows(JboException.class, bo::isDeprecated);
    }

    @Nested
    class Fields
    {
        @Test
        void addsFieldsOfEveryTypeAndFindsThemByNameOrApiName()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Types").getName());
            for (AttributeType type : AttributeType.values())
                bo.createAttribute("F" + type.toString(), type);
            BusinessObject read = reread(manager, bo);
            for (AttributeType type : AttributeType.values())
                assertEquals(type.toString(), read.findAttribute("F" + type.toString() + "_c").getType());
            assertEquals("FText_c", field(read, "FText").getApiName());
        }

        @Test
        void deletesACustomField()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("DelField").getName());
            bo.createAttribute("Old", AttributeType.TEXT);
            manager.commit();
            // The field is deleted in a separate commit after its creation was stored.
            bo.deleteAttribute(field(bo, "Old"));
            manager.commit();
            // The field is gone both in the deleting manager and in a new one.
            assertNull(bo.findAttribute("Old"));
            assertNull(rest().findBusinessObject(bo.getName()).findAttribute("Old"));
        }

        @Test
        void keepsCommonProperties()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Common").getName());
            CustomAttribute text = bo.createAttribute("Code", AttributeType.TEXT);
            text.setDisplayLabel("Code label");
            text.setHelpText("Help");
            text.setDescription("Desc");
            // The updateable expression goes in before the first commit; the required expression
            // and the updateable flag are set after it.
            text.setUpdateableExpression("true");
            manager.commit();
            text.setRequiredExpression("Amount > 1");
            text.setUpdateable(false);
            CustomAttribute read = field(reread(manager, bo), "Code");
            assertEquals("Code label", read.getDisplayLabel());
            assertEquals("Help", read.getHelpText());
            assertEquals("Desc", read.getDescription());
            // Only a required expression was set, yet the field reads back as required.
            assertTrue(read.isRequired());
            assertEquals("Amount > 1", read.getRequiredExpression());
            assertEquals("true", read.getUpdateableExpression());
            assertFalse(read.isUpdateable());
            // setRequired takes effect on the read field at once, before any commit.
            read.setRequired(false);
            assertFalse(read.isRequired());
        }

        @Test
        void keepsTypeSpecificProperties()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Typed").getName());
            CustomAttribute text = bo.createAttribute("Txt", AttributeType.TEXT);
            text.setDisplayWidth(30);
            text.setDisplayHeight(2);
            text.setMinLength(1);
            text.setMaxLength(80);
            text.setIndexed(true);
            text.setDefaultValue("none");
            CustomAttribute number = bo.createAttribute("Num", AttributeType.NUMBER);
            number.setMinValue(new BigDecimal("0.5"));
            number.setMaxValue(new BigDecimal("99"));
            number.setDecimalPlace(2);
            CustomAttribute formula = bo.createAttribute("Calc", AttributeType.FORMULA);
            formula.setFormulaType(FormulaType.NUMBER);
            formula.setExpression("Num * 2");
            bo.createAttribute("When", AttributeType.DATETIME).setDatetimeDisplayType(DatetimeDisplayType.BOTH);
            bo.createAttribute("Tags", AttributeType.FIXED_CHOICE_LIST).setMultiselectFixedChoiceList(true);
            // Properties without a typed setter are set through setProperty by name.
            bo.createAttribute("Flag", AttributeType.CHECKBOX).setProperty("CheckboxDefaultValue", "Y");
            BusinessObject read = reread(manager, bo);
            CustomAttribute txt = field(read, "Txt");
            assertEquals(Arrays.asList(30, 2, 1, 80), Arrays.asList(txt.getDisplayWidth(), txt.getDisplayHeight(),
                                                                    txt.getMinLength(), txt.getMaxLength()));
            assertTrue(txt.isIndexed());
            assertEquals("none", txt.getDefaultValue());
            // A field that is not a formula has no formula type.
            assertNull(txt.getFormulaType());
            assertEquals(new BigDecimal("0.5"), field(read, "Num").getMinValue());
            assertEquals(new BigDecimal("99"), field(read, "Num").getMaxValue());
            assertEquals(2, field(read, "Num").getDecimalPlace());
            assertEquals(FormulaType.NUMBER, field(read, "Calc").getFormulaType());
            // A formula field reports its default value as an expression.
            assertTrue(field(read, "Calc").isDefaultValueExpression());
            assertEquals(DatetimeDisplayType.BOTH, field(read, "When").getDatetimeDisplayType());
            assertTrue(field(read, "Tags").isMultiselectFixedChoiceList());
        }

        @Test
        void cascadingChoiceListKeepsLookupTypeParentAndValueMap()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Cascade").getName());
            CustomAttribute country = bo.createAttribute("Country", AttributeType.FIXED_CHOICE_LIST);
            country.setFixedChoiceListLookupType("RJ_COUNTRY");
            CustomAttribute city = bo.createAttribute("City", AttributeType.FIXED_CHOICE_LIST);
            city.setFixedChoiceListLookupType("RJ_CITY");
            manager.commit();
            // LinkedHashMap keeps the insertion order FR, DE, IT, and the raw List matches the
            // setter's parameter type.
            Map<String, List> valueMap = new LinkedHashMap<String, List>();
            valueMap.put("FR", Arrays.asList("PAR", "LYS"));
            valueMap.put("DE", Arrays.asList("BER"));
            // IT maps to an empty list, and that entry must still be stored.
            valueMap.put("IT", Arrays.asList());
            city.setParentChoiceList(country, valueMap);
            CustomAttribute read = field(reread(manager, bo), "City");
            assertEquals("RJ_CITY", read.getFixedChoiceListLookupType());
            assertEquals("Country", read.getParentChoiceList().getName());
            // Map equality ignores entry order, so this checks only that each parent code maps to
            // the same child codes.
            assertEquals(valueMap, read.getFixedChoiceListValueMap());
            Map<SetIdLookup, List<SetIdLookup>> setidMap = read.getFixedChoiceListSetidEnabledValueMap();
            // There is one entry per parent code, IT included, even though IT has no children.
            assertEquals(3, setidMap.size());
            // The DE entry is found by its lookup code, and its only child must be BER.
            assertEquals("BER", setidMap.entrySet().stream().filter(e -> "DE".equals(e.getKey().getLookupCode()))
                                        .findFirst().get().getValue().get(0).getLookupCode());
        }

        @Test
        void dependencyFieldsAreAddedAndRemoved()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Dep").getName());
            CustomAttribute target = bo.createAttribute("Target", AttributeType.TEXT);
            CustomAttribute first = bo.createAttribute("First", AttributeType.TEXT);
            manager.commit();
            // Both dependencies are committed before one is removed, so the removal is checked
            // against stored state.
            target.addDependencyAttr(first);
            target.addDependencyAttr(bo.findAttribute("RecordName"));
            manager.commit();
            target.removeDependencyAttr(first);
            CustomAttribute read = field(reread(manager, bo), "Target");
            // getDependencyAttrs returns names, while getDependencyAttributes returns field
            // objects whose names are compared.
            assertEquals(Arrays.asList("RecordName"), read.getDependencyAttrs());
            assertEquals(Arrays.asList("RecordName"), names(read.getDependencyAttributes()));
        }

        @Test
        void dynamicChoiceListKeepsDisplayAndSearchFieldsAndDataFilters()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject source = manager.findBusinessObject(committedObject("Source").getName());
            BusinessObject bo = manager.findBusinessObject(committedObject("Picker").getName());
            CustomAttribute pick = bo.createAttribute("Pick", AttributeType.DYNAMIC_CHOICE_LIST);
            CustomAttribute extra = source.createAttribute("Extra", AttributeType.TEXT);
            manager.commit();
            // The list display field comes from another object, which makes that object the list
            // object.
            pick.setListDisplayAttribute(source.findAttribute("RecordName"));
            pick.addDisplayAttribute(extra);
            pick.addSearchAttribute(extra);
            pick.addSearchAttribute(bo.findAttribute("RecordName"));
            DataFilter filter = pick.addDataFilter(extra, ComparisonOperator.EQUALS, new Object[] { "A" });
            filter.setMatchCase(true);
            CustomAttribute read = field(reread(manager, bo), "Pick");
            assertEquals(source.getName(), read.getListDisplayAttribute().getBusinessObject().getName());
            // The display names start with the list display field, followed by the added field
            // under its API name "Extra_c".
            assertEquals(Arrays.asList("RecordName", "Extra_c"), read.getDisplayAttrs());
            // Search fields keep the order in which they were added.
            assertEquals(Arrays.asList("Extra_c", "RecordName"), read.getSearchAttrs());
            DataFilter readFilter = read.getDataFilters().get(0);
            // The EQUALS operator reads back as its symbol "=".
            assertEquals("=", readFilter.getOperator());
            assertEquals("A", readFilter.getValues()[0]);
            assertTrue(readFilter.isMatchCase());
            // The filter's field is reported by its display name, without the "_c" suffix.
            assertEquals("Extra", readFilter.getAttribute().getName());
            // The removals go through the original field of the committing manager, not through
            // the reread copy.
            pick.removeSearchAttr(extra);
            pick.removeDataFilter(pick.getDataFilters().get(0));
            read = field(reread(manager, bo), "Pick");
            assertEquals(Arrays.asList("RecordName"), read.getSearchAttrs());
            assertTrue(read.getDataFilters().isEmpty());
        }

        @Test
        void unsetUpdateableAndIndexedReadAsTheirDefaults()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Unset").getName());
            bo.createAttribute("Qty", AttributeType.NUMBER);
            CustomAttribute read = field(reread(manager, bo), "Qty");
            // Without explicit settings, a field reads back as updateable and not indexed.
            assertTrue(read.isUpdateable());
            assertFalse(read.isIndexed());
        }

        @Test
        void changesThroughTwoLookUpsOfOneFieldAreAllKept()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Twice").getName());
            bo.createAttribute("Qty", AttributeType.NUMBER).addDependencyAttr(bo.findAttribute("Id"));
            manager.commit();
            // Each field(bo, "Qty") call is a separate lookup. Changes made through different
            // lookups of one field must all reach the commit.
            field(bo, "Qty").setDisplayLabel("Quantity");
            field(bo, "Qty").setHelpText("How many");
            field(bo, "Qty").removeDependencyAttr(bo.findAttribute("Id"));
            field(bo, "Qty").addDependencyAttr(bo.findAttribute("RecordName"));
            CustomAttribute read = field(reread(manager, bo), "Qty");
            assertEquals("Quantity", read.getDisplayLabel());
            assertEquals("How many", read.getHelpText());
            assertEquals(Arrays.asList("RecordName"), read.getDependencyAttrs());
        }

        @Test
        void setidValueMapReadsBackSetIdsAndCodes()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Setid").getName());
            CustomAttribute region = bo.createAttribute("Region", AttributeType.FIXED_CHOICE_LIST);
            region.setFixedChoiceListLookupType("SALES_REGION");
            CustomAttribute city = bo.createAttribute("City", AttributeType.FIXED_CHOICE_LIST);
            manager.commit();
            Map<SetIdLookup, List<SetIdLookup>> setidMap = new LinkedHashMap<SetIdLookup, List<SetIdLookup>>();
            // A SetIdLookup built from a code alone has no set id; it reads back with set id -1,
            // as the expected string shows.
            setidMap.put(new SetIdLookup(1, "NORTH"), Arrays.asList(new SetIdLookup("OSLO")));
            setidMap.put(new SetIdLookup(2, "EAST"), Arrays.asList(new SetIdLookup("LIMA"), new SetIdLookup("ROME")));
            city.setParentChoiceListWithSetIdLookup(region, setidMap);
            // The TreeMap sorts the keys, so the string comparison does not depend on the order
            // the map is returned in; "1:NORTH" sorts before "2:EAST".
            Map<String, List<String>> read = new TreeMap<String, List<String>>();
            field(reread(manager, bo), "City").getFixedChoiceListSetidEnabledValueMap().forEach(
                (parent, children) -> read.put(parent.getSetid() + ":" + parent.getLookupCode(),
                                               children.stream().map(c -> c.getSetid() + ":" + c.getLookupCode())
                                               .collect(Collectors.toList())));
            assertEquals("{1:NORTH=[-1:OSLO], 2:EAST=[-1:LIMA, -1:ROME]}", read.toString());
        }

        @Test
        void nullParentTakesTheParentChoiceListAndValueMapOff()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Unparent").getName());
            CustomAttribute country = bo.createAttribute("Country", AttributeType.FIXED_CHOICE_LIST);
            CustomAttribute city = bo.createAttribute("City", AttributeType.FIXED_CHOICE_LIST);
            manager.commit();
            // A parent choice list and value map are committed first, so the null call has stored
            // state to remove.
            city.setParentChoiceList(country, Map.of("FR", Arrays.asList("PAR"), "DE", Arrays.asList("BER")));
            manager.commit();
            // Passing null for both the parent and the map takes the parent choice list off and
            // leaves an empty value map.
            city.setParentChoiceList(null, null);
            CustomAttribute read = field(reread(manager, bo), "City");
            assertNull(read.getParentChoiceList());
            assertTrue(read.getFixedChoiceListValueMap().isEmpty());
        }

        @Test
        void displayAndSearchFieldsAreThoseOfTheListObject()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject source = manager.findBusinessObject(committedObject("List").getName());
            CustomAttribute extra = source.createAttribute("Extra", AttributeType.TEXT);
            CustomAttribute size = source.createAttribute("Size", AttributeType.NUMBER);
            BusinessObject bo = manager.findBusinessObject(committedObject("Lister").getName());
            CustomAttribute pick = bo.createAttribute("Pick", AttributeType.DYNAMIC_CHOICE_LIST);
            CustomAttribute account = bo.createAttribute("Acct", AttributeType.DYNAMIC_CHOICE_LIST);
            manager.commit();
            pick.setListDisplayAttribute(source.findAttribute("RecordName"));
            pick.addDisplayAttribute(extra);
            pick.addDisplayAttribute(size);
            BusinessObject accounts = manager.findBusinessObject("Account");
            // The list object can be a shipped object, here Account, with its standard fields used
            // for display and search.
            account.setListDisplayAttribute(accounts.findAttribute("OrganizationName"));
            account.addSearchAttribute(accounts.findAttribute("Phone"));
            BusinessObject read = reread(manager, bo);
            // Display fields read back as field objects whose display names come from the list
            // object, in the order added.
            assertEquals(Arrays.asList("RecordName", "Extra", "Size"),
                         names(field(read, "Pick").getDisplayAttributes()));
            assertEquals(Arrays.asList("Phone"), names(field(read, "Acct").getSearchAttributes()));
        }

        @Test
        void dataFilterFieldIsThatOfTheListObject()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject source = manager.findBusinessObject(committedObject("Filtered").getName());
            CustomAttribute extra = source.createAttribute("Extra", AttributeType.TEXT);
            CustomAttribute size = source.createAttribute("Size", AttributeType.NUMBER);
            BusinessObject bo = manager.findBusinessObject(committedObject("Filterer").getName());
            CustomAttribute pick = bo.createAttribute("Pick", AttributeType.DYNAMIC_CHOICE_LIST);
            CustomAttribute account = bo.createAttribute("Acct", AttributeType.DYNAMIC_CHOICE_LIST);
            manager.commit();
            pick.setListDisplayAttribute(source.findAttribute("RecordName"));
            // BETWEEN takes two values, while IS_NOT_BLANK below takes none, so null is passed.
            pick.addDataFilter(size, ComparisonOperator.BETWEEN, new Object[] { 1, 9 });
            pick.addDataFilter(extra, ComparisonOperator.STARTS_WITH, new Object[] { "A" });
            BusinessObject accounts = manager.findBusinessObject("Account");
            account.setListDisplayAttribute(accounts.findAttribute("OrganizationName"));
            account.addDataFilter(accounts.findAttribute("AnnualRevenue"), ComparisonOperator.GREATER_THAN,
                                  new Object[] { 1000 });
            account.addDataFilter(accounts.findAttribute("Phone"), ComparisonOperator.IS_NOT_BLANK, null);
            BusinessObject read = reread(manager, bo);
            List<String> filtered = new ArrayList<String>();
            for (String name : Arrays.asList("Pick", "Acct"))
                for (DataFilter filter : field(read, name).getDataFilters())
                    filtered.add(filter.getAttribute().getBusinessObject().getName() + "."
                                 + filter.getAttribute().getName());
            // Each filter's field belongs to the list object of its own choice list, and the
            // filters keep the order in which they were added.
            assertEquals(Arrays.asList(source.getName() + ".Size", source.getName() + ".Extra", "Account.AnnualRevenue",
                                       "Account.Phone"), filtered);
        }
    }

    @Nested
    class Logic
    {
        @Test
        void objectValidatorIsRenamedAndDeleted()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Val").getName());
            BusinessObjectValidator validator = bo.createValidator("First", "1 == 1", "Bad");
            manager.commit();
            // The rename and description are committed first; the error message is changed
            // afterwards and committed by reread.
            validator.setName("Second");
            validator.setDescription("About");
            manager.commit();
            validator.setErrorMessage("Worse");
            BusinessObject read = reread(manager, bo);
            assertNull(read.findValidator("First"));
            assertEquals("Worse", read.findValidator("Second").getErrorMessage());
            assertEquals("About", read.findValidator("Second").getDescription());
            // The validator object held since creation now carries the name Second and can still
            // delete the stored rule.
            bo.deleteValidator(validator);
            manager.commit();
            assertNull(bo.findValidator("Second"));
            assertTrue(rest().findBusinessObject(bo.getName()).getValidators().isEmpty());
        }

        @Test
        void objectTriggerKeepsItsTypeAndIsDeleted()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Trig").getName());
            BusinessObjectTrigger trigger = bo.createTrigger(BusinessObjectTriggerType.AfterCreate, "Init", "x = 1", "E");
            // The trigger type can be read before the trigger is committed.
            assertEquals(BusinessObjectTriggerType.AfterCreate, trigger.getTriggerType());
            BusinessObjectTrigger read = reread(manager, bo).findTrigger("Init");
            assertEquals(BusinessObjectTriggerType.AfterCreate, read.getTriggerType());
            assertEquals("x = 1", read.getDefinition());
            bo.deleteTrigger(trigger);
            manager.commit();
            assertTrue(rest().findBusinessObject(bo.getName()).getTriggers().isEmpty());
        }

        @Test
        void fieldValidatorsAndTriggersAreKeptAndDeleted()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("FieldRules").getName());
            CustomAttribute amount = bo.createAttribute("Amount", AttributeType.NUMBER);
            amount.createValidator("NotNegative", "Amount >= 0", "Negative");
            // A field trigger made with the two-argument form reads back with type
            // AfterFieldChanged.
            amount.createTrigger("Recalc", "total()");
            Attribute read = reread(manager, bo).findAttribute("Amount");
            assertEquals("Amount >= 0", read.findValidator("NotNegative").getDefinition());
            assertEquals(AttributeTriggerType.AfterFieldChanged, read.findTrigger("Recalc").getTriggerType());
            assertEquals("total()", read.findTrigger("Recalc").getDefinition());
            amount.deleteValidator(amount.findValidator("NotNegative"));
            amount.deleteTrigger(amount.findTrigger("Recalc"));
            read = reread(manager, bo).findAttribute("Amount");
            assertTrue(read.getValidators().isEmpty());
            assertTrue(read.getTriggers().isEmpty());
        }

        @Test
        void objectFunctionsKeepParametersOverloadsAndProperties()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Fn").getName());
            BusinessObjectFunction one = bo.createFunction("price", "Number", "return 1");
            one.addParameter("qty", "Number");
            // The second function shares the name price but has a different parameter list, so the
            // two are separate overloads.
            BusinessObjectFunction two = bo.createFunction("price", "Number", "return 2");
            two.addParameter("qty", "Number");
            two.addParameter("unit", "String");
            manager.commit();
            two.setVisibility(BusinessObjectFunctionVisibilityType.Private);
            two.setPrivileged(true);
            two.setExample("price(1, 'kg')");
            two.setDescription("Price per unit");
            // Removing its only parameter leaves the first overload with none, so it is found
            // below with an empty type array.
            one.deleteParameter("qty");
            BusinessObject read = reread(manager, bo);
            assertEquals(2, read.findFunctions("price").size());
            // An overload is picked by the exact array of parameter types.
            BusinessObjectFunction readTwo = read.findFunction("price", new String[] { "Number", "String" });
            assertEquals("Number price(Number, String)", readTwo.getReturnTypeSignature());
            assertEquals(BusinessObjectFunctionVisibilityType.Private, readTwo.getVisibility());
            assertTrue(readTwo.getPrivileged());
            assertEquals("price(1, 'kg')", readTwo.getExample());
            assertEquals("Price per unit", readTwo.getDescription());
            assertEquals("return 1", read.findFunction("price", new String[0]).getBody());
            bo.deleteFunction(two);
            manager.commit();
            assertEquals(1, rest().findBusinessObject(bo.getName()).getFunctions().size());
        }

        @Test
        void globalFunctionIsCreatedFoundAndDeleted()
        {
            BusinessEditorManagerInterface manager = rest();
            String name = unique("fmt");
            GlobalFunction function = manager.createGlobalFunction(name, "String", "return s");
            function.addParameter("s", "String");
            manager.commit();
            function.setBody("return s.trim()");
            manager.commit();
            BusinessEditorManagerInterface other = rest();
            // The function is read through an unrelated manager, which then deletes it.
            GlobalFunction read = other.findGlobalFunction(name, "String");
            assertEquals("return s.trim()", read.getBody());
            assertEquals("s", read.getParameters().iterator().next().getName());
            // getExpressionId throws on a function read over REST.
            assertThrows(JboException.class, read::getExpressionId);
            other.deleteGlobalFunction(read);
            other.commit();
            assertNull(rest().findGlobalFunction(name));
        }
    }

    @Nested
    class Lookups
    {
        @Test
        void lookupTypeWithCodesIsCreatedAndChanged()
        {
            LookupManagerInterface manager = lookups();
            String code = unique("COLOR");
            LookupType type = manager.createLookupType(code, "Color", "Colors");
            LookupCode red = type.addLookup("RED", "Red", "Warm");
            // A newly added lookup code is enabled by default.
            assertTrue(red.isEnabled());
            type.addLookup("BLUE", "Blue", null);
            manager.commit();
            red.setEnabled(false);
            red.setDisplaySequence(5);
            type.setMeaning("Colour");
            manager.commit();
            LookupType read = lookups().findLookupType(code);
            assertEquals("Colour", read.getMeaning());
            assertEquals("Colors", read.getDescription());
            assertEquals(2, read.getLookupCodes().size());
            LookupCode readRed = read.findLookupCode("RED");
            assertFalse(readRed.isEnabled());
            assertEquals(5, readRed.getDisplaySequence().intValue());
            // A code added without a set id reports -1, and findLookupCode(-1, code) finds it.
            assertEquals(-1, readRed.getSetId());
            assertTrue(read.findLookupCode(-1, "BLUE").isEnabled());
            assertTrue(lookups().getLookupTypes().stream().anyMatch(t -> code.equals(t.getCode())));
        }

        @Test
        void listingReadsEveryPage()
        {
            LookupManagerInterface manager = lookups();
            String code = unique("MANY");
            LookupType type = manager.createLookupType(code, "Many", null);
            // Thirty codes are added in one commit; the test checks that reading the type back
            // returns every one of them.
            for (int i = 0; i < 30; i++)
                type.addLookup("C" + i, "Code " + i, null);
            manager.commit();
            assertEquals(30, lookups().findLookupType(code).getLookupCodes().size());
        }

        @Test
        void setIdCodesAreListedAndFoundBySetAndCode()
        {
            LookupType regions = lookups().findLookupType("SALES_REGION");
            // The shipped SALES_REGION type has NORTH in both set 1 and set 2, so a code alone
            // does not name one entry.
            assertEquals(Arrays.asList("1 NORTH North America", "1 SOUTH South America", "2 NORTH Northern Europe",
                                       "2 EAST Eastern Europe"),
                         regions.getLookupCodes().stream()
                                .map(c -> c.getSetId() + " " + c.getCode() + " " + c.getMeaning())
                                .collect(Collectors.toList()));
            // The set id and code together pick one entry: set 1 gives North America, set 2 gives
            // Northern Europe.
            LookupCode america = regions.findLookupCode(1, "NORTH");
            assertEquals(1L, america.getSetId());
            assertEquals("NORTH", america.getCode());
            assertEquals("North America", america.getMeaning());
            assertEquals("Northern Europe", regions.findLookupCode(2, "NORTH").getMeaning());
            assertEquals(2L, regions.findLookupCode(2, "EAST").getSetId());
            LookupType priority = lookups().findLookupType("PRIORITY");
            // For a type without sets, looking up by code alone and by set id -1 gives the same
            // entry.
            assertEquals("HIGH", priority.findLookupCode("HIGH").getCode());
            assertEquals("High", priority.findLookupCode(-1, "HIGH").getMeaning());
        }
    }

    @Nested
    class Rules
    {
        @Test
        void duplicateNamesAreRefused()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject bo = manager.findBusinessObject(committedObject("Dup").getName());
            // A second object with a taken name is refused at creation with "Duplicate name : "
            // followed by the name.
            assertEquals("Duplicate name : " + bo.getName(),
                         assertThrows(JboException.class, () -> manager.createBusinessObject(bo.getName())).getMessage());
            bo.createAttribute("Once", AttributeType.TEXT);
            // Field names are checked whichever createAttribute overload is used.
            assertEquals("A field named Once already exists.",
                         assertThrows(JboException.class, () -> bo.createAttribute("Once", "Text")).getMessage());
            bo.createValidator("Rule", "true", null);
            // A trigger cannot take a name already used by a validator of the same object.
            assertEquals("A validator or trigger named Rule already exists.",
                         assertThrows(JboException.class,
                                      () -> bo.createTrigger(BusinessObjectTriggerType.BeforeCommit, "Rule", "x", null))
                         .getMessage());
            BusinessObjectValidator other = bo.createValidator("Other", "true", null);
            manager.commit();
            // Renaming after a commit is checked against stored rule names as well.
            assertThrows(JboException.class, () -> other.setName("Rule"));
            LookupManagerInterface lookupManager = lookups();
            LookupType type = lookupManager.createLookupType(unique("DUP"), "Dup", null);
            type.addLookup("A", "A", null);
            assertThrows(JboException.class, () -> type.addLookup("A", "Again", null));
            lookupManager.commit();
            // A new lookup manager refuses a lookup type code that was already committed.
            assertThrows(JboException.class, () -> lookups().createLookupType(type.getCode(), "Again", null));
        }

        @Test
        void serviceRefusesADuplicateCommittedMeanwhile()
        {
            BusinessEditorManagerInterface first = rest();
            BusinessEditorManagerInterface second = rest();
            String name = unique("Race");
            first.createBusinessObject(name);
            // Neither manager sees the other's uncommitted object, so both creations are accepted
            // locally.
            second.createBusinessObject(name);
            first.commit();
            // The second commit fails because the first one stored the name in between; the
            // service makes this check at commit time.
            assertEquals("Duplicate name : " + name, assertThrows(JboException.class, second::commit).getMessage());
        }

        @Test
        void standardObjectsAndFieldsCannotBeDeletedOrRenamed()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject account = manager.findBusinessObject("Account");
            // Some properties cannot be set on a standard object, and the message names both the
            // property and the object.
            assertEquals("The property RecordNameLabel cannot be set on the object Account.",
                         assertThrows(JboException.class, () -> account.setRecordNameLabel("x")).getMessage());
            // The deletion is accepted locally, but the commit throws and Account remains stored.
            manager.deleteBusinessObject(account);
            assertThrows(JboException.class, manager::commit);
            assertNotNull(rest().findBusinessObject("Account"));
        }

        @Test
        void changesOfAnotherManagerAreSeenAndNotOverwritten()
        {
            BusinessEditorManagerInterface first = rest();
            BusinessObject mine = first.findBusinessObject(committedObject("Shared").getName());
            mine.setDisplayLabel("First");
            first.commit();
            BusinessEditorManagerInterface second = rest();
            second.findBusinessObject(mine.getName()).setDisplayLabel("Second");
            second.commit();
            // The object held by the first manager shows the label committed by the second
            // manager.
            assertEquals("Second", mine.getDisplayLabel());
            mine.setDescription("Mine");
            first.commit();
            // The first manager's later commit changes only the description; it must not write its
            // old label back.
            assertEquals("Second", rest().findBusinessObject(mine.getName()).getDisplayLabel());
        }

        @Test
        void listDisplayFieldMayNotComeFromAChildObject()
        {
            BusinessEditorManagerInterface manager = rest();
            BusinessObject parent = manager.findBusinessObject(committedObject("Top").getName());
            BusinessObject child = manager.createBusinessObject(parent, unique("Sub"));
            manager.commit();
            CustomAttribute pick = parent.createAttribute("Pick", AttributeType.DYNAMIC_CHOICE_LIST);
            // A dynamic choice list on the parent cannot take its display field from the parent's
            // own child object.
            assertEquals("The display field cannot belong to a child object.",
                         assertThrows(JboException.class,
                                      () -> pick.setListDisplayAttribute(child.findAttribute("RecordName")))
                         .getMessage());
        }
    }
}
