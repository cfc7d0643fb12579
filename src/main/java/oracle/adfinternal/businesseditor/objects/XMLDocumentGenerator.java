/*
 * Builds a DOM XML document that describes one business object and everything under it: the
 * object's header data, its fields with their properties, its triggers, validators and functions,
 * and the parameters of those functions. generateDocument maps the root container to the document
 * and calls accept, which steers the traversal into the visit methods below. Each visit creates an
 * element and appends it to the element of its container, looked up in objectElementMap, so a
 * container's element must be created before any of its children are visited.
 * visit(BusinessObject) also stores viewDefFullName, which later Groovy checks of field, trigger,
 * validator and function code pass as their context. The static lists built once at class load
 * decide which properties each field type writes, and values that are empty or equal to a
 * property's default are left out of the XML.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.businesseditor.groovy.GroovyDef;
import oracle.adf.businesseditor.groovy.GroovyValidatorMessage;
import oracle.adf.businesseditor.groovy.ValidatorMessageLevel;
import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.businesseditor.model.datatypes.CheckboxHandler;
import oracle.adf.businesseditor.model.datatypes.DateHandler;
import oracle.adf.businesseditor.model.datatypes.DatetimeHandler;
import oracle.adf.businesseditor.model.datatypes.FormulaHandler;
import oracle.adf.businesseditor.model.datatypes.LookupHandler;
import oracle.adf.businesseditor.model.datatypes.NumberHandler;
import oracle.adf.businesseditor.model.datatypes.PercentageHandler;
import oracle.adf.businesseditor.model.datatypes.PicklistHandler;
import oracle.adf.businesseditor.model.datatypes.TextHandler;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.CascadingLookupAssignmentImpl;
import oracle.adf.businesseditor.model.views.LookupsImpl;
import oracle.adf.businesseditor.model.views.NewCustomObjectImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeRowAttributeHintsImpl;
import oracle.adf.businesseditor.model.views.NewOperationParamsViewImpl;
import oracle.adf.businesseditor.model.views.NewOperationViewImpl;
import oracle.adf.businesseditor.model.views.NewValidatorImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeTrigger;
import oracle.adf.businesseditor.objects.AttributeValidator;
import oracle.adf.businesseditor.objects.BaseObjectVisitor;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.BusinessObjectFunction;
import oracle.adf.businesseditor.objects.BusinessObjectTrigger;
import oracle.adf.businesseditor.objects.BusinessObjectValidator;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.FunctionParameter;
import oracle.adf.businesseditor.objects.SetIdLookup;
import oracle.adf.businesseditor.objects.StandardAttribute;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.util.Utils;
import oracle.mds.sandbox.SandboxUsage;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each instance writes into the single XMLDocument made by its constructor and keeps its element
 * map across calls, so one instance collects everything it is asked to generate into that one
 * document.
 */
public final class XMLDocumentGenerator extends BaseObjectVisitor
{
  /**
   * Namespace given to every element this class creates, whether through createElement,
   * addCDATAElement or the helpers that build lists and value maps.
   */
  private final static String NAMESPACE                   = "http://xmlns.oracle.com/adfmobjects";
  /**
   * Element that wraps a sorted list of attribute names; each name goes in its own ATTRIBUTE child
   * element.
   */
  private final static String ATTR_ARRAY                  = "AttrArray";
  private final static String ATTRIBUTE                   = "Attribute";
  private final static String FUNCTION_PARAMETER          = "Parameter";
  private final static String VALUE_MAP                   = "ValueMap";
  /**
   * This name and the two after it are the attribute names written on the Context element by
   * generateContextualInfo.
   */
  private final static String BUILD_LABEL                 = "FrameworkVersion";
  private final static String SANDBOX_NAME                = "SandboxName";
  private final static String APP_NAME                    = "ApplicationName";
  /**
   * Written in place of a value when reading or writing a field property throws, so the output
   * shows where generation failed instead of dropping the element.
   */
  private final static String PROP_VALUE_ERR              = "#FOUND_ERROR#";
  /**
   * Used both as element names and as suffixes; for example, an expression audit becomes
   * "ExpressionWarning" and "ExpressionError".
   */
  private final static String AUDIT_WARNING               = "Warning";
  private final static String AUDIT_ERROR                 = "Error";
  /**
   * Attribute name written when a property's own name is "Updateable"; addPropertyToXMLElement
   * does this swap.
   */
  private final static String UPDATABLE_PROPNAME          = "Updatable";
  private final static String UPDATABLE_EXPRESSION_TAGNAME= "UpdatableExpression";
  
  /**
   * These entry types are not element names; element names come from each object's type in
   * createElement. They are passed to GroovyDef as the kind of code being checked.
   */
  private final static String OBJECT_VALIDATOR            = "ValidationRule";
  private final static String ATTRIBUTE_VALIDATOR         = "AttributeValidator";
  private final static String OBJECT_TRIGGER              = "Trigger";
  private final static String ATTRIBUTE_TRIGGER           = "AttributeTrigger";  
  private final static String OBJECT_FUNCTION             = "ObjectFunction";
  
  /**
   * Groovy check context shared by the field expression, updatable expression and required
   * expression checks.
   */
  private final static String FIELD_EXPRESSION            = "FieldExpression";
  
  /**
   * Constant names must match the strings returned by CustomAttribute.getType exactly, since
   * valueOf is case sensitive; a type not listed here goes to the type handler lookup instead.
   */
  private static enum FieldType { Checkbox, Lookup, Picklist, Text, Number, Date, Datetime, Formula, Percentage}
  
  /**
   * Each list is filled once by the static block below and only read afterwards; every instance
   * shares the same list objects.
   */
  private final static List<XMLDocumentAttrProperty> STD_ATTR_PROP_LIST               = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> CHECKBOX_ATTR_PROP_LIST          = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> DATE_ATTR_PROP_LIST              = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> DATETIME_ATTR_PROP_LIST          = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> LOOKUP_ATTR_PROP_LIST            = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> NUMBER_ATTR_PROP_LIST            = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> PERCENTAGE_ATTR_PROP_LIST        = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> PICKLIST_ATTR_PROP_LIST          = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> TEXT_ATTR_PROP_LIST              = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> FORMULA_GENERAL_ATTR_PROP_LIST   = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> FORMULA_NUMBER_ATTR_PROP_LIST    = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> FORMULA_DATE_ATTR_PROP_LIST      = new ArrayList(15);
  private final static List<XMLDocumentAttrProperty> FORMULA_TEXT_ATTR_PROP_LIST      = new ArrayList(15);
  /**
   * Fallback used when a custom field's type is null, unknown, or fails to resolve; it is filled
   * by hand rather than from a handler.
   */
  private final static List<XMLDocumentAttrProperty> DEFAULT_ATTR_PROP_LIST           = new ArrayList(15);
  
