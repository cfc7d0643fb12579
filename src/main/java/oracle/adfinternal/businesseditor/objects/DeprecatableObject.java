package oracle.adfinternal.businesseditor.objects;

/**
 * This interface defines the contract to deprecate/activate object.
 */
interface DeprecatableObject
{
  /**
   * Mark object as deprecated
   */
  void deprecate();
  
  /**
   * Mark object as active
   */
  void activate();
  
  /**
   * Indicate if the object is deprecated.
   *
   * @return true or false
   */
  boolean isDeprecated();
  
  /**
   * called in activate method to ensure all states are set recursively
   */
  void activateFlow();
  
  /**
   * called in deprecate method to ensure all states are set recursively
   */
  void deprecateFlow();

}
