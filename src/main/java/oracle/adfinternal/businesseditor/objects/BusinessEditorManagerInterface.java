package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;

import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.CustomObjectInfo;
import oracle.adf.businesseditor.objects.GlobalFunction;
import oracle.adf.businesseditor.objects.ScriptClass;

/**
 * Creation and delete calls take effect only on commit; find and get see only persisted objects.
 */
public interface BusinessEditorManagerInterface
{
    /**
     * Get all the persisted BusinessObject
     * (already created by this manager after a commit).
     */
    Collection<BusinessObject> getBusinessObjects();

    /**
     * Find a persisted BusinessObject
     * (already created by this manager after a commit).
     * @param name the BO name
     */
    BusinessObject findBusinessObject(String name);

    BusinessObject createBusinessObject(String name);
    
    BusinessObject createBusinessObject(String name,
                                        CustomObjectInfo descriptor);
    
    BusinessObject createBusinessObject(BusinessObject parent, String name);
    
    BusinessObject createBusinessObject(BusinessObject parent, String name,
                                        CustomObjectInfo descriptor);
    
    void deleteBusinessObject(BusinessObject bo);

    Collection<GlobalFunction> getGlobalFunctions();

    GlobalFunction findGlobalFunction(String name, String... params);

    Collection<GlobalFunction> findGlobalFunctions(String name);

    GlobalFunction createGlobalFunction(String name, String returnType, String body);

    void deleteGlobalFunction(GlobalFunction function);
    
    Collection<ScriptClass> getScriptClasses();

    ScriptClass findScriptClass(String className);

    ScriptClass createScriptClass(String code);

    ScriptClass createScriptClass(String fullClassName, String code);

    void deleteScriptClass(ScriptClass scriptClass);

    /**
     * Commit all changes done through the manager. After commit, refresh all business entities
     * in the current session.
     */
    void commit();

    /**
     * Rollback all metadata changes done through the manager
     */
    void rollback();

    /**
     * Release the internal business editor related application modules.
     * After release, new objects created by the manager are unusable.
     */
    void release();

    /**
     * True when the manager was built to skip script compilation.
     */
    boolean isSkipScriptValidation();
}
