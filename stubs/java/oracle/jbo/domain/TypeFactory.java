// Stand-in for the row framework's TypeFactory: converts a value to another value class.
package oracle.jbo.domain;

import java.math.BigDecimal;

public class TypeFactory
{
    public static Object getInstance(Class<?> type, Object value)
    {
        if (value == null || type.isInstance(value))
            return value;
        String text = value.toString();
        try
        {
            if (type == String.class)
                return text;
            if (type == Boolean.class)
                return Boolean.valueOf(text);
            if (type == Integer.class)
                return new BigDecimal(text.trim()).intValueExact();
            if (type == Long.class)
                return new BigDecimal(text.trim()).longValueExact();
            if (type == Double.class)
                return Double.valueOf(text.trim());
            if (type == BigDecimal.class)
                return new BigDecimal(text.trim());
            if (type == Number.class)
                return new Number(text);
        }
        catch (RuntimeException e)
        {
            return value;
        }
        return value;
    }
}
