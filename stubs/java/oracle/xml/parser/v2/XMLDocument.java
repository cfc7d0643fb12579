// Stand-in for the XML parser's XMLDocument: a DOM document that hands every call on to a document
// of the JDK's own DOM implementation.
package oracle.xml.parser.v2;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.*;

public class XMLDocument implements Document
{
    /**
     * Every call is passed to this JDK document, so nodes made through this object have it, not
     * this wrapper, as owner document and parent, whereas the parser's own XMLDocument is itself
     * the document node those nodes point to.
     */
    private final Document document;

    public XMLDocument()
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public DocumentType getDoctype()
    {
        return document.getDoctype();
    }

    public DOMImplementation getImplementation()
    {
        return document.getImplementation();
    }

    public Element getDocumentElement()
    {
        return document.getDocumentElement();
    }

    public Element createElement(String arg0)
    {
        return document.createElement(arg0);
    }

    public DocumentFragment createDocumentFragment()
    {
        return document.createDocumentFragment();
    }

    public Text createTextNode(String arg0)
    {
        return document.createTextNode(arg0);
    }

    public Comment createComment(String arg0)
    {
        return document.createComment(arg0);
    }

    public CDATASection createCDATASection(String arg0)
    {
        return document.createCDATASection(arg0);
    }

    public ProcessingInstruction createProcessingInstruction(String arg0, String arg1)
    {
        return document.createProcessingInstruction(arg0, arg1);
    }

    public Attr createAttribute(String arg0)
    {
        return document.createAttribute(arg0);
    }

    public EntityReference createEntityReference(String arg0)
    {
        return document.createEntityReference(arg0);
    }

    public NodeList getElementsByTagName(String arg0)
    {
        return document.getElementsByTagName(arg0);
    }

    public Node importNode(Node arg0, boolean arg1)
    {
        return document.importNode(arg0, arg1);
    }

    public Element createElementNS(String arg0, String arg1)
    {
        return document.createElementNS(arg0, arg1);
    }

    public Attr createAttributeNS(String arg0, String arg1)
    {
        return document.createAttributeNS(arg0, arg1);
    }

    public NodeList getElementsByTagNameNS(String arg0, String arg1)
    {
        return document.getElementsByTagNameNS(arg0, arg1);
    }

    public Element getElementById(String arg0)
    {
        return document.getElementById(arg0);
    }

    public String getInputEncoding()
    {
        return document.getInputEncoding();
    }

    public String getXmlEncoding()
    {
        return document.getXmlEncoding();
    }

    public boolean getXmlStandalone()
    {
        return document.getXmlStandalone();
    }

    public void setXmlStandalone(boolean arg0)
    {
        document.setXmlStandalone(arg0);
    }

    public String getXmlVersion()
    {
        return document.getXmlVersion();
    }

    public void setXmlVersion(String arg0)
    {
        document.setXmlVersion(arg0);
    }

    public boolean getStrictErrorChecking()
    {
        return document.getStrictErrorChecking();
    }

    public void setStrictErrorChecking(boolean arg0)
    {
        document.setStrictErrorChecking(arg0);
    }

    public String getDocumentURI()
    {
        return document.getDocumentURI();
    }

    public void setDocumentURI(String arg0)
    {
        document.setDocumentURI(arg0);
    }

    public Node adoptNode(Node arg0)
    {
        return document.adoptNode(arg0);
    }

    public DOMConfiguration getDomConfig()
    {
        return document.getDomConfig();
    }

    public void normalizeDocument()
    {
        document.normalizeDocument();
    }

    public Node renameNode(Node arg0, String arg1, String arg2)
    {
        return document.renameNode(arg0, arg1, arg2);
    }

    public String getNodeName()
    {
        return document.getNodeName();
    }

    public String getNodeValue()
    {
        return document.getNodeValue();
    }

    public void setNodeValue(String arg0)
    {
        document.setNodeValue(arg0);
    }

    public short getNodeType()
    {
        return document.getNodeType();
    }

    public Node getParentNode()
    {
        return document.getParentNode();
    }

    public NodeList getChildNodes()
    {
        return document.getChildNodes();
    }

    public Node getFirstChild()
    {
        return document.getFirstChild();
    }

    public Node getLastChild()
    {
        return document.getLastChild();
    }

    public Node getPreviousSibling()
    {
        return document.getPreviousSibling();
    }

    public Node getNextSibling()
    {
        return document.getNextSibling();
    }

    public NamedNodeMap getAttributes()
    {
        return document.getAttributes();
    }

    public Document getOwnerDocument()
    {
        return document.getOwnerDocument();
    }

    public Node insertBefore(Node arg0, Node arg1)
    {
        return document.insertBefore(arg0, arg1);
    }

    public Node replaceChild(Node arg0, Node arg1)
    {
        return document.replaceChild(arg0, arg1);
    }

    public Node removeChild(Node arg0)
    {
        return document.removeChild(arg0);
    }

    public Node appendChild(Node arg0)
    {
        return document.appendChild(arg0);
    }

    public boolean hasChildNodes()
    {
        return document.hasChildNodes();
    }

    public Node cloneNode(boolean arg0)
    {
        return document.cloneNode(arg0);
    }

    public void normalize()
    {
        document.normalize();
    }

    public boolean isSupported(String arg0, String arg1)
    {
        return document.isSupported(arg0, arg1);
    }

    public String getNamespaceURI()
    {
        return document.getNamespaceURI();
    }

    public String getPrefix()
    {
        return document.getPrefix();
    }

    public void setPrefix(String arg0)
    {
        document.setPrefix(arg0);
    }

    public String getLocalName()
    {
        return document.getLocalName();
    }

    public boolean hasAttributes()
    {
        return document.hasAttributes();
    }

    public String getBaseURI()
    {
        return document.getBaseURI();
    }

    public short compareDocumentPosition(Node arg0)
    {
        return document.compareDocumentPosition(arg0);
    }

    public String getTextContent()
    {
        return document.getTextContent();
    }

    public void setTextContent(String arg0)
    {
        document.setTextContent(arg0);
    }

    /**
     * Given this wrapper, the inner document answers false, while the parser's XMLDocument is the
     * same node as itself.
     */
    public boolean isSameNode(Node arg0)
    {
        return document.isSameNode(arg0);
    }

    public String lookupPrefix(String arg0)
    {
        return document.lookupPrefix(arg0);
    }

    public boolean isDefaultNamespace(String arg0)
    {
        return document.isDefaultNamespace(arg0);
    }

    public String lookupNamespaceURI(String arg0)
    {
        return document.lookupNamespaceURI(arg0);
    }

    public boolean isEqualNode(Node arg0)
    {
        return document.isEqualNode(arg0);
    }

    public Object getFeature(String arg0, String arg1)
    {
        return document.getFeature(arg0, arg1);
    }

    public Object setUserData(String arg0, Object arg1, UserDataHandler arg2)
    {
        return document.setUserData(arg0, arg1, arg2);
    }

    public Object getUserData(String arg0)
    {
        return document.getUserData(arg0);
    }
}
