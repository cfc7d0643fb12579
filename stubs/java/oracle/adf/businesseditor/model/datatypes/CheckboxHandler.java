// Stand-in for the host editor model's handler of check box fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class CheckboxHandler extends DataTypeHandler
{
    public CheckboxHandler()
    {
        super("Checkbox", "VARCHAR2", "java.lang.String",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Updateable", "Searchable",
                  "CheckboxDefaultValue" },
              new String[0]);
    }
}
