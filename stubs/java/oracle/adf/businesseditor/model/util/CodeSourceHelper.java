// Stand-in for the host editor model's CodeSourceHelper: script class sources and their class names.
package oracle.adf.businesseditor.model.util;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.server.CodeSourceImpl;

public class CodeSourceHelper
{
    public static CodeSourceImpl createCodeSource(String code)
    {
        return new CodeSourceImpl(null, code);
    }

    public static CodeSourceImpl getCodeSource(String className)
    {
        return null;
    }

    public static List<String> getCustomCodeSourceCanonicalNames()
    {
        return new ArrayList<String>();
    }
}
