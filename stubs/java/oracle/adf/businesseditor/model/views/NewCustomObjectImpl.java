// Stand-in for the host editor model's custom object view object: the object being created or edited; the constants are its attribute names.
package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class NewCustomObjectImpl extends ViewObjectImpl
{
    public static final String APINAME = "ApiName";
    public static final String CANUPDATEREST = "CanUpdateREST";
    public static final String EOCUSTOMPROPERTIES = "CustomProperties";
    public static final String ISCUSTOMOBJECT = "IsCustomObject";
    public static final String ISDEPRECATED = "IsDeprecated";
    public static final String ISRESTWEBSERVICEPUBLISHED = "IsRESTWebServicePublished";
    public static final String ISRESTPUBLISHEDFORGET = "IsRESTPublishedForGet";
    public static final String ISRESTPUBLISHEDFORPOST = "IsRESTPublishedForPost";
    public static final String ISRESTPUBLISHEDFORPUT = "IsRESTPublishedForPut";
    public static final String ISRESTPUBLISHEDFORDELETE = "IsRESTPublishedForDelete";
}
