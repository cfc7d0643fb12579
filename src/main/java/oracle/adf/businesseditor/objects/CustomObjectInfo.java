/*
 * Default descriptor for creating a business object. It returns the default table type and volume
 * constants reached through CustomObjectDescriptor.
 */
package oracle.adf.businesseditor.objects;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adfinternal.businesseditor.model.CustomObjectDescriptor;

/**
 * Object information to be used while accessing custom or standard object.
 *
 */
public class CustomObjectInfo implements CustomObjectDescriptor {

    public CustomObjectInfo() {
    }

    public Character getCustomObjectTableType() {
        return DEFAULT_TABLE_TYPE;
    }

    public AllocationManager.ExpectedVolume getExpectedDataVolume() {
        return DEFAULT_VOLUME;
    }

    /**
     * Null means no template is supplied for the new object.
     */
    public String getTemplateId() {
        return null;
    }
}
