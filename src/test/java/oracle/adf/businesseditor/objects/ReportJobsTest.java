/*
 * Builds a committed business object through buildObject, with fields, rules, triggers and
 * functions, then checks three consumers of it: the XML document from ObjectReportGenerator,
 * traversal through accept with a visitor, and ViewObjectUsageVisitorOrig, which counts the
 * scripts that call a function. The helpers read the report by namespace: elements lists the tags,
 * named picks one by its Name or MethodName, and child reads the text of a nested tag. The later
 * tests cover usage matching in field expressions, syntax errors reported with line and column,
 * refusal of a reference-only object, and the sandbox name in the report's context.
 */
package oracle.adf.businesseditor.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.adf.share.mds.ADFSessionOptionsFactoryImpl;
import oracle.adfinternal.businesseditor.objects.ViewObjectUsageVisitorOrig;
import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * J36 XML report of a business object, J37 visitor traversal, J39 finding where a function is used;
 * then the rules and error paths they rest on.
 */
class ReportJobsTest
{
    /**
     * Namespace of the report elements; the helpers search only within it, so a tag in any other
     * namespace is never found.
     */
    private static final String NS = "http://xmlns.oracle.com/adfmobjects";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static String unique(String name)
    {
        // Yields names such as RptReport1, so objects from different tests do not collide in the
        // stored data.
        return "Rpt" + name + COUNTER.incrementAndGet();
    }

    /**
     * Commits a new object with a text and a formula field, a field validator and trigger, an object
     * validator and trigger, and two functions; the validator and the trigger call doubleIt.
     */
    private static BusinessObject buildObject(BusinessEditorManager manager, String name)
    {
        BusinessObject bo = manager.createBusinessObject(name);
        bo.setDisplayLabel(name + " Label");
        bo.setDisplayNamePlural(name + " Labels");
        bo.setRecordNameLabel("Record");
        // Title is the text field that carries the field-level validator and trigger.
        CustomAttribute text = bo.createAttribute("Title", AttributeType.TEXT);
        text.setDisplayLabel("Title Label");
        text.setHelpText("The title");
        text.createValidator("TitleCheck", "return newValue != null", "Title is needed");
        text.createTrigger("TitleTrig", "println(Title_c)");
        // Twice is a formula field whose script is its expression.
        CustomAttribute formula = bo.createAttribute("Twice", AttributeType.FORMULA);
        formula.setExpression("return 2 * 2");
        // S17: the definition is the second argument, the error message the third
        bo.createValidator("ObjCheck", "return doubleIt(1) > 0", "Too small");
        // A BeforeInsert trigger; together with ObjCheck it is one of the two scripts that call
        // doubleIt, which j39 counts.
        bo.createTrigger(BusinessObjectTriggerType.BeforeInsert, "ObjTrig", "def x = doubleIt(2)", null);
        bo.createFunction("doubleIt", "Number", "return n * 2").addParameter("n", "Number");
        // unused has no callers, which gives j39 a function with zero usages.
        bo.createFunction("unused", "String", "return 'x'");
        manager.commit();
        // Returns a fresh lookup of the committed object rather than the instance created above.
        return manager.findBusinessObject(name);
    }

