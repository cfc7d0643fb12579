/*
 * Each test drives a BusinessEditorManager, commits, and checks results through a new manager, so
 * assertions see stored state rather than the writer's in-memory objects. Committed objects are
 * mostly left in place, which is why every name is made unique through a counter shared by the
 * class. Failures are checked by the exact text of a JboException, so rewording a message breaks
 * these tests. The tests rely on the standard objects Account and Resource, and one test sets the
 * session's sandbox name and clears it again in a finally block.
 */
package oracle.adf.businesseditor.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import oracle.adf.share.mds.ADFSessionOptionsFactoryImpl;
import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Business objects on the editor-model back end (J2 to J13). */
class BusinessObjectJobsTest
{
    /**
     * Static, so numbering continues across all tests of the class in one run; atomic, so names
     * stay unique if tests run in parallel.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    /**
     * For example, unique("Invoice") with the counter at 6 gives "BoInvoice7"; the Bo prefix keeps
     * these names apart from the Fld names made by the field tests.
     */
    private static String unique(String name)
    {
        return "Bo" + name + COUNT.incrementAndGet();
    }

    /**
     * assertThrows accepts JboException or a subclass and returns it; its message must then match
     * in full.
     */
    private static void assertMessage(String expected, Executable call)
    {
        assertEquals(expected, assertThrows(JboException.class, call).getMessage());
    }

    @Test
    void createdObjectAndChildAreReadBackByAnotherManager()
    {
        String name = unique("Invoice");
        String childName = unique("Line");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject invoice = manager.createBusinessObject(name);
        // The API name is the given name plus _c, e.g. "BoInvoice1_c", and it is already set
        // before any commit.
        assertEquals(name + "_c", invoice.getAPIName());
        invoice.setDisplayLabel("Invoice Label");
        invoice.setDisplayNamePlural("Invoices");
        invoice.setDescription("Billing document");
        invoice.setRecordNameLabel("Invoice Number");
        invoice.setAutoNumberPattern("INV-{0000}");
        invoice.setEnforceUniqueRecordName(true);
        invoice.setCaseSensitiveRecordNameUniqueness(true);
        // The two-argument form makes Line a child of Invoice, and the single commit below stores
        // both.
        BusinessObject line = manager.createBusinessObject(invoice, childName);
        manager.commit();

        BusinessEditorManager reader = new BusinessEditorManager();
        BusinessObject stored = reader.findBusinessObject(name);
        assertEquals("Invoice Label", stored.getDisplayLabel());
        assertEquals("Invoices", stored.getDisplayNamePlural());
        assertEquals("Billing document", stored.getDescription());
        assertEquals("Invoice Number", stored.getRecordNameLabel());
        assertEquals("INV-{0000}", stored.getAutoNumberPattern());
        assertTrue(stored.isEnforceUniqueRecordName());
        assertTrue(stored.isCaseSensitiveRecordNameUniqueness());
        assertTrue(stored.isCustomObject());
        assertEquals(name + "_c", stored.getAPIName());
        // Neither flag was set above, so a new custom object starts out published with DELETE
        // enabled.
        assertTrue(stored.isRESTWebServicePublished());
        assertTrue(stored.isRESTEnabledForDELETE());
        assertTrue(reader.getBusinessObjects().contains(stored));

        // The child is looked up by its full name, which the writer's copy already reports.
        BusinessObject storedLine = reader.findBusinessObject(line.getFullName());
        assertEquals(childName, storedLine.getName());
        // The reader hands out one instance per object, so the child's parent is the very object
        // found by name above.
        assertSame(stored, storedLine.getParent());
        // Not set above, so the default is the child's name plus "Collection".
        assertEquals(childName + "Collection", storedLine.getChildCollectionName());
        // A parent with a child is not removable here, and the last test sees deletion of such a
        // parent refused.
        assertFalse(stored.isRemovable());
    }

