// Stand-in for the row framework's PDefAttribute: the personalization of one attribute.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

public class PDefAttribute
{
    private final List validators = new ArrayList();

    public List getValidators()
    {
        return validators;
    }
}
