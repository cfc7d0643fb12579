/*
 * Wraps one data filter child of a custom field. It stores the operator, up to two values and the
 * case-matching flag under named keys, and it resolves its attribute through the owner's list
 * object. The literal flag lives only in a field of this object, not in the stored data.
 */
package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.ComparisonOperator;
import oracle.adf.businesseditor.objects.DataFilter;

import org.codehaus.jettison.json.JSONObject;

public class DataFilterImpl extends BaseObject implements DataFilter, VOAttributesConstants
{
  /**
   * Starts as true for every new wrapper, including wrappers built from existing filter data.
   */
  private boolean isLiteral = true;
  public DataFilterImpl(AttributeImpl owner, JSONObject obj)
  {
    super(owner, obj);
    // Shares the owning attribute's logger instead of creating one.
    setLogger(owner.getLogger());
  }
  
  @Override
  protected String getAccessorNameFromOwner()
  {
    return "DataFilters";
  }

  @Override
  protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> type)
  {
    // data filter has no children
    return null;
  }
  
  @Override
  public Attribute getAttribute()
  {
    // Looks up the filtered attribute on the list object of the owning field, by this filter's own
    // name.
    return ((CustomAttributeImpl)getOwner()).getListDisplayAttribute().getBusinessObject().findAttribute(getName());
  }

  @Override
  public String getOperator()
  { 
    return (String)getAttribute("Operator");
  }

  @Override
  public void setOperator(ComparisonOperator operator)
  {
    setAttribute("Operator", operator.toString());
  }

  @Override
  public void setOperator(String operator)
  {
    setAttribute("Operator", operator);
  }

  @Override
  public Object[] getValues()
  { 
    // Always returns two entries, either of which may be null when unset.
    return new Object[] { getAttribute("Value1"), 
                          getAttribute("Value2") };
  }

  @Override
  public void setValues(Object[] values)
  { 
    // A null array changes nothing, and a one-element array updates only Value1, leaving Value2 as
    // it was.
    if (values != null)
    { 
      if (values.length > 0 )
        setAttribute("Value1", values[0]);
      if (values.length > 1)
        setAttribute("Value2", values[1]);      
    }
  }

  @Override
  public boolean isMatchCase()
  { 
    // String.valueOf turns an unset value into "null", which parses to false.
    return Boolean.parseBoolean(String.valueOf(getAttribute("MatchCase")));
  }

  @Override
  public void setMatchCase(boolean matchCase)
  { 
    setAttribute("MatchCase", matchCase);
  }

  @Override
  public void setIsLiteral(boolean isLiteral)
  { 
    if (this.isLiteral != isLiteral)
      this.isLiteral = isLiteral;
  }

  @Override
  public Boolean isLiteral()
  {
    return isLiteral; 
  }
}
