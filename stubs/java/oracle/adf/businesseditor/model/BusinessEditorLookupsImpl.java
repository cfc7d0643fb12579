// Stand-in for the host editor model's BusinessEditorLookups application module: lookup types and
// their codes over a session of the in-memory MetadataStore.
package oracle.adf.businesseditor.model;

import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

public class BusinessEditorLookupsImpl extends ApplicationModuleImpl
{
    private final MetadataStore store = MetadataStore.openSession();
    private final ViewObjectImpl lookupTypesRO = new ViewObjectImpl();
    private final ViewObjectImpl lookupTypes = new ViewObjectImpl();
    private final ViewObjectImpl lookups = new ViewObjectImpl();
    private final ViewObjectImpl lookupsRO = new ViewObjectImpl();

    public RowSet getLookupTypesRO()
    {
        return lookupTypesRO;
    }

    public ViewObject getLookupTypes()
    {
        return lookupTypes;
    }

    public ViewObjectImpl getLookups()
    {
        return lookups;
    }

    public ViewObjectImpl getLookupsRO()
    {
        return lookupsRO;
    }

    public void initObjectLookupTypeEditFlow(String lookupType)
    {
    }

    @Override
    protected void commitTransaction()
    {
        store.commit();
    }

    @Override
    protected void rollbackTransaction()
    {
        store.rollback();
    }
}
