/*
 * Maps each standard attribute type to a display code and back. The static block keys the lookup
 * map by toString(), which returns the code, not the constant name, so the map holds the codes as
 * keys.
 */
package oracle.adf.businesseditor.objects;

import java.util.HashMap;
import java.util.Map;

/**
 * Signifies different types of standard attributes
 * in the business editor.
 */
public enum AttributeType {
    CHECKBOX("Checkbox"),
    DYNAMIC_CHOICE_LIST("Lookup"),
    FIXED_CHOICE_LIST("Picklist"),
    TEXT("Text"),
    NUMBER("Number"),
    DATE("Date"),
    DATETIME("Datetime"),
    FORMULA("Formula"),
    PERCENTAGE("Percentage");

    private final String code;

    private static final Map<String, AttributeType> attrTypeToEnum =
            new HashMap<String, AttributeType>();

    static {
        for (AttributeType attrType : AttributeType.values()) {
            attrTypeToEnum.put(attrType.toString(), attrType);
        }
    }

    /**
     * Matching is exact and case-sensitive on the code: "Picklist" gives FIXED_CHOICE_LIST, while
     * "FIXED_CHOICE_LIST" or any unknown string gives null.
     */
    public static AttributeType fromString(String attrType) {
        return attrTypeToEnum.get(attrType);
    }

    @Override
    public String toString() {
        return code;
    }

    private AttributeType(String code) {
        this.code = code;
    }
}
