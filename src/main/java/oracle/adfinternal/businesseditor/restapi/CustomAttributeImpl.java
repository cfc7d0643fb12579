/*
 * Maps a custom field's settings onto named keys of the attribute data inherited from
 * AttributeImpl, reading and writing each one through getAttribute and setAttribute. Integer
 * getters parse the stored value's text and report -1 when a key is unset, while BigDecimal and
 * enum getters report null. The choice list is described by a list object and display field pair.
 * Additional display and search fields and data filter children are resolved against that list
 * object's business object, so the list display attribute should be set before they are read.
 * Deprecation, service payload and expression criteria filter calls are accepted but store
 * nothing.
 */
package oracle.adfinternal.businesseditor.restapi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adf.businesseditor.model.views.BindVarExprData;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.ComparisonOperator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.DataFilter;
import oracle.adf.businesseditor.objects.DatetimeDisplayType;
import oracle.adf.businesseditor.objects.FormulaType;
import oracle.jbo.JboException;

import org.codehaus.jettison.json.JSONObject;

/**
 * Implementation of the Custom Attribute Interface backed by the
 * BusinessEditor REST API.
 */
public class CustomAttributeImpl extends AttributeImpl implements CustomAttribute
{
  /**
   * Passes the owning business object and the attribute's JSON straight to AttributeImpl; no state
   * specific to custom fields is set up here.
   */
  public CustomAttributeImpl(BusinessObjectImpl owner, JSONObject attr)throws Exception
  {
    super(owner,attr);
  }

  @Override 
  public String getApiName()
  {
    // The API name is the internal name, unchanged.
    return getInternalName();
  }

  @Override
  public void setRequiredExpression(String value) 
  { 
    // Turns the required flag on first if it is off, so setting an expression also makes the field
    // required; a flag that is already on is left as is.
    if (!isRequired())
      setRequired(true);
    setAttribute("RequiredExpression",value);
  }

  @Override
  public String getRequiredExpression() 
  { 
    return (String)getAttribute("RequiredExpression");
  }

  @Override
  public void setDisplayWidth(int value) 
  { 
    setAttribute("DisplayWidth",value);
  }

  @Override
  public int getDisplayWidth() 
  { 
    Object width = getAttribute("DisplayWidth");
    // Parses the stored value's text, so a number or a numeric string both work; for example, a
    // stored "40" gives 40, and -1 means no width has been set.
    return (width == null) ? -1 : Integer.parseInt(width.toString());
  }

  @Override
  public void setDisplayHeight(int value) 
  { 
    setAttribute("DisplayHeight", value);
  }

  @Override
  public int getDisplayHeight() 
  { 
    Object height = getAttribute("DisplayHeight");
    // Follows the same convention as the width: an unset height reads as -1.
    return (height == null) ? -1 : Integer.parseInt(height.toString());
  }

  @Override
  public void setUpdateable(boolean value) 
  { 
    setAttribute("Updateable",value);
  }

  @Override
  public void setIndexed(boolean value) 
  { 
    setAttribute("Indexed", value);
  }

  @Override
  public boolean isIndexed() 
  { 
    // An unset key reads as false through the default argument, so toString is never called on
    // null here.
    Object indexed = getAttribute("Indexed", false);
    return Boolean.parseBoolean(indexed.toString());
  }

  @Override
  public void setMinLength(int value) 
  { 
    setAttribute("MinLength",value);
  }

  @Override
  public int getMinLength() 
  { 
    Object length = getAttribute("MinLength");
    // -1 stands for no minimum length; MaxLength below follows the same rule.
    return (length == null) ? -1 : Integer.parseInt(length.toString());
  }

  @Override
  public void setMaxLength(int value) 
  { 
    setAttribute("MaxLength",value);
  }

  @Override
  public int getMaxLength() 
  { 
    Object length = getAttribute("MaxLength");
    return (length == null) ? -1 : Integer.parseInt(length.toString());
  }

  @Override
  public void setMinValue(BigDecimal value) 
  { 
    setAttribute("MinValue",value);
  }

  @Override
  public BigDecimal getMinValue() 
  { 
    Object value = getAttribute("MinValue");
    // Rebuilt from the stored text, so a value stored as 2.5 comes back as BigDecimal("2.5") with
    // the scale taken from that text; an unset value gives null rather than a sentinel.
    return value == null ? null : new BigDecimal(value.toString());
  }

  @Override
  public void setMaxValue(BigDecimal value) 
  { 
    setAttribute("MaxValue",value);
  }

  @Override
  public BigDecimal getMaxValue() 
  {
    Object value = getAttribute("MaxValue");
    return value == null ? null : new BigDecimal(value.toString());
  }

  @Override
  public void setDecimalPlace(int value) 
  { 
    // The stored key is the plural DecimalPlaces, even though the method name is singular.
    setAttribute("DecimalPlaces", value);
  }

