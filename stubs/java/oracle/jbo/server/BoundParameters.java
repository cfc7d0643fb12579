// Stand-in for the row framework's BoundParameters: the bound parameters of a view accessor.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

public class BoundParameters
{
    private final List<BoundParameter> parameters = new ArrayList<BoundParameter>();

    public List<BoundParameter> getBoundParameters()
    {
        return parameters;
    }
}
