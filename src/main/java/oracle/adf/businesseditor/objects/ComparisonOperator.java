/*
 * Maps query comparison operators to string codes and back. Each constant's code comes from its
 * constructor, and a static block indexes all constants by that code. The block runs only after
 * every constant is built, so the map is complete before fromString can use it.
 */
package oracle.adf.businesseditor.objects;

import java.util.HashMap;
import java.util.Map;

/**
 * Signifies the different types of comparison operations that can
 * be performed when applying criteria to a view object query.
 *
 * @see DataFilter
 * @see CustomAttribute#addDataFilter(oracle.adf.businesseditor.objects.Attribute, java.lang.String, java.lang.Object[])
 * @see CustomAttribute#addDataFilter(oracle.adf.businesseditor.objects.Attribute, oracle.adf.businesseditor.objects.ComparisonOperator, java.lang.Object[])
 */
public enum ComparisonOperator {
    EQUALS("="),
    GREATER_THAN(">"),
    GREATER_THAN_OR_EQUALS(">="),
    LESS_THAN("<"),
    LESS_THAN_OR_EQUALS("<="),
    NOT_EQUALS("<>"),
    /**
     * Constants with no argument use the no-argument constructor, so their code is the constant
     * name itself: LIKE has the code "LIKE".
     */
    LIKE,
    CONTAINS,
    DOES_NOT_CONTAIN("DOESNOTCONTAIN"),
    CONTAINS_DELIMITED_ID("CONTAINSDELIMITEDID"),
    STARTS_WITH("STARTSWITH"),
    ENDS_WITH("ENDSWITH"),
    IS_BLANK("ISBLANK"),
    IS_NOT_BLANK("ISNOTBLANK"),
    BETWEEN,
    NOT_BETWEEN("NOTBETWEEN"),
    BEFORE,
    AFTER,
    ON_OR_BEFORE("ONORBEFORE"),
    ON_OR_AFTER("ONORAFTER"),
    EXISTS,
    IN,
    NOTIN,
    CONTAINS_ALL("CONTAINSALL");

    private final String code;

    private static final Map<String, ComparisonOperator> compOperToEnum =
            new HashMap<String, ComparisonOperator>();

    static {
        for (ComparisonOperator compOper : ComparisonOperator.values()) {
            compOperToEnum.put(compOper.toString(), compOper);
        }
    }

    /**
     * Lookup is by code, not by constant name. "<>" gives NOT_EQUALS and "NOTBETWEEN" gives
     * NOT_BETWEEN, but "NOT_EQUALS" gives null. Names such as "IN" work only because their code is
     * the same as their name.
     */
    public static ComparisonOperator fromString(String compOper) {
        return compOperToEnum.get(compOper);
    }

    @Override
    public String toString() {
        return code;
    }

    /**
     * The code is name(), not toString(), because toString() here returns the field that is still
     * being set.
     */
    private ComparisonOperator() {
        this.code = this.name();
    }

    ComparisonOperator(String code) {
        this.code = code;
    }
}
