// Stand-in for the host editor model's handler of dynamic choice list fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class LookupHandler extends DataTypeHandler
{
    public LookupHandler()
    {
        super("Lookup", "NUMBER", "java.lang.Long",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Required", "Updateable",
                  "Searchable", "LookupInfo", "ListDisplayAttribute", "AdditionalListDisplayAttributes",
                  "AdditionalListSearchAttributes" },
              new String[] { "LookupInfo" });
    }
}
