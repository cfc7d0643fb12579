// Stand-in for the host editor model's GlobalOperationsHelper: the committed global functions (the
// function records whose owner is "Global"), each by its id and method name.
package oracle.adf.businesseditor.model.util;

import java.util.Map;

import oracle.adf.businesseditor.model.MetadataStore;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

public class GlobalOperationsHelper
{
    public static OperationDefinitionsImpl getCustomGlobalOperations()
    {
        OperationDefinitionsImpl operations = new OperationDefinitionsImpl();
        for (Map<String, Object> record : MetadataStore.openSession().select(MetadataStore.FUNCTIONS,
                                                                              r -> "Global".equals(r.get("ObjectFullName"))))
            operations.add(new OperationDefinitionImpl((String) record.get("OperId"), (String) record.get("MethodName")));
        return operations;
    }
}
