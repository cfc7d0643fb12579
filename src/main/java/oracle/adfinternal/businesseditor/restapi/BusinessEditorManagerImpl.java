/*
 * Top-level manager for the REST-backed editor model, holding business objects and global
 * functions as children under "BusinessObjects" and "GlobalFunctions". The createBusinessObject
 * overloads all funnel into the three-argument form, which checks the parent and then creates the
 * child. Global functions can share a name, so lookup and delete tell them apart by name plus
 * parameter types through FunctionImpl.FunctionMatcher. The script-class methods return empty
 * results and store nothing.
 */
package oracle.adfinternal.businesseditor.restapi;

import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.CustomObjectInfo;
import oracle.adf.businesseditor.objects.GlobalFunction;
import oracle.adf.businesseditor.objects.ScriptClass;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerInterface;
import oracle.jbo.JboException;

import org.codehaus.jettison.json.JSONObject;

public class BusinessEditorManagerImpl extends BaseManagerImpl implements BusinessEditorManagerInterface, BaseObject.Manager {

    @Override
    public Collection<BusinessObject> getBusinessObjects() {
        return getChildren("BusinessObjects", BusinessObject.class);
    }

    @Override
    public BusinessObject findBusinessObject(String name) {
      return findChild("BusinessObjects", name, BusinessObject.class);
    }

    @Override
    public BusinessObject createBusinessObject(String name) {
        return createBusinessObject(name, null);
    }

    @Override
    public BusinessObject createBusinessObject(String name, CustomObjectInfo descriptor) {
        return createBusinessObject(null, name, descriptor);
    }

    @Override
    public BusinessObject createBusinessObject(BusinessObject parent, String name) {
        return createBusinessObject(parent, name, null);
    }

    @Override
    public BusinessObject createBusinessObject(BusinessObject parent, String name, CustomObjectInfo descriptor) {
        // A parent must be of a kind that Helper.allowsChildObject accepts for its full name;
        // otherwise a JboException with ERR_INVALID_PARENT is raised before anything is created.
        if (parent != null && !Helper.allowsChildObject(parent.getFullName())) {
            throw new JboException(getLocalizedString("ERR_INVALID_PARENT", parent.getName()));
        }
        // The parent is referenced by internal name, and top-level objects store null.
        String parentName = parent == null ? null : ((BaseObject)parent).getInternalName();
        // The display label starts out equal to the name.
        return createChild("BusinessObjects", BusinessObject.class, convertToJSON("Name", name,
                                        "DisplayLabel", name,
                                        "ParentBusinessObject", parentName));
    }

    @Override
    public void deleteBusinessObject(BusinessObject bo) {
        deleteChild("BusinessObjects", bo.getName());
    }

    @Override
    public Collection<GlobalFunction> getGlobalFunctions() {
        return getChildren("GlobalFunctions", GlobalFunction.class);
    }

    @Override
    public GlobalFunction findGlobalFunction(String name, String... paramTypes) {
        // Without parameter types, a single match by name is returned directly and no match
        // returns null. When several overloads share the name, the code falls through to the
        // matcher with no types to choose among them.
        if (paramTypes == null || paramTypes.length == 0) {
            Collection<GlobalFunction> funcs = findGlobalFunctions(name);
            if (funcs.size() == 1) {
                return funcs.iterator().next();
            }
            else if (funcs.isEmpty()) {
                return null;
            }
        }
        BaseObject.Matcher matcher = new FunctionImpl.FunctionMatcher("GlobalFunctions", name, paramTypes);
        return this.<GlobalFunction>findChild(GlobalFunction.class, matcher);
    }

    @Override
    public Collection<GlobalFunction> findGlobalFunctions(String name) {
        BaseObject.Matcher matcher = new FunctionImpl.FunctionMatcher("GlobalFunctions", name, null);
        return this.<GlobalFunction>findChildren(GlobalFunction.class, matcher);
    }

    @Override
    public GlobalFunction createGlobalFunction(String name, String returnType, String body) {
        return createChild("GlobalFunctions", GlobalFunction.class, convertToJSON("Name", name,
                                                "ReturnType", returnType,
                                                "Body", body));
    }

    @Override
    public void deleteGlobalFunction(GlobalFunction function) {
        // Deletion matches the exact parameter list, so other overloads with the same name
        // survive.
        String[] params = FunctionImpl.toParamTypesArray(function.getParameters());
        BaseObject.Matcher matcher = new FunctionImpl.FunctionMatcher("GlobalFunctions", function.getName(), params);
        deleteChild(matcher);
    }

    @Override
    public Collection<ScriptClass> getScriptClasses() {
       return Collections.emptyList();
    }

    @Override
    public ScriptClass findScriptClass(String className) {
       return null;
    }

    @Override
    public ScriptClass createScriptClass(String code) {
        return null;
    }

    @Override
    public ScriptClass createScriptClass(String classFullName, String code) {
        return null;
    }

    @Override
    public void deleteScriptClass(ScriptClass scriptClass) {
    }

    @Override
    public boolean isSkipScriptValidation() {
        return false;
    }

    @Override
    protected <T> T  initChildObject(String accessorName, JSONObject child, Class<T> type) {
        try {
            if ("BusinessObjects".equals(accessorName))
                return (T)new BusinessObjectImpl(this, child);
            if ("GlobalFunctions".equals(accessorName))
                return (T)new GlobalFunctionImpl(this, child);
        }
        catch (Exception ex) {
            getLogger().warning(ex);
        }
        return null;
    }
}
