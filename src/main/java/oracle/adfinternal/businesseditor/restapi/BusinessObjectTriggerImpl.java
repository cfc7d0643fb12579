/*
 * Adds to the trigger base a typed reading of the stored "Type" attribute. It turns the JBO
 * trigger type name back into the logical type that BusinessObjectImpl.createTrigger converted
 * from.
 */
package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectTriggerType;
import oracle.adfinternal.businesseditor.objects.BusinessObjectTriggerTypeHelper;
import oracle.jbo.server.TriggerType;

import org.codehaus.jettison.json.JSONObject;

public class BusinessObjectTriggerImpl extends TriggerImpl
    implements BusinessObjectTrigger {
    
    public BusinessObjectTriggerImpl(BusinessObjectImpl owner, JSONObject obj) throws Exception {
        super(owner, obj);
    }

    public BusinessObjectTriggerType getTriggerType() {
        // A missing attribute yields null; text that names no TriggerType constant makes valueOf
        // throw IllegalArgumentException.
        Object value = getAttribute("Type");
        return value != null ?
               BusinessObjectTriggerTypeHelper.toLogicalTriggerType(TriggerType.valueOf(value.toString())) :
               null;
    }
}
