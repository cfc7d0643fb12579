/*
 * Tests lookup types and their codes through two kinds of lookup manager: LookupManager
 * constructed directly, and the LookupManagerInterface returned by BusinessEditorManagerFactory. A
 * change committed in one manager is checked by reading it through another, while a rollback is
 * checked in the same manager. Plain types take new codes and edits; the set-enabled type
 * SALES_REGION, whose codes already exist, is read by set id and code and refuses every change.
 * Each test creates its own type through uniqueType.
 */
package oracle.adf.businesseditor.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerFactory;
import oracle.adfinternal.businesseditor.objects.LookupManagerInterface;
import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

/** J34 lookup types, J35 lookup codes (plain and set-enabled), and their error paths. */
class LookupJobsTest
{
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static String uniqueType()
    {
        // Yields codes such as LJT_1 and LJT_2, so each test creates a type that no other test in
        // the run uses.
        return "LJT_" + COUNTER.incrementAndGet();
    }

    private static List<String> codes(LookupType type)
    {
        // Returns the codes in the order getLookupCodes yields them; the assertions expect
        // alphabetical order by code, not order by display sequence.
        return type.getLookupCodes().stream().map(LookupCode::getCode).collect(Collectors.toList());
    }

    @Test
    void lookupTypeIsCreatedListedEditedAndRolledBack()
    {
        String code = uniqueType();
        LookupManager manager = new LookupManager();
        // The arguments are the code, the meaning, then the description.
        manager.createLookupType(code, "Colors", "Paint colors");
        manager.commit();
        assertTrue(manager.getLookupTypes().stream().anyMatch(t -> code.equals(t.getCode())));

        // A second manager, built by the factory, reads what the first one committed.
        LookupManagerInterface other = BusinessEditorManagerFactory.createLookupManager();
        LookupType type = other.findLookupType(code);
        assertEquals("Colors", type.getMeaning());
        assertEquals("Paint colors", type.getDescription());
        type.setMeaning("Colours");
        other.commit();
        // A third manager sees the meaning edit committed through the factory's manager.
        assertEquals("Colours", new LookupManager().findLookupType(code).getMeaning());

        String dropped = uniqueType();
        other.createLookupType(dropped, "Dropped", null);
        type.setDescription("Not kept");
        // The rollback discards both the new type and the unsaved description edit, which restores
        // the committed description.
        other.rollback();
        assertNull(other.findLookupType(dropped));
        assertEquals("Paint colors", other.findLookupType(code).getDescription());
        manager.release();
        other.release();
    }

    @Test
    void lookupCodesAreAddedListedAndEdited()
    {
        String code = uniqueType();
        LookupManager manager = new LookupManager();
        LookupType type = manager.createLookupType(code, "Sizes", null);
        // addLookup returns the new code, so the display sequence can be set in the same
        // statement; the sequences end up SMALL=2, LARGE=3, MEDIUM=1.
        type.addLookup("SMALL", "Small", "Up to 10").setDisplaySequence(2);
        type.addLookup("LARGE", "Large", null).setDisplaySequence(3);
        LookupCode medium = type.addLookup("MEDIUM", "Medium", null);
        medium.setDisplaySequence(1);
        medium.setEnabled(false);
        // New codes are enabled unless set otherwise.
        assertTrue(type.findLookupCode("SMALL").isEnabled());
        manager.commit();

        LookupManagerInterface other = BusinessEditorManagerFactory.createLookupManager();
        LookupType stored = other.findLookupType(code);
        // The listing is alphabetical by code, whatever the display sequences are.
        assertEquals(List.of("LARGE", "MEDIUM", "SMALL"), codes(stored));
        List<LookupCode> byDisplay = stored.getLookupCodes().stream()
            .sorted(Comparator.comparing(c -> new BigDecimal(c.getDisplaySequence().toString())))
            .collect(Collectors.toList());
        assertEquals(List.of("Medium", "Small", "Large"),
                     byDisplay.stream().map(LookupCode::getMeaning).collect(Collectors.toList()));
        assertFalse(byDisplay.get(0).isEnabled());
        assertEquals("Up to 10", byDisplay.get(1).getDescription());
        // Codes of this plain type report set id -1.
        assertEquals(-1L, byDisplay.get(1).getSetId());

        LookupCode small = stored.findLookupCode("SMALL");
        small.setMeaning("Petite");
        small.setDisplaySequence(5);
        stored.findLookupCode("MEDIUM").setEnabled(true);
        other.commit();
        // the code edits above narrowed the manager's codes view to one code; listing again sees all
        assertEquals(List.of("LARGE", "MEDIUM", "SMALL"), codes(stored));
        // A new LookupManager reads back the committed edits.
        LookupType reread = new LookupManager().findLookupType(code);
        assertEquals("Petite", reread.findLookupCode("SMALL").getMeaning());
        // The display sequence comes back as a Number, so intValue is used to compare it with 5.
        assertEquals(5, reread.findLookupCode("SMALL").getDisplaySequence().intValue());
        assertTrue(reread.findLookupCode("MEDIUM").isEnabled());
        manager.release();
        other.release();
    }

