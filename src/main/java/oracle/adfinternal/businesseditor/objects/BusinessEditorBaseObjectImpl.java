package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.TypeFactory;

/**
 * Implementation class of BusinessEditorBaseObject.
 * Not meant to be used directly.
 * Use BusinessEditorManagerFactory to get instances of the manager class.
 */
@Concealed
abstract class BusinessEditorBaseObjectImpl implements ObjectGroupOwner
{
    /**
     * Lifecycle of an editor object: New and Initialized mean not yet saved; Loaded and
     * Initialized mean its data is in memory.
     */
    enum ObjectStatus
    {
        New, Initialized, NotVerified, Verified, Loading, Loaded, NotExist
    }

    /**
     * Objects start as Verified, so the first checkLoadObject reads them from the current row
     * unless setNew was called.
     */
    private ObjectStatus objectStatus = ObjectStatus.Verified;

    private boolean isDirty = false;
    /**
     * Insertion order is kept, so writeObject sets attributes in the order they were first
     * assigned.
     */
    private Map properties = new LinkedHashMap();
    private final ObjectGroupOwner _container;
    
    protected BusinessEditorBaseObjectImpl(ObjectGroupOwner container)
    {
        this._container = container;
    }

    protected void initialize()
    {
    }

    /**
     * Only attributes whose stored value differs are set, so unchanged properties do not mark the
     * row as modified.
     */
    protected void writeObject(Row object)
    {
        for (Object property : this.properties.keySet())
        {
            Object newValue = this.properties.get(property);
            String propertyString = property.toString();
            if (valuesDiffer(object.getAttribute(propertyString), newValue))
                object.setAttribute(propertyString, newValue);
        }
    }
    
    public boolean canPopulateChildren()
    {
        return !isNew();
    }

    public void populateChildren(ObjectType type)
    {
        ensureVerified();
        ObjectGroupHelper groupHelper = getGroupHelper(type);
        if (groupHelper != null)
            groupHelper.populateChildren();
    }
    
    /**
     * Asks the container's group helper to look this key up again, which is expected to set this
     * object's status to Verified or NotExist.
     */
    private void repopulateFromContainer()
    {
        ObjectType type = getObjectType();
        BusinessEditorHelper.log(type, Level.INFO, 
            "Repopulate " + type + " " + getObjectName() + " from container");
        getContainer().getGroupHelper(type).getChild(getObjectKey());
    }

    /**
     * The new value is first converted to the class of the old one, so for example a String "5"
     * compares equal to a stored number 5; two nulls never differ.
     */
    protected boolean valuesDiffer(Object oldValue, Object newValue)
    {
        Object convertedValue = newValue;
        if (convertedValue != null && oldValue != null)
            convertedValue = TypeFactory.getInstance(oldValue.getClass(), convertedValue);
        return (oldValue != convertedValue &&
                (oldValue == null || convertedValue == null || !oldValue.equals(convertedValue)));
    }

    /**
     * A NotVerified object is re-looked-up once; one that no longer exists raises a localized
     * INVALID_OBJECT error.
     */
    public void ensureVerified()
    {
        if (this.objectStatus == ObjectStatus.NotVerified)
            repopulateFromContainer();
        if (this.objectStatus == ObjectStatus.NotExist)
            throw new JboException(getLocalizedString("INVALID_OBJECT", getObjectName()));
    }

    /**
     * Check if we need to load an existing object. If so,
     * initialize the object and load its data.
     */
    protected void checkLoadObject()
    {
        // Status is set to Loading while work runs, so a reentrant call falls into the default
        // branch and does nothing.
        switch (this.objectStatus)
        {
        case New:
            this.objectStatus = ObjectStatus.Loading;
            initialize();
            this.objectStatus = ObjectStatus.Initialized;
            break;
        case NotVerified:
            ensureVerified();
            // Recursion only follows when verification changed the status, which avoids an endless
            // loop if it stayed NotVerified.
            if (this.objectStatus != ObjectStatus.NotVerified)
                checkLoadObject();
            break;
        case Verified:
            this.objectStatus = ObjectStatus.Loading;
            initFlowForLoadingExistingObject();
            readObject(getViewObjectBeingEdited().getCurrentRow());
            this.objectStatus = ObjectStatus.Loaded;
            break;
        case NotExist:
            throw new JboException(getLocalizedString("INVALID_OBJECT", getObjectName()));
        default:
        }
    }

    /**
     * Initialized still counts as new: it has been set up in memory but never committed.
     */
    protected boolean isNew()
    {
            return objectStatus == ObjectStatus.New || objectStatus == ObjectStatus.Initialized;
    }

    protected void setNew()
    {
        objectStatus = ObjectStatus.New;
    }

    protected boolean isLoaded()
    {
        return objectStatus == ObjectStatus.Loaded || objectStatus == ObjectStatus.Initialized;
    }

    protected boolean isNotVerified()
    {
        return objectStatus == ObjectStatus.NotVerified;
    }

