// Stand-in for the host editor model's validator view object: the validator or trigger being edited; the constants are its attribute names.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class NewValidatorImpl extends ViewObjectImpl
{
    public static final String ERRORMESSAGE = "ErrorMessage";
    public static final String TRIGGERTYPE = "TriggerType";
}
