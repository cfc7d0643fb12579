/*
 * Declares the lookup manager contract: finding, listing and creating lookup types, then
 * committing, rolling back or releasing the pending changes.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;

import oracle.adf.businesseditor.objects.LookupType;

public interface LookupManagerInterface
{
  LookupType findLookupType(String code);

  Collection<LookupType> getLookupTypes();

  LookupType createLookupType(String code, String meaning, String desc);

  void commit();

  void rollback();

  void release();
}
