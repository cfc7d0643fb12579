/*
 * Keeps a two-way mapping between logical AttributeTriggerType values and TriggerType values in
 * two static HashMaps. addMapping writes both directions, so registering a type again replaces its
 * earlier pairing in each map. Lookups return null for a value with no mapping, and the static
 * block makes the enum initialize while this class loads.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.objects.AttributeTriggerType;
import oracle.jbo.server.TriggerType;

public class AttributeTriggerTypeHelper
{
	/**
	 * Public so the enum can register itself; the maps are plain HashMaps with no synchronization.
	 */
	public static void addMapping(AttributeTriggerType logicalTriggerType, TriggerType jboTriggerType)
	{
		jboTriggerTypeToLogicalTriggerType.put(jboTriggerType, logicalTriggerType);
		logicalTriggerTypeToJboTriggerType.put(logicalTriggerType, jboTriggerType);
	}
	
	protected static TriggerType toJBOTriggerType(AttributeTriggerType logicalTriggerType)
	{
		return logicalTriggerTypeToJboTriggerType.get(logicalTriggerType);
	}
	
	public static AttributeTriggerType toLogicalTriggerType(TriggerType jboTriggerType)
	{
		return jboTriggerTypeToLogicalTriggerType.get(jboTriggerType);
	}
	
	/*
	 * implementation
	 */
	private AttributeTriggerTypeHelper() {
	}
	/**
	 * Both maps are declared above the static block, so they already exist when the enum registers
	 * its mappings during that block.
	 */
	private final static Map<TriggerType, AttributeTriggerType> jboTriggerTypeToLogicalTriggerType = new HashMap<TriggerType, AttributeTriggerType>(1);
	private final static Map<AttributeTriggerType, TriggerType> logicalTriggerTypeToJboTriggerType = new HashMap<AttributeTriggerType, TriggerType>(1);

	static {
		// Reading a constant starts the enum, whose constructor calls addMapping for each type.
		AttributeTriggerType type;
		type = AttributeTriggerType.AfterFieldChanged;
	}
}
