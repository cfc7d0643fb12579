package oracle.adf.businesseditor.objects;

import java.util.Collection;

import oracle.adfinternal.businesseditor.objects.LookupManagerImpl;
import oracle.adfinternal.businesseditor.objects.LookupManagerInterface;
import oracle.javatools.annotations.Concealed;

/**
 * A helper for managing lookup-types and lookup codes.
 * All lookup editing should be performed using this class.
 */
public final class LookupManager implements LookupManagerInterface
  {
    /**
     * Creates a new instance.
     */
    public LookupManager()
    {
    }

    /**
     * Finds a lookup type by code.
     * @param lookupTypeCode The code of the lookup type to be found.
     * @return The lookup with the given code or null if there is no lookup type with that code.
     */
    @Override
    public LookupType findLookupType(String lookupTypeCode)
    {
        // Every call is passed on to the single LookupManagerImpl this instance owns, so all
        // lookups found or created through one manager share its pending changes.
        return _impl.findLookupType(lookupTypeCode);
    }

    /**
     * Gets all available lookup types.
     * @return A collection of all available lookup types.
     */
    @Override
    public Collection<LookupType> getLookupTypes()
    {
        return _impl.getLookupTypes();
    }

    /**
     * Creates a new lookup type.
     * @param lookupTypeCode The code of the lookup type.
     * @param defaultLanguageMeaning The meaning of the lookup type in the default language.
     * @param defaultLanguageDescription The description of the lookup type in the default language.
     * @return The newly created LookupType.
     */
    @Override
    public LookupType createLookupType(String lookupTypeCode, String defaultLanguageMeaning, String defaultLanguageDescription)
    {
        // The new type is part of the uncommitted changes until commit() runs; rollback() discards
        // it.
        return _impl.createLookupType(lookupTypeCode, defaultLanguageMeaning, defaultLanguageDescription);
    }

    /**
     * Commits all changes made since the last commit.
     */
    @Override
    public void commit()
    {
        _impl.commit();
    }

    /**
     * Rolls back all changes made since the last commit.
     */
    @Override
    public void rollback()
    {
        _impl.rollback();
    }

    /**
     * Private and hidden from the public API; nothing in this class calls it.
     */
    @Concealed
    private LookupManagerImpl getImpl()
    {
        return _impl;
    }
    
    /**
     * Releases the object.
     */
    @Override
    public void release()
    {
        // After release the manager still holds the same implementation object, so it should not
        // be used again.
        _impl.release();
    }

    /*
     * implementation
     */
    private final LookupManagerImpl _impl = new LookupManagerImpl();

}
