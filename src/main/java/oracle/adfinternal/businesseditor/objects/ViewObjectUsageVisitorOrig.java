/*
 * Counts how often one operation signature is referenced from the Groovy scripts of a single
 * business object, and records where each match was found. findUsages fixes the target object, and
 * getUsages then runs the object's accept with this visitor. Each visit method turns a function
 * body, trigger or validator definition, or attribute expression into a GroovyDef. It passes that
 * GroovyDef to Utils.validate along with a new GroovyRefactorMessageReporter built from the match
 * string. Every non-empty message list is added to totalUsages and stored under the visited
 * element in one of seven insertion-ordered maps, which the getters expose once counting is done.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;

import oracle.adf.businesseditor.groovy.GroovyDef;
import oracle.adf.businesseditor.groovy.GroovyValidatorMessage;
import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.businesseditor.model.SupportsSubtypeSpecificHints;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeRowAttributeHintsImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeTrigger;
import oracle.adf.businesseditor.objects.AttributeValidator;
import oracle.adf.businesseditor.objects.BaseObjectVisitor;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.StandardAttribute;
import oracle.adfinternal.businesseditor.groovy.GroovyRefactorMessageReporter;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.util.Utils;

/**
 * Keeps all per-target state in plain instance fields with no synchronization; init resets the
 * maps and the total together whenever findUsages switches to another object.
 */
public class ViewObjectUsageVisitorOrig extends BaseObjectVisitor {
        
    /**
     * Running sum of matches over all visited scripts. Any negative value makes getUsages run the
     * traversal again.
     */
    private int totalUsages;

    /**
     * Match string that each GroovyRefactorMessageReporter is built with; it is set once by the
     * constructor and shared by every validation.
     */
    private String signatureWithPrefix = null;

    /**
     * This field and functionVoDefFullName below are passed to Utils.validate with every script
     * checked by this visitor.
     */
    private String operId = null; 
    
    private String functionVoDefFullName = null;
    
    /**
     * Target of the count; while it is null, getUsages returns 0 without visiting anything.
     */
    private BusinessObject businessObject = null;

    /**
     * Set by visit(BusinessObject) and copied into every GroovyDef, so any script visited before
     * that call gets a null name.
     */
    private String viewDefFullName = null;
    
    
    /**
     * Maps a visited function to its matches. The four maps below share this shape, are keyed by
     * the visited element itself, and hold only non-empty lists.
     */
    private HashMap<Object, List<GroovyValidatorMessage>> objectFunctionUsage = null;
    private HashMap<Object, List<GroovyValidatorMessage>> objectTriggerUsage = null;
    private HashMap<Object, List<GroovyValidatorMessage>> objectValidatorUsage = null;
    private HashMap<Object, List<GroovyValidatorMessage>> fieldTriggerUsage = null;
    private HashMap<Object, List<GroovyValidatorMessage>> fieldValidatorUsage = null;
    /**
     * Maps an attribute to an inner map keyed by EXPRESSION, UPDATEABLE or REQUIRED, each holding
     * the matches found in that kind of expression.
     */
    private HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> standardFieldExpressionUsage = null; 
    private HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> customFieldExpressionUsage = null;
    
    /**
     * Type tags passed as funcType into each GroovyDef; OBJECT_FUNCTION also selects the function
     * branch in getFunctionUsages.
     */
    protected static final String OBJECT_VALIDATOR = "ValidationRule";
    protected static final String ATTRIBUTE_VALIDATOR = "AttributeValidator";
    protected static final String OBJECT_TRIGGER = "Trigger";
    protected static final String ATTRIBUTE_TRIGGER = "AttributeTrigger";
    protected static final String OBJECT_FUNCTION = "ObjectFunction";
    protected static final String FIELD_EXPRESSION = "FieldExpression";

    /**
     * Keys of the inner per-attribute maps, naming which expression of an attribute produced the
     * matches.
     */
    protected static final String EXPRESSION = "EXPRESSION";
    protected static final String REQUIRED = "REQUIRED";
    protected static final String UPDATEABLE = "UPDATEABLE";

