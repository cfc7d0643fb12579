package oracle.adf.businesseditor.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

/**
 * J31 object functions, J32 global functions, J33 script classes, through new BusinessEditorManager(),
 * then the rules and error paths they rest on.
 */
class FunctionJobsTest
{
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static String unique(String prefix)
    {
        return prefix + "Fjt" + COUNTER.incrementAndGet();
    }

    private static String classCode(String pkg, String name)
    {
        return "package " + pkg + "\nclass " + name + " {\n  String greet() { 'hi' }\n}\n";
    }

    private static List<String> types(java.util.Collection<FunctionParameter> params)
    {
        return params.stream().map(FunctionParameter::getType).collect(Collectors.toList());
    }

    // ---- one test per job

    @Test
    void j31ObjectFunctionOverloadsAreKeptFoundEditedAndDeleted()
    {
        String name = unique("calc");
        BusinessEditorManager m1 = new BusinessEditorManager();
        BusinessObject account = m1.findBusinessObject("Account");
        BusinessObjectFunction byText = account.createFunction(name, "String", "return a");
        byText.addParameter("a", "String");
        BusinessObjectFunction byNumber = account.createFunction(name, "Number", "return b * 2");
        byNumber.addParameter("b", "Number");
        byNumber.addParameter("c", "Number");
        byNumber.setVisibility(BusinessObjectFunctionVisibilityType.Private);
        m1.commit();
        assertFalse(byText.getId().startsWith("$$"));
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        BusinessObject bo2 = m2.findBusinessObject("Account");
        assertEquals(2, bo2.findFunctions(name).size());
        BusinessObjectFunction text = bo2.findFunction(name, "String");
        BusinessObjectFunction number = bo2.findFunction(name, "Number", "Number");
        assertEquals("return a", text.getBody());
        assertEquals("String " + name + "(String)", text.getReturnTypeSignature());
        assertEquals(BusinessObjectFunctionVisibilityType.Private, number.getVisibility());
        assertEquals(List.of("Number", "Number"), types(number.getParameters()));
        number.setBody("return b * 3");
        number.setVisibility(BusinessObjectFunctionVisibilityType.External);
        bo2.deleteFunction(text);
        m2.commit();
        m2.release();

        BusinessEditorManager m3 = new BusinessEditorManager();
        BusinessObject bo3 = m3.findBusinessObject("Account");
        BusinessObjectFunction left = bo3.findFunction(name);
        assertEquals(1, bo3.findFunctions(name).size());
        assertEquals("return b * 3", left.getBody());
        assertEquals(BusinessObjectFunctionVisibilityType.External, left.getVisibility());
        assertNull(bo3.findFunction(name, "String"));
        m3.release();
    }

    @Test
    void j32GlobalFunctionOverloadsAreKeptFoundEditedAndDeleted()
    {
        String name = unique("util");
        BusinessEditorManager m1 = new BusinessEditorManager();
        GlobalFunction one = m1.createGlobalFunction(name, "String", "return s");
        one.addParameter("s", "String");
        one.setDescription("echoes s");
        GlobalFunction two = m1.createGlobalFunction(name, "Date", "return d");
        two.addParameter("d", "Date");
        two.setPrivileged(true);
        m1.commit();
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        assertEquals(2, m2.findGlobalFunctions(name).size());
        GlobalFunction s = m2.findGlobalFunction(name, "String");
        GlobalFunction d = m2.findGlobalFunction(name, "Date");
        assertEquals("echoes s", s.getDescription());
        assertFalse(s.getPrivileged());
        assertTrue(d.getPrivileged());
        assertNotNull(s.getExpressionId());
        assertNotEquals(s.getExpressionId(), d.getExpressionId());
        String expressionId = s.getExpressionId();
        s.setBody("return s.trim()");
        m2.deleteGlobalFunction(d);
        m2.commit();
        m2.release();

        BusinessEditorManager m3 = new BusinessEditorManager();
        GlobalFunction left = m3.findGlobalFunction(name);
        assertEquals(1, m3.findGlobalFunctions(name).size());
        assertEquals("return s.trim()", left.getBody());
        assertEquals(expressionId, left.getExpressionId());
        assertEquals(List.of("String"), types(left.getParameters()));
        m3.release();
    }

    @Test
    void j33ScriptClassIsCreatedListedEditedAndDeleted()
    {
        String name = unique("Greeter");
        String className = "fjt." + name;
        BusinessEditorManager m1 = new BusinessEditorManager();
        ScriptClass created = m1.createScriptClass(classCode("fjt", name));
        assertEquals(className, created.getClassName());
        m1.commit();
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        assertTrue(m2.getScriptClasses().stream().anyMatch(c -> className.equals(c.getClassName())));
        ScriptClass found = m2.findScriptClass(className);
        assertEquals(classCode("fjt", name), found.getScriptText());
        String edited = "package fjt\nclass " + name + " {\n  String greet() { 'hello' }\n}\n";
        found.setScriptText(edited);
        m2.commit();
        m2.release();

        BusinessEditorManager m3 = new BusinessEditorManager();
        ScriptClass again = m3.findScriptClass(className);
        assertEquals(edited, again.getScriptText());
        m3.deleteScriptClass(again);
        m3.commit();
        m3.release();

        BusinessEditorManager m4 = new BusinessEditorManager();
        assertNull(m4.findScriptClass(className));
        m4.release();
    }
}
