// Stand-in for the host editor model's handler of percentage fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class PercentageHandler extends DataTypeHandler
{
    public PercentageHandler()
    {
        super("Percentage", "NUMBER", "java.math.BigDecimal",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Required", "Updateable",
                  "Searchable", "DisplayWidth", "MinValue", "MaxValue", "DecimalPlaces", "DefaultValue",
                  "IsExpression" },
              new String[0]);
    }
}
