// Stand-in for the row framework's ApplicationModuleImpl: a module holding named view objects and a
// transaction; subclasses say what commit and rollback do.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.ViewObject;

public class ApplicationModuleImpl
{
    private final Transaction transaction = new Transaction(this);
    private final Map<String, ViewObject> viewObjects = new HashMap<String, ViewObject>();

    public Transaction getTransaction()
    {
        return transaction;
    }

    public ViewObject findViewObject(String name)
    {
        return viewObjects.get(name);
    }

    protected <V extends ViewObject> V addViewObject(String name, V viewObject)
    {
        viewObjects.put(name, viewObject);
        return viewObject;
    }

    protected void commitTransaction()
    {
    }

    protected void rollbackTransaction()
    {
    }

    /** Called when the module is released with remove: pending changes are dropped. */
    public void remove()
    {
        rollbackTransaction();
    }
}
