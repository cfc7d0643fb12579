/*
 * Models a validator that serves as both a business object validator and an attribute validator,
 * kept under its owner's Validators accessor with its definition and error message stored as
 * attributes. Its setName mirrors the trigger rule: a name already held by one of the owner's
 * triggers is refused with a localized JboException.
 */
package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.AttributeValidator;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.jbo.JboException;

import org.codehaus.jettison.json.JSONObject;

/**
 * Implementation of business object and attribute validators
 *
 */
public class ValidatorImpl
    extends BaseObject
    implements BusinessObjectValidator,
               AttributeValidator
{
    public ValidatorImpl(BaseObject owner, JSONObject obj) throws Exception
    {
        super(owner, obj);
    }

    @Override
    protected String getAccessorNameFromOwner()
    {
        return VOAttributesConstants.VALIDATORS;
    }

    @Override
    protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> aClass)
    {
        // Returns null for any accessor name, so this class builds no child objects of its own.
        return null;
    }

    public String getApiName()
    {
        return getInternalName();
    }

    /**
     * Validator and trigger names share one namespace on the owner.
     */
    @Override
    public void setName(final String name) {
        try {
            // A match in the owner's Triggers list raises ChildAlreadyExists, which the catch
            // below rethrows as a JboException. For example, renaming to a name an existing
            // trigger uses leaves the current name unchanged, because super.setName is never
            // reached.
            TriggerImpl existing = getOwner().findChild(VOAttributesConstants.TRIGGERS, name, TriggerImpl.class);
            if (existing != null)
                throw new ChildAlreadyExists(existing);
            super.setName(name);
        }
        catch (ChildAlreadyExists ex) {
            throw new JboException(getLocalizedString("ERR_DUP_RULE_NAME", name));
        }
    }

    public void setDefinition(String definition)
    {
        setAttribute(VOAttributesConstants.DEFINITION, definition);
    }

    public void setDefintion(final String definition) {
        setDefinition(definition);
    }

    public String getDefinition()
    {
        return (String)getAttribute(VOAttributesConstants.DEFINITION);
    }

    /**
     * Alias of getDefinition under the Defintion spelling; both read the same Definition
     * attribute.
     */
    public String getDefintion() {
        return getDefinition();
    }

    public void setErrorMessage(String errorMessage)
    {
        setAttribute(VOAttributesConstants.ERROR_MESSAGE, errorMessage);
    }

    public String getErrorMessage()
    {
        return (String)getAttribute(VOAttributesConstants.ERROR_MESSAGE);
    }
}
