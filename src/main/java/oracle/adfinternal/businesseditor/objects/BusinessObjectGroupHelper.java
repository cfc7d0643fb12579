/*
 * Keeps the manager's business objects as children keyed by logical object name, with lookup,
 * creation with name checks, and deletion of removable objects. Population runs two passes. The
 * first reads the object list flow and turns its rows into customizable BusinessObjectImpl
 * children. The second reads the published view object definition, filtered by view criteria, and
 * turns rows not already present into NonCustomizableBusinessObjectImpl children. A row whose name
 * is already a child only marks that child verified, and populateChild reruns both passes
 * restricted to one name. A deletion is committed by removing the custom object by its full name.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.CustomObjectInfo;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionImpl;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionRowImpl;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.common.JboNameUtil;

/**
 * Helper class managing the business objects of a BusinessEditorManagerImpl.
 * It should not be used by applications programmers directly.
 */

@Concealed
final class BusinessObjectGroupHelper extends ObjectGroupHelper {

    /**
     * The manager is both the owner given to the base helper and the source of the business editor
     * and logic used for population and deletion.
     */
    private final BusinessEditorManagerImpl _manager;
    private static final FunctionalLogger LOG =
    BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.BusinessObjects);

    protected BusinessObjectGroupHelper(BusinessEditorManagerImpl manager) {

        super(manager,manager);
        _manager = manager;
    }

    protected Collection<BusinessObject> getBusinessObjects() {
        return Collections.unmodifiableCollection(getSortedChildren());
    }
    
    /**
     * A miss on the given name is retried with Helper.getLogicalObjectName of it, which is the
     * same form used as the child key during population.
     */
    protected BusinessObject findBusinessObject(String name) {
        BusinessObjectImpl bo = (BusinessObjectImpl) getChild(name);
        // fall back to the logical object name
        if (bo==null)
            bo = (BusinessObjectImpl) getChild(Helper.getLogicalObjectName(name));
        return bo;
    }

    protected BusinessObjectImpl createBusinessObject(
            BusinessObject parent, 
            String name,
            CustomObjectInfo descriptor) {

        // Validity and uniqueness are checked before the object is built, so a rejected name
        // leaves the group unchanged. The uniqueness check includes the logical-name fallback.
        if (!JboNameUtil.isNameValid(name))
            throw new JboException(getLocalizedString("INVALID_OBJECT_NAME"));
        
        // already got a business object with this name?
        if (findBusinessObject(name)!=null)
            throw new JboException(getLocalizedString("ERR_DUP_BO_NAME", name));
        
        BusinessObjectImpl bo = new BusinessObjectImpl(_manager, parent, name, descriptor);
        addNewChild(bo);
        return bo;
    }

    protected void deleteBusinessObject(BusinessObject bo) {
        BusinessObjectImpl boImpl=(BusinessObjectImpl)bo;
        // The cast above passes null through, so this check still catches a null argument before
        // isRemovable is called.
        if (bo==null)
            throw new JboException(getLocalizedString("ERR_DELETE_NULL"));
        // skip undeletable objects
        if (!bo.isRemovable())
            throw new JboException(getLocalizedString("ERR_DELETE_BO_CANNOT_DELETE",boImpl.getName()));
        deleteChild(boImpl);
    }


    // This routine is used to populate the collection of business editor
    // objects when it gets dirty.
    @Override
    protected void populateChildren() {
        super.populateChildren();
        if (LOG.isInfo())
            LOG.info("Populate business objects");
        // populate the customizable business objects first, then the
        // published ones
        populateCustomizableBusinessObjects(null);
        // Order matters here. The customizable pass creates objects first, so an object also found
        // in the published rowset is only verified and flagged published, keeping its customizable
        // class.
        populatePublishedBusinessObjects(null);
    }
    
    // This method will repopulate a single business object instead of the complete
    // set of objects.
    @Override
    protected BusinessObjectImpl populateChild(String name) {
        if (LOG.isInfo())
            LOG.info("Populate business object - "+name);
        BusinessObjectImpl customizableBo=populateCustomizableBusinessObjects(name);
        // Both passes always run. When an object is found in both, the published pass returns the
        // same child instance, now flagged published.
        BusinessObjectImpl publishedBo=populatePublishedBusinessObjects(name);
        // prefer the published object if one was found
        return publishedBo!=null ? publishedBo : customizableBo;
    }
    
    // populate business objects
    private BusinessObjectImpl populateCustomizableBusinessObjects(String name) {
        // The list flow with the all-state filter fills the logic's object list, which is then
        // read as the rowset.
        _manager.getBusinessEditor().initObjectListFlow(
            null, BusinessEditorLogic.STATE_FILTER_ALL, null);
        PublishedViewObjectDefinitionImpl rs=
            _manager.getBusinessEditorLogic().getObjectList();
        // reset to default order when changing rowset
        rs.setSortBy(null);
        return populateBusinessObjects(rs,name,false,true);
    }

    // populate published business objects
    private BusinessObjectImpl populatePublishedBusinessObjects(String name) {
        // Reapplies the two named view criteria and re-executes the query, so the rowset reflects
        // them. The sort is reset as in the other pass.
        PublishedViewObjectDefinitionImpl rs = _manager.getBusinessEditor().getPublishedViewObjectDefinition();
        // ensure the view criteria are reapplied
        rs.setApplyViewCriteriaName("ExcludeTransientObjects", true);
        rs.setApplyViewCriteriaName("OnlyMasterObjects", true);
        // reset to default order when changing rowset
        rs.setSortBy(null);
        // execute the query so the rowset holds the current rows
        rs.executeQuery();
        return populateBusinessObjects(rs,name,true,false);
    }

    private BusinessObjectImpl populateBusinessObjects(
        PublishedViewObjectDefinitionImpl rs,
        String name,
        boolean published, boolean customizable) {
        LightRowSetIterator<PublishedViewObjectDefinitionRowImpl> iter =
            new LightRowSetIterator<PublishedViewObjectDefinitionRowImpl>(rs);
        try {
            for (PublishedViewObjectDefinitionRowImpl r : iter) {
                BusinessObjectImpl bo=populateBusinessObject(r,name,published,customizable);
                // With a name, iteration stops at the first matching row. Without a name, every
                // row is processed and null is returned.
                if (name!=null && bo !=null)
                    return bo;
            }
        } finally {
            iter.close();
        }
        return null;
    }
 
    private BusinessObjectImpl populateBusinessObject(
        PublishedViewObjectDefinitionRowImpl r, 
        String name, 
        boolean published, 
        boolean customizable) {
        // Rows are matched by comparing the given name with the logical form of their SCFullName.
        // Rows that do not match are skipped untouched.
        if (name!=null) { 
            String fullname=r.getSCFullName();
            String objectName=Helper.getLogicalObjectName(fullname);
            if (name.equals(objectName)) {
                BusinessObjectImpl bo=populateBusinessObjectDetail(r, customizable);
                bo.setPublished(published);
                return bo;
            }
        }
        else {
            // In the full pass every row is added or verified and its published flag is set. No
            // return value is needed here.
            BusinessObjectImpl bo=populateBusinessObjectDetail(r, customizable);
            bo.setPublished(published);
        }
        return null;
    }

    private BusinessObjectImpl populateBusinessObjectDetail(
        PublishedViewObjectDefinitionRowImpl vr, boolean customizable) {
        BusinessObjectImpl bo;
        String fullname = vr.getSCFullName();
        String name = Helper.getLogicalObjectName(fullname);
        // New rows become a BusinessObjectImpl or a NonCustomizableBusinessObjectImpl depending on
        // the pass. Note that the two constructors take name and full name in opposite order.
        // setCustomizable is applied after addChild.
        if (!childExists(name)) {
            if (customizable)
                bo = new BusinessObjectImpl(_manager,name,fullname,null);
            else
                bo = new NonCustomizableBusinessObjectImpl(_manager,fullname,name);
            addChild(bo);
            bo.setCustomizable(customizable);
        }
        else {
            // An existing child is fetched without loading and marked verified. Its customizable
            // flag is left as first set.
            bo = (BusinessObjectImpl)getChildNoLoad(name);
            // set these objects as verified
            bo.setVerified();
        }
        return bo;
    }
    
    @Override
    protected void commitDeleteChild(BusinessEditorBaseObjectImpl child) {
        // Removal uses the full name rather than the logical name used as the child key.
        String name = ((BusinessObjectImpl)child).getFullName();
        _manager.getBusinessEditor().removeCustomObject(name);
        if (LOG.isInfo())
            LOG.info("Deleted business object "+name);
    }
}
