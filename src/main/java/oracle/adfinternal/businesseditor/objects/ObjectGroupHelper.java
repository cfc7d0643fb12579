/*
 * Manages one collection of child objects for an owning container, keyed by object key, with lazy
 * population, per-name loading, tracking of new children, deferred deletes, and commit and
 * rollback. Reads of the whole group call ensureChildrenPopulated, which runs the subclass
 * populateChildren once, then marks children left unverified as NotExist and detaches them.
 * getChild loads a single name through populateChild when the cached entry is missing or
 * unverified. Deleting existing children is queued until doCommit, which runs commitDeleteChild
 * for each queued child, commits children in the order the dependency graph gives, and clears
 * _populated so the next read repopulates. doRollback rolls back every child and drops those
 * created since the last commit.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import oracle.javatools.annotations.Concealed;
import oracle.javatools.util.DependencyGraph;
import oracle.jbo.JboException;

@Concealed
abstract class ObjectGroupHelper implements BusinessEditorConstants {
    /**
     * Children keyed by getObjectKey, as addChild stores them; updateKey moves an entry when a key
     * changes.
     */
    private HashMap<String, BusinessEditorBaseObjectImpl> _children =
        new HashMap<String, BusinessEditorBaseObjectImpl>();
    /**
     * Existing children removed by deleteChild, held until doCommit passes each one to
     * commitDeleteChild.
     */
    private List<BusinessEditorBaseObjectImpl> _objectsToBeDeleted =
        new ArrayList<BusinessEditorBaseObjectImpl>();
    /**
     * Set when full population starts; doCommit and doRollback clear it so the group is populated
     * again later.
     */
    private boolean                            _populated = false;
    private final BaseManagerImpl              _manager;
    private final ObjectGroupOwner             _container;

    protected ObjectGroupHelper(BaseManagerImpl manager, ObjectGroupOwner container) {
        _container = container;
        _manager = manager;
    }

    protected boolean childExists(String name) {
        return _children.containsKey(name);
    }

    protected void setPopulated() {
        _populated = true;
    }

    protected BusinessEditorBaseObjectImpl getChild(String name) {
        this.verifyContainerIsValid();
        BusinessEditorBaseObjectImpl object = this._children.get(name);
        // A missing or unverified entry loads by name, except when the container is a new object;
        // loading also needs the group unpopulated or holding at least getRowLimit children. For
        // example, a populated group of 499 returns a miss without loading, while one of 500 still
        // calls populateChild.
        if (object == null || object.isNotVerified()) {
            if ((!(_container instanceof BusinessEditorBaseObjectImpl) ||
                 !((BusinessEditorBaseObjectImpl)_container).isNew()) &&
                 (!_populated ||
                  _children.size() >= getRowLimit())) {
                object = this.populateChild(name);
                //If object is not retrieved then mark the instance
                //associated with the child name as not existing
                if (object == null) {
                    // The load failed, so any stale cached entry under this name is marked
                    // NotExist and removed, and later lookups no longer return it.
                    BusinessEditorBaseObjectImpl invalidObject =
                        _children.get(name);
                    if (invalidObject != null) {
                        invalidObject.setNotExist();
                        detachFromParent(invalidObject);
                    }
                }
            }
        }

        return object;
    }

    /**
     * Returns only what is already cached, without the loading getChild may do.
     */
    protected BusinessEditorBaseObjectImpl getChildNoLoad(String name) {
        this.verifyContainerIsValid();
        return this._children.get(name);
    }

    /**
     * By default a single-name load populates the whole group; subclasses override it to load just
     * one name.
     */
    protected BusinessEditorBaseObjectImpl populateChild(String name) {
        this.ensureChildrenPopulated();
        return this._children.get(name);
    }

    protected void addNewChild(BusinessEditorBaseObjectImpl child) {
        // Containers that are not customizable reject new children, and the message names the
        // child's object type.
        if (_container instanceof BusinessEditorObjectImpl &&
                                  !((BusinessEditorObjectImpl)_container).isCustomizable()) {
            throw new JboException(getLocalizedString("ERR_REF_ONLY_OBJECT_CREATE",
                                  child.getObjectType().getDisplayLabel()));
        }

        // The child is flagged new before it is registered, so doRollback later drops it and
        // deleteChild removes it from the manager's new list.
        child.setNew();
        addChild(child);
        this._manager.addNewChildren(child);
    }

    protected void addChild(BusinessEditorBaseObjectImpl child) {
        // Replaces any child already stored under the same key.
        this._children.put(child.getObjectKey(), child);
    }

    protected void deleteChild(BusinessEditorBaseObjectImpl child) {
        if (child == null) {
            throw new JboException(getLocalizedString("ERR_DELETE_NULL"));
        }

        if (_container instanceof BusinessEditorObjectImpl &&
                                  !((BusinessEditorObjectImpl)_container).isCustomizable()) {
            throw new JboException(getLocalizedString("ERR_REF_ONLY_OBJECT_DELETE",
                                  child.getObjectType().toString()));
        }

        // Population runs before the detach, because the stored object still exists until commit
        // and a later first population could add it back.
        this.ensureChildrenPopulated();
        detachFromParent(child);

        // A new child was never stored, so it only leaves the manager's new list; an existing one
        // waits for commitDeleteChild at commit.
        if (child.isNew()) {
            this._manager.removeNewChildren(child);
        } else {
            this._objectsToBeDeleted.add(child);
        }
        
        BusinessEditorHelper.log(child.getObjectType(), Level.INFO, "Removed " + child.getObjectType().toString()+ " "+ child.getObjectName()+" from its parent");
    }

    protected Collection getSortedChildren() {
        List<BusinessEditorBaseObjectImpl> objects =
            new ArrayList<BusinessEditorBaseObjectImpl>(getChildren());
        // Sorted by object name through String.compareTo, so the order is case-sensitive.
        Collections.sort(objects, new BusinessEditorObjectComparable());
        return objects;
    }

    protected Collection getChildren() {
        this.ensureChildrenPopulated();
        return _children.values();
    }

    private void ensureChildrenPopulated() {
        // The flag is set before populateChildren, so the getChildren call below and any lookups
        // made while populating do not start population again.
        if (!_populated && canPopulateChildren()) {
            this.setPopulated();
            this.populateChildren();
            updateNonExistentChildren(this.getChildren());
        }
    }

    /**
     * Any child still unverified after population is marked NotExist; removal happens in a second
     * loop because detaching changes the map whose values are being iterated.
     */
    protected static void updateNonExistentChildren(Collection<BusinessEditorBaseObjectImpl> children) {
        List<BusinessEditorBaseObjectImpl> childToRemove =
            new ArrayList<BusinessEditorBaseObjectImpl>();
        for (BusinessEditorBaseObjectImpl child : children) {
            if (child.isNotVerified()) {
                BusinessEditorHelper.log(child.getObjectType(), Level.INFO, "Marked " + child.getObjectType().toString()+ " " +child.getObjectName()+ " as NotExist");
                child.setNotExist();
                childToRemove.add(child);
            }                
        }

        for (BusinessEditorBaseObjectImpl child : childToRemove) {
            ObjectGroupHelper groupHelperForTheChild =
            child.getContainer().getGroupHelper(child.getObjectType());
            groupHelperForTheChild.detachFromParent(child);
        }
    }

    void detachFromParent(BusinessEditorBaseObjectImpl child) {
        this._children.remove(child.getObjectKey());
    }

    protected void updateKey(String oldKey, String newKey) {
        // If oldKey is absent, a null entry is stored under newKey.
        this._children.put(newKey, this._children.get(oldKey));
        this._children.remove(oldKey);
    }

    protected void doCommit() {
        // Queued deletes are committed before any changed children.
        this.commitDeleteObjects();
        for (BusinessEditorBaseObjectImpl obj :
             getModifiedObjectOrderedList(this._children.values())) {
            obj.doCommit();
        }

        this._populated = false;
    }

    private List<BusinessEditorBaseObjectImpl> getModifiedObjectOrderedList(Collection<BusinessEditorBaseObjectImpl> objects) {
        // Each new or dirty object is linked to those of its dependent objects that are in the
        // same group; objects with no such link are added on their own, and toOrderedList gives
        // the commit order.
        DependencyGraph<BusinessEditorBaseObjectImpl> items =
            new DependencyGraph();
        for (BusinessEditorBaseObjectImpl object : objects) {
            boolean added = false;
            if (object.isNew() || object.isDirty()) {
                Collection<BusinessEditorBaseObjectImpl> depObjects =
                    object.getDependentObjects();
                for (BusinessEditorBaseObjectImpl depObject : depObjects) {
                    if (objects.contains(depObject)) {
                        items.addDependencies(object, depObject);
                        added = true;
                    }
                }
            }
            if (!added)
                items.add(object);
        }

        return items.toOrderedList();
    }

    private void commitDeleteObjects() {
        for (BusinessEditorBaseObjectImpl child : this._objectsToBeDeleted) {
            commitDeleteChild(child);
        }

        this._objectsToBeDeleted.clear();
    }

    protected void doRollback() {
        // Clearing the flag and the delete queue discards both loaded state and pending deletes.
        _populated = false;
        this._objectsToBeDeleted.clear();
        List<String> toBeDeleted = new ArrayList<String>();
        for (String key : this._children.keySet()) {
            BusinessEditorBaseObjectImpl child = this._children.get(key);
            child.doRollback();
            // Children created since the last commit are marked NotExist and their keys are
            // removed after the loop, because removing during keySet iteration would break it.
            if (child.isNew()) {
                child.setNotExist();
                toBeDeleted.add(key);
                BusinessEditorHelper.log(child.getObjectType(), Level.INFO, "Undo creating "+ key);
            }
        }

        for (String key : toBeDeleted) {
            _children.remove(key);
        }
    }

    protected boolean canPopulateChildren() {
        // Whether population may run is decided by the owning container.
        return this._container.canPopulateChildren();
    }

    /**
     * The default does nothing; subclasses remove the stored object here during doCommit.
     */
    protected void commitDeleteChild(BusinessEditorBaseObjectImpl child) {
    }

    protected void populateChildren() {
        // The base step only verifies the container; subclasses call it first and then add their
        // children.
        verifyContainerIsValid();
    }

    private void verifyContainerIsValid() {
        if (_container != null) {
            _container.ensureVerified();
        }
    }

    protected int getRowLimit() {
        // Group size at or above which getChild still loads missing names one by one after
        // population.
        return 500;
    }

    protected String getLocalizedString(String key, Object... args) {
        return BusinessEditorHelper.getLocalizedString(key, args);
    }

    class BusinessEditorObjectComparable implements Comparator<BusinessEditorBaseObjectImpl> {
        public int compare(BusinessEditorBaseObjectImpl o1,
                           BusinessEditorBaseObjectImpl o2) {
            return (o1.getObjectName().compareTo(o2.getObjectName()));
        }
    }
}
