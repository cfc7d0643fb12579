/*
 * Keeps the functions of one business object as children of an ObjectGroupHelper and offers lookup
 * by name and parameter types, creation and deletion. populateChildren fills the children: it
 * starts a row function list flow for the business object's full name, then walks the business
 * editor's row operation rowset, adding a function for each unseen id or marking an existing one
 * verified. findFunction and findFunctions read through getFunctions, so they see the base class's
 * sorted child collection. A deletion reaches the business editor through commitDeleteChild, which
 * removes the row function by its id.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.adf.businesseditor.model.BusinessEditorImpl;
import oracle.adf.businesseditor.model.util.LightRowSetIterator;
import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

/**
 * Helper class managing the functions of a BusinessObjectImpl.
 * It should not be used by applications programmers directly.
 */

@Concealed
final class BusinessObjectFunctionGroupHelper extends ObjectGroupHelper {

    /**
     * The owning business object. Each function created here gets it as container, and its name,
     * full name and business editor drive loading and deletion.
     */
    private final BusinessObjectImpl _bo;
    private static final FunctionalLogger LOG =
    BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Functions);



    protected BusinessObjectFunctionGroupHelper(BusinessObjectImpl bo) {
        super(bo.getBusinessEditorManager(),bo);
        _bo = bo;
    }

    protected Collection<BusinessObjectFunction> getFunctions() {
        return Collections.unmodifiableCollection(getSortedChildren());
    }

    /**
     * Resolves overloads in two ways. With no parameter types and exactly one function of that
     * name, that function is returned without type matching. Otherwise the first function in
     * sorted order whose parameter list matches the given types wins. Null is returned when none
     * match, which includes the case where no function has the name.
     */
    protected BusinessObjectFunctionImpl findFunction(String name, String... paramTypes){
        Collection<BusinessObjectFunction> functions=findFunctions(name);
        // check parameter types
        // if no params passed in and only one function of that name
        // then presume that is the one to find
        if (paramTypes.length==0 && functions.size()==1)
            return (BusinessObjectFunctionImpl)functions.iterator().next();
        // otherwise need to check the types match
        for (BusinessObjectFunction function : functions) {
            // check the parameters
            if (((FunctionImpl)function).matchParameterListByType(paramTypes))
            return (BusinessObjectFunctionImpl)function;
        }
        return null;
    }

    /**
     * Linear scan over the sorted functions comparing names exactly. The name must be non-null,
     * since equals is called on it. The result is empty when nothing matches.
     */
    protected Collection<BusinessObjectFunction> findFunctions(String name){
        Collection<BusinessObjectFunction> functions=new ArrayList<BusinessObjectFunction>();
        for (BusinessObjectFunction function : getFunctions()) {
            // check the names
            if (name.equals(function.getName()))
                functions.add(function);
        }
        return Collections.unmodifiableCollection(functions);
    }

    /**
     * Added through addNewChild, so the function is treated as a new object whose add flow runs
     * when it is committed.
     */
    protected BusinessObjectFunction createFunction(String name, String returnType, String body) {
        BusinessObjectFunctionImpl function = new BusinessObjectFunctionImpl(_bo,name,returnType,body);
        addNewChild(function);
        return function;
    }

    protected void deleteFunction(BusinessObjectFunction function) {
        // A null argument is rejected with a localized error before the cast and deleteChild.
        if (function==null)
            throw new JboException(getLocalizedString("ERR_DELETE_NULL"));
        deleteChild((BusinessObjectFunctionImpl)function);
    }

    @Override
    protected void populateChildren() {
        super.populateChildren();
        if (LOG.isInfo())
        LOG.info("Populate business object functions for "+_bo.getName());
        
        // Initialise the object
        _bo.initObject(BusinessEditorConstants.ObjectMode.Info);

        // fetch the functions
        BusinessEditorImpl be=_bo.getBusinessEditor();
        // The business object is initialised in Info mode first. Then the list flow for its full
        // name leaves the function rows in the business editor's row operation rowset, which is
        // read below.
        be.initObjectRowFunctionListFlow(_bo.getFullName());
        RowSet rs=be.getViewRowOperation();
        LightRowSetIterator<Row> iter=new LightRowSetIterator<Row>(rs);
        // The iterator is closed in finally, so it is released even if building a function fails
        // partway through.
        try {
            for (Row r : iter) {
                populateFunctionDetail(r);
            }
        }
        finally {
            iter.close();
        }
    }

    /**
     * Children are keyed by the operation id SCId, not the method name, so overloads sharing a
     * name stay distinct. A row whose id is already present only marks that child verified,
     * keeping the existing object and its edits.
     */
    private void populateFunctionDetail(Row vr) {
        String operId=(String) vr.getAttribute("SCId");
        String name=(String) vr.getAttribute("SCMethodName");
        if (!childExists(operId)) {
            if (LOG.isInfo())
            LOG.info(" Found business object function "+name);
            addChild(new BusinessObjectFunctionImpl(_bo,operId,name));
        }
        else {
            if (LOG.isInfo())
            LOG.info(" Verified business object function "+name);
            BusinessObjectFunctionImpl funct=
                (BusinessObjectFunctionImpl)getChild(operId);
            // set these functions as verified
            funct.setVerified();
        }
    }

    @Override
    protected void commitDeleteChild(BusinessEditorBaseObjectImpl child) {

        // Removes by the function's id. For a function that was added in this session, this is the
        // operation id assigned when its add flow finished.
        _bo.getBusinessEditor().removeRowFunction(
                ((BusinessObjectFunctionImpl)child).getId());
        if (LOG.isInfo())
            LOG.info("Deleted row function "+ 
                ((BusinessObjectFunctionImpl)child).getApiName() +
                " in business object " + _bo.getName());
    }
}
