// Stand-in for the row framework's VariableValueManager: the bind variables of a definition, by name.
package oracle.jbo;

import java.util.LinkedHashMap;
import java.util.Map;

public class VariableValueManager
{
    private final Map<String, Variable> variables = new LinkedHashMap<String, Variable>();

    public Variable findVariable(Object name)
    {
        return variables.get(String.valueOf(name));
    }

    public void addVariable(Variable variable)
    {
        variables.put(variable.getName(), variable);
    }
}
