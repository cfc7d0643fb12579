/*
 * Walks one business object through a write-then-read cycle. The first manager builds Invoice with
 * two fields and a validation rule, then commits. Only after that commit does a fresh manager list
 * the object and read it back, so what is printed is the stored state. The REST part repeats the
 * same cycle for Payment, using the manager interface that the factory returns. The invoice
 * variable is reassigned to the read-back copy, and that copy feeds the XML report, which is built
 * before its manager is released.
 */
package example;

import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.AttributeType;
import oracle.adf.businesseditor.objects.BusinessEditorManager;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.CustomAttribute;
import oracle.adf.businesseditor.objects.ObjectReportGenerator;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerFactory;
import oracle.adfinternal.businesseditor.objects.BusinessEditorManagerInterface;

/**
 * Uses the business editor API as a caller would: creates a business object with a few fields
 * through the editor-model manager, commits, reads it back with another manager, does the same
 * through the REST manager, then prints the XML report of the object.
 */
public class BusinessEditorExample
{
    public static void main(String[] args) throws Exception
    {
        // The business editor's loggers are named under oracle.adfinternal.businesseditor., so
        // they inherit this level unless they set their own, which hides their FINE and INFO
        // output.
        Logger.getLogger("oracle.adfinternal").setLevel(Level.WARNING);

        BusinessEditorManager manager = new BusinessEditorManager();
        BusinessObject invoice = manager.createBusinessObject("Invoice");
        invoice.setDisplayNamePlural("Invoices");
        CustomAttribute amount = invoice.createAttribute("Amount", AttributeType.NUMBER);
        amount.setDisplayLabel("Invoice Amount");
        amount.setRequired(true);
        invoice.createAttribute("Notes", AttributeType.TEXT).setHelpText("Anything to remember");
        // The rule refers to the field by its API name, which is the given name plus the suffix
        // _c.
        invoice.createValidator("PositiveAmount", "Amount_c > 0", "The amount must be positive.");
        manager.commit();

        manager = new BusinessEditorManager();
        System.out.println("Business objects:");
        for (BusinessObject bo : manager.getBusinessObjects())
            System.out.println("  " + bo.getName() + " (" + bo.getFullName() + ")");
        // From here on, invoice is the stored copy held by the second manager.
        invoice = manager.findBusinessObject("Invoice");
        System.out.println("Fields of " + invoice.getDisplayNamePlural() + ":");
        for (Attribute field : invoice.getCustomAttributes())
            System.out.println("  " + field.getName() + " " + field.getType() + " \"" + field.getDisplayLabel() +
                               "\" required=" + field.isRequired());

        BusinessEditorManagerInterface rest = BusinessEditorManagerFactory.createBusinessEditorManagerForREST();
        rest.createBusinessObject("Payment").createAttribute("Reference", AttributeType.TEXT);
        rest.commit();
        rest = BusinessEditorManagerFactory.createBusinessEditorManagerForREST();
        System.out.println("Business objects over REST:");
        for (BusinessObject bo : rest.getBusinessObjects())
            System.out.println("  " + bo.getName() + " (" + bo.getAttributes().size() + " fields)");
        rest.release();

        // A transformer made without a stylesheet copies its input unchanged, here turning a DOM
        // tree into text.
        Transformer xml = TransformerFactory.newInstance().newTransformer();
        xml.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter report = new StringWriter();
        xml.transform(new DOMSource(ObjectReportGenerator.createXMLDocument(invoice)), new StreamResult(report));
        System.out.println("Report of " + invoice.getName() + ":\n" + report);
        manager.release();
    }
}
