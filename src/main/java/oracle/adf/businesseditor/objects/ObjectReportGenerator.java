package oracle.adf.businesseditor.objects;

import oracle.adfinternal.businesseditor.objects.XMLDocumentGenerator;

import org.w3c.dom.Document;

/**
 * The generator for generating business object reports.
 */
public final class ObjectReportGenerator
  {
    
    /**
     * Creates an XML report for the given business object.
     * @param businessObject The object.
     * @return A Document with the report.
     */
    public static Document createXMLDocument(BusinessObject businessObject)
    {
        // A new generator is made for each call, so nothing is kept between reports.
        XMLDocumentGenerator generator = new XMLDocumentGenerator();
        return generator.generateDocument(businessObject);
    }

}
