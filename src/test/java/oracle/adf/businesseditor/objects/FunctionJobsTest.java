/*
 * Exercises object functions, global functions and script classes end to end: each test creates or
 * changes them in one BusinessEditorManager, commits and releases it, then opens a fresh manager
 * to check what was stored, edit or delete, and check again. Every manager goes through the same
 * cycle of find or create, change, commit or rollback, then release. Names carry a counter suffix
 * from unique, so each test works on names no other test in the run has used. The later tests
 * cover the rules behind those jobs: duplicate and unknown parameters, exact-type overload lookup,
 * defaults of an uncommitted function, rename, rollback, hidden limited-edit functions, null
 * deletes, and script class name checks with and without script validation.
 */
package oracle.adf.businesseditor.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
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
    /**
     * Shared by all tests of the class; incrementAndGet gives each unique() call a fresh number,
     * even when tests run concurrently.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static String unique(String prefix)
    {
        // Example: the third call in a run, unique("calc"), returns "calcFjt3"; the "Fjt" infix
        // keeps these names apart from the names the other test classes here build with their own
        // counters.
        return prefix + "Fjt" + COUNTER.incrementAndGet();
    }

    private static String classCode(String pkg, String name)
    {
        // Builds a minimal class with one method; for pkg "fjt" and name "Greeter5" the declared
        // class is fjt.Greeter5, which is the name the manager reads back from the text, as the
        // getClassName assertions show.
        return "package " + pkg + "\nclass " + name + " {\n  String greet() { 'hi' }\n}\n";
    }

    private static List<String> types(Collection<FunctionParameter> params)
    {
        // Keeps only the parameter types, in the order the collection yields them, so assertions
        // compare lists such as [Number, Number] instead of whole parameter objects.
        return params.stream().map(FunctionParameter::getType).collect(Collectors.toList());
    }

    // ---- one test per job

    @Test
    void j31ObjectFunctionOverloadsAreKeptFoundEditedAndDeleted()
    {
        String name = unique("calc");
        BusinessEditorManager m1 = new BusinessEditorManager();
        BusinessObject account = m1.findBusinessObject("Account");
        // Two overloads share one name and differ only in their parameter types.
        BusinessObjectFunction byText = account.createFunction(name, "String", "return a");
        byText.addParameter("a", "String");
        BusinessObjectFunction byNumber = account.createFunction(name, "Number", "return b * 2");
        byNumber.addParameter("b", "Number");
        byNumber.addParameter("c", "Number");
        // Only the Number overload is made Private, so the stored visibility later tells the two
        // overloads apart.
        byNumber.setVisibility(BusinessObjectFunctionVisibilityType.Private);
        m1.commit();
        // After commit the function's id must not start with "$$", and the same object reference
        // still reads its body.
        assertFalse(byText.getId().startsWith("$$"));
        assertEquals("return a", byText.getBody());
        // Releasing here makes the checks below open a new manager, so they read what the commit
        // stored.
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        BusinessObject bo2 = m2.findBusinessObject("Account");
        assertEquals(2, bo2.findFunctions(name).size());
        // findFunction takes the name, then the parameter types in order: ("String") picks the
        // one-parameter overload and ("Number", "Number") the two-parameter one.
        BusinessObjectFunction text = bo2.findFunction(name, "String");
        BusinessObjectFunction number = bo2.findFunction(name, "Number", "Number");
        assertEquals("return a", text.getBody());
        // The signature is the return type, the name, then the parameter types in parentheses with
        // no spaces, e.g. "String calcFjt1(String)".
        assertEquals("String " + name + "(String)", text.getReturnTypeSignature());
        assertEquals(BusinessObjectFunctionVisibilityType.Private, number.getVisibility());
        assertEquals(List.of("Number", "Number"), types(number.getParameters()));
        number.setBody("return b * 3");
        number.setVisibility(BusinessObjectFunctionVisibilityType.External);
        // The text overload is deleted while the number overload is edited, and a single commit
        // stores both changes.
        bo2.deleteFunction(text);
        m2.commit();
        m2.release();

        BusinessEditorManager m3 = new BusinessEditorManager();
        BusinessObject bo3 = m3.findBusinessObject("Account");
        // Given the name only, findFunction returns the surviving two-parameter overload here;
        // compare overloadIsChosenByExactParameterTypesInOrder, where a zero-parameter overload
        // also exists.
        BusinessObjectFunction left = bo3.findFunction(name);
        assertEquals(1, bo3.findFunctions(name).size());
        assertEquals("return b * 3", left.getBody());
        assertEquals(BusinessObjectFunctionVisibilityType.External, left.getVisibility());
        // The deleted overload is gone, so the exact-type lookup returns null instead of throwing.
        assertNull(bo3.findFunction(name, "String"));
        m3.release();
    }

    @Test
    void j32GlobalFunctionOverloadsAreKeptFoundEditedAndDeleted()
    {
        String name = unique("util");
        BusinessEditorManager m1 = new BusinessEditorManager();
        // Global functions are created on the manager, not on a business object, but follow the
        // same add-parameter, commit and reopen cycle.
        GlobalFunction one = m1.createGlobalFunction(name, "String", "return s");
        one.addParameter("s", "String");
        one.setDescription("echoes s");
        GlobalFunction two = m1.createGlobalFunction(name, "Date", "return d");
        two.addParameter("d", "Date");
        // Only the Date overload is privileged, so getPrivileged separates the two after the
        // reload.
        two.setPrivileged(true);
        m1.commit();
        assertEquals("return s", one.getBody());
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        assertEquals(2, m2.findGlobalFunctions(name).size());
        GlobalFunction s = m2.findGlobalFunction(name, "String");
        GlobalFunction d = m2.findGlobalFunction(name, "Date");
        assertEquals("echoes s", s.getDescription());
        assertFalse(s.getPrivileged());
        assertTrue(d.getPrivileged());
        assertNotNull(s.getExpressionId());
        // Overloads that share a name still get distinct expression ids.
        assertNotEquals(s.getExpressionId(), d.getExpressionId());
        // Kept so the next manager can check that the id survives both the body edit and the
        // deletion of the sibling overload.
        String expressionId = s.getExpressionId();
        s.setBody("return s.trim()");
        // deleteGlobalFunction sits on the manager, mirroring BusinessObject.deleteFunction.
        m2.deleteGlobalFunction(d);
        m2.commit();
        m2.release();

        BusinessEditorManager m3 = new BusinessEditorManager();
        GlobalFunction left = m3.findGlobalFunction(name);
        assertEquals(1, m3.findGlobalFunctions(name).size());
        assertEquals("return s.trim()", left.getBody());
        assertEquals(expressionId, left.getExpressionId());
        // Only the single String parameter of the surviving overload remains.
        assertEquals(List.of("String"), types(left.getParameters()));
        m3.release();
    }

    @Test
    void j33ScriptClassIsCreatedListedEditedAndDeleted()
    {
        String name = unique("Greeter");
        // The class name is the package and the simple name joined by a dot.
        String className = "fjt." + name;
        BusinessEditorManager m1 = new BusinessEditorManager();
        // The one-argument createScriptClass reads the class name from the code itself.
        ScriptClass created = m1.createScriptClass(classCode("fjt", name));
        assertEquals(className, created.getClassName());
        m1.commit();
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        // getScriptClasses lists every stored class, and the filter picks this test's class; get()
        // fails the test if it is absent.
        ScriptClass listed = m2.getScriptClasses().stream().filter(c -> className.equals(c.getClassName()))
                               .findFirst().get();
        assertEquals(classCode("fjt", name), listed.getScriptText());
        ScriptClass found = m2.findScriptClass(className);
        // Listing and finding return the same instance within one manager, so an edit made through
        // either is seen by both.
        assertSame(listed, found);
        // Only the method body changes and the declared class stays the same, which setScriptText
        // requires when script checks are on (see checkedScriptMustCompileAndKeepItsName).
        String edited = "package fjt\nclass " + name + " {\n  String greet() { 'hello' }\n}\n";
        found.setScriptText(edited);
        m2.commit();
        m2.release();

        BusinessEditorManager m3 = new BusinessEditorManager();
        ScriptClass again = m3.findScriptClass(className);
        assertEquals(edited, again.getScriptText());
        // A fourth manager then confirms that the deleted class no longer exists.
        m3.deleteScriptClass(again);
        m3.commit();
        m3.release();

        BusinessEditorManager m4 = new BusinessEditorManager();
        assertNull(m4.findScriptClass(className));
        m4.release();
    }

    // ---- function rules: parameters, overload matching, new-function defaults, rename, rollback

    @Test
    void parameterNamesAreUniqueAndOnlyKnownOnesCanBeDeleted()
    {
        String name = unique("params");
        BusinessEditorManager m1 = new BusinessEditorManager();
        GlobalFunction f = m1.createGlobalFunction(name, "String", "return a");
        f.addParameter("a", "String");
        f.addParameter("b", "Number");
        // A second parameter named a is refused even with a different type, and the message names
        // the parameter.
        JboException dup = assertThrows(JboException.class, () -> f.addParameter("a", "Number"));
        assertEquals("A parameter named a already exists.", dup.getMessage());
        m1.commit();
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        GlobalFunction stored = m2.findGlobalFunction(name);
        // Deleting an unknown parameter name throws instead of doing nothing.
        JboException missing = assertThrows(JboException.class, () -> stored.deleteParameter("zz"));
        assertEquals("There is no zz.", missing.getMessage());
        // Removing a from [a:String, b:Number] and then adding c:Date leaves the types [Number,
        // Date], so new parameters go to the end.
        stored.deleteParameter("a");
        stored.addParameter("c", "Date");
        m2.commit();
        m2.release();

        BusinessEditorManager m3 = new BusinessEditorManager();
        assertEquals(List.of("Number", "Date"), types(m3.findGlobalFunction(name).getParameters()));
        m3.release();
    }

    @Test
    void newFunctionReadsDefaultsBeforeCommit()
    {
        BusinessEditorManager m = new BusinessEditorManager();
        // A null return type is accepted, and the signature below shows it is read as void;
        // nothing is committed, and the rollback discards the function.
        BusinessObjectFunction f = m.findBusinessObject("Account").createFunction(unique("fresh"), null, "1");
        // These are the defaults before any commit: not privileged, Public visibility, and no
        // parameters, so the signature ends in ().
        assertFalse(f.getPrivileged());
        assertEquals(BusinessObjectFunctionVisibilityType.Public, f.getVisibility());
        assertEquals("void " + f.getName() + "()", f.getReturnTypeSignature());
        m.rollback();
        m.release();
    }

    @Test
    void overloadIsChosenByExactParameterTypesInOrder()
    {
        String name = unique("over");
        BusinessEditorManager m1 = new BusinessEditorManager();
        BusinessObject account = m1.findBusinessObject("Account");
        // An overload taking (Number, String) and a zero-parameter overload share the name.
        BusinessObjectFunction ns = account.createFunction(name, "String", "1");
        ns.addParameter("n", "Number");
        ns.addParameter("s", "String");
        account.createFunction(name, "String", "2");
        m1.commit();
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        BusinessObject bo = m2.findBusinessObject("Account");
        assertEquals("String " + name + "(Number,String)",
                     bo.findFunction(name, "Number", "String").getReturnTypeSignature());
        // The same types in reverse order match nothing: types are compared position by position,
        // with no reordering and no fallback to the other overload.
        assertNull(bo.findFunction(name, "String", "Number"));
        // With no types given, the zero-parameter overload, whose body is "2", is chosen.
        assertEquals("2", bo.findFunction(name).getBody());
        // An unknown name yields null.
        assertNull(bo.findFunction(unique("none")));
        m2.release();
    }

    @Test
    void renameOfStoredFunctionIsKeptWithOtherEdits()
    {
        String name = unique("old");
        String newName = unique("renamed");
        BusinessEditorManager m1 = new BusinessEditorManager();
        GlobalFunction f = m1.createGlobalFunction(name, "String", "return p");
        f.addParameter("p", "String");
        m1.commit();
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        GlobalFunction stored = m2.findGlobalFunction(name);
        // The rename and the body edit on the same stored function are committed together.
        stored.setName(newName);
        stored.setBody("return p + p");
        m2.commit();
        m2.release();

        BusinessEditorManager m3 = new BusinessEditorManager();
        // Nothing is left under the old name, so the rename moved the function instead of copying
        // it.
        assertTrue(m3.findGlobalFunctions(name).isEmpty());
        GlobalFunction renamed = m3.findGlobalFunction(newName, "String");
        assertEquals("return p + p", renamed.getBody());
        m3.release();
    }

    @Test
    void rollbackDropsNewAndChangedFunctions()
    {
        String name = unique("rolled");
        BusinessEditorManager m1 = new BusinessEditorManager();
        m1.findBusinessObject("Account").createFunction(name, "String", "1");
        // This commit makes body "1" the stored state that the rollback below returns to.
        m1.commit();
        BusinessObjectFunction stored = m1.findBusinessObject("Account").findFunction(name);
        stored.setBody("2");
        m1.createGlobalFunction(name, "String", "3");
        // The rollback undoes both the uncommitted body edit and the new global function, and the
        // manager stays usable afterwards.
        m1.rollback();
        assertEquals("1", m1.findBusinessObject("Account").findFunction(name).getBody());
        assertTrue(m1.findGlobalFunctions(name).isEmpty());
        m1.release();
    }

    @Test
    void functionsOfNewObjectAreStoredAfterTheObject()
    {
        String objectName = unique("Owner");
        String name = unique("own");
        BusinessEditorManager m1 = new BusinessEditorManager();
        BusinessObject bo = m1.createBusinessObject(objectName);
        // The function belongs to an object that is itself new in this manager; the reload below
        // finds both after one commit.
        bo.createFunction(name, "Number", "return 1").addParameter("x", "Number");
        m1.commit();
        m1.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        assertEquals("return 1", m2.findBusinessObject(objectName).findFunction(name, "Number").getBody());
        m2.release();
    }

    @Test
    void limitedEditGlobalFunctionsAreHidden()
    {
        String name = unique("limited");
        BusinessEditorManager m1 = new BusinessEditorManager();
        m1.createGlobalFunction(name, "String", "1");
        m1.commit();
        m1.release();
        // The property names the functions to hide; it is set before m2 opens and cleared in
        // finally, so other tests see an unfiltered list.
        System.setProperty("businesseditor.limitedEditFunctions", name);
        try
        {
            BusinessEditorManager m2 = new BusinessEditorManager();
            assertTrue(m2.findGlobalFunctions(name).isEmpty());
            m2.release();
        }
        finally
        {
            System.clearProperty("businesseditor.limitedEditFunctions");
        }
    }

    @Test
    void deletingNothingIsRefused()
    {
        BusinessEditorManager m = new BusinessEditorManager();
        BusinessObject account = m.findBusinessObject("Account");
        // All three delete methods refuse null with the same message.
        assertEquals("Nothing to delete.", assertThrows(JboException.class, () -> account.deleteFunction(null)).getMessage());
        assertEquals("Nothing to delete.", assertThrows(JboException.class, () -> m.deleteGlobalFunction(null)).getMessage());
        assertEquals("Nothing to delete.", assertThrows(JboException.class, () -> m.deleteScriptClass(null)).getMessage());
        m.release();
    }

    // ---- script class rules: duplicates, name checks, and what skipping the script check allows

    @Test
    void duplicateScriptClassIsRefusedWhetherNewOrStored()
    {
        String name = unique("Dup");
        BusinessEditorManager m1 = new BusinessEditorManager();
        m1.createScriptClass(classCode("fjt", name));
        // A second create with the same code is refused while the first class is still unsaved in
        // the same manager.
        JboException unsaved = assertThrows(JboException.class, () -> m1.createScriptClass(classCode("fjt", name)));
        assertEquals("A script class named fjt." + name + " already exists.", unsaved.getMessage());
        m1.commit();
        m1.release();
        BusinessEditorManager m2 = new BusinessEditorManager();
        // The two-argument form names the class explicitly, and against the stored class it gives
        // the same message as the unsaved case.
        JboException stored = assertThrows(JboException.class, () -> m2.createScriptClass("fjt." + name, classCode("fjt", name)));
        assertEquals(unsaved.getMessage(), stored.getMessage());
        m2.release();
    }

    @Test
    void checkedScriptMustCompileAndKeepItsName()
    {
        BusinessEditorManager m = new BusinessEditorManager();
        String name = unique("Checked");
        // With script checks on, as the no-argument constructor leaves them, an explicit name must
        // equal the class the code declares.
        JboException notMatch = assertThrows(JboException.class,
                                             () -> m.createScriptClass("fjt.Other", classCode("fjt", name)));
        assertEquals("The class name does not match the class declared in the code.", notMatch.getMessage());
        // Code that does not compile is refused; only the exception type is checked here, not its
        // message.
        assertThrows(JboException.class, () -> m.createScriptClass("package fjt\nclass " + name + " { Nope x }"));
        ScriptClass c = m.createScriptClass("fjt." + name, classCode("fjt", name));
        // Once a class is created, its text may not declare a different class.
        JboException change = assertThrows(JboException.class, () -> c.setScriptText(classCode("fjt", name + "X")));
        assertEquals("The class name in the code cannot be changed.", change.getMessage());
        // The rollback discards the created class, so it is not found afterwards.
        m.rollback();
        assertNull(m.findScriptClass("fjt." + name));
        m.release();
    }

    @Test
    void skippedScriptCheckOnlyNeedsAClassDeclaration()
    {
        // Passing true turns script validation off; ManagerTest shows isSkipScriptValidation then
        // returns true.
        BusinessEditorManager m = new BusinessEditorManager(true);
        String name = unique("Loose");
        // Even without validation the code must declare a class, and both a plain statement and a
        // nameless class keyword give the same error.
        JboException noClass = assertThrows(JboException.class, () -> m.createScriptClass("def x = 1"));
        assertEquals("The code does not declare a class.", noClass.getMessage());
        assertEquals(noClass.getMessage(), assertThrows(JboException.class, () -> m.createScriptClass("class {")).getMessage());
        // Code that would not compile is accepted, and the name is still read from the package and
        // class declarations.
        ScriptClass c = m.createScriptClass("package fjt\nclass " + name + " { Nope x }");
        assertEquals("fjt." + name, c.getClassName());
        // With checks skipped, an explicit name that differs from the declared class is allowed,
        // and the text may later declare yet another class.
        ScriptClass given = m.createScriptClass("fjt." + name + "Given", classCode("fjt", name + "Other"));
        given.setScriptText(classCode("fjt", name + "Changed"));
        m.commit();
        m.release();

        BusinessEditorManager m2 = new BusinessEditorManager();
        // The class is stored under the name given at create time, not under the class named in
        // its latest text.
        assertEquals(classCode("fjt", name + "Changed"), m2.findScriptClass("fjt." + name + "Given").getScriptText());
        m2.release();
    }
}
