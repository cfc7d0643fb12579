// Stand-in for the host's business editor settings: each setting is read from a system property
// "businesseditor.<setting>", with the host's default when it is not set.
package oracle.adf.model.businesseditor.settings;

public class BusinessEditorSettings
{
    private static final BusinessEditorSettings INSTANCE = new BusinessEditorSettings();

    public static BusinessEditorSettings getInstance()
    {
        return INSTANCE;
    }

    private static boolean setting(String name, boolean defaultValue)
    {
        String value = System.getProperty("businesseditor." + name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public boolean isRESTWebServiceEnabled()
    {
        return setting("restWebServiceEnabled", true);
    }

    public boolean isPublishRESTForNewObject()
    {
        return setting("publishRESTForNewObject", true);
    }

    public boolean allowMultiLevelChildObjects()
    {
        return setting("allowMultiLevelChildObjects", false);
    }

    public boolean isAllowStandardFixedChoiceListsWithSetIdLookupTypes()
    {
        return setting("allowStandardFixedChoiceListsWithSetIdLookupTypes", true);
    }

    public boolean isAllowCSMImportWithSandbox()
    {
        return setting("allowCSMImportWithSandbox", false);
    }
}
