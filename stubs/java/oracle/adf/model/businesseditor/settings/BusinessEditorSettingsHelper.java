// Stand-in for the host's settings helper: whether a function may only be edited in a limited way.
// The names come from the system property "businesseditor.limitedEditFunctions" (comma separated).
package oracle.adf.model.businesseditor.settings;

import java.util.Arrays;

public class BusinessEditorSettingsHelper
{
    public static boolean isEnforceLimitedEdit(String methodName)
    {
        String names = System.getProperty("businesseditor.limitedEditFunctions", "");
        return methodName != null && Arrays.asList(names.split(",")).contains(methodName);
    }
}
