// Stand-in for the host editor model's DataTypeLogic: the field type handlers by type code, and the
// logical type and lookup type of a stored attribute.
package oracle.adf.businesseditor.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.businesseditor.model.datatypes.CheckboxHandler;
import oracle.adf.businesseditor.model.datatypes.DateHandler;
import oracle.adf.businesseditor.model.datatypes.DatetimeHandler;
import oracle.adf.businesseditor.model.datatypes.FormulaHandler;
import oracle.adf.businesseditor.model.datatypes.LookupHandler;
import oracle.adf.businesseditor.model.datatypes.NumberHandler;
import oracle.adf.businesseditor.model.datatypes.PercentageHandler;
import oracle.adf.businesseditor.model.datatypes.PicklistHandler;
import oracle.adf.businesseditor.model.datatypes.TextHandler;
import oracle.jbo.server.AttributeDefImpl;

public class DataTypeLogic
{
    private static final DataTypeLogic INSTANCE = new DataTypeLogic();

    private final Map<String, DataTypeHandler> handlers;

    private DataTypeLogic()
    {
        Map<String, DataTypeHandler> map = new LinkedHashMap<String, DataTypeHandler>();
        for (DataTypeHandler handler : new DataTypeHandler[] {
                 new TextHandler(), new NumberHandler(), new DateHandler(), new DatetimeHandler(),
                 new CheckboxHandler(), new PercentageHandler(), new FormulaHandler(), new PicklistHandler(),
                 new LookupHandler() })
            map.put(handler.getTypeCode(), handler);
        handlers = Collections.unmodifiableMap(map);
    }

    public static DataTypeLogic getInstance()
    {
        return INSTANCE;
    }

    public Map<String, DataTypeHandler> getTypeHandlers()
    {
        return handlers;
    }

    /** The logical type of a stored attribute, as its definition says. */
    public String getExtLogicalType(Object localeContext, AttributeDefImpl attrDef)
    {
        return attrDef == null ? null : (String) attrDef.getProperty("LogicalType");
    }

    /** The lookup type of a stored fixed choice list attribute, or null. */
    public String getFixedChoiceLookupType(Object localeContext, AttributeDefImpl attrDef)
    {
        return attrDef == null ? null : (String) attrDef.getProperty("LookupType");
    }
}