    @Test
    void changesToStoredObjectAreKept()
    {
        String name = unique("Edited");
        BusinessEditorManager manager = new BusinessEditorManager();
        manager.createBusinessObject(name);
        manager.commit();
        BusinessObject bo = manager.findBusinessObject(name);
        bo.setDisplayLabel("Renamed");
        bo.setRESTEnabledForDELETE(false);
        // Sorts on the standard RecordName field; false means descending, as isSortByAscending
        // shows below.
        bo.setSortBy(bo.findAttribute("RecordName"), false);
        manager.commit();
        BusinessObject stored = new BusinessEditorManager().findBusinessObject(name);
        assertEquals("Renamed", stored.getDisplayLabel());
        assertEquals("RecordName", stored.getSortByAttribute().getName());
        assertFalse(stored.isSortByAscending());
        assertFalse(stored.isRESTEnabledForDELETE());
        // GET stays enabled while DELETE is off, so each REST method has its own flag.
        assertTrue(stored.isRESTEnabledForGET());
    }

    @Test
    void rollbackAndReleaseDropUncommittedObjects()
    {
        String name = unique("Dropped");
        BusinessEditorManager manager = new BusinessEditorManager();
        manager.createBusinessObject(name);
        manager.rollback();
        // Rollback drops the new object from this same manager, not just from storage.
        assertNull(manager.findBusinessObject(name));
        manager.createBusinessObject(name).setDescription("pending");
        // Released with a change still pending, and none of it is stored.
        manager.release();
        assertNull(new BusinessEditorManager().findBusinessObject(name));
    }

    @Test
    void deletedObjectIsGoneAfterCommit()
    {
        String name = unique("Deleted");
        BusinessEditorManager manager = new BusinessEditorManager();
        manager.createBusinessObject(name);
        manager.commit();
        // The deletion reaches storage with the commit that follows.
        manager.deleteBusinessObject(manager.findBusinessObject(name));
        manager.commit();
        assertNull(new BusinessEditorManager().findBusinessObject(name));
    }

    @Test
    void deletedUnsavedObjectOrFieldTakesItsNewChildren()
    {
        String name = unique("Draft");
        String stored = unique("Kept");
        BusinessEditorManager manager = new BusinessEditorManager();
        manager.createBusinessObject(stored);
        manager.commit();
        BusinessObject draft = manager.createBusinessObject(name);
        draft.createAttribute("Note", AttributeType.TEXT);
        draft.createValidator("NoteGiven", "Enter a note.", "Note_c != null");
        // Deleting the unsaved object also drops its new field and rule, so the commit has nothing
        // left pointing at it.
        manager.deleteBusinessObject(draft);
        BusinessObject kept = manager.findBusinessObject(stored);
        CustomAttribute note = kept.createAttribute("Note", AttributeType.TEXT);
        note.createValidator("NoteGiven", "Enter a note.", "Note_c != null");
        // The same holds one level down: removing a new field of a stored object takes its new
        // rule with it.
        kept.deleteAttribute(note);
        manager.commit();
        BusinessEditorManager reader = new BusinessEditorManager();
        assertNull(reader.findBusinessObject(name));
        assertNull(reader.findBusinessObject(stored).findAttribute("Note"));
    }

    @Test
    void deprecateAndActivateRoundTrip()
    {
        String name = unique("Old");
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject parent = manager.createBusinessObject(name);
        BusinessObject child = manager.createBusinessObject(parent, unique("OldChild"));
        manager.commit();
        // Deprecating the parent also deprecates its child, as the reader confirms below.
        manager.findBusinessObject(name).deprecate();
        manager.commit();
        BusinessEditorManager reader = new BusinessEditorManager();
        BusinessObject stored = reader.findBusinessObject(name);
        assertTrue(stored.isDeprecated());
        assertTrue(reader.findBusinessObject(child.getFullName()).isDeprecated());
        // Changes are refused while the object is deprecated, yet activate still goes through and
        // the reader's commit stores it.
        assertMessage("A deprecated object cannot be changed.", () -> stored.setDescription("x"));
        stored.activate();
        reader.commit();
        assertFalse(new BusinessEditorManager().findBusinessObject(name).isDeprecated());
    }

