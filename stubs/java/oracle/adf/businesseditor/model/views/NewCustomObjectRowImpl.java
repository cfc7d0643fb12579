// Stand-in for the host editor model's custom object row: its attribute names.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

public class NewCustomObjectRowImpl extends ViewRowImpl
{
    public enum AttributesEnum
    {
        IsRESTWebServicePublished, IsRESTPublishedForGet, IsRESTPublishedForPost, IsRESTPublishedForPut,
        IsRESTPublishedForDelete
    }
}
