// Stand-in for the row framework's Key: the values of a row's key attributes, in order.
package oracle.jbo;

import java.util.Arrays;

public class Key
{
    private final Object[] values;

    public Key(Object[] values)
    {
        this.values = values == null ? new Object[0] : values.clone();
    }

    public Object getAttribute(int index)
    {
        return values[index];
    }

    public int getAttributeCount()
    {
        return values.length;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Key && Arrays.equals(values, ((Key) other).values);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString()
    {
        return Arrays.toString(values);
    }
}
