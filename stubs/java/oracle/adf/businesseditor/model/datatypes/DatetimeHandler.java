// Stand-in for the host editor model's handler of date and time fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class DatetimeHandler extends DataTypeHandler
{
    public DatetimeHandler()
    {
        super("Datetime", "TIMESTAMP", "java.sql.Timestamp",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Required", "Updateable",
                  "Searchable", "Indexed", "DisplayType", "DefaultValue", "IsExpression" },
              new String[] { "Indexed" });
    }
}
