/*
 * Declares a builder for XML markup: callers open elements, add attributes and text, close
 * elements, then take the result as a string or as bytes on a stream.
 */
package valdaren.xml.soap;

public interface XMLWriter
{
    public void init();
    public void startElement(String elementName, String namespacePrefixStr, String namespaceStr);
    public void startElement(String nodeName, String prefixStr);
    public void addAttribute(String attrName, String attrValue);
    void addTextNode(String nodeValue);
    void addBigTextNode(char[] nodeValue);
    public void endElement();
    public void writeTo(java.io.OutputStream oStream) throws java.io.IOException;
    public String getSOAPMessage();
}
