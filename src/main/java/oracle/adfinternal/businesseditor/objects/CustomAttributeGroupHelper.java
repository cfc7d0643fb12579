/*
 * Keeps the custom attributes of one business object as named children of an ObjectGroupHelper.
 * Children load either all at once, when populateChildren iterates the editor's attribute
 * definitions, or one at a time, when populateChild finds a row by key. Both start the attribute
 * list flow with the ALL type and state filters and share populateCustomAttributeDetails, which
 * adds unseen api names and marks known ones verified. getChild rebuilds any given name into its
 * attrApiName form before lookup. Deletion is refused for an existing attribute that is not
 * removable, and the commit removes it through the editor in Edit mode.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.syscatext.views.AttributeDefinitionImpl;
import oracle.adf.businesseditor.syscatext.views.AttributeDefinitionRowImpl;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;

@Concealed
final class CustomAttributeGroupHelper extends ObjectGroupHelper {
    private final BusinessObjectImpl _bo;
    private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Fields);

    protected CustomAttributeGroupHelper(BusinessObjectImpl bo) {
        super(bo.getBusinessEditorManager(), bo);
        _bo = bo;
    }

    protected Collection<CustomAttribute> getCustomAttributes() {
        // Copies the sorted children into a new list before wrapping, so later changes to the
        // group do not show through the result.
        Collection<CustomAttribute> children = new ArrayList<CustomAttribute>(getSortedChildren());
        return Collections.unmodifiableCollection(children);
    }

    protected CustomAttributeImpl findCustomAttribute(String name) {
        return (CustomAttributeImpl)getChild(name);
    }

    protected CustomAttributeImpl createCustomAttribute(String name, String type) {
        // The clash check asks the business object's findAttribute rather than this group's
        // children, and the error reports the name as given.
        AttributeImpl attr =  _bo.findAttribute(Helper.attrApiName(name));
        if (attr != null) {
            throw new JboException(getLocalizedString("ERR_DUP_ATTR_NAME", new Object[] {name}));
        }
        // The type string is only supplied on creation; attributes loaded from definitions get
        // null.
        attr = new CustomAttributeImpl(_bo, name, type);
        addNewChild(attr);
        return (CustomAttributeImpl)attr;
    }

    protected void deleteCustomAttribute(CustomAttribute attr) {
        // Casting null is legal in Java, so the null check after the cast still catches a null
        // argument.
        CustomAttributeImpl attrImpl = (CustomAttributeImpl)attr;
        if (attr == null) {
            throw new JboException(getLocalizedString("ERR_DELETE_NULL"));
        }
        // A new attribute can always be deleted; an existing one only when isRemovable is true.
        if (!attrImpl.isNew() && !attrImpl.isRemovable()) {
            throw new JboException(getLocalizedString("ERR_DELETE_ATTR_CANNOT_DELETE", 
                                                      new Object[] { attr.getName() }));
        }
        deleteChild(attrImpl); 
    }

    @Override
    protected BusinessEditorBaseObjectImpl getChild(String name) {
        // The name is reduced by attrNameFromApiName and rebuilt by attrApiName, so every lookup
        // uses the api form whichever form the caller passed.
        String attrName = Helper.attrNameFromApiName(name);
        return super.getChild(Helper.attrApiName(attrName));
    }

    @Override
    protected void populateChildren() {
        super.populateChildren();

        if (LOG.isInfo()) {
            LOG.info("Populate custom attributes for business object" + _bo.getName());
        }

        _bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        // The list flow runs with the ALL type and state filters, and the query is executed before
        // iterating.
        _bo.getBusinessEditor().initObjectAttrListFlow(_bo.getFullName(), 
                                                       BusinessEditorLogic.TYPE_FILTER_ALL, 
                                                       BusinessEditorLogic.STATE_FILTER_ALL);
        AttributeDefinitionImpl attrs = _bo.getBusinessEditor().getNewAttributes();
        attrs.executeQuery();
        LightRowSetIterator<AttributeDefinitionRowImpl> attrIter = 
            new LightRowSetIterator<AttributeDefinitionRowImpl>(attrs);
        try {
            for (AttributeDefinitionRowImpl attr : attrIter) {
                populateCustomAttributeDetails(attr);
            }
        } finally {
            // Closed in finally, so the iterator is released even if a row throws.
            attrIter.close();
        }
    }
    
    @Override
    protected CustomAttributeImpl populateChild(String name) {
        
        if (LOG.isInfo()) {
            LOG.info("Populate custom attribute - " + name);
        }
        
        // Repeats the full list-flow setup of populateChildren before a single keyed lookup.
        _bo.initObject(BusinessEditorConstants.ObjectMode.Info);
        _bo.getBusinessEditor().initObjectAttrListFlow(_bo.getFullName(), 
                                                       BusinessEditorLogic.TYPE_FILTER_ALL, 
                                                       BusinessEditorLogic.STATE_FILTER_ALL);
        AttributeDefinitionImpl attrs = _bo.getBusinessEditor().getNewAttributes();
        attrs.executeQuery();
        
        // The key is the persDef form of the object's full name plus the requested name, and at
        // most one row is fetched; no row gives null.
        Row[] rows = attrs.findByKey(new Key(new Object[] {Helper.persDef(_bo.getFullName()), name}),1);
        if (rows.length > 0) {
            return populateCustomAttributeDetails((AttributeDefinitionRowImpl)rows[0]);
        }
        return null; 
    }

    private CustomAttributeImpl populateCustomAttributeDetails(AttributeDefinitionRowImpl def) {
        // Children are keyed by the row's SC name, while the new attribute is given the name
        // derived from it by attrNameFromApiName.
        String apiName = def.getSCName();
        if (!childExists(apiName)) {
            if (LOG.isInfo()) {
                LOG.info("Found custom attribute " + apiName);
            }
            CustomAttributeImpl attr = new CustomAttributeImpl(_bo, Helper.attrNameFromApiName(apiName), null);
            addChild(attr);
            return attr;
        } else {
            if (LOG.isInfo()) {
                LOG.info("Verified custom attribute " + apiName);
            }
            // An existing child is marked verified and returned, so populateChild gives the same
            // object whether or not it was already loaded.
            CustomAttributeImpl attr = (CustomAttributeImpl)getChildNoLoad(apiName);
            attr.setVerified();
            return attr;
        }
    }

    @Override
    protected void commitDeleteChild(BusinessEditorBaseObjectImpl child) {
        CustomAttributeImpl attr = (CustomAttributeImpl)child;
        // Edit mode is set before the removal; the trigger and validator commits make no init call
        // first.
        _bo.initObject(BusinessEditorConstants.ObjectMode.Edit);
        _bo.getBusinessEditor().removeCustomAttribute(_bo.getFullName(), attr.getApiName());
        if (LOG.isInfo()) {
            LOG.info("Deleted custom attribute " + attr.getName() + " in business object " + _bo.getName());
        }
    }
}
