package oracle.adf.businesseditor.objects;

import java.util.Collection;

import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerImpl;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerInterface;
import oracle.javatools.annotations.Concealed;

/**
 * Provides access to the business editor instance to perform API-based
 * operations around business objects and global functions.
 */
public final class BusinessEditorManager
    implements BusinessEditorManagerInterface {

    /**
     * Builds a fresh implementation for each manager. All calls delegate to it, so state is never
     * shared between manager instances.
     */
    public BusinessEditorManager() {
        _impl = new BusinessEditorManagerImpl();
    }

    /**
     * Passing true lets the implementation skip validation of script code. The flag can be read
     * back through isSkipScriptValidation.
     */
    public BusinessEditorManager(boolean skipScriptValidation) {
        _impl = new BusinessEditorManagerImpl(skipScriptValidation);
    }

    /**
     * Gets a collection of business objects defined for this business editor
     * instance.
     *
     * @return Collection of business objects
     */
    @Override
    public Collection<BusinessObject> getBusinessObjects() {
        return _impl.getBusinessObjects();
    }

    /**
     * Find a business object.
     *
     * @param name Fully qualified name of the business object.
     */
    @Override
    public BusinessObject findBusinessObject(String name) {
        return _impl.findBusinessObject(name);
    }

    /**
     * Creates a business object.
     *
     * @param name Name of the business object
     */
    @Override
    public BusinessObject createBusinessObject(String name) {
        // Delegates with a null descriptor; the no-descriptor path depends on the implementation
        // accepting null.
        return _impl.createBusinessObject(name, null);
    }

    /**
     * Creates a business object.
     *
     * @param name Name of the business object
     * @param descriptor Object defining the metadata for custom objects
     */
    @Override
    public BusinessObject createBusinessObject(String name, CustomObjectInfo descriptor) {
        return _impl.createBusinessObject(name, descriptor);
    }

    /**
     * Creates a childtype object.
     *
     * @param parentBo parent business object
     * @param name Name of the childtype to create.
     * @return childtype
     */
    @Override
    public BusinessObject createBusinessObject(BusinessObject parentBo, String name) {
        // Creates a child object under parentBo with no descriptor, passing null just as the
        // top-level overload does.
        return _impl.createBusinessObject(parentBo, name, null);
    }

    /**
     * Creates a childtype object.
     *
     * @param parentBo parent business object
     * @param name Name of the childtype to create.
     * @param descriptor Object defining the metadata for custom objects
     */
    @Override
    public BusinessObject createBusinessObject(BusinessObject parentBo, String name, CustomObjectInfo descriptor) {
        return _impl.createBusinessObject(parentBo, name, descriptor);
    }

    /**
     * Deletes a business object.
     *
     * @param bo Business object to be deleted.
     */
    @Override
    public void deleteBusinessObject(BusinessObject bo) {
        _impl.deleteBusinessObject(bo);
    }

    /**
     * Gets a collection of global functions.
     *
     * @return Collection of global functions.
     */
    @Override
    public Collection<GlobalFunction> getGlobalFunctions() {
        return _impl.getGlobalFunctions();
    }

    /**
     * Finds a global function.
     *
     * @param name Name of the global function.
     * @param paramTypes Parameter types (represented by type names as strings.)
     * @return GlobalFunction object
     */
    @Override
    public GlobalFunction findGlobalFunction(String name, String... paramTypes) {
        return _impl.findGlobalFunction(name, paramTypes);
    }

    /**
     * Finds all global functions with specified name, regardless of
     * number and types of arguments.
     *
     * @param name Name of the global function.
     * @return Collection of GlobalFunction objects.
     */
    @Override
    public Collection<GlobalFunction> findGlobalFunctions(String name) {
        return _impl.findGlobalFunctions(name);
    }

    /**
     * Creates a global function.
     *
     * @param name Name of the global function.
     * @param returnType Data type returned by the function.
     * @param body Function body.
     * @return GlobalFunction object.
     */
    @Override
    public GlobalFunction createGlobalFunction(String name, String returnType,
                                               String body) {
        return _impl.createGlobalFunction(name, returnType, body);
    }

    /**
     * Deletes a global function.
     *
     * @param globalFunction Global function to be deleted.
     */
    @Override
    public void deleteGlobalFunction(GlobalFunction globalFunction) {
        _impl.deleteGlobalFunction(globalFunction);
    }

    /**
     * Gets a collection of script classes.
     *
     * @return Collection of script classes
     */
    @Override
    public Collection<ScriptClass> getScriptClasses() {
        return _impl.getScriptClasses();
    }

    /**
     * @param scriptClassFullName fully qualified script class name the format is business_object_name.CLASS_NAME
     * @return ToolsScript class
     */
    @Override
    public ScriptClass findScriptClass(String scriptClassFullName) {
        return _impl.findScriptClass(scriptClassFullName);
    }

    /**
     * Create script class with provided raw code. No validation will be made.
     * Caller is responsible to make sure the code refers to a valid class name and the package name matches the business object name.
     * @param classCode The raw code as defined in the scriptContent extended attribute. Format is scriptClassName_ExtendedAttributeForm
     * @return ScriptClass
     */
    @Override
    public ScriptClass createScriptClass(String classCode) {
        // The class name and package are taken from the raw code, with no validation, so a
        // mismatched package ties the class to the wrong or a missing business object.
        return _impl.createScriptClass(classCode);
    }


    /**
     * Create script class. The class is defined for the business object referred in scriptClassFullName. Caller
     * is responsible to ensure that the package for the class referred in scriptClassFullName refers to an existing Business Object.
     *
     * @param scriptClassFullName fully qualified script class name the format is business_object_name.CLASS_NAME
     * @param classCode The raw code as defined in the scriptContent extended attribute. Format is scriptClassName_ExtendedAttributeForm
     * @return ToolsScript class
     */
    @Override
    public ScriptClass createScriptClass(String scriptClassFullName, String classCode) {
        // The caller must ensure that the package part of scriptClassFullName names an existing
        // business object.
        return _impl.createScriptClass(scriptClassFullName, classCode);
    }

    /**
     * Delete the ToolsScript class.
     */
    @Override
    public void deleteScriptClass(ScriptClass scriptClass) {
        _impl.deleteScriptClass(scriptClass);
    }

    /**
     * Saves the changes made to business objects, functions, or scripts
     */
    @Override
    public void commit() {
        // Changes made through this manager are held by the implementation until commit or
        // rollback.
        _impl.commit();
    }

    /**
     * Rolls back changes
     */
    @Override
    public void rollback() {
        _impl.rollback();
    }

    /**
     * Releases the business editor instance.
     */
    @Override
    public void release() {
        // After release the manager keeps its reference to the implementation, so behaviour of
        // later calls is up to that implementation.
        _impl.release();
    }

    @Override
    public boolean isSkipScriptValidation() {
        return _impl.isSkipScriptValidation();
    }


    /**
     * This accessor is private and hidden from API docs, so nothing in this class calls it.
     */
    @Concealed
    private BusinessEditorManagerImpl getImpl() {
        return _impl;
    }

    /**
     * Set once in either constructor and never reassigned.
     */
    private final BusinessEditorManagerImpl _impl;
}
