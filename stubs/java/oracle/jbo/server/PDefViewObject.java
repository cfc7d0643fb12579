// Stand-in for the row framework's PDefViewObject: the personalization of a view object (its attributes,
// lists of values, view accessors, variables and named view criteria).
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.ViewCriteria;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.ListBindingDef;

public class PDefViewObject
{
    private final Map<String, ViewAttributeDefImpl> attributes = new HashMap<String, ViewAttributeDefImpl>();
    private final Map<String, ListBindingDef> listBindings = new HashMap<String, ListBindingDef>();
    private final Map<String, ViewAccessorDef> accessors = new HashMap<String, ViewAccessorDef>();
    private final Map<String, ViewCriteria> criteria = new HashMap<String, ViewCriteria>();
    private final VariableValueManager variableManager = new VariableValueManager();

    public Object findAttributeDef(String name)
    {
        return attributes.get(name);
    }

    public ListBindingDef findListBindingDef(String name)
    {
        return listBindings.get(name);
    }

    public ViewAccessorDef findViewAccessorDef(String name)
    {
        return accessors.get(name);
    }

    public VariableValueManager getVariableManager()
    {
        return variableManager;
    }

    public ViewCriteria getViewCriteria(String name)
    {
        return criteria.get(name);
    }

    public Map<String, ViewAttributeDefImpl> getAttributeDefs()
    {
        return attributes;
    }

    public Map<String, ListBindingDef> getListBindingDefs()
    {
        return listBindings;
    }

    public Map<String, ViewAccessorDef> getViewAccessorDefs()
    {
        return accessors;
    }

    public Map<String, ViewCriteria> getViewCriterias()
    {
        return criteria;
    }
}
