/*
 * Stand-in for the SAAJ 1.1 API type of this name: no registry serves SAAJ 1.1, so this declares
 * only the members that the project calls through this type (see README).
 */
package javax.xml.soap;

import java.util.Iterator;

public interface SOAPElement extends Node {
    String getAttributeValue(Name name);
    String getNamespaceURI(String prefix);
    Iterator getChildElements();
}
