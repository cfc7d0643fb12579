package oracle.adfinternal.businesseditor.objects;

import java.util.BitSet;
import java.util.Collection;

import oracle.adf.businesseditor.model.BusinessEditorImpl;
import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.CustomObjectInfo;
import oracle.adf.businesseditor.objects.GlobalFunction;
import oracle.adf.businesseditor.objects.ScriptClass;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.client.Configuration;

/**
 * Implementation class of BusinessEditorManagerInterface.
 * Not meant to be used directly.
 * Use BusinessEditorManagerFactory to get instances of this class.
 */
@Concealed
public class BusinessEditorManagerImpl
    extends BaseManagerImpl
    implements BusinessEditorManagerInterface
{
    private final boolean skipScriptValidation;

    private BusinessEditorLogic _businessEditorLogic;
    private LookupManagerImpl _lookupManager;
    
   
    private final BusinessObjectGroupHelper _businessObjects;
    private final GlobalFunctionGroupHelper _globalFunctions;
    private final ScriptClassGroupHelper _scriptClasses;
    private BusinessObjectImpl currentBusinessObject;
    
    public BusinessEditorManagerImpl()
    {
        this(false);
    }

    /**
     * With the flag set, the compilation of scripts is skipped, as seen from
     * isSkipScriptValidation.
     */
    public BusinessEditorManagerImpl(boolean skipCompilation)
    {
        this.skipScriptValidation = skipCompilation;
        
        this._businessObjects = new BusinessObjectGroupHelper(this);
        this._globalFunctions = new GlobalFunctionGroupHelper(this);
        this._scriptClasses = new ScriptClassGroupHelper(this);
    }
    
    public Collection<BusinessObject> getBusinessObjects()
    {
        return this._businessObjects.getBusinessObjects();
    }
    
    public BusinessObject findBusinessObject(String name)
    {
        return this._businessObjects.findBusinessObject(name);
    }
    
    public BusinessObjectImpl createBusinessObject(String name)
    {
        return createBusinessObject(name, null);
    }

    public BusinessObjectImpl createBusinessObject(String name,
                                                   CustomObjectInfo descriptor)
    {
        return createBusinessObject(null, name, descriptor);
    }

    public BusinessObjectImpl createBusinessObject(BusinessObject parent, String name)
    {
        return createBusinessObject(parent, name, null);
    }

    public BusinessObjectImpl createBusinessObject(BusinessObject parent,
                                                   String name, CustomObjectInfo descriptor)
    {
        return this._businessObjects.createBusinessObject(parent, name, descriptor);
    }

    public void deleteBusinessObject(BusinessObject bo)
    {
        this._businessObjects.deleteBusinessObject(bo);
    }

    /**
     * Get list of all global functions
     * @return global functions
     */
    public Collection<GlobalFunction> getGlobalFunctions()
    {
        return this._globalFunctions.getGlobalFunctions();
    }
    
    /**
     * Find a global function by signature or name
     * @param name signature or name of global function
     * @param params parameter types if name is a signature
     * @return global function
     */
    public GlobalFunction findGlobalFunction(String name, String... params)
    {
        return this._globalFunctions.findGlobalFunction(name, params);
    }

    /**
     * Find all global functions having the given name
     * @param name the function name
     * @return global functions
     */
    public Collection<GlobalFunction> findGlobalFunctions(String name)
    {
        return this._globalFunctions.findGlobalFunctions(name);
    }
    
    /**
     * Create a global function
     * @param name function name
     * @param returnType return type of the function
     * @param body the content of the function
     * @return global function
     */
    public GlobalFunctionImpl createGlobalFunction(String name, String returnType, String body)
    {
        return this._globalFunctions.createGlobalFunction(name, returnType, body);
    }
    
    public void deleteGlobalFunction(GlobalFunction function)
    {
        this._globalFunctions.deleteGlobalFunction(function);
    }

    /**
     * Get all script classes (beans).
     * @return collection of ScriptClass
     */
    public Collection<ScriptClass> getScriptClasses()
    {
        return this._scriptClasses.getScriptClasses();
    }

    /**
    * Find an existing ScriptClass given fullName. If the class does not exist, returns null
    * @param className full name of the script class, including java package
    * @return The ScriptClass instance or null
    */    
    public ScriptClass findScriptClass(String className)
    {
        return this._scriptClasses.findScriptClass(className);
    }
    
    /**
     * Create a ScriptClass
     * @param code Java code
     * @return The newly created class
     */
    public ScriptClass createScriptClass(String code)
    {
        return this._scriptClasses.createScriptClass(code);
    }

    /**
     * Create a script class using a given full name
     * @param fullClassName full name of the class (include package name)
     * @param code the class code
     * @return The created class
     */
    public ScriptClass createScriptClass(String fullClassName, String code)
    {
        return this._scriptClasses.createScriptClass(fullClassName, code);
    }
    
    /**
     * Delete a script class
     * @param scriptClass the class to delete
     */
    public void deleteScriptClass(ScriptClass scriptClass)
    {
        this._scriptClasses.deleteScriptClass(scriptClass);
    }
    
    /**
     * Any half-edited current object is cancelled before saving, and the session is prepared only
     * after the commit has succeeded.
     */
    @Override public void commit()
    {
        this.cancelFlowForLastObject();
        super.commit();
        // after a successful commit, build session.
        getBusinessEditorLogic().prepareSession();
        this.currentBusinessObject = null;
        this.currentObjectMode.clear();
    }
    
    @Override public void rollback()
    {
        super.rollback();
        this.currentBusinessObject = null;
        this.currentObjectMode.clear();
    }
        
    /**
     * The lookup manager is released first, then this manager's AM, and the current-object
     * tracking is reset.
     */
    @Override public void release()
    {
        if (this._lookupManager != null)
            this._lookupManager.release();
        super.release();
        this.currentBusinessObject = null;
        this.currentObjectMode.clear();
    }

    /**
     * The AM is created on first use; the editor logic is switched to Java client mode once, right
     * after creation.
     */
    public BusinessEditorImpl getBusinessEditor()
    {
        BusinessEditorImpl businessEditor = (BusinessEditorImpl)getAM();
        if (businessEditor == null)
        {
            businessEditor =
                (BusinessEditorImpl)Configuration.createRootApplicationModule(BUSED_AM, BUSED_AM_CFG);
            this._businessEditorLogic = businessEditor.getBusEditorLogic();
            this._businessEditorLogic.setClientMode(BusinessEditorLogic.ClientMode.JAVA);
            this.setAM(businessEditor);
        }
        return businessEditor;
    }
    
    private BitSet currentObjectMode = new BitSet();
    private static final FunctionalLogger LOG = 
        BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Global);
    private static final String BUSED_AM = "oracle.adf.businesseditor.model.BusinessEditor";
    private static final String BUSED_AM_CFG = "BusinessEditorLocal";
    
    /**
     * Only business objects, global functions and script classes are grouped here; other types log
     * a severe message and return null.
     */
    public ObjectGroupHelper getGroupHelper(ObjectType type)
    {
        switch (type)
        {
            case BusinessObject:
                return this._businessObjects;
            case GlobalFunction:
                return this._globalFunctions;
            case ScriptClass:
                return this._scriptClasses;
            default:
                if (LOG.isSevere())
                    LOG.severe(type.toString() + " is not supported by BusinessEditorManagerInterface");
                return null;
        }
    }
    
    private void commitLookupManager()
    {
        if (this._lookupManager != null)
            this._lookupManager.commit();
    }
    
    protected void updateGlobalFunctionId(String oldId, String newId)
    {
        this._globalFunctions.updateKey(oldId, newId);
    }
    
    protected BusinessEditorLogic getBusinessEditorLogic()
    {
        if (this._businessEditorLogic == null)
            this._businessEditorLogic = getBusinessEditor().getBusEditorLogic();
        return this._businessEditorLogic;
    }

    protected LookupManagerImpl getLookupManager()
    {
        if (this._lookupManager == null)
            this._lookupManager = new LookupManagerImpl();
        return this._lookupManager;
    }

    /**
     * Non-customizable objects are skipped before the cast, since only BusinessObjectImpl exposes
     * a parent; parents are compared by identity.
     */
    protected boolean hasChild(BusinessObject parentBO)
    {
        for (BusinessObject bo : getBusinessObjects())
        {
            if (bo instanceof NonCustomizableBusinessObjectImpl)
                continue;
            else if (((BusinessObjectImpl)bo).getParent() == parentBO)
                return true;
        }
        return false;
    }

    BusinessObject getCurrentObject()
    {
        return this.currentBusinessObject;
    }
    
    BitSet getObjectMode()
    {
        return this.currentObjectMode;
    }

    /**
     * The mode is stored as given, not copied, so later clear() calls also clear the caller's
     * BitSet.
     */
    void setAsCurrentObject(BusinessObject bo, BitSet mode)
    {
        this.currentBusinessObject = (BusinessObjectImpl)bo;
        currentObjectMode = mode;
    }

    private void cancelFlowForLastObject()
    {
        if (this.currentBusinessObject != null)
        {
            this.currentBusinessObject.cancelFlow();
            this.currentBusinessObject = null;
            this.currentObjectMode.clear();
        }
    }

    /**
     * Script classes are saved before global functions and these before business objects, then
     * pending lookup changes.
     */
    @Override
    protected void doCommit()
    {
        this._scriptClasses.doCommit();
        this._globalFunctions.doCommit();
        this._businessObjects.doCommit();
        commitLookupManager();
    }

    /**
     * Lookup changes are not rolled back here.
     */
    @Override
    protected void doRollback()
    {
        this._scriptClasses.doRollback();
        this._globalFunctions.doRollback();
        this._businessObjects.doRollback();
    }

    public boolean isSkipScriptValidation()
    {
        return this.skipScriptValidation;
    }
}
