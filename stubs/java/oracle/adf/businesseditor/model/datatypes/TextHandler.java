// Stand-in for the host editor model's handler of text fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class TextHandler extends DataTypeHandler
{
    public TextHandler()
    {
        super("Text", "VARCHAR2", "java.lang.String",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Required", "Updateable",
                  "Searchable", "Indexed", "DisplayWidth", "DisplayHeight", "MinimumLength", "Length",
                  "DefaultValue", "IsExpression" },
              new String[] { "Indexed" });
    }
}
