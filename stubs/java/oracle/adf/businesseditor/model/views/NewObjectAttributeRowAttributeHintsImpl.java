// Stand-in for the host editor model's field row hints: the properties of a standard field that can be edited.
package oracle.adf.businesseditor.model.views;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NewObjectAttributeRowAttributeHintsImpl
{
    public static final List<String> STD_ATTR_PROPS_SUPPORTED_FOR_ADD_EDIT =
        Collections.unmodifiableList(Arrays.asList("DisplayLabel", "HelpText", "Description", "Required",
                                                   "RequiredExpression", "Updateable", "UpdateableExpression",
                                                   "Searchable"));
}
