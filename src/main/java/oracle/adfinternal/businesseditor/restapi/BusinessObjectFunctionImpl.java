/*
 * A function owned by a business object, kept under the owner's "Functions" accessor. It adds a
 * visibility stored as a string attribute, and a signature prefixed with the return type.
 */
package oracle.adfinternal.businesseditor.restapi;

import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adf.businesseditor.objects.BusinessObjectFunctionVisibilityType;

import org.codehaus.jettison.json.JSONObject;

public class BusinessObjectFunctionImpl extends FunctionImpl implements BusinessObjectFunction {

    public BusinessObjectFunctionImpl(BusinessObjectImpl owner, JSONObject func) throws Exception{
        super(owner, func);
    }

    @Override
    protected String getAccessorNameFromOwner() {
        return "Functions";
    }

    @Override
    //from BusinessObjectFunction
    public void setVisibility(BusinessObjectFunctionVisibilityType visibility) {
        // Stored through toString, so a null visibility throws NullPointerException.
        setAttribute("Visibility", visibility.toString());
    }

    @Override
    //from BusinessObjectFunction
    public BusinessObjectFunctionVisibilityType getVisibility() {
        String visibility = (String) getAttribute("Visibility");
        // A missing value means Public; a stored string that is not an enum constant makes valueOf
        // throw IllegalArgumentException.
        return visibility == null ? BusinessObjectFunctionVisibilityType.Public : BusinessObjectFunctionVisibilityType.valueOf(visibility);
    }

    @Override
    //from BusinessObjectFunction
    public String getReturnTypeSignature() {
        String returnType = getReturnType();
        if (returnType == null) {
            // A function with no return type is shown as "void", followed by a space and
            // getSignature().
            returnType = "void";
        }
        return  returnType + " " + getSignature();
    }

}
