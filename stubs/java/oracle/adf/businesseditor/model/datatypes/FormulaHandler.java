// Stand-in for the host editor model's handler of formula fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.SupportsSubtypeSpecificHints;

public class FormulaHandler extends DataTypeHandler implements SupportsSubtypeSpecificHints
{
    public FormulaHandler()
    {
        super("Formula", "VARCHAR2", "java.lang.String", new String[] { "DisplayLabel", "HelpText", "Description" }, new String[0]);
    }
}
