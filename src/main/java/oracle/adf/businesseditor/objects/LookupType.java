package oracle.adf.businesseditor.objects;

import java.util.Collection;

/**
 * A lookup type represents a group of {@link LookupCode}s.
 */
public interface LookupType
{
        
  /**
   * Gets the code of this lookup type.
   * @return The code of this lookup type.
   */
  public String getCode();
    
  /**
   * Gets the meaning of this lookup type in the default language.
   * @return The meaning of this lookup type in the default language.
   */
  public String getMeaning();
    
  /**
   * Sets the meaning of this lookup type in the default language.
   * @param meaning The meaning.
   */
  public void setMeaning(String meaning);
    
  /**
   * Gets the description of this lookup type in the default language.
   * @return The description of this lookup type in the default language or null if there is none.
   */
  public String getDescription();
    
  /**
   * Sets The description of this lookup type in the default language.
   * @param description The description or null.
   */
  public void setDescription(String description);
    
  /**
   * Gets all lookup codes in this lookup type.
   * @return All lookup codes in this lookup type.
   */
  public Collection<LookupCode> getLookupCodes();
    
  /**
   * Finds a lookup code by its code.
   * @param lookupCode The code of the lookup code to be found.
   * @return The lookup code with the given code or null if there is no lookup code with that code.
   */
  public LookupCode findLookupCode(String lookupCode);
    
  /**
   * Finds a lookup code by its code and id.
   * @param id The id of the lookup code.
   * @param lookupCode The code of the lookup code.
   * @return The lookup code with the given id and code or null if there is no lookup code with that code and that id.
   */
  public LookupCode findLookupCode(long id, String lookupCode);
    
  /**
   * Adds a new lookup in this lookup type.
   * @param lookupCode The code of the lookup.
   * @param defaultLanguageMeaning The meaning of the lookup in the default language.
   * @param defaultLanguageDescription The description of the lookup in the default language.
   * @return The newly added lookup code in this lookup type.
   */
  public LookupCode addLookup(String lookupCode, String defaultLanguageMeaning, String defaultLanguageDescription);

}
