/*
 * Reads and writes the data filters of a custom attribute's list of values, stored as view
 * criteria items on the list display business object. The constructor captures the attribute's
 * list display attribute; when one exists, the view criteria are loaded lazily through
 * getVCForDataFilter and shared by reads (getDataFilters), writes (addDataFilter) and resets.
 * Reads flatten items from the criteria and their nested criteria, then merge lookup foreign-key
 * items into one filter per lookup attribute. Writes split a lookup filter's Key into one item per
 * foreign-key attribute. For expression filters, getBindVarExprList can set the cached criteria
 * from the view accessor instead.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.BindVarExprData;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.ComparisonOperator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.DataFilter;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

final class DataFilterHelper
{  
  /**
   * Taken from the attribute in the constructor and not read again in this class.
   */
  private BusinessEditorLogic beLogic;
  private CustomAttributeImpl attr;
  /**
   * When null, every criteria-based operation here does nothing or returns an empty list.
   */
  private AttributeImpl listDisplayAttr;
  private BusinessObject listDisplayBO;
  private String listDisplayBusinessObjectName;
  /**
   * Cached criteria, filled either by getVCForDataFilter or, for expression filters, by
   * getBindVarExprList.
   */
  private ViewCriteria vcForDataFilter;

  private ViewCriteria getVCForDataFilter()
  {
    // Load this on demand only if there is a list display attribute which
    // is necessary for loading up the view criteria
    if (listDisplayAttr != null && vcForDataFilter == null)
    { 
      vcForDataFilter = getViewCriteriaForDataFilter();
    }
    
    return vcForDataFilter;
  }
  
  /**
   * Converts the bound parameters of the list view accessor into a list of BindVarExprData
   */
  public List<BindVarExprData> getBindVarExprList()
  {
    // Only expression criteria filters have bind variable expressions; every other attribute gets
    // an empty list.
    if(attr.isExpressionCriteriaFilter())
    {
      PDefViewObject pvo = Helper.findPDefViewObject(attr.getBusinessObject().getFullName());
      ViewAttributeDefImpl pdvoAttr = (ViewAttributeDefImpl) pvo.findAttributeDef(attr.getApiName());
      // The attribute's list of values name leads to the list binding, then to the view accessor
      // whose bound parameters are read below.
      String lovName = pdvoAttr.getLOVName();
      PDefViewObject lovSourceVo = Helper.findPDefViewObject(listDisplayBusinessObjectName);
      VariableValueManager vm = lovSourceVo.getVariableManager();
            

      BoundParameters boundParameters;
      List<BindVarExprData> params = new ArrayList<>();

      ListBindingDef listBindingDef =pvo.findListBindingDef(lovName);
      String vaName = listBindingDef.getListVOName();
      ViewAccessorDef vaDef = pvo.findViewAccessorDef(vaName);
      // Use the first view criteria applied on the view accessor
      List<PDefViewCriteria> vcs = vaDef.getAppliedViewCriterias();
      if (vcs != null && !vcs.isEmpty())
      {
        // Side effect: caches the accessor's first applied criteria and copies its
        // ignore-null-bind-values property onto the attribute.
        vcForDataFilter = lovSourceVo.getViewCriteria(vcs.get(0).getName());
        attr.setCriteriaFilterIgnoreNullBindVarValues((String) vcForDataFilter.getProperty(
          "__internal__ignoreNullBindVarValues"));
      }
      
      // Use the bound parameters of the list view accessor
      boundParameters = vaDef.getBoundParameters();
      List<BoundParameter> boundParameterList = boundParameters.getBoundParameters();
      if(boundParameterList != null)
      {
        for(BoundParameter boundParam: boundParameterList)
        {
          // The column type comes from the bound parameter's Java type unless a variable of that
          // name exists on the list source object.
          String columntype = JboTypeMap.javaTypeToColumnType(boundParam.getJavaTypeName());
          Variable var = vm != null ? vm.findVariable(boundParam.getName()) : null;
          if(var != null)
          {
            columntype = JboTypeMap.javaTypeToColumnType(var.getJavaTypeName());
            // With a matching variable, NUMBER and DATE are kept and anything else becomes TEXT;
            // for example a VARCHAR2 variable yields TEXT.
            if(!"NUMBER".equals(columntype) && !"DATE".equals(columntype)) // all other types are treated as text
            {
              columntype = "TEXT";
            }
          }
          params.add(new BindVarExprData(boundParam.getName(), boundParam.getTransientExpression(), columntype));
        }
        
        // A null bound parameter list skips this return and falls through to the empty list below.
        return params;
      }
      
    }
        
    return Collections.emptyList();
  }
  
  protected DataFilterHelper(CustomAttributeImpl attr)
  {
    this.attr = attr;
    beLogic = attr.getBusinessEditorLogic();
    listDisplayAttr = attr.getListDisplayAttribute();
    
    if (listDisplayAttr != null)
    {
      listDisplayBO = listDisplayAttr.getBusinessObject();
      // Saved so validation and criteria loading can compare against it without going back to the
      // business object.
      listDisplayBusinessObjectName = listDisplayBO.getFullName();
    }
  }
  
  void validateDataFilter(DataFilter dataFilter)
  {
    // Owner is checked before the operator, so a filter on the wrong business object fails first.
    validateAttributeOwner(dataFilter);
    validateCompOperator(dataFilter);
  }
  
  private void validateAttributeOwner(DataFilter dataFilter)
  {
    // Without a list display attribute, filters on any business object pass this check.
    if (listDisplayAttr != null)
    {
      String dataFilterBusinessObjectName = dataFilter.getAttribute().getBusinessObject().getFullName();
      if (!listDisplayBusinessObjectName.equals(dataFilterBusinessObjectName))
      {
        throw new JboException(getLocalizedString("ERR_DATAFILTER_ATTR_INVALID_BO", 
            dataFilter.getAttribute().getName()));
      }
    }
  }
  
  private void validateCompOperator(DataFilter dataFilter)
  {
    String operator = dataFilter.getOperator();
    AttributeImpl dataFilterAttr = (AttributeImpl) dataFilter.getAttribute();
    // The operator is resolved against the filter attribute's own supported operators; an unknown
    // name gives null and an error.
    JboCompOper oper = dataFilterAttr.getCompOper(operator);
    if (oper == null)
    {
      throw new JboException(getLocalizedString("INVALID_OPERATOR", operator, dataFilterAttr.getType()));
    }
    
    int minCardinality = oper.getMinCardinality();
    int maxCardinality = oper.getMaxCardinality();
    
    Object[] values = dataFilter.getValues();
    int valueCount = values != null ? values.length : 0;
    
    // An operator that takes no values rejects any value; for example "is blank" with one value
    // fails here before the range checks.
    if (minCardinality == 0 && valueCount > 0)
    {
      throw new JboException(getLocalizedString("ERR_OPER_CANNOT_HAVE_VALUE", operator));
    }
    
    // Value count must lie within the operator's cardinality: with minimum 1 and maximum 1, zero
    // values fail here and two values fail below.
    if (valueCount < minCardinality)
    {
      throw new JboException(getLocalizedString("ERR_OPER_TOO_LITTLE_VALUE", minCardinality, operator));
    }
    
    if (valueCount > maxCardinality)
    {
      throw new JboException(getLocalizedString("ERR_OPER_TOO_MANY_VALUE", maxCardinality, operator));
    }
  }
  
  /**
   * Fill the attributes for the list display business object, if one is setup
   */
  void populateAttributeForListDisplayObject()
  {
    if (listDisplayAttr != null)
    {
      // The result is discarded; the call is made only to load the business object's attributes.
      listDisplayBO.getAttributes();
    }
  }
  
  private ViewCriteria getViewCriteriaForDataFilter()
  {    
    if(!attr.isExpressionCriteriaFilter())
    {
      // Expression based filters have no data filter view criteria here
      return DynamicChoiceListUtil.ensureFreshDataFilterViewCriteriaFor(
        attr.getBusinessEditor(),
        listDisplayBusinessObjectName,
        attr.getBusinessObjectFullName(),
        attr.getApiName());
    }
    else
    {
      return null;
    }
  }
  
  protected void resetDataFilterViewCriteria()
  {
    if (getVCForDataFilter() != null)
    {
      getVCForDataFilter().removeAllElements();
      // Puts the emptied criteria back into advanced mode and marks it mutable before new items
      // are added.
      getVCForDataFilter().setProperty("mode", "Advanced");
      getVCForDataFilter().setProperty(UIHINT_IMMUTABLE, FALSE);
    }
  }
  
  protected List<DataFilter> getDataFilters()
  {
    if (getVCForDataFilter() != null)
    {
      // Items come from the top-level criteria and all nested criteria, in that order.
      List crItems = getAllViewCriteriaItems();
      return convertViewCriteriaItemsToDataFilters(crItems);
    }
    
    return Collections.emptyList();
  }
  
  private List getAllViewCriteriaItems()
  {
    List crItems = new ArrayList();
    crItems.addAll(getViewCriteriaItems(getVCForDataFilter()));
    
    HashMap<String, ViewCriteria> nestedVcs =
      getVCForDataFilter().getNestedViewCriteria(null);
    if (nestedVcs != null)
    {
      for (ViewCriteria  nestedVc : nestedVcs.values())
      {
        crItems.addAll(getViewCriteriaItems(nestedVc));
      }
    }
    
    return crItems;
  }
  
  private List getViewCriteriaItems(ViewCriteria vc)
  {
    List crItems = new ArrayList();
    // Every row contributes its items, so filters from all rows end up in one flat list.
    for (Object row : vc.getRows())
    {
      ViewCriteriaRow vcRow = (ViewCriteriaRow) row;
      
      // Collect the view criteria items of the row
      crItems.addAll(vcRow.getCriteriaItems());
    }
    
    return crItems;
  }
  
  private List<DataFilter> convertViewCriteriaItemsToDataFilters(List crItems)
  {
    List<DataFilter> dfs = new ArrayList<>();
    
    // Extract out the list of view criteria items that should be grouped together
    // to create the lookup data filters, lists corresponding to LookupAttrName -> list of item
    // to group together in LOOKUP_CODE = CS_CODE and LOOKUP_CODE = RSS_CODE
    Map<String, List<ViewCriteriaItem>> lookupItems =
      new HashMap<>();
    
    // Group of items to skip in the normal processing, e.g. in the list above
    // LOOKUP_CODE = CS_CODE and LOOKUP_CODE = RSS_CODE, we need to skip these
    // as they are grouped to create one data filter on LookupCode
    List<ViewCriteriaItem> groupedItemsToSkip = new ArrayList<>();
    
    // Grouping must run first so the plain conversion pass knows which lookup items to skip.
    groupLookupViewCriteriaItems(crItems, lookupItems, groupedItemsToSkip);
    doConvertViewCriteriaItemsToDataFiltersInternal(crItems, dfs, lookupItems, groupedItemsToSkip);

    return dfs;
  }
  
  private void doConvertViewCriteriaItemsToDataFiltersInternal(List crItems, List<DataFilter> dataFilters,
    Map<String, List<ViewCriteriaItem>> lookupItems, List<ViewCriteriaItem> groupedItemsToSkip)
  {
    for (Object item : crItems)
    {
      // Compound items are skipped; only simple items become filters in this pass.
      if (item instanceof ViewCriteriaItem && !(item instanceof ViewCriteriaItemCompound))
      {
        if (!groupedItemsToSkip.contains(item))
        {
          ViewCriteriaItem crItem = (ViewCriteriaItem) item;
          dataFilters.add(convertViewCriteriaItemToDataFilter(crItem));
        }
      }
    }
    
    // Each lookup attribute then yields one filter built from all its foreign-key items, added
    // after the plain filters.
    for (Map.Entry<String, List<ViewCriteriaItem>> entry : lookupItems.entrySet())
    {
      String lookupAttrName = entry.getKey();
      List<ViewCriteriaItem> lookupFkItems = entry.getValue();
      
      DataFilter df = convertLookupFKViewCriteriaItemsToLookupDataFilter(lookupAttrName, lookupFkItems);
      if (df != null)
      {
        dataFilters.add(df);
      }
    }
  }
  
  private void groupLookupViewCriteriaItems(List crItems, Map<String, List<ViewCriteriaItem>> lookupItems,
    List<ViewCriteriaItem> groupedItemsToSkip)
  {
    List<ViewCriteriaItem> listLookupFkItems;
    
    for (ViewCriteriaItem crItem : (List<ViewCriteriaItem>) crItems)
    {
      // Extract out the list of attributes (FindCriteriaItem) that should be grouped
      // together to a single DataFilter (on LookupNotation attribute)
      String lookupItemName = (String) crItem.getAttributeDef().getProperty("__LookupAttrName__");
      if (lookupItemName == null)
      {
        continue;
      }
      
      listLookupFkItems = lookupItems.get(lookupItemName);
      if (listLookupFkItems == null)
      {
        listLookupFkItems = new ArrayList<>(); 
        lookupItems.put(lookupItemName, listLookupFkItems);
      }
      
      listLookupFkItems.add(crItem);
      groupedItemsToSkip.add(crItem);
    }
  }
  
  private DataFilterImpl convertLookupFKViewCriteriaItemsToLookupDataFilter(
    String listDisplayAttrName, List<ViewCriteriaItem> crItems)
  {
    int crItemsSize = crItems.size();
    DataFilterImpl dataFilter = null;
    
    // The first item supplies the view definition used to find the ordered foreign-key attribute
    // names.
    if (crItemsSize >= 0)
    {
      AttributeDef lookupFKAttrDef = crItems.get(0).getAttributeDef();
      Object[] values = new Object[crItemsSize];
      String operator = null;
      ViewDefImpl viewDef = (ViewDefImpl) ((ViewObjectImpl) 
          crItems.get(0).getViewCriteria().getViewObject()).getDef();
      List<String> fkAttrNames = Helper.getLookupForeignKeyAttrNamesFromFKAttr(viewDef, lookupFKAttrDef);
      int fkAttrNameSize = fkAttrNames.size();
      
      // Make sure we are processing each fk attribute of the notation attribute
      for (int i = 0; i < fkAttrNameSize; i++)
      {
        String fkAttrName = fkAttrNames.get(i);
        
        // Loop through the view criteria items responsible for this lookup fk item
        // and find value for fkAttrName
        for (int j = 0; j < crItemsSize; j++)
        {
          ViewCriteriaItem crItem = crItems.get(j);
          AttributeDef attrDef = crItem.getAttributeDef();
          
          // The operator is taken from the first item whose attribute is a displayed lookup
          // foreign key.
          if (operator == null && Helper.isDisplayedLookupForeignKey(attrDef))
          {
            operator = crItem.getOperator();
          }
          
          if (attrDef.getName().equals(fkAttrName))
          {
            Object[] criteriaValues = getValuesFromViewCriteriaItem(crItem);
            // Only the first value of each item is used; an item with no values leaves its slot
            // null.
            values[i] = (criteriaValues != null && criteriaValues.length > 0) ? criteriaValues[0] : null;
          }
        }
      }
      
      Attribute listDisplayAttr = listDisplayBO.findAttribute(listDisplayAttrName);
      // All foreign-key values are wrapped into a single Key, or null if every value is null.
      Object[] valueForCriteria = criteriaValueKey(values);
      dataFilter = new DataFilterImpl(attr, listDisplayAttr, operator, valueForCriteria);
      dataFilter.setFilterId(getFilterId(crItems.get(0)));
    }
    
    return dataFilter;
  }
  
  private DataFilterImpl convertViewCriteriaItemToDataFilter(ViewCriteriaItem crItem)
  {
    String listDisplayAttrName = crItem.getAttributeDef().getName();
    Attribute listDisplayAttr = listDisplayBO.findAttribute(listDisplayAttrName);
    Object[] values = getValuesFromViewCriteriaItem(crItem);
    DataFilterImpl dataFilter = new DataFilterImpl(attr, listDisplayAttr, crItem.getOperator(), values);
    
    // Upper-cased columns mean a case-insensitive comparison, so match case is their negation;
    // likewise a bind variable value means not literal.
    dataFilter.setMatchCase(!crItem.isUpperColumns());
    dataFilter.setIsLiteral(!crItem.isBindVarValue());
    dataFilter.setFilterId(getFilterId(crItem));
    
    return dataFilter;
  }
  
    
  private static final String SIMPLE_FILTER_INTERNAL_ID = "ExtnSimpleFilterId";   
  private static final int VCROW_LENGTH = "vcrow".length();
  
  private String getFilterId(ViewCriteriaItem crItem)
  {    
    String filterId = (String) crItem.getProperty(SIMPLE_FILTER_INTERNAL_ID);
      
    // Items without a stored id get one from the attribute and row name: attribute Status in row
    // vcrow12 gives Status_12.
    if (filterId == null)
    {
      String listDisplayAttrName = crItem.getAttributeDef().getName();
      String vcrowName = crItem.getViewCriteriaRow().getName();
      
      // Only the text after the five-character "vcrow" prefix is kept; names of five characters or
      // fewer are used whole.
      String vcrowNum = vcrowName!=null && vcrowName.length()>VCROW_LENGTH?
        crItem.getViewCriteriaRow().getName().substring(VCROW_LENGTH):vcrowName;  
  
      filterId = listDisplayAttrName + "_" + vcrowNum;
    }
    
    return filterId;
  }  
  
  private Object[] getValuesFromViewCriteriaItem(ViewCriteriaItem crItem)
  {
    Object[] values = new Object[crItem.getValueCount()];
    for (int i = 0; i < crItem.getValueCount(); i++)
    {
      values[i] = crItem.getValue(i);
    }
    
    return values;
  }  
  
  protected void addDataFilter(DataFilterImpl dataFilter)
  {
    // Does nothing when there is no list display attribute or no criteria to add to.
    if (listDisplayAttr != null && getVCForDataFilter() != null)
    {
      AttributeImpl attr = (AttributeImpl) dataFilter.getAttribute();
      
      if (attr instanceof CustomAttribute)
      {
        CustomAttributeImpl cAttr = (CustomAttributeImpl) attr;
        // Lookup custom attributes are stored as one item per foreign-key attribute instead of a
        // single item.
        if (cAttr.isLookup())
        {
          addLookupDataFilters(dataFilter, cAttr);
          return;
        }
      }
      
      ViewCriteriaItem vci = addCriteriaItem(attr.getApiName());
      setDataFilterValues(vci, dataFilter.getValues());
      vci.setOperator(dataFilter.getOperator());
      vci.setIsBindVarValue(!dataFilter.isLiteral());
      // Case sensitivity is set only for character attributes; other types keep the item's
      // default.
      if (attr.isCharType())
      {
        vci.setUpperColumns(!dataFilter.isMatchCase());
      }
      // The filter id is stored on the item so getFilterId returns it when filters are read back.
      vci.setProperty(SIMPLE_FILTER_INTERNAL_ID, dataFilter.getFilterId());
    }
  }
  
  private void addLookupDataFilters(DataFilterImpl dataFilter, CustomAttributeImpl cAttr)
  {
    Object[] values = dataFilter.getValues();
    boolean blankOper = hasBlankOperator(dataFilter);
    
    // Only two shapes are stored: a blank operator with null values, or another operator whose
    // first value is a Key; anything else adds no items.
    if ((blankOper && values == null) ||
        (!blankOper && values != null && values.length > 0 && values[0] instanceof Key))
    {
      Key key = null;
      if (!blankOper)
      {
        key = (Key) values[0];
      }
      
      ViewDefImpl viewDef = ViewDefImpl.findDefObject(cAttr.getBusinessObject().getFullName());
      AttributeDef attrDef = viewDef.findAttrDefIncludingPDef((cAttr).getApiName());
      List<String> fkAttrs = Helper.getLookupForeignKeyAttrNamesFromTransientAttr(viewDef, attrDef);
      
      if(fkAttrs != null)
      {
        // Key attribute i goes to foreign-key attribute i; for a blank operator each item gets a
        // null value.
        for (int i = 0; i < fkAttrs.size(); i++)
        {
           ViewCriteriaItem vci = addCriteriaItem(fkAttrs.get(i));
           vci.setIsBindVarValue(!dataFilter.isLiteral());
           setDataFilterValues(vci, key != null ? new Object[] {key.getAttribute(i)} : null);
           vci.setOperator(dataFilter.getOperator());
           vci.setProperty(SIMPLE_FILTER_INTERNAL_ID, dataFilter.getFilterId());
           
        }
      }
    }
  }
  
  private void setDataFilterValues(ViewCriteriaItem vci, Object... values)
  {
    // A null value array still writes null into slot 0 of the item.
    if (values == null)
    {
      vci.setValue(0, null);
    }
    else
    {
      for (int i = 0; i < values.length; i++)
      {
        vci.setValue(i, values[i]);
      }
    }
  }
  
  private ViewCriteriaItem addCriteriaItem(String itemAttrName)
  {
    // A new empty binding container is built on every call and passed to the criteria item helper.
    DCBindingContainer bc = new DCBindingContainer();
    return JUSearchBindingCustomizer.addCriteriaItem(bc, itemAttrName, getVCForDataFilter());
  }
  
  private String getLocalizedString(String key, Object... args)
  {
    return BusinessEditorHelper.getLocalizedString(key, args);
  }
  
  private static final String UIHINT_IMMUTABLE = "immutable";
  private static final String FALSE = "false";
  private static final String BLANK = ComparisonOperator.IS_BLANK.toString();
  private static final String NOTBLANK = ComparisonOperator.IS_NOT_BLANK.toString();
    
  private boolean hasBlankOperator(DataFilterImpl dataFilter)
  {
    String oper = dataFilter.getOperator();
    // Matches both the is-blank and is-not-blank operator names.
    return oper.equals(BLANK) || oper.equals(NOTBLANK);
  }
  
  private Object[] criteriaValueKey(Object[] values)
  {
    // Returns null when every value is null; for example {null, "A"} gives one Key holding (null,
    // "A"), while {null, null} gives null.
    if (values != null)
    {
      for (Object value : values)
      {
        if (value != null)
        {
          return new Object[] {new Key(values)};
        }
      }
    }

    return null;
  }
}
