package example;

import oracle.adf.businesseditor.objects.BusinessEditorManager;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerFactory;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerInterface;

/**
 * Uses the business editor API as a caller would: lists the business objects through the
 * editor-model manager and through the REST manager.
 */
public class BusinessEditorExample
{
    public static void main(String[] args)
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        System.out.println("Business objects:");
        for (BusinessObject bo : manager.getBusinessObjects())
            System.out.println("  " + bo.getName() + " (" + bo.getFullName() + ")");
        manager.release();

        BusinessEditorManagerInterface rest = BusinessEditorManagerFactory.createBusinessEditorManagerForREST();
        System.out.println("Business objects over REST: " + rest.getBusinessObjects().size());
        rest.release();
    }
}
