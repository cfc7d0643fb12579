// Stand-in for the row framework's Number domain: a decimal number value.
package oracle.jbo.domain;

import java.math.BigDecimal;
import java.sql.SQLException;

public class Number extends java.lang.Number implements Comparable<Number>
{
    private final BigDecimal value;

    public Number(int value)
    {
        this.value = BigDecimal.valueOf(value);
    }

    public Number(long value)
    {
        this.value = BigDecimal.valueOf(value);
    }

    public Number(String value)
    {
        this.value = new BigDecimal(value.trim());
    }

    public Number(Object value) throws SQLException
    {
        try
        {
            this.value = value instanceof java.lang.Number ? new BigDecimal(value.toString())
                                                           : new BigDecimal(String.valueOf(value).trim());
        }
        catch (NumberFormatException e)
        {
            throw new SQLException("Not a number: " + value);
        }
    }

    public BigDecimal bigDecimalValue()
    {
        return value;
    }

    public int intValue()
    {
        return value.intValue();
    }

    public long longValue()
    {
        return value.longValue();
    }

    public float floatValue()
    {
        return value.floatValue();
    }

    public double doubleValue()
    {
        return value.doubleValue();
    }

    public int compareTo(Number other)
    {
        return value.compareTo(other.value);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Number && value.compareTo(((Number) other).value) == 0;
    }

    @Override
    public int hashCode()
    {
        return value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString()
    {
        return value.toPlainString();
    }
}
