/*
 * Converts between the public function visibility enum and ExprDef.Visibility using two static
 * maps kept as mirrors of each other. addMapping writes both directions at once, and each lookup
 * method reads one map, returning null for a value with no mapping.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.objects.BusinessObjectFunctionVisibilityType;
import oracle.jbo.ExprDef;

public class BusinessObjectFunctionVisibilityTypeHelper {

  /**
  Adds a logical and JBO mapping for BusinessObjectFunctionVisibilityTypes. 
  */
  public static void addMapping(
    BusinessObjectFunctionVisibilityType logicalVisibilityType,
    ExprDef.Visibility jboVisibilityType) {
    // Both directions are written together. Mapping a logical type a second time replaces its
    // entry in the logical-to-JBO map, while the reverse map still holds the earlier pair.
    jboVisibilityTypeToLogicalVisibilityType.put(jboVisibilityType,logicalVisibilityType);
    logicalVisibilityTypeToJboVisibilityType.put(logicalVisibilityType,jboVisibilityType);
  }

  protected static ExprDef.Visibility toJBOVisibilityType(
    BusinessObjectFunctionVisibilityType logicalVisibilityType) {
    return logicalVisibilityTypeToJboVisibilityType.get(logicalVisibilityType);
  }
  
  protected static BusinessObjectFunctionVisibilityType toLogicalTriggerType(
    ExprDef.Visibility jboVisibilityType) {
    return jboVisibilityTypeToLogicalVisibilityType.get(jboVisibilityType);
  }
  
  private BusinessObjectFunctionVisibilityTypeHelper() {
  }
  
  /**
   * Initial capacity of three. HashMap grows if more pairs are added.
   */
  private static final Map<ExprDef.Visibility,BusinessObjectFunctionVisibilityType> jboVisibilityTypeToLogicalVisibilityType =
        new HashMap<ExprDef.Visibility,BusinessObjectFunctionVisibilityType>(3);
  private static final Map<BusinessObjectFunctionVisibilityType,ExprDef.Visibility> logicalVisibilityTypeToJboVisibilityType =
        new HashMap<BusinessObjectFunctionVisibilityType,ExprDef.Visibility>(3);

  static {
    ExprDef.Visibility visibility = ExprDef.Visibility.External;
  }

}
