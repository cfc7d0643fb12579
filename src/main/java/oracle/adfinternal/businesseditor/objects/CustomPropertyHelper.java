package oracle.adfinternal.businesseditor.objects;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.NewCustomObjectImpl;
import oracle.jbo.JboException;

/**
 * Helper class for manipulating custom properties on object/attribute
 */
final class CustomPropertyHelper
{
    /**
     * Retrieves the custom properties of the given namespace as a map of
     * names to values.
     */
    static Map<String, String> getCustomProperties(
      BusinessEditorObjectImpl baseObject,
      String namespace)
    {
        // Fails fast with a localized JboException on a null, empty, colon-containing or
        // partner-prefixed namespace, before the object is read.
        validateNamespace(namespace);
        
        Map<String, String> allProps = 
            (Map) baseObject.getProperty(NewCustomObjectImpl.EOCUSTOMPROPERTIES);
        
        if (allProps != null)
        {
            // Only keys stored under this namespace's prefix come back, with that prefix stripped,
            // so callers see bare property names.
            return filterPropertiesByNamespace(allProps, namespace);
        }
        else
        {
            // Return an empty map rather than null
            return new HashMap<>();
        }
    }
    
    /**
     * Filter all custom properties by namespace.
     * @param allProps - all custom properties
     * @param namespace - namespace designator
     * @return new HashMap with filtered out values
     */
    private static Map<String, String> filterPropertiesByNamespace(
      Map<String, String> allProps,
      String namespace)
    {
        Map<String, String> props = new HashMap<>(allProps.size());
        
        // Insert the colon at the end of the namespace
        String prefix = getPrefix(namespace);  
        
        for (Map.Entry<String, String> entry : allProps.entrySet())
        {
            // The prefix ends in a colon, so namespace "ab" does not match keys stored under
            // "abc".
            if (entry.getKey().startsWith(prefix))
            {
                props.put(removeNamespace(namespace, entry.getKey()), entry.getValue());
            }
        }
        
        return props;
    }

    /**
     * Sets a custom property on the object/attribute
     */
    static void setCustomProperty(
      BusinessEditorObjectImpl baseObject,
      String namespace,
      String name,
      String value)
    {
        validateNamespace(namespace);
        validateName(name);
        
        Map<String, String> props =
          (Map) baseObject.getProperty(NewCustomObjectImpl.EOCUSTOMPROPERTIES);
        
        // Lazy init the hash map
        if (props == null)
        {
            props = new HashMap<>();
            // The new map is registered on the object before the put, so later reads and writes
            // share this same instance.
            baseObject.setProperty(NewCustomObjectImpl.EOCUSTOMPROPERTIES, props);
        }
        
        props.put(addNamespace(namespace, name), value);
      
         // Marks the object dirty even when the stored value was unchanged.
         baseObject.setDirty(true);
    }
    
    /**
     * Retrieve a specific custom property on the object or attribute
     */
    static String getCustomProperty(
      BusinessEditorObjectImpl baseObject,
      String namespace,
      String name)
    {
        validateNamespace(namespace);
        validateName(name);
        
        String propertyName = addNamespace(namespace, name);
        Map<String, String> props =
          (Map) baseObject.getProperty(NewCustomObjectImpl.EOCUSTOMPROPERTIES);
        
        // A missing map and a missing key both give null.
        return props != null ? props.get(propertyName) : null;
    }
    
    /**
     * Get the Prefix associated with the namespace
     */
    private static String getPrefix(String namespace)
    {
        return Helper.customPropertyApiNamespace(namespace) + ":";
    }

    // Builds the stored property name from the namespace and the name
    private static String addNamespace(String namespace, String name)
    {
        return getPrefix(namespace) + name;
    }

    // Strips the namespace part from a stored property name
    private static String removeNamespace(String namespace, String name)
    {
        return name.substring(getPrefix(namespace).length());
    }

    private static void validateNamespace(String namespace)
    {
        // Colons are rejected because a colon separates the namespace from the name in the stored
        // key.
        if(namespace == null || (namespace != null && namespace.isEmpty()))
        {
            throw new JboException(
                BusinessEditorHelper.getLocalizedString("ERR_NAMESPACE_REQUIRED"));
        }
        else if(namespace.contains(":"))
        {
            throw new JboException(
                BusinessEditorHelper.getLocalizedString("ERR_NAMESPACE_CONTAINS_COLON"));
        }
        else if(Helper.startsWithDecoratedPartnerShortName(namespace))
        {
            throw new JboException(
                BusinessEditorHelper.getLocalizedString("ERR_NAMESPACE_STARTWITH_PARTNER_SHORT_NAME"));
        }
    }
    
    private static void validateName(String name)
    {
        // Only null and empty names are rejected; names may contain colons.
        if(name == null || (name != null && name.isEmpty()))
        {
            throw new JboException(
                BusinessEditorHelper.getLocalizedString("ERR_EMPTY_NAME"));
        }
    }
}
