// Stand-in for the row framework's OperationDefinitionsImpl: a set of function definitions.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OperationDefinitionsImpl
{
    private final List<OperationDefinitionImpl> operations = new ArrayList<OperationDefinitionImpl>();

    public void add(OperationDefinitionImpl operation)
    {
        operations.add(operation);
    }

    public Iterable<OperationDefinitionImpl> getSortedOperations()
    {
        List<OperationDefinitionImpl> sorted = new ArrayList<OperationDefinitionImpl>(operations);
        sorted.sort(Comparator.comparing(OperationDefinitionImpl::getMethodName)
                    .thenComparing(OperationDefinitionImpl::getName));
        return sorted;
    }
}