    private static List<Element> elements(Document doc, String tag)
    {
        // Searches the whole document in document order, so the list follows the XML order.
        NodeList nodes = doc.getElementsByTagNameNS(NS, tag);
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++)
            list.add((Element) nodes.item(i));
        return list;
    }

    private static Element named(Document doc, String tag, String name)
    {
        // Matches on either the Name or the MethodName attribute, so parts labelled by either are
        // found; orElseThrow fails the test if none match.
        return elements(doc, tag).stream().filter(e -> name.equals(e.getAttribute("Name")) ||
                                                      name.equals(e.getAttribute("MethodName"))).findFirst().orElseThrow();
    }

    private static String child(Element parent, String tag)
    {
        NodeList nodes = parent.getElementsByTagNameNS(NS, tag);
        // Returns the text of the first matching descendant at any depth, or null if there is
        // none, which lets tests assert that an Error or Warning child is absent.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    /** Counts the visited parts by kind. */
    private static final class CountingVisitor extends BaseObjectVisitor
    {
        /**
         * The TreeMap keeps the kinds sorted, so toString gives a stable string to compare in j37.
         */
        final Map<String, Integer> counts = new TreeMap<String, Integer>();

        private void count(String kind)
        {
            // merge starts a kind at 1 and adds 1 on each later visit of that kind.
            counts.merge(kind, 1, Integer::sum);
        }

        public void visit(BusinessObject bo) { count("BusinessObject"); }
        public void visit(BusinessObjectFunction function) { count("BusinessObjectFunction"); }
        public void visit(BusinessObjectTrigger trigger) { count("BusinessObjectTrigger"); }
        public void visit(BusinessObjectValidator validator) { count("BusinessObjectValidator"); }
        public void visit(StandardAttribute attribute) { count("StandardAttribute"); }
        public void visit(CustomAttribute attribute) { count("CustomAttribute"); }
        public void visit(AttributeTrigger trigger) { count("AttributeTrigger"); }
        public void visit(AttributeValidator validator) { count("AttributeValidator"); }
    }

    // ---- one test per job ----

    @Test
    void j36ReportHoldsEveryCreatedPartWithItsValues()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        String name = unique("Report");
        BusinessObject bo = buildObject(manager, name);
        // The report is built from the reloaded object that buildObject returns.
        Document doc = ObjectReportGenerator.createXMLDocument(bo);

        Element root = doc.getDocumentElement();
        assertEquals(NS, root.getNamespaceURI());
        assertEquals("BusinessObject", root.getLocalName());
        assertEquals(name, root.getAttribute("Name"));
        // The API name is the object name with the suffix _c, and fields follow the same rule
        // (Title_c).
        assertEquals(name + "_c", root.getAttribute("ApiName"));
        assertEquals(name + " Labels", root.getAttribute("DisplayLabelPlural"));
        // Attribute values are strings, so a boolean appears as "true".
        assertEquals("true", root.getAttribute("IsCustomObject"));
        assertEquals("Record", root.getAttribute("RecordNameDisplayName"));
        Element context = elements(doc, "Context").get(0);
        assertEquals("JDEVADF_PT.12.2.1.4.0_GENERIC_190911.2248.S", context.getAttribute("FrameworkVersion"));
        assertEquals("BusinessEditor", context.getAttribute("ApplicationName"));

        // The new object has six standard fields alongside its two custom ones.
        assertEquals(6, elements(doc, "StandardAttribute").size());
        Element title = named(doc, "CustomAttribute", "Title");
        assertEquals("Title_c", title.getAttribute("ApiName"));
        assertEquals("Title Label", title.getAttribute("DisplayLabel"));
        assertEquals("The title", title.getAttribute("HelpText"));
        assertEquals("Text", title.getAttribute("Type"));
        assertEquals("return 2 * 2", child(named(doc, "CustomAttribute", "Twice"), "Expression"));

        Element fieldRule = named(doc, "AttributeValidator", "TitleCheck");
        // The field validator is nested directly under its field's element.
        assertEquals(title, fieldRule.getParentNode());
        assertEquals("return newValue != null", child(fieldRule, "Expression"));
        assertEquals("Title is needed", fieldRule.getAttribute("ErrorMessage"));
        assertEquals("println(Title_c)", child(named(doc, "AttributeTrigger", "TitleTrig"), "Expression"));
        assertEquals("Too small", named(doc, "BusinessObjectValidator", "ObjCheck").getAttribute("ErrorMessage"));
        // The trigger type is written as its enum constant's name.
        assertEquals("BeforeInsert", named(doc, "BusinessObjectTrigger", "ObjTrig").getAttribute("TriggerType"));

        Element function = named(doc, "BusinessObjectFunction", "doubleIt");
        assertEquals("Number", function.getAttribute("ReturnType"));
        assertEquals("return n * 2", child(function, "Body"));
        // Parameters sit inside the function element, and the first one is n of type Number.
        Element param = (Element) function.getElementsByTagNameNS(NS, "Parameter").item(0);
        assertEquals("n", param.getAttribute("Name"));
        assertEquals("Number", param.getAttribute("Type"));
        // No Error element anywhere means every script in the object passed the report's checks.
        assertEquals(0, doc.getElementsByTagNameNS(NS, "Error").getLength());
        manager.release();
    }

    @Test
    void j37VisitorVisitsEveryPartInOrder()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = buildObject(manager, unique("Visit"));
        CountingVisitor visitor = new CountingVisitor();
        // accept walks the object and calls the visitor once per part, 15 calls in all: 1 object,
        // 6 standard and 2 custom fields, 1 field validator, 1 field trigger, 2 functions, 1
        // object trigger and 1 object validator.
        bo.accept(visitor);
        assertEquals("{AttributeTrigger=1, AttributeValidator=1, BusinessObject=1, BusinessObjectFunction=2, "
                     + "BusinessObjectTrigger=1, BusinessObjectValidator=1, CustomAttribute=2, StandardAttribute=6}",
                     visitor.counts.toString());

        List<String> order = new ArrayList<String>();
        // Only the overridden kinds add names to order.
        bo.accept(new BaseObjectVisitor()
        {
            public void visit(CustomAttribute attribute) { order.add(attribute.getName()); }
            public void visit(AttributeValidator validator) { order.add(validator.getName()); }
            public void visit(AttributeTrigger trigger) { order.add(trigger.getName()); }
            public void visit(BusinessObjectFunction function) { order.add(function.getName()); }
            public void visit(BusinessObjectTrigger trigger) { order.add(trigger.getName()); }
            public void visit(BusinessObjectValidator validator) { order.add(validator.getName()); }
        });
        int title = order.indexOf("Title");
        // A field is visited before its parts, and its trigger before its validator, which is the
        // reverse of their creation order.
        assertEquals(List.of("Title", "TitleTrig", "TitleCheck"), order.subList(title, title + 3));
        // The object-level trigger and then the validator come last, after all fields and
        // functions.
        assertEquals(List.of("ObjTrig", "ObjCheck"), order.subList(order.size() - 2, order.size()));
        manager.release();
    }

    @Test
    void j39FunctionUsagesAreFoundInEveryScriptThatCallsIt()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = buildObject(manager, unique("Usage"));
        BusinessObjectFunction doubleIt = bo.findFunction("doubleIt", "Number");
        // The visitor gets the function id, the signature as name plus parameter types, and the
        // object's full name, then counts the matching calls in each script it visits.
        ViewObjectUsageVisitorOrig used = new ViewObjectUsageVisitorOrig(doubleIt.getId(), "doubleIt(Number)",
                                                                         bo.getFullName());
        bo.accept(used);
        // The two calls are doubleIt(1) in ObjCheck and doubleIt(2) in ObjTrig, and each lands in
        // the list for its kind of script.
        assertEquals(2, used.getUsages());
        assertEquals(1, used.getObjectValidatorUsage().size());
        assertEquals(1, used.getObjectTriggerUsage().size());

        BusinessObjectFunction unused = bo.findFunction("unused");
        ViewObjectUsageVisitorOrig notUsed = new ViewObjectUsageVisitorOrig(unused.getId(), "unused()",
                                                                            bo.getFullName());
        bo.accept(notUsed);
        // unused is called nowhere, so every count stays at zero.
        assertEquals(0, notUsed.getUsages());
        assertTrue(notUsed.getObjectFunctionUsage().isEmpty() && notUsed.getObjectTriggerUsage().isEmpty());
        manager.release();
    }

    // ---- rules and error paths: where uses are found ----

    @Test
    void usesInFieldExpressionsAndFieldRulesAreFoundByPrefixAndArgumentCount()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(unique("FieldUse"));
        CustomAttribute title = bo.createAttribute("Title", AttributeType.TEXT);
        title.setRequired(true);
        // Calls are matched by the full prefix adf.util.check and by argument count, and the
        // signature asks for one Number argument.
        title.setRequiredExpression("return adf.util.check(1)");
        title.setUpdateableExpression("adf.util.check(2) && adf.util.check(3)");
        // check(5) lacks the prefix and is not counted, while adf.util.check(4) is.
        title.createValidator("Rule", "return adf.util.check(4) || check(5)", "Bad");
        // A call with no arguments does not fit the one-argument signature, so the trigger shows
        // no usage.
        title.createTrigger("Trig", "adf.util.check()");
        manager.commit();
        bo = manager.findBusinessObject(bo.getName());
        // Only a placeholder id and no object name are passed, yet the counts below still come
        // from the calls in the field's scripts.
        ViewObjectUsageVisitorOrig used = new ViewObjectUsageVisitorOrig("id", "adf.util.check(Number)", null);
        bo.accept(used);
        // 4 = 1 call in the required expression + 2 in the updateable expression + 1 in the
        // validator.
        assertEquals(4, used.getUsages());
        // Expression usages are grouped per field and then by expression kind, such as REQUIRED
        // and UPDATEABLE.
        Map<String, List<?>> expressions = new TreeMap<String, List<?>>(used.getCustomFieldExpressionUsage().get(bo.findAttribute("Title")));
        assertEquals(1, expressions.get("REQUIRED").size());
        assertEquals(2, expressions.get("UPDATEABLE").size());
        assertEquals(1, used.getFieldValidatorUsage().size());
        assertTrue(used.getFieldTriggerUsage().isEmpty());
        manager.release();
    }

    // ---- rules and error paths: script checks in the report ----

    @Test
    void scriptWithSyntaxErrorIsReportedAsErrorElementWithLineAndColumn()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject bo = manager.createBusinessObject(unique("Syntax"));
        bo.createFunction("broken", "Number", "def x = 1\nreturn x *");
        bo.createValidator("BrokenRule", "return (1 > ", "Bad");
        CustomAttribute formula = bo.createAttribute("Bad", AttributeType.FORMULA);
        formula.setExpression("1 +");
        manager.commit();
        Document doc = ObjectReportGenerator.createXMLDocument(manager.findBusinessObject(bo.getName()));
        // An error is a text child prefixed "ERROR(line, column): "; the validator and formula
        // checks below fix only the line, 1, and accept any column.
        assertTrue(child(named(doc, "BusinessObjectFunction", "broken"), "Error").startsWith("ERROR(2, 10): "));
        assertTrue(child(named(doc, "BusinessObjectValidator", "BrokenRule"), "Error").startsWith("ERROR(1, "));
        // For a formula field the child is ExpressionError rather than Error.
        assertTrue(child(named(doc, "CustomAttribute", "Bad"), "ExpressionError").startsWith("ERROR(1, "));
        // A syntax error produces no Warning child.
        assertEquals(null, child(named(doc, "BusinessObjectFunction", "broken"), "Warning"));
        manager.release();
    }

    // ---- rules and error paths: what the report refuses or adds ----

    @Test
    void referenceOnlyObjectIsRefused()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        // Resource exists in a new manager but is reference-only, so the report generator refuses
        // it.
        BusinessObject resource = manager.findBusinessObject("Resource");
        JboException e = assertThrows(JboException.class, () -> ObjectReportGenerator.createXMLDocument(resource));
        assertEquals("This object is reference-only and cannot be changed.", e.getMessage());
        manager.release();
    }

    @Test
    void contextNamesTheSandboxOnlyWhenOneIsInUse()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject account = manager.findBusinessObject("Account");
        Element context = elements(ObjectReportGenerator.createXMLDocument(account), "Context").get(0);
        // With no sandbox in the session, the SandboxName attribute is left out entirely.
        assertFalse(context.hasAttribute("SandboxName"));
        // The sandbox name is set for the session and reset to null in finally, so later tests see
        // no sandbox.
        ADFSessionOptionsFactoryImpl.setSandboxNameForSession("RptSandbox");
        try
        {
            context = elements(ObjectReportGenerator.createXMLDocument(account), "Context").get(0);
            assertEquals("RptSandbox", context.getAttribute("SandboxName"));
        }
        finally
        {
            ADFSessionOptionsFactoryImpl.setSandboxNameForSession(null);
        }
        manager.release();
    }
}
