// Stand-in for the row framework's ViewAccessorDef: a view accessor, its applied criteria and bound parameters.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

public class ViewAccessorDef
{
    private final List<PDefViewCriteria> appliedViewCriterias = new ArrayList<PDefViewCriteria>();
    private final BoundParameters boundParameters = new BoundParameters();

    public List<PDefViewCriteria> getAppliedViewCriterias()
    {
        return appliedViewCriterias;
    }

    public BoundParameters getBoundParameters()
    {
        return boundParameters;
    }
}
