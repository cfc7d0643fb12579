/*
 * Static factory that builds a new manager on every call, with nothing cached. The plain Java
 * managers come from this package and the REST ones from the restapi package, and each is returned
 * as its interface type.
 */
package oracle.adfinternal.businesseditor.objects;

/**
 * Factory class.
 */
public final class BusinessEditorManagerFactory
{
    public static BusinessEditorManagerInterface createBusinessEditorManager()
    {
        return new BusinessEditorManagerImpl();
    }

    public static BusinessEditorManagerInterface createBusinessEditorManagerForREST()
    {
        return new oracle.adfinternal.businesseditor.restapi.BusinessEditorManagerImpl();
    }

    public static LookupManagerInterface createLookupManager()
    {
        return new LookupManagerImpl();
    }

    public static LookupManagerInterface createLookupManagerForREST()
    {
        return new oracle.adfinternal.businesseditor.restapi.LookupManagerImpl();
    }
}
