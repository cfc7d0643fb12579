/*
 * Represents an attribute's trigger, built from a JSON object by the shared trigger base class,
 * and reports the logical type mapped from the server's Modify trigger type.
 */
package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.AttributeTrigger;
import oracle.adf.businesseditor.objects.AttributeTriggerType;
import oracle.adfinternal.businesseditor.objects.AttributeTriggerTypeHelper;
import oracle.jbo.server.TriggerType;

import org.codehaus.jettison.json.JSONObject;

public class AttributeTriggerImpl extends TriggerImpl implements AttributeTrigger {
    
    public AttributeTriggerImpl(AttributeImpl owner, JSONObject obj) throws Exception {
        super(owner, obj);
    }
    
    public AttributeTriggerType getTriggerType() {
        // Ignores the owner and JSON, so every instance returns this same type.
        return AttributeTriggerTypeHelper.toLogicalTriggerType(TriggerType.Modify);
    }
}
