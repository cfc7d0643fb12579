/*
 * Two-way lookup between logical business object trigger types and JBO trigger types. addMapping
 * writes both directions in one call, and each conversion is a plain map get that returns null for
 * a type with no entry.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.objects.BusinessObjectTriggerType;
import oracle.jbo.server.TriggerType;

public class BusinessObjectTriggerTypeHelper {

    /**
     * Keyed by JBO type; entries are added only by addMapping.
     */
    private final static Map<TriggerType, BusinessObjectTriggerType> jboTriggerTypeToLogicalTriggerType = new HashMap<TriggerType, BusinessObjectTriggerType>(15);
    private final static Map<BusinessObjectTriggerType, TriggerType> logicalTriggerTypeToJboTriggerType = new HashMap<BusinessObjectTriggerType, TriggerType>(15);
    
    static {
        BusinessObjectTriggerType type;
        type = BusinessObjectTriggerType.AfterCreate;
    }
    
    /**
     * A repeated key overwrites its earlier entry in the map it belongs to.
     */
    public static void addMapping (BusinessObjectTriggerType boType, TriggerType jboType) {
        jboTriggerTypeToLogicalTriggerType.put(jboType, boType);
        logicalTriggerTypeToJboTriggerType.put(boType, jboType);
    }

    public static TriggerType toJBOTriggerType(BusinessObjectTriggerType boType) {
        return logicalTriggerTypeToJboTriggerType.get(boType);
    }
    
    public static BusinessObjectTriggerType toLogicalTriggerType(TriggerType jboType) {
        return jboTriggerTypeToLogicalTriggerType.get(jboType);
    }
    
    /**
     * Private constructor; the class is used only through its static methods.
     */
    private BusinessObjectTriggerTypeHelper() {
        super();
    }
    
}
