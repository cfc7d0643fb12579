package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.model.BusinessEditorImpl;
import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;

/**
 * Base for editor objects owned by a manager; changes go through setProperty, which enforces
 * customizable and deprecated rules and only marks the object dirty on a real change.
 */
@Concealed
abstract class BusinessEditorObjectImpl extends BusinessEditorBaseObjectImpl
        implements BusinessEditorConstants {

    private final BusinessEditorManagerImpl _manager;

    // Accessor
    public String getName() {
        // Reads without triggering a load, so the name is available before the object is loaded.
        return (String) getPropertyNoLoad("Name");
    }
    
    // Modifier
    public void setDescription(String text) {
        setProperty("Description",text);
    }
    

    // Accessor
    public String getDescription() {
        return (String) getProperty("Description");
    }
    
    // Generic accessor for reading the value of an object property
    public Object getProperty(String property) {
        // make sure the object is loaded first
        checkLoadObject();        
        // Loads the object on first access so properties read from the row are present.
        return getPropertyNoLoad(property);
    }
    
    // deprecate this object
    public void deprecate() {
        setProperty(getIsDeprecatedPropertyKey(), Boolean.TRUE);
    }
    
    // activate this object
    public void activate() {
        setProperty(getIsDeprecatedPropertyKey(), Boolean.FALSE); 
    }
    
    // Is this object deprecated?
    public boolean isDeprecated() {
        // A null or non-Boolean value counts as not deprecated.
        return Boolean.TRUE.equals(getProperty(getIsDeprecatedPropertyKey()));
    }

    // An object contained in another business editor object inherits
    // the customizable state of its container
    public boolean isCustomizable() {
        // The customizable flag is taken from the nearest container that is not a business editor
        // object; an object's own flag is ignored when it is nested inside one.
        ObjectGroupOwner owner=getContainer();
        if (!(owner instanceof BusinessEditorObjectImpl))
            return customizable;
        return ((BusinessEditorObjectImpl)owner).isCustomizable();
    }

    private boolean customizable=true;
    private boolean published=false;

    protected BusinessEditorObjectImpl(
        BusinessEditorManagerImpl manager, 
        ObjectGroupOwner          container,
        String                    name) {
        super(container);
        _manager=manager;
        // set the name without leaving the object marked as dirty
        setName(name);
        // The constructor's own name assignment must not count as an unsaved change.
        setDirty(false);
    }

    protected void setName(String name) {
        setPropertyNoLoad("Name", name);
    }


    protected BusinessEditorManagerImpl getBusinessEditorManager() {
        return _manager;
    }

    protected BusinessEditorImpl getBusinessEditor() {
        return _manager.getBusinessEditor();
    }

    protected BusinessEditorLogic getBusinessEditorLogic() {
        return _manager.getBusinessEditorLogic();
    }

    abstract protected void accept(ObjectVisitor visitor);

    // Used to set the value of an object property
    // property - internal name of the property as stored in the data model
    // value - property value
    // Only customizable objects may be changed, and a deprecated object
    // may only have its deprecated property changed.
    protected void setProperty(String property, Object value) {
        // make sure the object is loaded
        checkLoadObject();
        // Refused before the deprecated check, so a non-customizable object reports that error
        // even when it is also deprecated.
        if (!isCustomizable())
            throw new JboException(getLocalizedString("ERR_UPDATE_REF_ONLY_OBJECT"));
        // check if the object is deprecated if this is a deprecatable object
        // and the property being modified is not the deprecated property
        else if (isDeprecatableObject() && 
                 !getIsDeprecatedPropertyKey().equals(property) &&
                 isDeprecated())
            throw new JboException(getLocalizedString("ERR_UPDATE_DEPRECATED_OBJECT"));
        // only set the value of the property, and set dirty flag to true
        // if the new value is different to the old one
        if (valuesDiffer(getPropertyNoLoad(property),value)) {
            setPropertyNoLoad(property,value);
            setDirty(true);
        }
    }

    @Override
    protected String getObjectKey()  {
        return getName();
    }

    private boolean isDeprecatableObject() {
        return this instanceof DeprecatableObject;
    }

    // Each deprecatable object must define the property key used to store
    // their deprecated state
    protected String getIsDeprecatedPropertyKey() {
        // Returns null here; deprecatable subclasses must override it, because deprecate, activate
        // and commit use the key directly.
        return null;
    }

    // Common method for reading all attributes of a row into the object properties
    @Override
    protected void readObject(Row row) {
        String[] attrnames = row.getAttributeNames();
        for (String attrname : attrnames) {
            // Every row attribute is copied, so property keys are the row's attribute names.
            setPropertyNoLoad(attrname, row.getAttribute(attrname));
        }
        // reset the dirty flag to false
        setDirty(false);
    }

    // Common method for committing the properties of a business editor object
    @Override
    protected void commitObject() {
        // check for deprecatable object
        if (isDeprecatableObject())
            // a deprecatable object has separate flows for changing the
            // deprecated state: the activate flow runs before the main
            // update, the deprecate flow runs after it
            commitDeprecatableObject();
        else
            super.commitObject();
    }

    // This method takes into account the scenario where a deprecatable object
    // has, as part of its update, changed the deprecated flag
    private void commitDeprecatableObject() {
      // The original deprecated state is read from the current row of the edit flow, not from the
      // in-memory properties.
      initFlow();
      Row object=getViewObjectBeingEdited().getCurrentRow();
      // find out what the deprecatable status is now and what it originally was
      boolean isDeprecatedOrig=Boolean.TRUE.equals(object.getAttribute(getIsDeprecatedPropertyKey()));
      boolean isDeprecatedNew=Boolean.TRUE.equals(getPropertyNoLoad(getIsDeprecatedPropertyKey()));
      // if deprecated in the database but now active then we need to 
      // activate the object before the rest of the update flow because business
      // rules will stop us from updating deprecated objects
      if (isDeprecatedOrig && !isDeprecatedNew) {
          ((DeprecatableObject)this).activateFlow();
          // The activate flow ends the previous flow, so a new one is started and the row is
          // fetched again before writing.
          initFlow();
          object=getViewObjectBeingEdited().getCurrentRow();
      }
      // now do the normal update
      writeObject(object);
      // The deprecate flow runs only after this flow finishes, so the main update is written while
      // the object is still active.
      finishFlow();
      // if now deprecated and was not deprecated in the database 
      // then we need to call the deprecate flow
      if (!isDeprecatedOrig && isDeprecatedNew) {
          ((DeprecatableObject)this).deprecateFlow();
      }
    }
    
    @Override
    protected void cancelFlow() {
        // Cancelling discards every pending change in the business editor, not only this object's.
        getBusinessEditor().cancelChanges();
    }
    
    protected void setCustomizable(boolean customizable) {
        this.customizable=customizable;
    }
    
    
    protected boolean isPublished() {
        return published;
    }

    protected void setPublished(boolean published) {
        this.published=published;
    }
    
}
