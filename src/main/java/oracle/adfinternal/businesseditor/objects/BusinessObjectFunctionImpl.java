/*
 * Represents a function attached to a business object and links the FunctionImpl lifecycle to the
 * business editor's row function add, edit and cancel flows. Each init flow first initialises the
 * owning business object, in Edit mode for changes or Info mode for loading, then starts the flow
 * for the object's full name and, for an existing function, its id. Existing functions need their
 * operation row made current in the row operation rowset before loading and again before finishing
 * an edit. makeRowOperationCurrent does this and throws if the row cannot be found. When an add
 * flow finishes, the id returned by the business editor replaces the old id both here and in the
 * business object.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adf.businesseditor.objects.BusinessObjectFunctionVisibilityType;
import oracle.adf.businesseditor.objects.ObjectVisitor;
import oracle.adf.businesseditor.syscatext.views.OperationDefinitionImpl;
import oracle.adf.businesseditor.syscatext.views.ViewObjectExtensionRowImpl;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;

@Concealed
final class BusinessObjectFunctionImpl extends FunctionImpl
                                       implements BusinessObjectFunction {

    /**
     * Property key under which visibility is stored as a string.
     */
    private static final String VISIBILITY_PROPERTY="Visibility";

    /**
     * Constructor for a function already stored, identified by its operation id.
     */
    protected BusinessObjectFunctionImpl(
        BusinessObjectImpl bo, 
        String operId,
        String functionName) {
        super(bo.getBusinessEditorManager(), bo, operId, functionName);
    }
    
    /**
     * Constructor for a new function given its name, return type and body. It has no stored
     * operation id until its add flow finishes.
     */
    protected BusinessObjectFunctionImpl(
        BusinessObjectImpl bo, 
        String functionName, String returnType, String body) {
        super(bo.getBusinessEditorManager(), bo, functionName, 
              returnType, body);
    }

    @Override
    protected void initFlowForNewObject() {
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(ObjectMode.Edit);
        getBusinessEditor().initObjectRowFunctionAddFlow(bo.getFullName());
    }


    @Override
    protected void initFlowForExistingObject() {
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(ObjectMode.Edit);
        getBusinessEditor().initObjectRowFunctionEditFlow(bo.getFullName(),getId());
    }
    
    @Override
    protected void initFlowForLoadingExistingObject() {
        // make the function's operation current in the row operation
        // rowset before starting the edit flow to read it
        makeRowOperationCurrent();
        BusinessObjectImpl bo = getBusinessObject();
        bo.initObject(ObjectMode.Info);
        getBusinessEditor().initObjectRowFunctionEditFlow(bo.getFullName(),getId());
    }

    @Override
    protected void finishFlowForNewObject() {
        // getId() still returns the old id at this point, so the business object receives both old
        // and new ids before setId replaces the old one.
        String operId=getBusinessEditor().finishObjectRowFunctionAddFlow();
        // Sync up the business object with the new function id
        ((BusinessObjectImpl)getContainer()).updateFunctionId(getId(),operId);
        setId(operId);
    }

    @Override
    protected void finishFlowForExistingObject() {
        // make the function's operation current again before
        // finishing the edit flow
        makeRowOperationCurrent();
        // Without the preceding makeRowOperationCurrent, the finish call would act on whatever row
        // operation happened to be current.
        getBusinessEditor().finishObjectRowFunctionEditFlow();
    }

    
    @Override
    protected void cancelFlowForNewObject() {
        getBusinessEditor().cancelObjectRowFunctionAddFlow();
    }
    

    @Override
    protected void cancelFlowForExistingObject() {
        getBusinessEditor().cancelObjectRowFunctionEditFlow();
    }

    @Override
    protected String getParameterOwningDef() {
        return getBusinessObjectFullName();
    }

    private String getBusinessObjectFullName() {
        return getBusinessObject().getFullName();
    }
    
    private BusinessObjectImpl getBusinessObject() {
        return (BusinessObjectImpl)getContainer();
    }

    /**
     * Finds and makes current the business object's PDef view object, then looks up this
     * function's row by a two-part key of the PDef's SCFullName and the function id, asking for at
     * most one row. functionFound stays false if no PDef is returned, if no row matches, or if
     * setCurrentRow returns false. In each of these cases a localized not-found error naming the
     * function is thrown.
     */
    private void makeRowOperationCurrent() {
        boolean functionFound=false;
        // find the PDef for this BO and make it current
        ViewObjectExtensionRowImpl pdefVO =
                    (ViewObjectExtensionRowImpl)getBusinessEditorLogic()
                    .findExistingPDefViewObjectAndMakeCurrent(getBusinessObjectFullName());
        // if pdef found then find the function
        if (pdefVO != null) {
            // Use the Row Operation row set to find our row
            OperationDefinitionImpl rowOperRowSet = 
                getBusinessEditor().getViewRowOperation();
            // find the row using the key of the owning PDef and the function id
            Row[] rows=rowOperRowSet.findByKey(
                new Key(
                    new Object[] {
                        pdefVO.getSCFullName(),
                        getId()}),
                        1);
            if (rows!=null && rows.length>0)
                functionFound=rowOperRowSet.setCurrentRow(rows[0]);
        }
        if (!functionFound) {
            throw new JboException(
                getLocalizedString(
                    "ERR_BO_FUNCTION_NOT_FOUND", 
                    getName()));
        }
    }
    
    @Override
    protected ObjectType getObjectType() {
        return ObjectType.BusinessObjectFunction;
    }


    @Override
    protected Collection<BusinessEditorBaseObjectImpl> getDependentObjects() {
        // The owning business object is the only dependent object.
        Collection<BusinessEditorBaseObjectImpl> objects=
            new ArrayList<BusinessEditorBaseObjectImpl>();
        // Object is part of the container
        objects.add((BusinessObjectImpl)getContainer());
        return Collections.unmodifiableCollection(objects);
    }

    
    @Override
    protected void accept(ObjectVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public  void setVisibility(BusinessObjectFunctionVisibilityType visibility) {
        // Stored as the enum's string form so that getVisibility can turn it back into a constant.
        setProperty(VISIBILITY_PROPERTY,visibility.toString());
    } 

    @Override
    public BusinessObjectFunctionVisibilityType getVisibility() {
        String visibility=(String)getProperty(VISIBILITY_PROPERTY);
        // A missing value is read as Public. Otherwise the stored string is converted back with
        // valueOf.
        return visibility==null? 
            BusinessObjectFunctionVisibilityType.Public : 
            BusinessObjectFunctionVisibilityType.valueOf(visibility);
    }

    @Override
    public String getReturnTypeSignature() {
        // create an algorithmic return signature
        // being the return type or void followed by a space
        // followed by the standard signature
        String returnType=getReturnType();
        // A null return type becomes void. So a function with signature sig gives "void sig", and
        // one returning String gives "String sig".
        if (returnType==null)
            returnType="void";
        return returnType+" "+getSignature();
    }
    
}
