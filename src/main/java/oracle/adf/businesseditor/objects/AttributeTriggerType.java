package oracle.adf.businesseditor.objects;

import oracle.adfinternal.businesseditor.objects.AttributeTriggerTypeHelper;
import oracle.jbo.server.TriggerType;

/**
 * Signifies the different types of triggers that can be defined for
 * custom attributes.
 */
public enum AttributeTriggerType {
    /**
     * Each constant's constructor registers its JBO trigger type with the helper, so a new
     * constant added here becomes mappable only through its constructor argument.
     */
    AfterFieldChanged(TriggerType.Modify);

    /*
     * Registers a mapping between the trigger type and its corresponding
     * JBO trigger type.
     *
     * @param jboType Corresponding JBO trigger type.
     */
    private AttributeTriggerType(TriggerType jboType) {
        // The constructor runs while the enum is still being initialized, so the helper must not
        // read back values() or other constants from this call.
        AttributeTriggerTypeHelper.addMapping(this, jboType);
    }
}
