// Stand-in for the host editor model's object definitions view object: the objects of the host.
package oracle.adf.businesseditor.syscatext.views;

import oracle.jbo.server.ViewObjectImpl;

public class PublishedViewObjectDefinitionImpl extends ViewObjectImpl
{
    public PublishedViewObjectDefinitionImpl()
    {
        super(PublishedViewObjectDefinitionRowImpl::new);
    }
}