  /**
   * Set in the static block and used only to sort AttrArray entries.
   */
  private static Comparator<Attribute> ALPHABETICAL_ORDER;
  /**
   * Set when the business object is visited; before that it is null, and that null is what any
   * earlier Groovy check would receive.
   */
  private        String                viewDefFullName;
  
  static {
    // Position i in this list must match position i in allHandlerPropLists, because the loop below
    // pairs them by index.
    List<List<XMLDocumentAttrProperty>> allTargetPropLists = new ArrayList(13);
    allTargetPropLists.add(STD_ATTR_PROP_LIST);
    allTargetPropLists.add(CHECKBOX_ATTR_PROP_LIST);
    allTargetPropLists.add(DATE_ATTR_PROP_LIST);
    allTargetPropLists.add(DATETIME_ATTR_PROP_LIST);
    allTargetPropLists.add(LOOKUP_ATTR_PROP_LIST);
    allTargetPropLists.add(NUMBER_ATTR_PROP_LIST);
    allTargetPropLists.add(PERCENTAGE_ATTR_PROP_LIST);
    allTargetPropLists.add(PICKLIST_ATTR_PROP_LIST);
    allTargetPropLists.add(TEXT_ATTR_PROP_LIST);
    allTargetPropLists.add(FORMULA_GENERAL_ATTR_PROP_LIST);
    allTargetPropLists.add(FORMULA_NUMBER_ATTR_PROP_LIST);
    allTargetPropLists.add(FORMULA_DATE_ATTR_PROP_LIST);
    allTargetPropLists.add(FORMULA_TEXT_ATTR_PROP_LIST);

    List<List<String>> allHandlerPropLists = new ArrayList(13);
    // Handler property lists, in the same order as the target lists above
    allHandlerPropLists.add(NewObjectAttributeRowAttributeHintsImpl.STD_ATTR_PROPS_SUPPORTED_FOR_ADD_EDIT); // StdAttr
    // Copying into a new ArrayList gives a list the loop can add to and remove from without
    // touching the collection the handler returned.
    allHandlerPropLists.add(new ArrayList(new CheckboxHandler().getPropertiesVisibleForAddEdit()));
    allHandlerPropLists.add(new ArrayList(new DateHandler().getPropertiesVisibleForAddEdit()));
    allHandlerPropLists.add(new ArrayList(new DatetimeHandler().getPropertiesVisibleForAddEdit()));
    allHandlerPropLists.add(new ArrayList(new LookupHandler().getPropertiesVisibleForAddEdit()));
    allHandlerPropLists.add(new ArrayList(new NumberHandler().getPropertiesVisibleForAddEdit()));
    allHandlerPropLists.add(new ArrayList(new PercentageHandler().getPropertiesVisibleForAddEdit()));
    allHandlerPropLists.add(new ArrayList(new PicklistHandler().getPropertiesVisibleForAddEdit()));
    allHandlerPropLists.add(new ArrayList(new TextHandler().getPropertiesVisibleForAddEdit()));
    // The same handler is asked four times: once for its general properties, then once for each of
    // the number, date and text result types.
    allHandlerPropLists.add(new ArrayList(new FormulaHandler().getPropertiesVisibleForAddEdit())); // FormulaHandler - general properties
    allHandlerPropLists.add(new ArrayList(new FormulaHandler().getPropertiesVisibleForAddEdit("Number")));
    allHandlerPropLists.add(new ArrayList(new FormulaHandler().getPropertiesVisibleForAddEdit("Date")));
    allHandlerPropLists.add(new ArrayList(new FormulaHandler().getPropertiesVisibleForAddEdit("Text")));
    
    // The enum's declaration order sets the order of every target list, so properties are written
    // in that order no matter how a handler orders its names.
    XMLDocumentAttrProperty[] xmlDocAttrProps = XMLDocumentAttrProperty.values();
    for (int i = 0; i < allHandlerPropLists.size(); i++) {
      List<String>               curHandlerPropList = allHandlerPropLists.get(i);
      
      // Index 0 is the standard attribute list, taken straight from a shared constant without a
      // copy, so it is never changed here and gets none of the added names.
      if (i > 0) { // adding remaining attrProps that are not visible for add/edit
        curHandlerPropList.add(NewObjectAttributeImpl.INCLUDEDINSERVICEPAYLOAD);
        curHandlerPropList.add(NewObjectAttributeImpl.APINAME);
        // checkbox and picklist default values are emitted as the generic DefaultValue property
        if (curHandlerPropList.remove(NewObjectAttributeImpl.CHECKBOXDEFAULTVALUE) ||
            curHandlerPropList.remove(NewObjectAttributeImpl.PICKLISTDEFAULTVALUE)) {
          // Example: a checkbox handler list that contained the checkbox default value name loses
          // it here and gains "DefaultValue", which matches the DEFAULT_VALUE enum entry.
          curHandlerPropList.add("DefaultValue");
        }
        
      }
      
      // iterating through each possible attribute property and will be placed in list 
      for (XMLDocumentAttrProperty prop : xmlDocAttrProps) {
        // Matching is done on the property name string; a handler name with no enum entry of the
        // same name is silently dropped.
        List<XMLDocumentAttrProperty> curTargetPropList = allTargetPropLists.get(i);
        if (curHandlerPropList.contains(prop.getPropertyName())) {
          curTargetPropList.add(prop);
        }
      }
    }
    
    // When we dont know what attribute type we should work on
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.APINAME);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.INCLUDEDINSERVICEPAYLOAD);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.DESCRIPTION);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.DISPLAY_LABEL);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.HELP_TEXT);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.DEFAULT_VALUE);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.DISPLAY_WIDTH);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.REQUIRED);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.UPDATABLE);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.DEPENDENCY_ATTRS);
    DEFAULT_ATTR_PROP_LIST.add(XMLDocumentAttrProperty.EXPRESSION);

    // For AttrArr sorting
    ALPHABETICAL_ORDER = new Comparator<Attribute>() {
      // Orders names without regard to case, then breaks ties by exact comparison so the sort is
      // deterministic. Example: "Amount" and "amount" compare equal ignoring case; compareTo then
      // puts "Amount" first, because 'A' sorts before 'a'.
      public int compare(Attribute attr1, Attribute attr2) {
        String str1 = attr1.getName();
        String str2 = attr2.getName();
        int result = str1.compareToIgnoreCase(str2);
        return ((result != 0) ? result : str1.compareTo(str2));
      }};
    
  }

  // the actual work is done via the visitor in this class steered by the BaseObjectVisitor exposed methods
  //  the methods under THIS (BaseObjectVisitor) object are organized by Object Scenario
  //   the purpose of THIS abstraction is to keep all the XMLDocument generation in one easy to find place

  private XMLDocument                          doc;
  /**
   * Maps each container or visited object to its DOM node; the root container maps to the document
   * itself, so the business object's element becomes the document element.
   */
  private Map<ObjectGroupOwner, Node>          objectElementMap = new HashMap();
  
  /**
   * The document starts empty; content is added only through generateDocument and the visit
   * methods.
   */
  public XMLDocumentGenerator()
  {
    doc = new XMLDocument();
  }
  
  /**
   * The cast to BusinessObjectImpl is not inside a catch, so any other implementation throws out
   * of this method after the logger is closed. Seeding the map with the root container must come
   * before accept, because createElement looks up the container of every object it creates.
   */
  public Document generateDocument(BusinessObject businessObject) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Global);
    try {
      if(BusinessEditorLogger.isLoggable(Level.INFO)) {
        BusinessEditorLogger.info("XMLDocumentGenerator generates document for BusinessObject " + businessObject.getName());
      }
      
      BusinessObjectImpl bo = (BusinessObjectImpl)businessObject;
      objectElementMap.put(bo.getContainer(), doc);
      bo.accept(this);
    } finally {
      BusinessEditorLogger.closeCurrentLogger();
    }
    return doc;
  }


  /**
   * Appended while the business object is visited, so Context comes before any element created
   * later for fields, triggers, validators or functions of that object.
   */
  private void generateContextualInfo(Element parent)
  {
    Element elem = doc.createElementNS(NAMESPACE, "Context");
    parent.appendChild(elem);

    // A fixed label is written rather than one read at run time, so it stays the same for every
    // generated document.
    setAttribute(elem, BUILD_LABEL, "JDEVADF_PT.12.2.1.4.0_GENERIC_190911.2248.S");
    
    // Needs a current ADF context; if there is none, the exception is caught and logged by
    // visit(BusinessObject).
    setAttribute(elem, APP_NAME, ADFContext.findCurrent().getApplicationName());

    // SandboxName is written only when a sandbox is in use; outside a sandbox the Context element
    // carries just the two attributes above.
    SandboxUsage sandboxUsage = Helper.getCurrentSandboxUsage();
    if (sandboxUsage != null) {
      setAttribute(elem, SANDBOX_NAME, sandboxUsage.getSandboxName());
    }
    
  }

  /**
   * Order inside the try matters: the element must exist before its attributes are set, and
   * viewDefFullName is set last. Any exception is logged at warning level and swallowed, so
   * traversal goes on even if this object's element is incomplete.
   */
  public void visit(BusinessObject bo) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.BusinessObjects);
    try {
      Element elem = createElement((BusinessObjectImpl)bo);
      
      generateBasicBusinessObjectInfo(elem, bo);      
      generateCustomBusinessObjectInfo(elem, bo);
      generateContextualInfo(elem);
      
      viewDefFullName = bo.getFullName(); // Used by the Groovy validation of the child objects' expressions
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.WARNING)) {
        BusinessEditorLogger.warning("Error found at XMLDocumentGenerator BusinessObject visitor.", e);
      }
    } finally {
      BusinessEditorLogger.closeCurrentLogger();
    }
    
  }

  /**
   * Each value goes through the string setAttribute, so a null or empty name, label or description
   * produces no attribute at all.
   */
  private void generateBasicBusinessObjectInfo(Element elem, BusinessObject bo) {
    setAttribute(elem, "Name", bo.getName());    
    setAttribute(elem, NewCustomObjectImpl.APINAME, bo.getAPIName());
    setAttribute(elem, "Description", bo.getDescription());
    setAttribute(elem, "DisplayLabel", bo.getDisplayLabel());
    setAttribute(elem, "DisplayLabelPlural", bo.getDisplayNamePlural());
  }
  
  /**
   * IsCustomObject is written only when true, because false is passed as its default; the record
   * name, auto number, parent and REST data are written only for custom objects.
   */
  private void generateCustomBusinessObjectInfo(Element elem, BusinessObject bo) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateCustomBusinessObjectInfo for " + bo.getName());
    }
    boolean isCustom = bo.isCustomObject();
    setAttribute(elem, NewCustomObjectImpl.ISCUSTOMOBJECT, isCustom, false);
    if (isCustom) {
      setAttribute(elem, "RecordNameDisplayName", bo.getRecordNameLabel());
      
      generateRecordNameDataTypeInfo(elem, bo);
      generateParentInfo(elem, bo);
      generateRESTInfo(elem, bo);
    }
  }
  
  /**
   * IsAutoNumber and AutoNumberPattern appear together or not at all; a null or empty pattern
   * writes neither.
   */
  private void generateRecordNameDataTypeInfo(Element elem, BusinessObject bo) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateRecordNameDataTypeInfo for " + bo.getName());
    }
    String autoNumberPattern = bo.getAutoNumberPattern(); 
    if (autoNumberPattern != null && !autoNumberPattern.isEmpty()) {
      setAttribute(elem, "IsAutoNumber", true, false);
      setAttribute(elem, "AutoNumberPattern", bo.getAutoNumberPattern());
    }
  }
  
  /**
   * Both attributes depend on a parent being present; a top-level object writes neither.
   */
  private void generateParentInfo(Element elem, BusinessObject bo) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateParentInfo for " + bo.getName());
    }
    BusinessObject parent = bo.getParent();
    if (parent != null) {
      setAttribute(elem, "ParentViewDefFullName", parent.getFullName());
      setAttribute(elem, "ChildAccessorName", bo.getChildCollectionName());
    }
  }
  
  /**
   * The flag is written only when true; the four per-method flags are checked only then, and each
   * is written only when true.
   */
  private void generateRESTInfo(Element elem, BusinessObject bo) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateRESTInfo for " + bo.getName());
    }  
    boolean isRESTWebServicePublished = bo.isRESTWebServicePublished();
    setAttribute(elem, NewCustomObjectImpl.ISRESTWEBSERVICEPUBLISHED, isRESTWebServicePublished, false);
    if (isRESTWebServicePublished) {
      setAttribute(elem, NewCustomObjectImpl.ISRESTPUBLISHEDFORGET,    bo.isRESTEnabledForGET(),     false);
      setAttribute(elem, NewCustomObjectImpl.ISRESTPUBLISHEDFORPOST,   bo.isRESTEnabledForPOST(),    false);
      setAttribute(elem, NewCustomObjectImpl.ISRESTPUBLISHEDFORPUT,    bo.isRESTEnabledForPUT(),     false);
      setAttribute(elem, NewCustomObjectImpl.ISRESTPUBLISHEDFORDELETE, bo.isRESTEnabledForDELETE(),  false);
    }
  }
  
  
  /**
   * The entry is written with a null associated attribute, since an object-level trigger belongs
   * to no field; TriggerType is the enum's string form.
   */
  public void visit(BusinessObjectTrigger trig) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Triggers);
    try {
      if(BusinessEditorLogger.isLoggable(Level.INFO)) {
        BusinessEditorLogger.info("XMLDocumentGenerator visits BusinessObjectTrigger " + trig.getName());
      }
        Element elem = createElement((BusinessObjectTriggerImpl)trig);
        generateBusinessLogicEntryInfo(elem, (BusinessObjectTriggerImpl)trig, OBJECT_TRIGGER, null);
        setAttribute(elem, NewValidatorImpl.TRIGGERTYPE, trig.getTriggerType().toString());
    } catch (Exception e) {
        if(BusinessEditorLogger.isLoggable(Level.WARNING)) {
          BusinessEditorLogger.warning("Error found at XMLDocumentGenerator BusinessObjectTrigger visitor.", e);
        }
    } finally {
      BusinessEditorLogger.closeCurrentLogger();
    }    
  }
  
  /**
   * The associated attribute name is read from the element of the field that owns this trigger, so
   * that field must already have been visited and given its Name.
   */
  public void visit(AttributeTrigger trig) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Triggers);
    try {
      if(BusinessEditorLogger.isLoggable(Level.INFO)) {
        BusinessEditorLogger.info("XMLDocumentGenerator visits AttributeTrigger " + trig.getName());
      }
      Element elem = createElement((AttributeTriggerImpl)trig);
      generateBusinessLogicEntryInfo(elem, (AttributeTriggerImpl)trig, ATTRIBUTE_TRIGGER, retrieveAssocAttributeName((AttributeTriggerImpl)trig));
      setAttribute(elem, NewValidatorImpl.TRIGGERTYPE, trig.getTriggerType().toString());
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.WARNING)) {
        BusinessEditorLogger.warning("Error found at XMLDocumentGenerator AttributeTrigger visitor.", e);
      }
      } finally {
        BusinessEditorLogger.closeCurrentLogger();
      }
  }
  
  /**
   * Object-level validators get no associated attribute and no trigger type; only the shared entry
   * data and audits are written.
   */
  public void visit(BusinessObjectValidator val) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.ValidationRules);
    try {
      if(BusinessEditorLogger.isLoggable(Level.INFO)) {
        BusinessEditorLogger.info("XMLDocumentGenerator visits BusinessObjectValidator " + val.getName());
      }
      Element elem = createElement((BusinessObjectValidatorImpl)val);
      generateBusinessLogicEntryInfo(elem, (BusinessObjectValidatorImpl)val, OBJECT_VALIDATOR, null);
      } catch (Exception e) {
        if(BusinessEditorLogger.isLoggable(Level.WARNING)) {
          BusinessEditorLogger.warning("Error found at XMLDocumentGenerator BusinessObjectValidator visitor.", e);
        }
      } finally {
        BusinessEditorLogger.closeCurrentLogger();
      }
  }
  
  /**
   * Like the attribute trigger, this relies on the owning field's element already being in
   * objectElementMap with its Name set.
   */
  public void visit(AttributeValidator val) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.ValidationRules);
    try {
      if(BusinessEditorLogger.isLoggable(Level.INFO)) {
        BusinessEditorLogger.info("XMLDocumentGenerator visits AttributeValidator " + val.getName());
      }
        Element elem = createElement((AttributeValidatorImpl)val);
        generateBusinessLogicEntryInfo(elem, (AttributeValidatorImpl)val, ATTRIBUTE_VALIDATOR, retrieveAssocAttributeName((AttributeValidatorImpl)val));
      } catch (Exception e) {
          if(BusinessEditorLogger.isLoggable(Level.WARNING)) {
            BusinessEditorLogger.warning("Error found at XMLDocumentGenerator AttributeValidator visitor.", e);
          }
      } finally {
        BusinessEditorLogger.closeCurrentLogger();
      }
  }

  /**
   * Writes Name, Description and the error message as attributes and the definition as an
   * Expression CDATA child, then checks the definition as Groovy. Triggers are checked under their
   * trigger type, converted by BusinessObjectTriggerTypeHelper, while validators are checked under
   * entryType. The messages are split into Warning and Error children, and each one is left out
   * when it has no messages.
   */
  private void generateBusinessLogicEntryInfo(Element elem, ValidatorImpl entry, String entryType, String assocAttr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateBusinessLogicEntryInfo for " + entry.getName());
    }
    setAttribute(elem, "Name", entry.getName());
    setAttribute(elem, "Description", entry.getDescription());
    setAttribute(elem, NewValidatorImpl.ERRORMESSAGE, entry.getErrorMessage());
    addCDATAElement(elem, "Expression", entry.getDefintion()); 
    GroovyDef             functGroovyDef        = null; 
    if (entry instanceof BusinessObjectTrigger){
      functGroovyDef = new GroovyDef(entry.getDefintion(), BusinessObjectTriggerTypeHelper.toJBOTriggerType(((BusinessObjectTrigger)entry).getTriggerType()).toString(), assocAttr, viewDefFullName);
    } else {
      functGroovyDef =new GroovyDef(entry.getDefintion(), entryType, assocAttr, viewDefFullName);
    }
    // The result is cast to a list of GroovyValidatorMessage; classifyValidatorMessageByLevel
    // walks this same list twice, once for each level.
    List<GroovyValidatorMessage> groovyValiMessageList = (List<GroovyValidatorMessage>)Utils.validate(functGroovyDef, true, null, null);
    addCDATAElement(elem, AUDIT_WARNING, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.WARNING));
    addCDATAElement(elem, AUDIT_ERROR, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.ERROR));
  }


  /**
   * Parameter elements are appended after generateFunctionInfo has added its children, so they
   * follow Body, Example and the audit elements in the output.
   */
  public void visit(BusinessObjectFunction funct) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Functions);
    try {
      if(BusinessEditorLogger.isLoggable(Level.INFO)) {
        BusinessEditorLogger.info("XMLDocumentGenerator visits BusinessObjectFunction " + funct.getName());
      }      
      Element elem = createElement((BusinessObjectFunctionImpl)funct);
      generateFunctionInfo(elem, (BusinessObjectFunctionImpl)funct, OBJECT_FUNCTION);
      for (FunctionParameter param : funct.getParameters()) {
        elem.appendChild(createFunctionParamElement(param));
      }
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.WARNING)) {
        BusinessEditorLogger.warning("Error found at XMLDocumentGenerator BusinessObjectFunction visitor.", e);
      }
    } finally {
      BusinessEditorLogger.closeCurrentLogger();
    }
  }
  
  /**
   * Privileged is written only when true. The body is checked as Groovy with the function entry
   * type and no associated attribute, and its messages go into Warning and Error children just as
   * for triggers and validators.
   */
  private void generateFunctionInfo(Element elem, FunctionImpl funct, String functType) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateFunctionInfo for " + funct.getName());
    }
    setAttribute(elem, NewOperationViewImpl.OPERID, funct.getId());
    setAttribute(elem, NewOperationViewImpl.METHODNAME, funct.getName());
    setAttribute(elem, NewOperationViewImpl.RETURNTYPE, funct.getReturnType());
    setAttribute(elem, "Description", funct.getDescription());
    setAttribute(elem, NewOperationViewImpl.PRIVILEGED, funct.getPrivileged(), false);
    addCDATAElement(elem, NewOperationViewImpl.BODY, funct.getBody());
    addCDATAElement(elem, NewOperationViewImpl.EXAMPLE, funct.getExample());
      
    GroovyDef             functGroovyDef        = new GroovyDef(funct.getBody(), functType, null, viewDefFullName);
    List<GroovyValidatorMessage> groovyValiMessageList = (List<GroovyValidatorMessage>)Utils.validate(functGroovyDef, true, null, null);
    addCDATAElement(elem, AUDIT_WARNING, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.WARNING));
    addCDATAElement(elem, AUDIT_ERROR, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.ERROR));
  }
  
  private String classifyValidatorMessageByLevel(List<GroovyValidatorMessage> messageList, ValidatorMessageLevel messageLevel) {
    StringBuilder   sb = new StringBuilder();
    for (GroovyValidatorMessage message : messageList) {
      if( message.getMessageLevel() == messageLevel) {
        String msg = message.getMessageText();
        String splitter = msg.endsWith("\n") ? "" : "\n"; 
        sb.append(message.getMessageLevel() + "(" + message.getStartLine() + ", " + message.getStartColumn() + "): " + msg + splitter);
      }
    }
    return sb.toString();
  }
  
  /**
   * Returns a detached element; the caller must append it, as visit(BusinessObjectFunction) does.
   * Name and Type are left off when null or empty.
   */
  public Element createFunctionParamElement(FunctionParameter param) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator createFunctionParamElement for " + param.getName());
    }  
    Element elem = doc.createElementNS(NAMESPACE, FUNCTION_PARAMETER);
    setAttribute(elem, NewOperationParamsViewImpl.NAME, param.getName());
    setAttribute(elem, NewOperationParamsViewImpl.TYPE, param.getType());
    
    return elem;
  }

  /**
   * A null or empty value writes nothing, so an absent attribute in the output stands for both
   * cases.
   */
  private void setAttribute(Element elem, String name, String value) {
    if (value != null && !value.isEmpty()) {
      elem.setAttribute(name, value);
    }
  }
  /**
   * Writes "true" or "false" only when the value differs from the given default. Example: value
   * true with default false writes "true", while value false writes nothing.
   */
  private void setAttribute(Element elem, String name, boolean value, boolean defaultValue) {
    if (value != defaultValue) {
      elem.setAttribute(name, Boolean.toString(value));
    }
  }

  /**
   * Standard fields always use the one standard property list, whatever their type.
   */
  public void visit(StandardAttribute attribute) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Fields);
    try {
      if(BusinessEditorLogger.isLoggable(Level.INFO)) {
        BusinessEditorLogger.info("XMLDocumentGenerator visits StandardAttribute " + attribute.getName());
      }
      Element elem = createElement((StandardAttributeImpl)attribute);
      generateAttributeInfo(elem, attribute, STD_ATTR_PROP_LIST);
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.WARNING)) {
        BusinessEditorLogger.warning("Error found at XMLDocumentGenerator StandardAttribute visitor.", e);
      }
    } finally {
      BusinessEditorLogger.closeCurrentLogger();
    }  
  }

  /**
   * The property list is chosen per field from its type before any property is written.
   */
  public void visit(CustomAttribute attribute) {
    BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.Fields);
    try {  
      if(BusinessEditorLogger.isLoggable(Level.INFO)) {
        BusinessEditorLogger.info("XMLDocumentGenerator visits CustomAttribute " + attribute.getName());
      }
      Element elem = createElement((CustomAttributeImpl)attribute);
      generateAttributeInfo(elem, attribute, getWantedCustomAttrPropertyList(attribute));
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.WARNING)) {
        BusinessEditorLogger.warning("Error found at XMLDocumentGenerator CustomAttribute visitor.", e);
      }
    } finally {
      BusinessEditorLogger.closeCurrentLogger(); 
    }
  }
  
  /**
   * Name, Type and each property are written in separate try blocks, so one failing getter marks
   * just that item with PROP_VALUE_ERR while the rest still come out. A null name ends the method
   * early; a null type is flagged with PROP_VALUE_ERR but the properties are still written.
   */
  private void generateAttributeInfo(Element elem, Attribute attr, List<XMLDocumentAttrProperty> attrPropList) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateAttributeInfo for " + attr.getName());
    }  
    
    String attrName = null;
    try {
      attrName = attr.getName();
      setAttribute(elem, "Name", attrName);
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.SEVERE)) {
        BusinessEditorLogger.severe("Fail to generate attribute Name. attrName is: " + attrName, e);
      } 
      setAttribute(elem, "Name", PROP_VALUE_ERR);
    }
    // Reached with null both when getName returned null and when it threw; in the second case the
    // error marker has already been written as the Name.
    if (attrName == null) {
      return;
    }
    
    String attrType = null;
    try {
      attrType = attr.getType();
      setAttribute(elem, "Type", attrType);
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.SEVERE)) {
        BusinessEditorLogger.severe("Fail to generate attribute Type. attrType is: " + attrType, e);
      }
      setAttribute(elem, "Type", PROP_VALUE_ERR);
    }
    if (attrType == null) {
      setAttribute(elem, "Type", PROP_VALUE_ERR);
    }
    
    for (XMLDocumentAttrProperty prop: attrPropList) {
      try {    
        generateAttributeProperty(elem, prop, attr);
      } catch (Exception e) {
        if(BusinessEditorLogger.isLoggable(Level.SEVERE)) {
          BusinessEditorLogger.severe("Fail to generate attribute property: " + prop.getPropertyName() + " on attribute: " + attr.getName(), e);
        }
        // The failed property is written with the error marker; if that marker equals the
        // property's default, addPropertyToXMLElement writes nothing.
        addPropertyToXMLElement(elem, prop, PROP_VALUE_ERR);
      }
    }
  }
  /**
   * Properties that need more than a plain attribute, such as CDATA text, Groovy audits, nested
   * elements or values from related objects, get their own generator; all others go to
   * generateCommonPropertyInfo.
   */
  private void generateAttributeProperty(Element elem, XMLDocumentAttrProperty attrProp, Attribute attr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateAttributeProperty for " + attr.getName() + ", property " + attrProp.getPropertyName());
    }  
    switch(attrProp) {
      // Both expression properties lead to the same generator.
      case IS_EXPRESSION :
      case EXPRESSION : 
        generateExpressionInfo(elem, attr); 
        break;
      case UPDATABLE : 
        generateUpdateableInfo(elem, attr); 
        break;
      case REQUIRED : 
        generateRequiredInfo(elem, attr); 
        break;
      case LOOKUP_INFO : 
        generateListDisplayAttributeInfo(elem, attr); 
        break;
      case ISCASCADINGPICKLIST : 
        generateParentChoiceListInfo(elem, attr); 
        break;
      case LOOKUPTYPEMEANING :
        generateFCLLookupTypeInfo(elem, attr);
        break;
      // These three properties hold lists of attributes and are written as AttrArray elements
      // named after the property.
      case DEPENDENCY_ATTRS :
      case ADDL_LIST_DISP_ATTRS :
      case ADDL_LIST_SEARCH_ATTRS : 
        generateAttrArrayInfo(elem, attrProp, attr);
        break;
      default : generateCommonPropertyInfo(elem, attrProp, attr);
    }
  }


  /**
   * Sorts a copy, so the attribute's own list keeps its order. Example: a list of "b" and "A"
   * becomes an AttrArray with Attribute children "A" then "b". A null or empty list writes
   * nothing.
   */
  private void generateAttrArrayInfo(Element parent, XMLDocumentAttrProperty attrProp, Attribute attr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateAttrArrayElement for type " + attrProp.toString());
    }  
    List<Attribute> attrList = (List<Attribute>)attrProp.getValue(attr);
    if(attrList != null) {
      if (!attrList.isEmpty()) {
        List<Attribute> modifiableAttrList = new ArrayList(attrList);
        Collections.sort(modifiableAttrList, ALPHABETICAL_ORDER);
        Element elem = doc.createElementNS(NAMESPACE, ATTR_ARRAY);
        setAttribute(elem, "Name", attrProp.getPropertyName());
        for (Attribute attrArrayAttr : modifiableAttrList) {
          Element attrElem = doc.createElementNS(NAMESPACE, ATTRIBUTE);
          setAttribute(attrElem, "Name", attrArrayAttr.getName());
          elem.appendChild(attrElem);
        }
        parent.appendChild(elem);
      }
    }
  }
  
  /**
   * Applies only to custom fields; for others the method writes nothing. LookupInfo holds the full
   * name of the business object that owns the list display attribute.
   */
  private void generateListDisplayAttributeInfo(Element elem, Attribute attr) {
    if (attr instanceof CustomAttribute) {
      if (BusinessEditorLogger.isLoggable(Level.FINE)) {
        BusinessEditorLogger.fine("XMLDocumentGenerator generateListDisplayAttributeInfo for " + attr.getName());
      }  
      Attribute lookup = ((CustomAttribute)attr).getListDisplayAttribute();
      setAttribute(elem, "ListDisplayAttribute", lookup.getName());
      setAttribute(elem, "LookupInfo", lookup.getBusinessObject().getFullName());
    }
  }
  
  /**
   * ParentChoiceList and the ValueMap are written only when the field has a parent choice list.
   */
  private void generateParentChoiceListInfo(Element elem, Attribute attr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateParentChoiceListInfo for " + attr.getName());
    }  
    Attribute parent = attr.getParentChoiceList();
    if (parent != null) {
      setAttribute(elem, "ParentChoiceList", parent.getName());
      generateValueMapForCascadingPicklist(elem, attr);
    }
  }

  private void generateValueMapForCascadingPicklist(Element elem, Attribute attr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateValueMapForCascadingPicklist for " + attr.getName());
    }  
    // A global setting decides the map form: with set ID lookup types allowed, the entries carry
    // set IDs; otherwise they hold only lookup codes.
    elem.appendChild(BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes() ? getSetidEnabledValueMap(attr) : getValueMap(attr)); 
  }

  /**
   * Each map key becomes a parent lookup element, and each value in its list becomes a child
   * element under it. Example: {"US": ["CA", "NY"]} gives one parent with LookupCode "US" and two
   * children with codes "CA" and "NY". Element order follows the map's iteration order.
   */
  private Element getValueMap(Attribute attr) {
    Map<String, List>             valueMap        = attr.getFixedChoiceListValueMap();
    Element                       valueMapElem    = doc.createElementNS(NAMESPACE, VALUE_MAP);
    for(Map.Entry<String, List> entry : valueMap.entrySet()) {
      // Entry is a PARENT LookupCode
      Element parentLookupElem = doc.createElementNS(NAMESPACE, CascadingLookupAssignmentImpl.PARENTLOOKUPCODE);
      setAttribute(parentLookupElem, LookupsImpl.LOOKUPCODE, entry.getKey());
			
      // Value is a List of CHILD LookupCodes
      for (Object childLookupCode :  entry.getValue()) { 
        Element childLookupElem = doc.createElementNS(NAMESPACE, CascadingLookupAssignmentImpl.CHILDLOOKUPCODE);
        setAttribute(childLookupElem, LookupsImpl.LOOKUPCODE, childLookupCode.toString());
        parentLookupElem.appendChild(childLookupElem);
      }
      valueMapElem.appendChild(parentLookupElem);
    }
    return valueMapElem;
  }
	
  /**
   * Same shape as getValueMap, but keys and values are SetIdLookup objects. A set ID is written
   * only when it is zero or more: -1 writes no SetId attribute, while 0 writes "0".
   */
  private Element getSetidEnabledValueMap(Attribute attr) {
    Map<SetIdLookup, List<SetIdLookup>> valueMap        = attr.getFixedChoiceListSetidEnabledValueMap();
    Element valueMapElem    = doc.createElementNS(NAMESPACE, VALUE_MAP);
    for(Map.Entry<SetIdLookup, List<SetIdLookup>> entry : valueMap.entrySet()) {
      // Entry is a PARENT LookupCode and associated Setid
      Element parentLookupElem = doc.createElementNS(NAMESPACE, CascadingLookupAssignmentImpl.PARENTLOOKUPCODE);
      setAttribute(parentLookupElem, LookupsImpl.LOOKUPCODE, entry.getKey().getLookupCode());
      long setid = entry.getKey().getSetid();
      if (setid >= 0) {
        setAttribute(parentLookupElem, LookupsImpl.SETID, Long.toString(setid));
      }
			
      // Value is a List of CHILD LookupCodes and Setids
      for (SetIdLookup childLookupCode :  entry.getValue()) { 
        Element childLookupElem = doc.createElementNS(NAMESPACE, CascadingLookupAssignmentImpl.CHILDLOOKUPCODE);
        setAttribute(childLookupElem, LookupsImpl.LOOKUPCODE, childLookupCode.getLookupCode().toString());
        setid = childLookupCode.getSetid();
        if (setid >= 0) {
          setAttribute(childLookupElem, LookupsImpl.SETID, Long.toString(setid));
        }
        parentLookupElem.appendChild(childLookupElem);
      }
      valueMapElem.appendChild(parentLookupElem);
    }
    return valueMapElem;
  }


  /**
   * Casts to CustomAttribute, so this assumes the property lists of standard fields do not contain
   * the expression properties. The Groovy audit goes into ExpressionWarning and ExpressionError
   * children.
   */
  private void generateExpressionInfo(Element elem, Attribute attr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateExpressionInfo for " + attr.getName());
    }  
    addCDATAElement(elem, "Expression", ((CustomAttribute)attr).getExpression());
    // add groovy validation
    GroovyDef             functGroovyDef        = new GroovyDef(((CustomAttribute)attr).getExpression(), FIELD_EXPRESSION, null, viewDefFullName);
    List<GroovyValidatorMessage> groovyValiMessageList = (List<GroovyValidatorMessage>)Utils.validate(functGroovyDef, true, null, null);
    addCDATAElement(elem, "Expression" + AUDIT_WARNING, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.WARNING));
    addCDATAElement(elem, "Expression" + AUDIT_ERROR, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.ERROR));

  }
  
  /**
   * Updatable is written only when it differs from its default. The updatable expression and its
   * audit are written only when the field is updateable; if the expression is null or empty, no
   * expression element is written.
   */
  private void generateUpdateableInfo(Element elem, Attribute attr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateUpdateableInfo for " + attr.getName());
    }  
    boolean updateable = attr.isUpdateable();
    addPropertyToXMLElement(elem, XMLDocumentAttrProperty.UPDATABLE, updateable);        
    if (updateable) {
      addCDATAElement(elem, UPDATABLE_EXPRESSION_TAGNAME, attr.getUpdateableExpression());
      //add Groovy Validation
      GroovyDef             functGroovyDef        = new GroovyDef(attr.getUpdateableExpression(), FIELD_EXPRESSION, null, viewDefFullName);
      List<GroovyValidatorMessage> groovyValiMessageList = (List<GroovyValidatorMessage>)Utils.validate(functGroovyDef, true, null, null);
      addCDATAElement(elem, UPDATABLE_EXPRESSION_TAGNAME + AUDIT_WARNING, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.WARNING));
      addCDATAElement(elem, UPDATABLE_EXPRESSION_TAGNAME + AUDIT_ERROR, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.ERROR));
    }
  }
  
  /**
   * Required goes through the default check like Updatable. Only custom fields that are required
   * get the required expression and its audit elements.
   */
  private void generateRequiredInfo(Element elem, Attribute attr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generatedRequiredInfo for " + attr.getName());
    }  
    boolean required = attr.isRequired();
    addPropertyToXMLElement(elem, XMLDocumentAttrProperty.REQUIRED, required);
    if (required && attr instanceof CustomAttribute) {      
      addCDATAElement(elem, NewObjectAttributeImpl.REQUIREDEXPRESSION, ((CustomAttribute)attr).getRequiredExpression());
      // add groovy validation
      GroovyDef             functGroovyDef        = new GroovyDef(((CustomAttribute)attr).getRequiredExpression(), FIELD_EXPRESSION, null, viewDefFullName);
      List<GroovyValidatorMessage> groovyValiMessageList = (List<GroovyValidatorMessage>)Utils.validate(functGroovyDef, true, null, null);
      addCDATAElement(elem, NewObjectAttributeImpl.REQUIREDEXPRESSION + AUDIT_WARNING, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.WARNING));
      addCDATAElement(elem, NewObjectAttributeImpl.REQUIREDEXPRESSION + AUDIT_ERROR, classifyValidatorMessageByLevel(groovyValiMessageList, ValidatorMessageLevel.ERROR));
    }
  }

  
  /**
   * ListInfo is written only when the lookup type is not null and not empty.
   */
  private void generateFCLLookupTypeInfo(Element elem, Attribute attr) {
    if (BusinessEditorLogger.isLoggable(Level.FINE)) {
      BusinessEditorLogger.fine("XMLDocumentGenerator generateLookupTypeInfo for " + attr.getName());
    }  
    String lookupType = attr.getFixedChoiceListLookupType();
    if (lookupType != null) {
      setAttribute(elem, "ListInfo", lookupType);
    } 
  }

  
  // Gets the parent Attribute's name if ValidatorImpl is instance of AttributeTriggerImpl 
  //   or AttributeValidatorImpl else returns null
  private String retrieveAssocAttributeName(ValidatorImpl entry) {
    // Reads the Name attribute from the element already created for the owning field, so that
    // field must be visited before its triggers and validators. DOM getAttribute returns "" when
    // no Name was set.
    if (entry.getObjectType().equals(ObjectType.AttributeValidator) 
          || entry.getObjectType().equals(ObjectType.AttributeTrigger)){
      ObjectGroupOwner  parent        = entry.getContainer();
      Element           attrElem      = (Element)objectElementMap.get(parent);
      
      return attrElem.getAttribute("Name");
    } 
    return null;
  }
  
  
  // Get custom attribute property list based on custom attribute's field type
  private List<XMLDocumentAttrProperty> getWantedCustomAttrPropertyList(CustomAttribute cusAttr) {
    // Resolves the list in three steps: a known FieldType name, then the handler registered for
    // the type string, then the default list. Example: "Text" returns TEXT_ATTR_PROP_LIST, while
    // "Formula" with a NUMBER formula type returns FORMULA_NUMBER_ATTR_PROP_LIST.
    String attrType = null;
    try {
      attrType = cusAttr.getType();
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.SEVERE)) {
        BusinessEditorLogger.severe("Fail to get field type on custom field: " + cusAttr.getApiName(), e);
      }
    }
    if (attrType == null) {
      if(BusinessEditorLogger.isLoggable(Level.SEVERE)) {
        BusinessEditorLogger.severe("Field type is null on custom field: " + cusAttr.getApiName() + ", use the default attr property list");
      }
      return DEFAULT_ATTR_PROP_LIST;
    }
    
    try {
      // valueOf throws IllegalArgumentException for any string that is not a FieldType name; the
      // catch below then tries the handler lookup.
      FieldType fieldType = FieldType.valueOf(attrType);
      switch (fieldType) {
      case Checkbox   : return CHECKBOX_ATTR_PROP_LIST;
      case Date       : return DATE_ATTR_PROP_LIST;
      case Datetime   : return DATETIME_ATTR_PROP_LIST;
      case Lookup     : return LOOKUP_ATTR_PROP_LIST;
      case Number     : return NUMBER_ATTR_PROP_LIST;
      case Percentage : return PERCENTAGE_ATTR_PROP_LIST;
      case Picklist   : return PICKLIST_ATTR_PROP_LIST;
      case Text       : return TEXT_ATTR_PROP_LIST;
        case Formula:
        // A null formula type makes this switch throw NullPointerException, which the last catch
        // handles by returning the default list.
        switch (cusAttr.getFormulaType()) {
        case TEXT:
          return FORMULA_TEXT_ATTR_PROP_LIST;
        case NUMBER:
          return FORMULA_NUMBER_ATTR_PROP_LIST;
        case DATE:
          return FORMULA_DATE_ATTR_PROP_LIST;
        default:
          return FORMULA_GENERAL_ATTR_PROP_LIST;
        }
      default         : return DEFAULT_ATTR_PROP_LIST;
      }
    } catch (IllegalArgumentException iae) {
      if(BusinessEditorLogger.isLoggable(Level.FINE)) {
        BusinessEditorLogger.fine("Found custom field type: " + attrType + ", on custom field: " + cusAttr.getApiName(), iae);
      }
      // Not a known field type name: find the list through the registered type handler
      DataTypeHandler handler = (DataTypeHandler)DataTypeLogic.getInstance().getTypeHandlers().get(attrType);
      if (handler instanceof CheckboxHandler) {
        return CHECKBOX_ATTR_PROP_LIST;
      } else if (handler instanceof DateHandler) {
        return DATE_ATTR_PROP_LIST;
      } else if (handler instanceof DatetimeHandler) {
        return DATETIME_ATTR_PROP_LIST;
      } else if (handler instanceof LookupHandler) {
        return LOOKUP_ATTR_PROP_LIST;
      } else if (handler instanceof NumberHandler) {
        return NUMBER_ATTR_PROP_LIST;
      } else if (handler instanceof PercentageHandler) {
        return PERCENTAGE_ATTR_PROP_LIST;
      } else if (handler instanceof PicklistHandler) {
        return PICKLIST_ATTR_PROP_LIST;
      } else if (handler instanceof TextHandler) {
        return TEXT_ATTR_PROP_LIST;
      } else if (handler instanceof FormulaHandler) {
        // A handler-resolved formula type always gets the general formula list, since its result
        // type is not checked here.
        return FORMULA_GENERAL_ATTR_PROP_LIST;
      } else {
        // Unknown handler, will shift to DEFAULT List
        return DEFAULT_ATTR_PROP_LIST;
      }
    } catch (Exception e) {
      if(BusinessEditorLogger.isLoggable(Level.SEVERE)) {
        BusinessEditorLogger.severe("Fail to find target prop list on custom field: " + cusAttr.getApiName() + ", Type: " + attrType + "; use the default attr prop list", e);
      }
      return DEFAULT_ATTR_PROP_LIST;
    }
  }

  /**
   * The value comes from the enum entry's own getter and goes through the default check, so most
   * properties appear only when set to something other than their default.
   */
  private void generateCommonPropertyInfo(Element elem, XMLDocumentAttrProperty attrProp, Attribute attr) {
    Object value = attrProp.getValue(attr);
    addPropertyToXMLElement(elem, attrProp, value);
  }

  /**
   * Writes only when the value differs from the default. A null value is written as an empty
   * string when the default is not null, and skipped when both are null. Example: a default of
   * false and a value of true writes "true"; a value equal to the default writes nothing.
   */
  private void addPropertyToXMLElement(Element elem, XMLDocumentAttrProperty attrProp, Object value) {
    Object attrDefaultValue = attrProp.getDefaultValue(); //this is the default value for the property (i.e. Updatable = will be TRUE)
    // This is to exclude the default value in xml document
    if (((value == null) && (attrDefaultValue != null)) || ((value != null) && !value.equals(attrDefaultValue))) {
      String propName = attrProp.getPropertyName();
      // Only the exact name "Updateable" is rewritten; every other property keeps its own name as
      // the XML attribute name.
      propName = propName.equals("Updateable") ? UPDATABLE_PROPNAME : propName;
      elem.setAttribute(propName, value == null ? "" : value.toString());
    }
  }

  /**
   * The element is named after the object's type, appended to its container's element, and
   * recorded so the object's own children can find it. A container with no entry in the map makes
   * this throw, which the calling visit method catches and logs.
   */
  private Element createElement(BusinessEditorObjectImpl object)
  {
    Element elem = doc.createElementNS(NAMESPACE, object.getObjectType().toString());
    ObjectGroupOwner  parent = object.getContainer();
    objectElementMap.get(parent).appendChild(elem);
    objectElementMap.put(object, elem);
    return elem;
  }
  
  /**
   * Null or empty text writes no element, which is why audits with no messages leave nothing in
   * the output. Wrapping the text in CDATA keeps Groovy code with characters such as < and & as
   * written.
   */
  private void addCDATAElement(Element e, String elemName, String text)
  {
    if ((text != null) && !text.isEmpty()) {
      Element elem = doc.createElementNS(NAMESPACE, elemName);
      elem.appendChild(doc.createCDATASection(text));
      e.appendChild(elem);
    }
  }

}