    @Test
    void restPublishingRules()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        // Account is a standard object, so it cannot be published.
        assertMessage("Only custom objects can be published as REST web services.",
                      () -> manager.findBusinessObject("Account").publishRESTWebService());
        String name = unique("Rest");
        BusinessObject bo = manager.createBusinessObject(name);
        // A new custom object already starts published, so publishing it again fails.
        assertMessage("The object " + name + " is already published as a REST web service.",
                      bo::publishRESTWebService);
        // Withdrawing needs a sandbox, and the session has none until one is set below.
        assertMessage("The REST web service of " + name + " can only be withdrawn in a sandbox.",
                      bo::depublishRESTWebService);
        ADFSessionOptionsFactoryImpl.setSandboxNameForSession("TestSandbox");
        try
        {
            bo.depublishRESTWebService();
        }
        finally
        {
            // Cleared in finally so that later tests on this session do not run inside the
            // sandbox; the business editor reads the sandbox name from the session.
            ADFSessionOptionsFactoryImpl.setSandboxNameForSession(null);
        }
        assertFalse(bo.isRESTWebServicePublished());
        // With the service withdrawn, REST method flags can no longer be set.
        assertMessage("The object " + name + " is not published as a REST web service.",
                      () -> bo.setRESTEnabledForGET(true));
        // A child can be published only when its parent is, and the parent bo was withdrawn above.
        BusinessObject child = manager.createBusinessObject(bo, unique("RestChild"));
        assertMessage("The parent of " + child.getName() + " is not published as a REST web service.",
                      child::publishRESTWebService);
    }

    @Test
    void referenceOnlyObjectIsReadOnly()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject resource = manager.findBusinessObject("Resource");
        assertFalse(resource.isCustomizable());
        assertNotNull(resource.findAttribute("ResourceName"));
        // Resource is reference-only: it still lists its three fields, but changes are refused,
        // and so is even reading its validators.
        assertEquals(3, resource.getAttributes().size());
        assertMessage("This object is reference-only and cannot be changed.", () -> resource.setDisplayLabel("x"));
        assertMessage("This object is reference-only and cannot be changed.", resource::getValidators);
        assertMessage("The object Resource cannot have child objects.",
                      () -> manager.createBusinessObject(resource, unique("Kid")));
        // Account accepts other changes, yet this one property is refused; the message names the
        // property by its stored name, not by the setter.
        assertMessage("The property RecordNameDisplayName cannot be set on the object Account.",
                      () -> manager.findBusinessObject("Account").setRecordNameLabel("x"));
    }

    @Test
    void namesParentsAndDeletionAreChecked()
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        // The name must start with a letter and may not contain a space.
        assertMessage("The name is not valid. Use a letter first, then letters, digits or underscores.",
                      () -> manager.createBusinessObject("1st Object"));
        assertMessage("Nothing to delete.", () -> manager.deleteBusinessObject(null));
        BusinessObject parent = manager.createBusinessObject(unique("Parent"));
        BusinessObject child = manager.createBusinessObject(parent, unique("Child"));
        // Nesting stops at one level: a child object cannot take children.
        assertMessage("The object " + child.getName() + " cannot have child objects.",
                      () -> manager.createBusinessObject(child, unique("GrandChild")));
        // A name made only of spaces counts as no name.
        assertMessage("Enter a child collection name.", () -> child.setChildCollectionName(" "));
        // parent is a top-level object, not a new child, so the setter refuses it.
        assertMessage("The child collection name can only be set on a new child object.",
                      () -> parent.setChildCollectionName("Items"));
        // A parent with a child cannot be deleted, neither before the commit nor afterwards
        // through a freshly found copy.
        assertMessage("The object " + parent.getName() + " cannot be deleted.",
                      () -> manager.deleteBusinessObject(parent));
        manager.commit();
        assertMessage("The object " + parent.getName() + " cannot be deleted.",
                      () -> manager.deleteBusinessObject(manager.findBusinessObject(parent.getName())));
    }
}
