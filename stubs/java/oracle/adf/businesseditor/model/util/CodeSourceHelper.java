// Stand-in for the host editor model's CodeSourceHelper: the committed script class sources, and the
// class a script's code declares (the code is compiled with the Groovy library up to its semantic
// analysis, so code that does not compile is refused).
package oracle.adf.businesseditor.model.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.MetadataStore;
import oracle.jbo.JboException;
import oracle.jbo.server.CodeSourceImpl;

import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.Phases;

public class CodeSourceHelper
{
    public static CodeSourceImpl createCodeSource(String code)
    {
        CompilationUnit unit = new CompilationUnit();
        unit.addSource("ScriptClass.groovy", code == null ? "" : code);
        try
        {
            unit.compile(Phases.SEMANTIC_ANALYSIS);
        }
        catch (CompilationFailedException e)
        {
            throw new JboException(e.getMessage());
        }
        for (ModuleNode module : unit.getAST().getModules())
        {
            for (ClassNode node : module.getClasses())
            {
                if (!node.isScript())
                    return new CodeSourceImpl(node.getName(), code);
            }
        }
        throw new JboException("The code declares no class");
    }

    public static CodeSourceImpl getCodeSource(String className)
    {
        Map<String, Object> record = MetadataStore.committed(MetadataStore.SCRIPT_CLASSES, className);
        return record == null ? null : new CodeSourceImpl(className, (String) record.get("Expression"));
    }

    public static List<String> getCustomCodeSourceCanonicalNames()
    {
        return new ArrayList<String>(MetadataStore.openSession().section(MetadataStore.SCRIPT_CLASSES).keySet());
    }
}
