// Stand-in for the host editor model's GlobalOperationsHelper: the committed global functions.
package oracle.adf.businesseditor.model.util;

import oracle.jbo.server.OperationDefinitionsImpl;

public class GlobalOperationsHelper
{
    public static OperationDefinitionsImpl getCustomGlobalOperations()
    {
        return new OperationDefinitionsImpl();
    }
}
