/*
 * Maps date display types to codes, and back through a static map keyed by toString(). Lookup is
 * exact and case-sensitive, and an unknown code gives null.
 */
package oracle.adf.businesseditor.objects;

import java.util.HashMap;
import java.util.Map;

/**
 * Signifies the display types for a date attribute in the business
 * editor.
 */
public enum DatetimeDisplayType {
    DATE("Date"),
    TIME("Time"),
    /**
     * This code is lowercase, unlike the others, so fromString("both") gives BOTH but
     * fromString("Both") gives null.
     */
    BOTH("both");

    private final String code;

    private static final Map<String, DatetimeDisplayType> displayTypeToEnum =
            new HashMap<String, DatetimeDisplayType>();

    static {
        for (DatetimeDisplayType displayType : DatetimeDisplayType.values()) {
            displayTypeToEnum.put(displayType.toString(), displayType);
        }
    }

    public static DatetimeDisplayType fromString(String displayType) {
        return displayTypeToEnum.get(displayType);
    }

    @Override
    public String toString() {
        return code;
    }

    private DatetimeDisplayType(String code) {
        this.code = code;
    }
}
