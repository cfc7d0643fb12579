// Stand-in for the row framework's ListBindingDef: a list of values and the view accessor it lists from.
package oracle.jbo.common;

public class ListBindingDef
{
    private final String listVOName;

    public ListBindingDef(String listVOName)
    {
        this.listVOName = listVOName;
    }

    public String getListVOName()
    {
        return listVOName;
    }
}
