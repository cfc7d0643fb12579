// Stand-in for the host editor model's handler of number fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class NumberHandler extends DataTypeHandler
{
    public NumberHandler()
    {
        super("Number", "NUMBER", "java.math.BigDecimal",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Required", "Updateable",
                  "Searchable", "Indexed", "DisplayWidth", "MinValue", "MaxValue", "DecimalPlaces",
                  "DefaultValue", "IsExpression" },
              new String[] { "Indexed" });
    }
}
