package oracle.adfinternal.businesseditor.model;

import oracle.adf.businesseditor.alloc.AllocationManager;

/**
 * How a new custom object is stored: its table type, expected data volume and template.
 */
public interface CustomObjectDescriptor
{
    /** The table type used unless a descriptor says otherwise. */
    Character DEFAULT_TABLE_TYPE = Character.valueOf('S');

    /** The data volume expected unless a descriptor says otherwise. */
    AllocationManager.ExpectedVolume DEFAULT_VOLUME = AllocationManager.ExpectedVolume.MEDIUM;

    /**
     * Boxed Character, so compare with DEFAULT_TABLE_TYPE by equals. The result of == depends on
     * both being the same instance.
     */
    Character getCustomObjectTableType();

    AllocationManager.ExpectedVolume getExpectedDataVolume();

    String getTemplateId();
}
