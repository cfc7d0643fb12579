package oracle.adfinternal.businesseditor.restapi;

import java.util.ArrayList;
import java.util.List;

import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

/**
 * Root of the object tree. It has no owner or JSON and collects modified objects so they can be
 * flushed or reverted together.
 */
public abstract class BaseManagerImpl extends BaseObject implements BaseObject.Manager {
    private static final FunctionalLogger LOG = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Global);
    
    private List<BaseObject> _dirtyObjects = new ArrayList<>();

    public BaseManagerImpl() {
        super(null, null);
    }

    /**
     * For each object, deletions run before creations and creations before attribute updates, so a
     * child deleted and re-created under the same name ends up existing. Objects are processed in
     * the order they were first marked dirty.
     */
    public void commit() {
        for (BaseObject obj : _dirtyObjects) {
            obj.doDeleteChildren();
            obj.doCreateNewChildren();
            obj.doSetAttributes();
        }
        _dirtyObjects.clear();        
    }

    /**
     * Reverts pending changes and forgets the dirty set. Nothing is sent.
     */
    public void rollback() {
        for (BaseObject obj : _dirtyObjects) {
            obj.undoChanges();
        }        
        _dirtyObjects.clear();
    }

    public void release() {
        
    }
    
    protected String getAccessorNameFromOwner() {
        return null;
    }

    public FunctionalLogger getLogger() {
        return LOG;
    }
    
    /**
     * Each object is listed at most once (by identity, since two look-ups of one item are equal but
     * hold their own changes), so commit applies its changes a single time.
     */
    public void addDirtyObject(BaseObject obj) {
        if (_dirtyObjects.stream().noneMatch(dirty -> dirty == obj))
            _dirtyObjects.add(obj);
    }
}
