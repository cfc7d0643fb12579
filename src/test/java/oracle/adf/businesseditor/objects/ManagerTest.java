/*
 * Checks that managers open on both back ends: the directly constructed BusinessEditorManager with
 * script validation skipped, and the REST manager from BusinessEditorManagerFactory, which keeps
 * validation on. It also checks that a duplicate object name produces a localized message with the
 * name filled in.
 */
package oracle.adf.businesseditor.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerFactory;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerInterface;
import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

/** J1: opening managers on both back ends, and a localized error with its argument. */
class ManagerTest
{
    @Test
    void opensEditorModelManagerAndShowsShippedObjects()
    {
        // The true argument is what makes isSkipScriptValidation return true.
        BusinessEditorManager manager = new BusinessEditorManager(true);
        assertTrue(manager.isSkipScriptValidation());
        // Account is listed without being created in this test.
        assertTrue(manager.getBusinessObjects().stream().anyMatch(bo -> "Account".equals(bo.getName())));
        manager.release();
    }

    @Test
    void opensRestManager()
    {
        BusinessEditorManagerInterface rest = BusinessEditorManagerFactory.createBusinessEditorManagerForREST();
        assertFalse(rest.isSkipScriptValidation());
        rest.release();
    }

    @Test
    void duplicateObjectNameShowsBundleMessageWithArgument()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        // Account already exists in a new manager, so creating it again throws with the name
        // inserted into the message.
        JboException e = assertThrows(JboException.class, () -> manager.createBusinessObject("Account"));
        assertEquals("An object named Account already exists.", e.getMessage());
    }
}
