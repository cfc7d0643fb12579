// Stand-in for the host editor model's handler of formula fields: the properties of a formula depend
// on its formula type (Text, Number or Date).
package oracle.adf.businesseditor.model.datatypes;

import java.util.Collection;
import java.util.LinkedHashSet;

import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.SupportsSubtypeSpecificHints;

public class FormulaHandler extends DataTypeHandler implements SupportsSubtypeSpecificHints
{
    public FormulaHandler()
    {
        super("Formula", "VARCHAR2", "java.lang.String",
              new String[] {
                  "DisplayLabel", "HelpText", "Description", "DependencyAttributes", "Expression", "FormulaType" },
              new String[] { "FormulaType" });
    }

    @Override
    public Collection<String> getPropertiesVisibleForAddEdit(String formulaType)
    {
        Collection<String> properties = new LinkedHashSet<String>(getPropertiesVisibleForAddEdit());
        if ("Text".equals(formulaType))
        {
            properties.add("Length");
            properties.add("DisplayWidth");
        }
        else if ("Number".equals(formulaType))
        {
            properties.add("DecimalPlaces");
            properties.add("DisplayWidth");
        }
        return properties;
    }
}