    @Test
    void setIdCodesAreListedAndFoundBySetAndCode()
    {
        LookupType regions = new LookupManager().findLookupType("SALES_REGION");
        // SALES_REGION holds four codes across its sets, and NORTH appears in both set 1 and set 2
        // with different meanings.
        assertEquals(4, regions.getLookupCodes().size());
        LookupCode europe = regions.findLookupCode(2, "NORTH");
        assertEquals(2L, europe.getSetId());
        assertEquals("Northern Europe", europe.getMeaning());
        assertEquals("North America", regions.findLookupCode(1, "NORTH").getMeaning());
        // A code missing from the given set yields null, not an error.
        assertNull(regions.findLookupCode(2, "SOUTH"));
        // PRIORITY is looked up through the set-aware finder with set id -1.
        assertEquals("High", new LookupManager().findLookupType("PRIORITY")
                                                .findLookupCode(-1, "HIGH").getMeaning());
    }

    @Test
    void lookupErrorsUseBundleMessages()
    {
        String code = uniqueType();
        LookupManager manager = new LookupManager();
        LookupType type = manager.createLookupType(code, "Shapes", null);
        type.addLookup("ROUND", "Round", null);
        // A duplicate code is refused before commit, and again below against the stored type.
        assertEquals("A lookup code ROUND already exists.",
                     assertThrows(JboException.class, () -> type.addLookup("ROUND", "Again", null)).getMessage());
        manager.commit();
        // A type code that is already stored cannot be created again.
        assertEquals("A lookup type " + code + " already exists.",
                     assertThrows(JboException.class, () -> manager.createLookupType(code, "Again", null))
                         .getMessage());
        LookupType stored = manager.findLookupType(code);
        assertEquals("A lookup code ROUND already exists.",
                     assertThrows(JboException.class, () -> stored.addLookup("ROUND", "Again", null)).getMessage());
        // Asking a plain type for a code by set id is refused, and the message says which finder
        // to use.
        assertEquals("The lookup type " + code + " is not set-enabled; find its codes without a set id.",
                     assertThrows(JboException.class, () -> stored.findLookupCode(1, "ROUND")).getMessage());

        LookupType regions = manager.findLookupType("SALES_REGION");
        // Conversely, a set-enabled type refuses the finder that takes only a code.
        assertEquals("The lookup type SALES_REGION is set-enabled; find its codes with a set id.",
                     assertThrows(JboException.class, () -> regions.findLookupCode("NORTH")).getMessage());
        // New codes cannot be added to SALES_REGION.
        assertEquals("Codes cannot be added to the set-enabled lookup type SALES_REGION.",
                     assertThrows(JboException.class, () -> regions.addLookup("WEST", "West", null)).getMessage());
        // One message covers changes to the set-enabled type itself and to each of its codes.
        String readOnly = "The set-enabled lookup SALES_REGION cannot be changed.";
        assertEquals(readOnly, assertThrows(JboException.class, () -> regions.setMeaning("Areas")).getMessage());
        LookupCode north = regions.findLookupCode(1, "NORTH");
        assertEquals(readOnly, assertThrows(JboException.class, () -> north.setDescription("x")).getMessage());
        assertEquals(readOnly, assertThrows(JboException.class, () -> north.setEnabled(false)).getMessage());
        assertEquals(readOnly, assertThrows(JboException.class, () -> north.setDisplaySequence(9)).getMessage());
        // The refused setEnabled(false) left the code enabled.
        assertTrue(north.isEnabled());
        manager.release();
    }
}
