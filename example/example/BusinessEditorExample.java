package example;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.businesseditor.objects.BusinessEditorManager;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.ObjectReportGenerator;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerFactory;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerInterface;

/**
 * Uses the business editor API as a caller would: lists the business objects through the
 * editor-model manager and through the REST manager, then prints the XML report of an object.
 */
public class BusinessEditorExample
{
    public static void main(String[] args) throws Exception
    {
        BusinessEditorManager manager = new BusinessEditorManager();
        System.out.println("Business objects:");
        for (BusinessObject bo : manager.getBusinessObjects())
            System.out.println("  " + bo.getName() + " (" + bo.getFullName() + ")");
        manager.release();

        BusinessEditorManagerInterface rest = BusinessEditorManagerFactory.createBusinessEditorManagerForREST();
        System.out.println("Business objects over REST: " + rest.getBusinessObjects().size());
        rest.release();

        manager = new BusinessEditorManager();
        BusinessObject account = manager.findBusinessObject("Account");
        Transformer xml = TransformerFactory.newInstance().newTransformer();
        xml.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter report = new StringWriter();
        xml.transform(new DOMSource(ObjectReportGenerator.createXMLDocument(account)), new StreamResult(report));
        System.out.println("Report of " + account.getName() + ":\n" + report);
        manager.release();
    }
}
