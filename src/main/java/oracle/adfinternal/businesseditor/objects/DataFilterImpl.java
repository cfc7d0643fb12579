/*
 * Holds one data filter of a custom attribute: the filtered attribute, an operator name, its
 * values, case matching, literal flag and an id. Setters report changes to the owning custom
 * attribute's data-filter dirty flag, so the dirty state is shared by all filters of that owner
 * rather than kept per filter.
 */
package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.ComparisonOperator;
import oracle.adf.businesseditor.objects.DataFilter;

/**
 * Implementation of a {@link DataFilter} owned by a custom attribute.
 */
final class DataFilterImpl implements DataFilter
{
  public Attribute getAttribute()
  {
    return attribute;
  }
  
  private Attribute attribute;
  
  public String getOperator()
  {
    return operator;
  }
  
  public void setOperator(ComparisonOperator operator)
  {
    setOperator(operator.toString());
  }
  
  public void setOperator(String operator)
  {
    // The owner is marked dirty only when the operator really changes, including from null to a
    // value.
    if ((this.operator == null && operator != null) ||
        (this.operator != null && !this.operator.equals(operator)))
    {
      this.operator = operator;
      setDirty();
    }
  }
  
  private String operator;
  
  public Object[] getValues()
  {
    return values;
  }
  
  public void setValues(Object... values)
  {
    // Unlike the other setters, values always mark the owner dirty, even when unchanged.
    this.values = values;
    setDirty();
  }
  
  private Object[] values;
  
  public boolean isMatchCase()
  {
    return isMatchCase;
  }
  
  public void setMatchCase(boolean isMatchCase)
  {
    if (this.isMatchCase != isMatchCase)
    {
      this.isMatchCase = isMatchCase;
      setDirty();
    }
  }
  
  public void setIsLiteral(boolean isLiteral)
  {
    if (this.isLiteral != isLiteral)
    {
      this.isLiteral = isLiteral;
      setDirty();
    }
  }
  
  public Boolean isLiteral()
  {
    return isLiteral;
  }
  
  /**
   * Both flags default to true, and the constructor does not mark the owner dirty.
   */
  private boolean isMatchCase = true;
  private boolean isLiteral = true;
  private CustomAttributeImpl dataFilterOwner;
  private String filterId = null;
  
  protected DataFilterImpl(CustomAttributeImpl dataFilterOwner, 
    Attribute attribute, String operator, Object... values)
  {
    this.attribute = attribute;
    this.operator = operator;
    this.values = values;
    this.dataFilterOwner = dataFilterOwner;
  }
  
  private static final String SPACE = " ";
  private static final String DELIMITER = " , ";
  
  @Override
  public String toString()
  {
    StringBuilder ret = new StringBuilder();

    // For example attribute Status, operator "=" and values A and B print as "Status = A , B".
    ret.append(attribute.getName()).append(SPACE).append(operator).append(SPACE);
    if (values != null && values.length > 0)
    {
      for (Object value : values)
      {
        ret.append(String.valueOf(value)).append(DELIMITER);
      }
      // Removes the delimiter after the last value.
      ret.setLength(ret.length() - DELIMITER.length());
    }
    
    return ret.toString();
  }
  
  private void setDirty()
  {
    dataFilterOwner.setDataFilterDirty(true);
  }
  
  protected boolean isDirty()
  {
    // Reads the owner's flag, so a change made through any filter of the same owner shows here.
    return dataFilterOwner.isDataFilterDirty();
  }
  
  public void setFilterId(String filterId)
  {
    this.filterId = filterId;
  }
  
  public String getFilterId()
  {
    return filterId;
  }
  
}
