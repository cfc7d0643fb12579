// Stand-in for the host editor model's handler of date fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class DateHandler extends DataTypeHandler
{
    public DateHandler()
    {
        super("Date", "DATE", "java.sql.Date",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Required", "Updateable",
                  "Searchable", "Indexed", "DefaultValue", "IsExpression" },
              new String[] { "Indexed" });
    }
}
