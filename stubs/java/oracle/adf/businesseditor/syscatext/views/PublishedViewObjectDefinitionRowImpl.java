// Stand-in for the host editor model's object definition row: one object by full name.
package oracle.adf.businesseditor.syscatext.views;

import java.util.Map;
import oracle.adf.businesseditor.model.MetadataStore;
import oracle.jbo.server.ViewRowImpl;

public class PublishedViewObjectDefinitionRowImpl extends ViewRowImpl
{
    public String getSCFullName()
    {
        return (String) getAttribute("SCFullName");
    }

    /** Whether the committed object of that full name is transient (has no table of its own). */
    public static boolean getIsTransient(String fullName)
    {
        Map<String, Object> object = MetadataStore.committed(MetadataStore.OBJECTS, fullName);
        return object != null && Boolean.TRUE.equals(object.get("IsTransient"));
    }
}
