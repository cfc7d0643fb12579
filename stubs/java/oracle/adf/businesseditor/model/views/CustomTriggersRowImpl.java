// Stand-in for the host editor model's custom triggers row: a field trigger and the field that triggers it.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

public class CustomTriggersRowImpl extends ViewRowImpl
{
    public String getTriggerName()
    {
        return (String) getAttribute("TriggerName");
    }

    public String getTriggeringAttributeName()
    {
        return (String) getAttribute("TriggeringAttributeName");
    }
}
