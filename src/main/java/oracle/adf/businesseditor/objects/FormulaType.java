/*
 * Maps formula result types to the codes "Text", "Number" and "Date". The static map is keyed by
 * toString(), so lookups use those codes.
 */
package oracle.adf.businesseditor.objects;

import java.util.HashMap;
import java.util.Map;

/**
 * Signifies different types of formula attributes
 * in the business record.
 */
public enum FormulaType {
    TEXT("Text"),
    NUMBER("Number"),
    DATE("Date");

    private final String code;

    private static final Map<String, FormulaType> formulaTypeToEnum =
            new HashMap<String, FormulaType>();

    static {
        for (FormulaType formulaType : FormulaType.values()) {
            formulaTypeToEnum.put(formulaType.toString(), formulaType);
        }
    }

    /**
     * The match is case-sensitive: "Number" gives NUMBER, while "NUMBER" or an unknown string
     * gives null.
     */
    public static FormulaType fromString(String formulaType) {
        return formulaTypeToEnum.get(formulaType);
    }

    @Override
    public String toString() {
        return code;
    }

    private FormulaType(String code) {
        this.code = code;
    }
}
