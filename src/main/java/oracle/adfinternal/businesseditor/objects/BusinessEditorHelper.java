/*
 * Static helpers that look up localized messages in one resource bundle and log messages under the
 * functional area that matches an object type. log checks the level first, then opens the matching
 * area's logger, writes the message and closes the logger in a finally block. That way an
 * exception during the write still leaves no logger open.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.logging.Level;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.common.StringManager;

/**
 * A few static helper functions used by the companion classes
 * of BusinessObject, Attribute and other entities of business editor
 * */
public class BusinessEditorHelper 
{
    /**
     * Used here only to warn about object types that have no functional area.
     */
    private static final FunctionalLogger LOG =
        BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Global);
    
    public static String getLocalizedString(String key, Object... args)
    {
        // The third argument is null; the locale comes from the business-editor helper and args
        // fill the message's placeholders.
        return StringManager.getLocalizedString("oracle.adfinternal.businesseditor.objects.BusinessObjectRes",
                                                key,
                                                null,
                                                Helper.getLocaleForCustomResourceStrings(),
                                                args);
    }

    protected static BusinessEditorLogger.FunctionalArea getFunctionalAreaLogger(ObjectType type)
    {
        BusinessEditorLogger.FunctionalArea functionalArea;
        // Each case pair maps related object types to one area; a null type makes this enum switch
        // throw NullPointerException.
        switch(type)
        {
            case GlobalFunction:
            case BusinessObjectFunction:
            {
                functionalArea = BusinessEditorLogger.FunctionalArea.Functions;
                break;
            }
            case BusinessObject:
            {
                functionalArea = BusinessEditorLogger.FunctionalArea.BusinessObjects;
                break;
            }
            case CustomAttribute:
            case StandardAttribute:
            {
                functionalArea = BusinessEditorLogger.FunctionalArea.Fields;
                break;
            }
            case BusinessObjectValidator:
            case AttributeValidator:
            {
                functionalArea = BusinessEditorLogger.FunctionalArea.ValidationRules;
                break;
            }
            case BusinessObjectTrigger:
            case AttributeTrigger:
            {
                functionalArea = BusinessEditorLogger.FunctionalArea.Triggers;
                break;
            }
            case LookupType:
            case LookupCode:
            {
                functionalArea = BusinessEditorLogger.FunctionalArea.Lookups;
                break;
            }

            // Any type not listed, for example ScriptClass, is logged under Global, and each such
            // lookup writes a warning.
            default:
            {
                functionalArea = BusinessEditorLogger.FunctionalArea.Global;
                LOG.warning("Unable to get FunctionalArea for object type "+ type.toString());
            }
        }
        
        return functionalArea;
    }
    
    protected static void log(ObjectType type, Level logLevel, String message)
    {
        // Checking the level before resolving the area means a disabled level skips both the
        // lookup and any unmapped-type warning.
        if (BusinessEditorLogger.isLoggable(logLevel))
        {
            BusinessEditorLogger.FunctionalArea functionalArea =
                getFunctionalAreaLogger(type);
    
            BusinessEditorLogger.open(functionalArea);
    
            try
            {
                BusinessEditorLogger.log(logLevel, message);
            }
            finally
            {
                BusinessEditorLogger.closeCurrentLogger();
            }
        }
    }
    
    
}