  @Override
  public int getDecimalPlace() 
  { 
    Object decimalPlace = getAttribute("DecimalPlaces");
    // An unset value reads as -1, like the other integer settings.
    return (decimalPlace == null) ? -1 : Integer.parseInt(decimalPlace.toString());
  }

  @Override
  public void setDefaultValue(String value) 
  { 
    setAttribute("DefaultValue",value);
  }
  
  @Override
  public String getDefaultValue() 
  { 
    return (String)getAttribute("DefaultValue");
  }
  
  @Override
  public void setExpression(String value) 
  { 
    setAttribute("Expression",value);
  }

  @Override
  public String getExpression() 
  { 
    return (String)getAttribute("Expression");
  }

  @Override
  public boolean isDefaultValueExpression() 
  {
    // Only the Expression key decides the result, which is true just for a non-null, non-empty
    // expression; DefaultValue is not consulted.
    String expr = getExpression();
    return (expr != null && expr.length()>0);
  }

  @Override
  public void setDatetimeDisplayType(DatetimeDisplayType displayType) 
  { 
    // Stored as the enum's text and turned back into the enum by fromString on read; passing null
    // clears the setting.
    setAttribute("DatetimeDisplayType",
                 (displayType==null) ? null : displayType.toString());
  }

  @Override
  public DatetimeDisplayType getDatetimeDisplayType() 
  { 
    String dispType = (String)getAttribute("DatetimeDisplayType");
    return (dispType != null) ? DatetimeDisplayType.fromString(dispType) : null;
  }

  @Override
  public void setMultiselectFixedChoiceList(boolean value) 
  { 
    setAttribute("IsMultiselectPicklist",value);
  }

  @Override
  public boolean isMultiselectFixedChoiceList() 
  { 
    Object multiselect = getAttribute("IsMultiselectPicklist");
    // An unset value reads as false.
    return (multiselect == null) ? false : Boolean.parseBoolean(multiselect.toString());
  }

  @Override
  public void setIncludedInServicePayload(boolean value) 
  { 
    // Ignored
  }

  @Override
  public boolean isIncludedInServicePayload() 
  { 
    // Always false, matching the setter above, which stores nothing.
    return false;
  }

  @Override
  public void setFixedChoiceListLookupType(String value) 
  { 
    setAttribute("PicklistLookupType",value);
  }

  @Override
  public void setListDisplayAttribute(Attribute dataSourceAttribute)
  {
    String sourceObjName = null;
    String attrName = null;
    // A null attribute clears both ListObject and ListDisplayField, since both keys are written
    // below with null.
    if (dataSourceAttribute != null)
    {
      BusinessObject sourceObj = dataSourceAttribute.getBusinessObject();
      // A field of a child object, meaning one whose business object has a parent name, is
      // rejected with a localized JboException before anything is written, so the stored pair
      // stays unchanged.
      if (((BusinessObjectImpl)sourceObj).getParentName() != null)
      {
        throw new JboException(getLocalizedString("ERR_LIST_DISPLAY_ATTR_NO_CHILD"));
      }
      sourceObjName = sourceObj.getName();
      attrName = dataSourceAttribute.getName();
    }
    // Only the names are kept; getListDisplayAttribute resolves them back to objects on every
    // read.
    setAttribute("ListObject", sourceObjName);
    setAttribute("ListDisplayField", attrName);
  }
  
  @Override
  public Attribute getListDisplayAttribute()
  {
    String objName = (String)getAttribute("ListObject");
    // Returns null when the object name is unset, when no business object has that name, or when
    // the field name is unset.
    if (objName != null)
    {
      // The business object's own owner is cast to BusinessEditorManagerImpl so that the list
      // object can be found by its stored name.
      BusinessEditorManagerImpl manager = 
        (BusinessEditorManagerImpl)getOwner().getOwner();
      BusinessObject listObj = manager.findBusinessObject(objName);
      if (listObj != null)
      {
        String attrName = (String)getAttribute("ListDisplayField");
        if (attrName != null)
          return listObj.findAttribute(attrName);
      }
    }
    return null;
  }

  @Override
  public void addDisplayAttribute(Attribute attr)
  {
    // Additional display fields are kept in the AddlListDisplayFields list through the inherited
    // helpers, separate from the primary display field.
    addOtherAttr(attr,"AddlListDisplayFields");
  }

  @Override
  public void removeDisplayAttr(Attribute attr)
  {
    removeOtherAttr(attr,"AddlListDisplayFields");
  }

  @Override
  public List<String> getDisplayAttrs()
  {
    // The primary display field comes first, followed by the additional ones. With no primary
    // field the result is empty, even if additional fields were stored, and the list is read-only.
    ArrayList<String> attrs = new ArrayList<String>();
    Attribute dispAttr = getListDisplayAttribute();
    if (dispAttr != null)
    {
      attrs.add(dispAttr.getName());
      attrs.addAll(getOtherAttrs("AddlListDisplayFields"));
    }
    return Collections.unmodifiableList(attrs);
  }

