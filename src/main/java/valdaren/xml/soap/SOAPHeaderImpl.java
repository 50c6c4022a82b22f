/*
 * Header element whose addHeaderElement wraps the given name, which must be a NameImpl, in a new
 * child element.
 */
package valdaren.xml.soap;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPHeader;

public class SOAPHeaderImpl extends SOAPElementImpl implements SOAPHeader {

	public SOAPHeaderImpl(String localName, String prefix, String uri)
	{
		super(localName, prefix, uri);
	}

	public SOAPElement addHeaderElement(Name name)
	{
		return addChildElement(new SOAPElementImpl((NameImpl)name));
	}
}