    protected void setNotExist()
    {
        objectStatus = ObjectStatus.NotExist;
    }

    protected void setVerified()
    {
        // don't override an existing object status with Verified.
        // this would result in reading the existing object.
        if (objectStatus != ObjectStatus.Loaded)
            objectStatus = ObjectStatus.Verified;
    }

    protected void setLoaded()
    {
        objectStatus = ObjectStatus.Loaded;
    }

    protected boolean isDirty()
    {
        return isDirty;
    }

    protected void setDirty(boolean value)
    {
        isDirty = value;
    }

    /**
     * Set up the edit flow when creating a new object or modifying an existing one.
     * ** DO NOT RAISE EVENTS IN THIS METHOD IN ANY CASE **
     */
    protected final void initFlow()
    {
        if (isNew())
            initFlowForNewObject();
        else
            initFlowForExistingObject();
    }

    /**
     * Perform some actions at the end of the edit flow when creating or modifying 
     * a new object and before saving the object to repository.
     * ** DO NOT RAISE EVENTS IN THIS METHOD IN ANY CASE **
     */
    protected void finishFlow()
    {
        if (isNew())
            finishFlowForNewObject();
        else
            finishFlowForExistingObject();
    }

    /**
     * Called when the current object being edited is canceled. Does nothing by default.
     */
    protected void cancelFlow()
    {
    }

    /**
     * Set up the edit flow when loading an existing object along the process
     * of modifying a new object. For example when modifying an attribute validator
     * with existing preconditions and actions.
     * By default, this method perform just like <code>initFlowForExistingObject</code>.
     */
    void initFlowForLoadingExistingObject()
    {
        initFlowForExistingObject();
    }

    /**
     * Do nothing.
     */
    protected void preCommit()
    {
    }
    
    /**
     * Do nothing.
     */
    protected void postCommit()
    {
    }
    
    /**
     * Save changes (if any) to the repository.
     */
    protected void doCommit()
    {
        // Unchanged existing objects skip the save but still drop to NotVerified below, so the
        // next access looks them up again.
        if (isDirty() || isNew())
        {
            if (isNew() && !isLoaded())
            {
                // a new object that is not yet initialized is initialized here so that
                // it gets created anyway.
                checkLoadObject();
            }
            preCommit();
            commitObject();
            postCommit();
            BusinessEditorHelper.log(getObjectType(), Level.INFO,
                    "Saved object " + getObjectName());
        }
        // After any commit the in-memory copy is treated as stale and must be verified before
        // reuse.
        objectStatus = ObjectStatus.NotVerified;
        isDirty = false;
    }

    /**
     * Commit changes to current object.
     */
    protected void commitObject()
    {
        // The flow is set up before the row is read, since initFlow decides which row the view
        // object has as current.
        initFlow();
        Row object = getViewObjectBeingEdited().getCurrentRow();
        writeObject(object);
        finishFlow();
    }

    /**
     * New objects keep their status so they can still be committed or removed; existing ones are
     * re-verified on next use.
     */
    protected void doRollback()
    {
        if (!isNew())
            objectStatus = ObjectStatus.NotVerified;
        isDirty = false;
    }

    protected abstract void initFlowForNewObject();
    protected abstract void initFlowForExistingObject();
    protected abstract void finishFlowForNewObject();
    protected abstract void finishFlowForExistingObject();
    protected abstract void cancelFlowForNewObject();
    protected abstract void cancelFlowForExistingObject();
    protected abstract void readObject(Row object);
    protected abstract ObjectType getObjectType();
    protected abstract String getObjectKey();
    protected abstract <V extends ViewObject> V getViewObjectBeingEdited();

    protected Object getPropertyNoLoad(String property)
    {
        return properties.get(property);
    }

    /**
     * A property stored as null also yields the default value.
     */
    protected Object getPropertyNoLoad(String property, Object defaultValue)
    {
        Object value = properties.get(property);
        return (value != null) ? value : defaultValue;
    }

    protected void setPropertyNoLoad(String property, Object value)
    {
        properties.put(property, value);
    }

    protected boolean containsProperty(String property)
    {
        return properties.containsKey(property);
    }

    protected void removeProperty(String property)
    {
        properties.remove(property);
    }

    protected ObjectGroupOwner getContainer()
    {
        return this._container;
    }

    protected String getLocalizedString(String key, Object... args)
    {
        return BusinessEditorHelper.getLocalizedString(key, args);
    }

    /**
     * Default implementation to be used by entities which do not
     * have object groups.
     */
    public ObjectGroupHelper getGroupHelper(ObjectType type)
    {
        return null;
    }
    
    /**
     * Names the object by its key unless a subclass overrides it.
     */
    protected String getObjectName()
    {
        return getObjectKey();
    }
    
    /**
     * Default implementation of getDependentObjects which returns an empty list.
     * To be overridden by sub-classes.
     */
    protected Collection<BusinessEditorBaseObjectImpl> getDependentObjects()
    {
        return Collections.emptyList();
    }
    
}
