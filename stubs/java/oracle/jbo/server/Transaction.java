// Stand-in for the row framework's transaction of an application module: commit keeps, rollback drops.
package oracle.jbo.server;

public class Transaction
{
    private final ApplicationModuleImpl module;

    Transaction(ApplicationModuleImpl module)
    {
        this.module = module;
    }

    public void commit()
    {
        module.commitTransaction();
    }

    public void rollback()
    {
        module.rollbackTransaction();
    }
}
