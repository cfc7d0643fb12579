package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.StandardAttribute;

import org.codehaus.jettison.json.JSONObject;

/**
 * Implementation of the Standard Attribute Interface backed by the
 * BusinessEditor REST API.
 */
public class StandardAttributeImpl extends AttributeImpl implements StandardAttribute
{
  public StandardAttributeImpl(BusinessObjectImpl owner, JSONObject attr)
    throws Exception
  {
    // This adds nothing to AttributeImpl beyond marking the attribute as standard.
    super(owner,attr);
  }
}
