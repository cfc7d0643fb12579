// Stand-in for the host editor model's handler of fixed choice list fields.
package oracle.adf.businesseditor.model.datatypes;

import oracle.adf.businesseditor.model.DataTypeHandler;

public class PicklistHandler extends DataTypeHandler
{
    public PicklistHandler()
    {
        super("Picklist", "VARCHAR2", "java.lang.String",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Required", "Updateable",
                  "Searchable", "LookupTypeMeaning", "IsMultiselectPicklist", "PicklistDefaultValue",
                  "IsCascadingPicklist", "ParentChoiceList" },
              new String[] { "LookupTypeMeaning", "IsMultiselectPicklist" });
    }

    public boolean isMultiSelectionEnabled()
    {
        return true;
    }

    public boolean isCascadingPicklistEnabled()
    {
        return true;
    }
}
