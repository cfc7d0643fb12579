package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.objects.SetIdLookup;
import oracle.jbo.domain.Number;

/**
 * Utility class that centralizes the logic to interpret SetidLookup values as well as transform from/to string to SetIdLookup objects.
 */

public class
  SetIdLookupUtil
{
  /////
  // public methods
  /////

  /**
   * Get a string representation of the SetIdLookup object.
   * @param setidLookup
   * @return String representation of SetIdLookup.
   */
  public static String
  toString(
    SetIdLookup setidLookup
  )
  {
    // Format is setid, "#", lookup code; for setid 12 and code "US" the result is "12#US".
    return new StringBuffer(Long.toString(setidLookup.getSetid())).append(SETID_LOOKUP_SEPARATOR).append(setidLookup.getLookupCode()).toString();
  }

  /**
   * Get the SetIdLookup object from its string representation.
   * @param setidLookupCode String representation of SetIdLookup.
   * @return SetIdLookup with the setid (-1 if none) and the lookup code.
   */
  public static SetIdLookup
  toSetIdLookup(
    String setidLookupCode
  )
  {
    return new SetIdLookup(getSetid(setidLookupCode).longValue(), getLookupCode(setidLookupCode));
  }

  /**
   * Get a string representation of the setid and lookupCode.
   * @param setid
   * @param lookupCode
   * @return String representation of SetIdLookup.
   */
  public static String
  toString(
    long setid,
    String lookupCode
  )
  {
    return new StringBuffer(Long.toString(setid)).append(SETID_LOOKUP_SEPARATOR).append(lookupCode).toString();
  }

  /**
   * Get a string representation of the setid and lookupCode.
   * @param setid
   * @param lookupCode
   * @return String representation of SetIdLookup.
   */
  public static String
  toString(
    Number setid,
    String lookupCode
  )
  {
    // The setid is written with its own toString, so the text depends on that domain's formatting.
    return new StringBuffer(setid.toString()).append(SETID_LOOKUP_SEPARATOR).append(lookupCode).toString();
  }

  /**
   * Get the lookup code from the string representation of SetIdLookup.
   * @param setidLookupCode String representation of SetIdLookup.
   * @return the lookup code.
   */
  public static String
  getLookupCode(
    String setidLookupCode
  )
  {
    // Takes everything after the first "#"; with no "#" indexOf is -1, so the whole string is
    // returned as the code.
    return setidLookupCode.substring(setidLookupCode.indexOf(SETID_LOOKUP_SEPARATOR) + 1);
  }

  /**
   * Get the setid from the string representation of SetIdLookup.
   * @param setidLookupCode String representation of SetIdLookup.
   * @return the setid, or -1 if none can be read.
   */
  public static Number
  getSetid(
    String setidLookupCode
  )
  {
    // Any string without "#" yields -1, as does an empty or unparseable prefix, so -1 marks "no
    // setid" for callers.
    if (setidLookupCode.contains(SETID_LOOKUP_SEPARATOR))
    {
      String setId = setidLookupCode.substring(0, setidLookupCode.indexOf(SETID_LOOKUP_SEPARATOR));
      if (setId.length() > 0)
      {
        try
        {
          // "12#US" gives 12; a "#" later in the lookup code does not matter since only the first
          // "#" splits.
          return new Number(setId);
        }
        catch (Exception e)
        {
          return new Number(LookupCodeImpl.DEFAULT_SETID);
        }
      }
    }
    return new Number (LookupCodeImpl.DEFAULT_SETID);
  }

  /**
   * Convert the setidValueMap from Map<SetIdLookup, List<SetIdLookup>> to Map<String, List>.
   * @param setidValueMap Map<SetIdLookup, List<SetIdLookup>>.
   * @return Map<String, List>.
   */
  public static Map<String, List>
  convertSetidValueMapToStringValueMap(
    Map<SetIdLookup, List<SetIdLookup>> setidValueMap
  )
  {
    // Duplicate string forms of parent keys would collapse into one entry, the last one iterated
    // winning.
    Map<String, List> valueMap = new HashMap<>();
    for (Map.Entry<SetIdLookup, List<SetIdLookup>> entry : setidValueMap.entrySet())
    {
      SetIdLookup parentSetidLookup = entry.getKey();
      List<String> childSetidLookups = new ArrayList<>();
      for(SetIdLookup childSetidLookup : entry.getValue())
      {
        childSetidLookups.add(toString(childSetidLookup));
      }
      valueMap.put(toString(parentSetidLookup), childSetidLookups);
    }
    return valueMap;
  }

  /**
   * Convert the valueMap from Map<String, List> to Map<SetIdLookup, List<SetIdLookup>>.
   * @param valueMap Map<String, List>.
   * @return Map<SetIdLookup, List<SetIdLookup>>.
   */
  public static Map<SetIdLookup, List<SetIdLookup>>
  convertStringValueMapToSetidValueMap(
    Map<String, List> valueMap
  )
  {
    Map<SetIdLookup, List<SetIdLookup>> setidValueMap = new HashMap<>();
    for (Map.Entry<String, List> entry : valueMap.entrySet())
    {
      SetIdLookup parentSetidLookup = toSetIdLookup(entry.getKey());
      List<SetIdLookup> childSetidLookups = new ArrayList<>();
      // Raw list elements are cast to String; any other element type raises ClassCastException.
      for(Object childLookupCode : entry.getValue())
      {
        childSetidLookups.add(toSetIdLookup((String) childLookupCode));
      }
      setidValueMap.put(parentSetidLookup, childSetidLookups);
    }
    return setidValueMap;
  }

  /////
  // private methods
  /////

  private
  SetIdLookupUtil()
  {
  }

  /////
  // Constants
  /////

  private static final String SETID_LOOKUP_SEPARATOR = "#";
}