    /**
     * Properties checked for standard attributes. Only entries that getAttributePropertyUsages
     * recognizes add any usages.
     */
    private static final List<String> STD_ATTR_PROP_LIST = NewObjectAttributeRowAttributeHintsImpl.STD_ATTR_PROPS_SUPPORTED_FOR_ADD_EDIT;
    

    /**
     * Stores the search parameters and leaves the visitor in the not-yet-computed state; no
     * traversal runs until findUsages or getUsages is called.
     */
    public ViewObjectUsageVisitorOrig(String functionId, String matchString, String voDefFullName) {
        operId = functionId;
        signatureWithPrefix = matchString;
        functionVoDefFullName = voDefFullName;
        
        init();
    }
    
    private void init() {
        // -1 marks the usages as not yet computed
        totalUsages = -1;
        // LinkedHashMap keeps entries in visit order, so the MapEntries arrays list elements in
        // the order accept reached them.
        objectFunctionUsage = new LinkedHashMap<Object, List<GroovyValidatorMessage>>();
        objectTriggerUsage = new LinkedHashMap<Object, List<GroovyValidatorMessage>>();
        objectValidatorUsage = new LinkedHashMap<Object, List<GroovyValidatorMessage>>();
        fieldTriggerUsage = new LinkedHashMap<Object, List<GroovyValidatorMessage>>();
        fieldValidatorUsage = new LinkedHashMap<Object, List<GroovyValidatorMessage>>();
        standardFieldExpressionUsage = new LinkedHashMap<Object, HashMap<String, List<GroovyValidatorMessage>>>();
        customFieldExpressionUsage = new LinkedHashMap<Object, HashMap<String, List<GroovyValidatorMessage>>>();
    }
    
    protected String getFunctionVoDefFullName() {
        return functionVoDefFullName;
    }

    protected String getSignatureWithPrefix() {
        return signatureWithPrefix;
    }

    protected String getOperationId() {
        return operId;
    }
    
