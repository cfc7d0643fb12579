// Stand-in for the row framework's JboTypeMap: maps SQL and Java type names to type ids, groups and column types.
package oracle.jbo.common;

import java.sql.Types;

public class JboTypeMap
{
    public static final int CHAR_GROUP = 1;
    public static final int NUMERIC_GROUP = 2;
    public static final int DATE_GROUP = 3;
    public static final int OTHER_GROUP = 4;

    public static int sqlTypeToSQLTypeId(String sqlType)
    {
        if (sqlType == null)
            return Types.OTHER;
        String type = sqlType.toUpperCase();
        int paren = type.indexOf('(');
        if (paren >= 0)
            type = type.substring(0, paren);
        switch (type.trim())
        {
            case "VARCHAR2":
            case "VARCHAR":
                return Types.VARCHAR;
            case "CHAR":
                return Types.CHAR;
            case "CLOB":
                return Types.CLOB;
            case "NUMBER":
            case "NUMERIC":
                return Types.NUMERIC;
            case "DATE":
                return Types.DATE;
            case "TIMESTAMP":
                return Types.TIMESTAMP;
            default:
                return Types.OTHER;
        }
    }

    public static int getTypeGroup(int sqlTypeId)
    {
        switch (sqlTypeId)
        {
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.CLOB:
                return CHAR_GROUP;
            case Types.NUMERIC:
                return NUMERIC_GROUP;
            case Types.DATE:
            case Types.TIMESTAMP:
                return DATE_GROUP;
            default:
                return OTHER_GROUP;
        }
    }

    public static boolean isCharType(int sqlTypeId)
    {
        return getTypeGroup(sqlTypeId) == CHAR_GROUP;
    }

    public static String javaTypeToColumnType(String javaType)
    {
        if (javaType == null)
            return "VARCHAR2";
        switch (javaType)
        {
            case "java.math.BigDecimal":
            case "java.lang.Integer":
            case "java.lang.Long":
            case "java.lang.Double":
            case "oracle.jbo.domain.Number":
                return "NUMBER";
            case "java.sql.Date":
            case "oracle.jbo.domain.Date":
                return "DATE";
            case "java.sql.Timestamp":
                return "TIMESTAMP";
            case "java.lang.Boolean":
                return "BOOLEAN";
            default:
                return "VARCHAR2";
        }
    }
}
