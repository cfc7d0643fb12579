/*
 * Shared base for managers that track newly created business-editor objects and drive their
 * commit, rollback and release against one application module. Subclasses supply doCommit and
 * doRollback, and new objects enter and leave the pending list through addNewChildren and
 * removeNewChildren. commit saves the pending new objects in dependency order, then runs doCommit,
 * then commits the module's transaction. rollback runs doRollback, drops the pending list, then
 * rolls back the transaction.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import oracle.javatools.annotations.Concealed;
import oracle.javatools.util.DependencyGraph;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Common base of the manager implementations.
 * Not meant to be used directly.
 */
@Concealed
abstract class BaseManagerImpl implements ObjectGroupOwner, BusinessEditorConstants
{

    protected BaseManagerImpl()
    {
    }
    
    public void setAM(ApplicationModuleImpl am)
    {
        this._am = am;
    }
    
    public void setNeedToReleaseAM(boolean needToReleaseAM)
    {
        this._needToReleaseAM = needToReleaseAM;
    }
    
    protected ApplicationModuleImpl getAM()
    {
        return this._am;
    }

    protected void commit()
    {
        // The order is pending new objects first, then the subclass's doCommit, then the
        // transaction; with no module set, the transaction step is skipped.
        commitNewObjects();
        doCommit();
        if (this._am != null)
            this._am.getTransaction().commit();
    }
        
    /**
     * Commit newly created objects in the order that
     * children objects (for example functions of business objects, validators of attributes)
     * are committed after their parents.
     */
    protected void commitNewObjects()
    {
        DependencyGraph<BusinessEditorBaseObjectImpl> items =
            new DependencyGraph<BusinessEditorBaseObjectImpl>();
        for (BusinessEditorBaseObjectImpl child : _newChildren)
        {
            // Only dependencies that are themselves new become graph edges; `added` records
            // whether the child entered the graph that way, so a child with no new dependencies is
            // still added on its own and committed.
            boolean added = false;
            Collection<BusinessEditorBaseObjectImpl> depObjects = child.getDependentObjects();
            for (BusinessEditorBaseObjectImpl depObject : depObjects)
            {
                if (depObject.isNew())
                {
                    items.addDependencies(child, depObject);
                    added = true;
                }
            }
            if (!added)
                items.add(child);
        }
        // The graph's ordered list fixes the save sequence, so a child whose new dependency is in
        // the list is saved after it.
        for (BusinessEditorBaseObjectImpl child : items.toOrderedList())
        {
            child.doCommit();
            BusinessEditorHelper.log(child.getObjectType(), Level.INFO,
                    "Saved new object " + child.getObjectName());
        }
        // The list is cleared only after every save returns; if a doCommit throws, the pending
        // objects stay listed.
        _newChildren.clear();
    }
    
    protected void release()
    {
        // The module is handed back only when the flag is still true (its default) and a module
        // was set.
        if (this._needToReleaseAM && this._am != null)
            Configuration.releaseRootApplicationModule(this._am, true);
    }
    
    protected abstract void doCommit();
    protected abstract void doRollback();

    protected void addNewChildren(BusinessEditorBaseObjectImpl child)
    {
        BusinessEditorHelper.log(child.getObjectType(), Level.INFO,
                "Created object " + child.getObjectType().toString() + " " + child.getObjectName());
        this._newChildren.add(child);
    }

    protected void removeNewChildren(BusinessEditorBaseObjectImpl child)
    {
        BusinessEditorHelper.log(child.getObjectType(), Level.INFO,
                "Removed new object " + child.getObjectType().toString() + " "
                        + child.getObjectName());
        this._newChildren.remove(child);
        // New children of a removed new object go with it, so the commit does not bring it back.
        for (BusinessEditorBaseObjectImpl other : new ArrayList<BusinessEditorBaseObjectImpl>(_newChildren))
        {
            if (other.getContainer() == child)
                removeNewChildren(other);
        }
    }

    public boolean canPopulateChildren()
    {
        return true;
    }

    public void populateChildren(ObjectType type)
    {
        ObjectGroupHelper groupHelper = getGroupHelper(type);
        if (groupHelper != null)
            groupHelper.populateChildren();
    }


    public void rollback()
    {
        doRollback();
        // Dropping pending new objects here keeps a later commit from saving objects whose rows
        // were just rolled back.
        this._newChildren.clear();
        if (this._am != null)
            this._am.getTransaction().rollback();
    }

    public void ensureVerified()
    {
    }
    
    private boolean _needToReleaseAM = true;
    private ApplicationModuleImpl _am;
    /**
     * Pending new objects in creation order; remove drops only the first matching entry.
     */
    private List<BusinessEditorBaseObjectImpl> _newChildren = 
        new ArrayList<BusinessEditorBaseObjectImpl>();
    
}