  @Override
  public List<Attribute> getDisplayAttributes()
  {
    ArrayList<Attribute> attrs = new ArrayList<Attribute>();
    Attribute dispAttr = getListDisplayAttribute();
    if (dispAttr != null)
    {
      attrs.add(dispAttr);
      // The additional fields are resolved on the primary field's business object, which is the
      // list object.
      attrs.addAll(getOtherAttributes("AddlListDisplayFields", dispAttr.getBusinessObject()));
    }
    return Collections.unmodifiableList(attrs);
  }

  @Override
  public void addSearchAttribute(Attribute attr)
  {
    addOtherAttr(attr,"AddlListSearchFields");
  }

  @Override
  public void removeSearchAttr(Attribute attr)
  {
    removeOtherAttr(attr,"AddlListSearchFields");
  }

  @Override
  public List<String> getSearchAttrs()
  {
    // Returns only the names of the additional search fields; unlike getDisplayAttrs, no primary
    // field is added.
    return getOtherAttrs("AddlListSearchFields");
  }

  @Override
  public List<Attribute> getSearchAttributes()
  {
    // Expects a list display attribute to be set, since its business object is where the search
    // field names are looked up.
    return getOtherAttributes("AddlListSearchFields", getListDisplayAttribute().getBusinessObject());
  }

  @Override
  public DataFilter addDataFilter(Attribute attr, String operator, Object [] values) 
  {
    // Creates a DataFilters child from the attribute's name, the operator and up to two values.
    // Value1 and Value2 take the first two entries, further entries are dropped, and a null or
    // short array leaves the missing ones null. For example, {1, 10} gives Value1 1 and Value2 10,
    // while {5} gives Value1 5 and Value2 null.
    return createChild("DataFilters", DataFilterImpl.class, 
            convertToJSON("SearchFieldApiName",attr.getName(),
                          "Operator",operator,
                          "Value1",
                          (values != null && values.length > 0) ? values[0] : null,
                          "Value2",
                          (values != null && values.length > 1) ? values[1] : null
              )
                      );
  }
  
  @Override
  public DataFilter addDataFilter(Attribute attr, ComparisonOperator operator, Object [] values) 
  {
   // The enum is stored as its text, so both overloads produce the same filter data.
   return addDataFilter(attr, operator.toString(), values);
  }

  @Override
  public void removeDataFilter(DataFilter dataFilter)
  {
    // The filter is removed through its own matcher, so the argument must be a DataFilterImpl.
    deleteChild(((DataFilterImpl)dataFilter).getMatcher());
  }

  @Override
  public List<DataFilter> getDataFilters()
  {
    // Copied into a new list, so adding or removing entries on the result changes no filters.
    return new ArrayList<DataFilter>(getChildren("DataFilters", DataFilterImpl.class));
  }

  @Override
  public void setFormulaType(FormulaType formulaType)
  {
    // Stored as the enum's text.
    setAttribute("FormulaType", formulaType.toString());
  }

  @Override
  public void setProperty(String property, Object value)
  {
     // Writes any key as given, with no checks, so it can also set keys that the typed setters
     // use.
     setAttribute(property, value);
  }

  
  @Override
  public void deprecate()
  {
    // Ignored
  }

  @Override
  public void activate()
  {
    // Ignored
  }

  @Override
  public boolean isDeprecated()
  {
    //Custom attr is never deprecated
    return false;
  }

  @Override
  public List<BindVarExprData> getBindVarExprList() 
  {
    // Always empty. The other expression criteria filter methods below likewise return null or
    // false, and their setters store nothing.
    return Collections.emptyList();
  }

  @Override
  public boolean isExpressionCriteriaFilter() 
  {
    return false;
  }

  @Override
  public void setIsExpressionCriteriaFilter(boolean criteriaMode) 
  {
  }

  @Override
  public String getExpressionCriteriaFilter() 
  { 
    return null;
  }

  @Override
  public BindVarExprData addBindVarExpr(String varName, String expression, String varType) 
  {
    return null;
  }

  @Override
  public void setExpressionCriteriaFilter(String criteriaExpression) 
  {
  }

  @Override
  public void setCriteriaFilterIgnoreNullBindVarValues(boolean ignoreNullBindVarValues){
  }

  @Override
  public boolean isCriteriaFilterIgnoreNullBindVarValues(){
    return false;
  }

  @Override
  public void setDynamicChoiceListDataFilterType(DynamicChoiceListDataFilterType type){
  }

  @Override
  public DynamicChoiceListDataFilterType getDynamicChoiceListDataFilterType(){
    // Always None, whatever the setter above was given.
    return CustomAttribute.DynamicChoiceListDataFilterType.None;
  }

  @Override
  public void setExistingCriteriaName(String criteriaName){
  }

  @Override
  public String getExistingCriteriaName(){
    return null;
  }
}
