/*
 * Models a trigger kept under its owner's Triggers accessor, storing its definition and error
 * message as attributes on the base object. Renaming first checks the owner's validators, so this
 * setter cannot give a trigger a name a validator already holds; such a rename fails with a
 * localized JboException.
 */
package oracle.adfinternal.businesseditor.restapi;

import oracle.jbo.JboException;

import org.codehaus.jettison.json.JSONObject;

/**
 * Implementation of a trigger
 *
 */
public class TriggerImpl
    extends BaseObject
{
    public TriggerImpl(BaseObject owner, JSONObject obj) throws Exception
    {
        super(owner, obj);
    }

    protected String getAccessorNameFromOwner()
    {
        return VOAttributesConstants.TRIGGERS;
    }

    /**
     * Returns null for every accessor name and class.
     */
    protected <T> T initChildObject(String accessorName, JSONObject child, Class<T> aClass)
    {
        return null;
    }

    public String getApiName()
    {
        return getInternalName();
    }

    /**
     * Trigger and validator names share one namespace on the owner.
     */
    @Override
    public void setName(final String name) {
        try {
            // Looks the new name up among the owner's validators. Any ChildAlreadyExists thrown in
            // this try block, including one from super.setName, becomes a JboException carrying
            // ERR_DUP_RULE_NAME.
            ValidatorImpl existing = getOwner().findChild(VOAttributesConstants.VALIDATORS, name, ValidatorImpl.class);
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

    /**
     * Alias under the Defintion spelling that forwards to setDefinition, so both names write the
     * same Definition attribute.
     */
    public void setDefintion(final String definition) {
        setDefinition(definition);
    }

    public String getDefinition()
    {
        return (String)getAttribute(VOAttributesConstants.DEFINITION);
    }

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
