// Stand-in for the host editor model's Helper: the naming rules of objects, fields and functions, and
// what the committed metadata says about an object (may it have children, is it published over REST).
//
// Naming rules: a custom object or field has the API name <name>_c; a new object's full name is
// oracle.adf.businesseditor.custom.view.<ApiName>VO; the logical name of an object is the last part
// of its full name without the VO and _c suffixes.
package oracle.adf.businesseditor.model.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.businesseditor.model.FieldDefinitions;
import oracle.adf.businesseditor.model.MetadataStore;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.mds.ADFSessionOptionsFactoryImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;
import oracle.mds.sandbox.SandboxUsage;

public class Helper
{
    public static final String CUSTOM_SUFFIX = "_c";
    public static final String CUSTOM_OBJECT_PACKAGE = "oracle.adf.businesseditor.custom.view.";
    private static final String VO_SUFFIX = "VO";
    private static final String LOGICAL_FIELD_TRIGGER = "AfterFieldChanged";
    private static final String PHYSICAL_FIELD_TRIGGER = "Modify";
    private static final String PARTNER_SHORT_NAME = "businesseditor.partnerShortName";

    static
    {
        ViewDefImpl.setResolver(FieldDefinitions::viewDefFor);
    }

    public static String getLogicalObjectName(String fullName)
    {
        if (fullName == null)
            return null;
        String name = fullName.substring(fullName.lastIndexOf('.') + 1);
        if (name.endsWith(VO_SUFFIX) && name.length() > VO_SUFFIX.length() && fullName.indexOf('.') >= 0)
            name = name.substring(0, name.length() - VO_SUFFIX.length());
        return stripCustomSuffix(name);
    }

    public static String objectApiName(String name)
    {
        return name == null ? null : name + CUSTOM_SUFFIX;
    }

    /** The API name of a stored object. */
    public static String objectApiName(String fullName, String name)
    {
        Map<String, Object> object = MetadataStore.committed(MetadataStore.OBJECTS, fullName);
        Object apiName = object == null ? null : object.get("ApiName");
        return apiName != null ? apiName.toString() : name;
    }

    public static String defNameForNewObjectVO(String apiName)
    {
        return CUSTOM_OBJECT_PACKAGE + apiName + VO_SUFFIX;
    }

    public static String attrApiName(String name)
    {
        return name == null ? null : name + CUSTOM_SUFFIX;
    }

    public static String attrNameFromApiName(String apiName)
    {
        return stripCustomSuffix(apiName);
    }

    /** A function or rule name as an identifier: characters that cannot be in one become '_'. */
    public static String functionApiName(String name)
    {
        if (name == null)
            return null;
        StringBuilder apiName = new StringBuilder(name.trim());
        for (int i = 0; i < apiName.length(); i++)
        {
            char c = apiName.charAt(i);
            if (i == 0 ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c))
                apiName.setCharAt(i, '_');
        }
        return apiName.toString();
    }

    public static String functionNameFromApiName(String apiName)
    {
        return apiName;
    }

    /** The personalization definition of an object: custom fields are kept under it. */
    public static String persDef(String fullName)
    {
        return fullName;
    }

    private static String stripCustomSuffix(String name)
    {
        if (name != null && name.endsWith(CUSTOM_SUFFIX) && name.length() > CUSTOM_SUFFIX.length())
            return name.substring(0, name.length() - CUSTOM_SUFFIX.length());
        return name;
    }

    /** A stored object may have children when it says so; a child object may only when multi-level children are allowed. */
    public static boolean allowsChildObject(String fullName)
    {
        Map<String, Object> object = MetadataStore.committed(MetadataStore.OBJECTS, fullName);
        if (object == null)
            return false;
        if (object.get("ParentViewDefFullName") != null)
            return BusinessEditorSettings.getInstance().allowMultiLevelChildObjects();
        return Boolean.TRUE.equals(object.get("AllowsChildObject"));
    }

    /** Whether a stored object and all its parents are published as REST web services. */
    public static boolean isRESTWebServicePublished(String fullName)
    {
        Map<String, Object> object = MetadataStore.committed(MetadataStore.OBJECTS, fullName);
        if (object == null || !Boolean.TRUE.equals(object.get("IsRESTWebServicePublished")))
            return false;
        Object parent = object.get("ParentViewDefFullName");
        return parent == null || isRESTWebServicePublished(parent.toString());
    }

    public static SandboxUsage getCurrentSandboxUsage()
    {
        String sandbox = ADFSessionOptionsFactoryImpl.getSandboxNameFromSession();
        return sandbox == null ? null : new SandboxUsage(sandbox);
    }

    public static Object getLocaleContext()
    {
        return new LocaleContext(Locale.getDefault());
    }

    public static Object getLocaleForCustomResourceStrings()
    {
        return Locale.getDefault();
    }

    public static Object getAttrDefFromViewDefAndAttrName(String fullName, String attrName)
    {
        ViewDefImpl def = ViewDefImpl.findDefObject(fullName);
        return def == null ? null : def.findAttributeDef(attrName);
    }

    public static PDefViewObject findPDefViewObject(String fullName)
    {
        return FieldDefinitions.pdefFor(fullName);
    }

    /** A custom property namespace as stored: decorated with the partner short name and '_' when one is set. */
    public static Object customPropertyApiNamespace(String namespace)
    {
        String partner = System.getProperty(PARTNER_SHORT_NAME);
        return partner == null ? namespace : partner + "_" + namespace;
    }

    /** Whether a name starts with the partner short name (system property businesseditor.partnerShortName) and '_'. */
    public static boolean startsWithDecoratedPartnerShortName(String name)
    {
        String partner = System.getProperty(PARTNER_SHORT_NAME);
        return partner != null && name != null && name.startsWith(partner + "_");
    }

    public static Object mapLogicalAttributeTriggerTypeToPhysicalType(String logicalType)
    {
        return LOGICAL_FIELD_TRIGGER.equals(logicalType) ? PHYSICAL_FIELD_TRIGGER : logicalType;
    }

    public static Object mapPhysicalAttributeTriggerTypeToLogicalType(String physicalType)
    {
        return PHYSICAL_FIELD_TRIGGER.equals(physicalType) ? LOGICAL_FIELD_TRIGGER : physicalType;
    }

    /** The foreign key attributes of the dynamic choice list field a foreign key attribute belongs to. */
    public static List<String> getLookupForeignKeyAttrNamesFromFKAttr(ViewDefImpl viewDef, AttributeDef fkAttr)
    {
        List<String> names = new ArrayList<String>();
        Object lookupName = fkAttr == null ? null : fkAttr.getProperty(FieldDefinitions.LOOKUP_ATTR_NAME);
        if (lookupName != null)
            names.add(FieldDefinitions.foreignKeyName(lookupName.toString()));
        return names;
    }

    /** The foreign key attributes of a dynamic choice list field. */
    public static List<String> getLookupForeignKeyAttrNamesFromTransientAttr(ViewDefImpl viewDef, AttributeDef attr)
    {
        List<String> names = new ArrayList<String>();
        if (attr != null && "Lookup".equals(attr.getProperty("LogicalType")))
            names.add(FieldDefinitions.foreignKeyName(attr.getName()));
        return names;
    }

    /** Whether an attribute is the foreign key that a dynamic choice list field shows. */
    public static boolean isDisplayedLookupForeignKey(AttributeDef attrDef)
    {
        return attrDef != null && attrDef.getProperty(FieldDefinitions.LOOKUP_ATTR_NAME) != null;
    }
}
