// Stand-in for the row framework's JboCompOper: a comparison operator with how many values it takes.
package oracle.jbo.common;

import java.util.ArrayList;

public class JboCompOper
{
    private final String oper;
    private final int minCardinality;
    private final int maxCardinality;

    public JboCompOper(String oper, int minCardinality, int maxCardinality)
    {
        this.oper = oper;
        this.minCardinality = minCardinality;
        this.maxCardinality = maxCardinality;
    }

    public Object getOper()
    {
        return oper;
    }

    public int getMinCardinality()
    {
        return minCardinality;
    }

    public int getMaxCardinality()
    {
        return maxCardinality;
    }

    /** Adds the operators of a type group (JboTypeMap) to the list. */
    public static void getCompOperList(int typeGroup, ArrayList list)
    {
        list.add(new JboCompOper("=", 1, 1));
        list.add(new JboCompOper("<>", 1, 1));
        list.add(new JboCompOper("ISBLANK", 0, 0));
        list.add(new JboCompOper("ISNOTBLANK", 0, 0));
        if (typeGroup == JboTypeMap.CHAR_GROUP)
        {
            list.add(new JboCompOper("STARTSWITH", 1, 1));
            list.add(new JboCompOper("ENDSWITH", 1, 1));
            list.add(new JboCompOper("CONTAINS", 1, 1));
            list.add(new JboCompOper("DOESNOTCONTAIN", 1, 1));
            list.add(new JboCompOper("LIKE", 1, 1));
        }
        if (typeGroup == JboTypeMap.NUMERIC_GROUP || typeGroup == JboTypeMap.DATE_GROUP)
        {
            list.add(new JboCompOper(">", 1, 1));
            list.add(new JboCompOper(">=", 1, 1));
            list.add(new JboCompOper("<", 1, 1));
            list.add(new JboCompOper("<=", 1, 1));
            list.add(new JboCompOper("BETWEEN", 2, 2));
            list.add(new JboCompOper("NOTBETWEEN", 2, 2));
        }
        if (typeGroup == JboTypeMap.DATE_GROUP)
        {
            list.add(new JboCompOper("BEFORE", 1, 1));
            list.add(new JboCompOper("AFTER", 1, 1));
            list.add(new JboCompOper("ONORBEFORE", 1, 1));
            list.add(new JboCompOper("ONORAFTER", 1, 1));
        }
    }
}