    /**
     * Function bodies take the object name from the field rather than a parameter; their matches
     * are added to the total and stored under the function.
     */
    public void visit(BusinessObjectFunction funct) {
        // Each visit opens a logger for its functional area and closes it in finally, so a failure
        // inside validation still releases it.
        BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Functions);
        try {
            if(BusinessEditorLogger.isLoggable(Level.INFO)) {
                BusinessEditorLogger.info("ViewObjectUsageVisitor visits BusinessObjectFunction "+funct.getName());   
            }

            List<GroovyValidatorMessage> messageList = getFunctionUsages(funct, OBJECT_FUNCTION, null, null);
            // A null or empty list records nothing, so objectFunctionUsage never holds an element
            // without at least one match.
            if(messageList != null && messageList.size() >0) {
                totalUsages += messageList.size();
                objectFunctionUsage.put(funct, messageList);
            }
        }
        finally {
            BusinessEditorLogger.closeCurrentLogger();
        }
    }
    
    public void visit(BusinessObjectValidator val) {
        BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.ValidationRules);
        try {
            if(BusinessEditorLogger.isLoggable(Level.INFO)) {
                BusinessEditorLogger.info("ViewObjectUsageVisitor visits BusinessObjectValidator "+val.getName());   
            }

            // Object-level validators have no associated attribute, so null is passed in its
            // place.
            List<GroovyValidatorMessage> messageList = getFunctionUsages(val, OBJECT_VALIDATOR, null, getViewDefFullName());
            if(messageList != null && messageList.size() >0) {
                totalUsages += messageList.size();
                objectValidatorUsage.put(val, messageList);
            }
        }
        finally {
            BusinessEditorLogger.closeCurrentLogger();
        }
    }
    
    public void visit(BusinessObjectTrigger trig) {
        BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Triggers);
        try {
            if(BusinessEditorLogger.isLoggable(Level.INFO)) {
                BusinessEditorLogger.info("ViewObjectUsageVisitor visits BusinessObjectTrigger "+trig.getName());   
            }

            // Triggers go through the BusinessObjectTrigger branch of getFunctionUsages, which
            // replaces OBJECT_TRIGGER with the trigger's own converted type.
            List<GroovyValidatorMessage> messageList = getFunctionUsages(trig, OBJECT_TRIGGER, null, getViewDefFullName());
            if(messageList != null && messageList.size()>0) {
                totalUsages += messageList.size();
                objectTriggerUsage.put(trig, messageList);
            }
        }
        finally {
            BusinessEditorLogger.closeCurrentLogger();
        }
    }
    
    public void visit(AttributeValidator val) {
        BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.ValidationRules);
        try {
            if(BusinessEditorLogger.isLoggable(Level.INFO)) {
                BusinessEditorLogger.info("ViewObjectUsageVisitor visits AttributeValidator "+val.getName());   
            }

            // The cast requires the visited validator to be an AttributeValidatorImpl. The name of
            // its attribute becomes the associated attribute of the GroovyDef.
            List<GroovyValidatorMessage> messageList = getFunctionUsages(val, ATTRIBUTE_VALIDATOR, retrieveAssocAttributeName((AttributeValidatorImpl)val), getViewDefFullName());
            if(messageList != null && messageList.size() >0) {
                totalUsages += messageList.size();
                fieldValidatorUsage.put(val, messageList);
            }
        }
        finally {
            BusinessEditorLogger.closeCurrentLogger();
        }
    }
    
    public void visit(AttributeTrigger trig) {
        BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Triggers);
        try {
            if(BusinessEditorLogger.isLoggable(Level.INFO)) {
                BusinessEditorLogger.info("ViewObjectUsageVisitor visits AttributeTrigger "+trig.getName());   
            }

            // The cast likewise requires an AttributeTriggerImpl; the attribute name is passed
            // along the same way as for attribute validators.
            List<GroovyValidatorMessage> messageList = getFunctionUsages(trig, ATTRIBUTE_TRIGGER, retrieveAssocAttributeName((AttributeTriggerImpl)trig), getViewDefFullName());
            if(messageList != null && messageList.size() >0) {
                totalUsages += messageList.size();
                fieldTriggerUsage.put(trig, messageList);
            }
        }
        finally {
            BusinessEditorLogger.closeCurrentLogger();
        }
        
    }
    
    public void visit(final StandardAttribute attribute) {
        BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Fields);
        try {
            if(BusinessEditorLogger.isLoggable(Level.INFO)) {
                BusinessEditorLogger.info("ViewObjectUsageVisitor visits StandardAttribute "+attribute.getName());   
            }
            
            // Standard attributes use the fixed property list. The expression and required checks
            // return 0 for anything but custom attributes, so only a Searchable entry can add
            // usages here.
            totalUsages += getAttributeUsages(attribute, STD_ATTR_PROP_LIST, standardFieldExpressionUsage);
        }
        finally {
            BusinessEditorLogger.closeCurrentLogger();
        }
        
    }
    
    public void visit(final CustomAttribute attribute) {
        BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Fields);
        try {
            if(BusinessEditorLogger.isLoggable(Level.INFO)) {
                BusinessEditorLogger.info("ViewObjectUsageVisitor visits CustomAttribute "+attribute.getName());   
            }

            // Custom attributes check the properties visible for their data type, which are
            // computed again for each attribute.
            totalUsages += getAttributeUsages(attribute, getCustomAttributePropertiesForType(attribute), customFieldExpressionUsage);
        }
        finally {
            BusinessEditorLogger.closeCurrentLogger();
        }
    }
    
    public void visit(BusinessObject bo) {
        // Saves the object name that later visits pass into each GroovyDef.
        viewDefFullName = bo.getFullName(); 
        if (totalUsages < 0)
            totalUsages = 0; // passed to accept by a caller: count from zero, not from the -1 marker
    }
    
    /**
     * Builds a mutable copy of the handler's add/edit properties, using the subtype-specific list
     * only for Formula attributes whose handler supports it. It then appends
     * INCLUDEDINSERVICEPAYLOAD and APINAME and maps the checkbox and picklist default properties
     * to "DefaultValue". For example, [Required, PICKLISTDEFAULTVALUE] becomes [Required,
     * PICKLISTDEFAULTVALUE, INCLUDEDINSERVICEPAYLOAD, APINAME] and finally [Required,
     * INCLUDEDINSERVICEPAYLOAD, APINAME, DefaultValue].
     */
    private List<String> getCustomAttributePropertiesForType(CustomAttribute attribute) {
        final String type = attribute.getType();
        DataTypeHandler handler = DataTypeLogic.getInstance().getTypeHandlers().get(type);
        List<String> properties;
        if ( handler instanceof SupportsSubtypeSpecificHints && "Formula".equals(type)) {
            //for Formula attribute or any other new attribute supports subtypes.
            properties = new ArrayList<String>(handler.getPropertiesVisibleForAddEdit(attribute.getFormulaType().toString()));
        } else {
            // The copy is needed because the list is changed below; the handler's own list stays
            // as it was.
            properties = new ArrayList<String>(handler.getPropertiesVisibleForAddEdit());
        }

        properties.add(NewObjectAttributeImpl.INCLUDEDINSERVICEPAYLOAD);
        properties.add(NewObjectAttributeImpl.APINAME);
        replaceProperty(properties, NewObjectAttributeImpl.CHECKBOXDEFAULTVALUE, "DefaultValue");
        replaceProperty(properties, NewObjectAttributeImpl.PICKLISTDEFAULTVALUE, "DefaultValue");
        
        return properties;
    }
    
    /**
     * Removes the first occurrence of fromProperty and appends toProperty at the end, so the
     * replacement moves to the tail; a list without fromProperty is left unchanged.
     */
    private void replaceProperty(List<String> properties, String fromProperty, String toProperty) {
      if (properties.contains(fromProperty)) {
        properties.remove(fromProperty);
        properties.add(toProperty);
      }
    }
    
    /**
     * Sums the counts for each property. Every property of the attribute writes into the same
     * fieldExpressionUsage map, under the attribute as key.
     */
    private int getAttributeUsages(Attribute attr, List<String> attrPropList, HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> fieldExpressionUsage) {
        int usages = 0;

        for(String prop: attrPropList) {
            usages += getAttributePropertyUsages(prop, attr, fieldExpressionUsage);
        }
        
        return usages;
    }
    
    /**
     * Dispatches on the property name. IsExpression and Expression check the calculated
     * expression, Searchable checks the updateable expression, and Required checks the required
     * expression. Any other property counts 0.
     */
    private int getAttributePropertyUsages(String attrProp, Attribute attr, HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> fieldExpressionUsage) {
        int usages = 0;
        
        if("IsExpression".equals(attrProp) || "Expression".equals(attrProp)) {
            usages = getExpressionUsages(attr, fieldExpressionUsage);
        } else if ("Searchable".equals(attrProp)) {
            usages = getUpdateableUsages(attr, fieldExpressionUsage);
        } else if ("Required".equals(attrProp)) {
            usages = getRequiredUsages(attr, fieldExpressionUsage);
        }
        
        return usages;
    }

    /**
     * Returns the name of the attribute that a trigger or validator belongs to, or null for any
     * other ValidatorImpl.
     */
    protected String retrieveAssocAttributeName(ValidatorImpl entry) {
        String name = null;
    
        if (entry instanceof AttributeTriggerImpl) {
          Attribute attr = ((AttributeTriggerImpl)entry).getAttribute();
          name = attr.getName();
        } else if (entry instanceof AttributeValidatorImpl) {
          Attribute attr = ((AttributeValidatorImpl)entry).getAttribute();
          name = attr.getName();
        }
        
        return name;
      }

    /**
     * Only custom attributes carry an expression. For any other attribute, or a null expression,
     * the count is 0 and nothing is stored.
     */
    private int getExpressionUsages(Attribute attr, HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> fieldExpressionUsage) {
        int usages = 0;
        String expression = null;
        
        if(attr instanceof CustomAttribute)
            expression = ((CustomAttribute)attr).getExpression();
        
        if(expression != null) {
            if(BusinessEditorLogger.isLoggable(Level.FINE)) {
                BusinessEditorLogger.fine("ViewObjectUsageVisitor getExpressionUsage for "+attr.getName());   
            }
         
            GroovyDef functGroovyDef = new GroovyDef(expression, FIELD_EXPRESSION, null, viewDefFullName);
            List<GroovyValidatorMessage> groovyValiMessageList = getFunctionUsages(functGroovyDef);
            usages = groovyValiMessageList.size();
            if(usages > 0) {
                // The inner map is created on the first match, so attributes without matches get
                // no entry. The other expression kinds of the same attribute then share it.
                HashMap<String, List<GroovyValidatorMessage>> map = fieldExpressionUsage.get(attr);
                if(map == null) {
                    map = new HashMap<String, List<GroovyValidatorMessage>>();
                    fieldExpressionUsage.put(attr, map);
                }
                
                map.put(EXPRESSION, groovyValiMessageList);
            }
        }
        
        return usages;
    }
    
    /**
     * Checks the updateable expression only while the attribute is updateable. A non-null
     * expression on a non-updateable attribute counts 0 and is not validated.
     */
    private int getUpdateableUsages(Attribute attr, HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> fieldExpressionUsage) {
        int usages = 0;
        
        String expression = attr.getUpdateableExpression();
        if(expression != null) {
            if(BusinessEditorLogger.isLoggable(Level.FINE)) {
                BusinessEditorLogger.fine("ViewObjectUsageVisitor getUpdateableUsage for "+attr.getName());   
            }
            
            boolean updateable = attr.isUpdateable();
            if(updateable) {
                GroovyDef functGroovyDef = new GroovyDef(expression, FIELD_EXPRESSION, null, viewDefFullName);
                List<GroovyValidatorMessage> groovyValiMessageList = getFunctionUsages(functGroovyDef);
                usages = groovyValiMessageList.size();
                if(usages > 0) {
                    HashMap<String, List<GroovyValidatorMessage>> map = fieldExpressionUsage.get(attr);
                    if(map == null) {
                        map = new HashMap<String, List<GroovyValidatorMessage>>();
                        fieldExpressionUsage.put(attr, map);
                    }
                
                    map.put(UPDATEABLE, groovyValiMessageList);
                }
            }
        }
            
        return usages;
    }

    /**
     * Counts matches in a custom attribute's required expression, and only while that attribute is
     * required. Other attributes and null expressions count 0.
     */
    private int getRequiredUsages(final Attribute attr, HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> fieldExpressionUsage) {
        int usages = 0;
        String expression = null;
        
        if(attr instanceof CustomAttribute)
            expression = ((CustomAttribute)attr).getRequiredExpression();
        
        if(expression != null) {
            if(BusinessEditorLogger.isLoggable(Level.FINE)) {
                BusinessEditorLogger.fine("ViewObjectUsageVisitor getRequiredUsage for "+attr.getName());   
            }
            
            boolean required = attr.isRequired();
            if(required) {
                //Required expressions are only supported for custom attributes
                if(attr instanceof CustomAttribute) {
                    // A hit is stored under REQUIRED in the same inner map that the EXPRESSION and
                    // UPDATEABLE checks use for this attribute.
                    GroovyDef functGroovyDef = new GroovyDef(expression, FIELD_EXPRESSION, null, viewDefFullName);
                    List<GroovyValidatorMessage> groovyValiMessageList = getFunctionUsages(functGroovyDef);
                    usages = groovyValiMessageList.size();
                    if(usages > 0) {
                        HashMap<String, List<GroovyValidatorMessage>> map = fieldExpressionUsage.get(attr);
                        if(map == null) {
                            map = new HashMap<String, List<GroovyValidatorMessage>>();
                            fieldExpressionUsage.put(attr, map);
                        }
                    
                        map.put(REQUIRED, groovyValiMessageList);
                    }
                }
            }
        }
            
        return usages;
    }
    
    /**
     * Builds a new reporter for each call, so one script's messages never mix into another's list.
     * The attribute checks call size() on the result without a null check.
     */
    private List<GroovyValidatorMessage> getFunctionUsages(GroovyDef groovyDef) {
        GroovyRefactorMessageReporter reporter = new GroovyRefactorMessageReporter(getSignatureWithPrefix());
        Utils.validate(groovyDef, getOperationId(), getFunctionVoDefFullName(), reporter);
        
        return reporter.getMessageList();
    }
    
    /**
     * Chooses how to build the GroovyDef. Functions are matched by funcType, any
     * BusinessObjectTrigger by its own trigger type, and every other script is cast to
     * ValidatorImpl for its definition. For functions, assocAttr and the viewDefFullName parameter
     * are ignored and the field value is used.
     */
    private List<GroovyValidatorMessage> getFunctionUsages(Object script, String funcType, String assocAttr, String viewDefFullName) {
        GroovyDef groovyDef = null;
        
        if(OBJECT_FUNCTION.equals(funcType)) {
            BusinessObjectFunction func = (BusinessObjectFunction)script;
            groovyDef = new GroovyDef(func.getBody(), funcType, null, getViewDefFullName());
        } else if(script instanceof BusinessObjectTrigger) {
            // For triggers the funcType argument is not used; the GroovyDef type comes from the
            // trigger type, converted by BusinessObjectTriggerTypeHelper.
            groovyDef = new GroovyDef(((BusinessObjectTrigger)script).getDefintion(), 
                                               BusinessObjectTriggerTypeHelper.toJBOTriggerType(((BusinessObjectTrigger)script).getTriggerType()).toString(), assocAttr, viewDefFullName);
        } else {
            groovyDef = new GroovyDef(((ValidatorImpl)script).getDefintion(), funcType, assocAttr, viewDefFullName);
        }

        return getFunctionUsages(groovyDef);
    }
        
    public String getViewDefFullName() {
        return viewDefFullName;
    }
    
    public String getBusinessObjectName() {
        return (businessObject!=null?businessObject.getName():null);
    }
    
    /**
     * Switching to a different object, compared by identity, resets all maps and the total.
     * Passing the same object again returns the stored total without visiting again.
     */
    public int findUsages(BusinessObject busObject) {
        if(businessObject != busObject) {
            businessObject = busObject;
            init();
        }
        
        return getUsages();
    }
    
    public int getUsages() {
        // A negative total means not yet computed. It is reset to zero before accept so the visit
        // methods add onto 0 rather than onto the -1 marker.
        if(totalUsages<0) {
            totalUsages = 0;
            if(businessObject != null)
                businessObject.accept(this);
        }
        
        return totalUsages;
    }

    public HashMap<Object, List<GroovyValidatorMessage>> getObjectFunctionUsage() {
        return objectFunctionUsage;
    }

    public HashMap<Object, List<GroovyValidatorMessage>> getObjectTriggerUsage() {
        return objectTriggerUsage;
    }

    public HashMap<Object, List<GroovyValidatorMessage>> getObjectValidatorUsage() {
        return objectValidatorUsage;
    }

    public HashMap<Object, List<GroovyValidatorMessage>> getFieldTriggerUsage() {
        return fieldTriggerUsage;
    }

    public HashMap<Object, List<GroovyValidatorMessage>> getFieldValidatorUsage() {
        return fieldValidatorUsage;
    }

    public HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> getStandardFieldExpressionUsage() {
        return standardFieldExpressionUsage;
    }

    public HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> getCustomFieldExpressionUsage() {
        return customFieldExpressionUsage;
    }

    /**
     * Returns the map's Map.Entry objects in insertion order, as an untyped array.
     */
    public Object[] getObjectFunctionUsageMapEntries() {
        return getObjectFunctionUsage().entrySet().toArray();
    }

    public Object[] getObjectTriggerUsageMapEntries() {
        return getObjectTriggerUsage().entrySet().toArray();
    }
    
    public Object[] getObjectValidatorUsageMapEntries() {
        return getObjectValidatorUsage().entrySet().toArray();
    }
    
    /**
     * Goes through getFieldExpressionUsage, so calling it also merges the custom entries into the
     * standard map.
     */
    public Object[] getFieldExpressionUsageMapEntries() {
        return getFieldExpressionUsage().entrySet().toArray();
    }
    
    public Object[] getFieldTriggerUsageMapEntries() {
        return getFieldTriggerUsage().entrySet().toArray();
    }
    
    public Object[] getFieldValidatorUsageMapEntries() {
        return getFieldValidatorUsage().entrySet().toArray();
    }
    
    /**
     * Merges into the standard map itself rather than into a copy. After this call,
     * getStandardFieldExpressionUsage also returns the custom attributes' entries.
     */
    public HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>> getFieldExpressionUsage() {
        HashMap<Object, HashMap<String, List<GroovyValidatorMessage>>>  fieldExpressionUsage = getStandardFieldExpressionUsage(); 
        fieldExpressionUsage.putAll(getCustomFieldExpressionUsage());
        
        return fieldExpressionUsage;
    }
}
