package valdaren.xml.soap;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;

/**
 * The Envelope element. Its header and body are made on first request, in the envelope's
 * prefix; the header always stands before the body.
 */
public class SOAPEnvelopeImpl extends SOAPElementImpl implements SOAPEnvelope {

	private SOAPHeaderImpl sOAPHeader;
	private SOAPBodyImpl sOAPBody;

	public SOAPEnvelopeImpl()
	{
		super("Envelope", "SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
	}

	/**
	 * Also renames the envelope itself to the name it returns.
	 */
	public Name createName(String localName, String prefix, String uri)
	{
		name = new NameImpl(localName, prefix, uri);
		return name;
	}

	public SOAPHeader getHeader()
	{
		if (sOAPHeader == null)
		{
			sOAPHeader = new SOAPHeaderImpl("Header", name.getPrefix(), name.getURI());
			sOAPHeader.setParentElement(this);
			childElements.insertElementAt(sOAPHeader, 0);
		}
		return sOAPHeader;
	}

	public SOAPBody getBody()
	{
		if (sOAPBody == null)
		{
			sOAPBody = new SOAPBodyImpl("Body", name.getPrefix(), name.getURI());
			addChildElement(sOAPBody);
		}
		return sOAPBody;
	}
}
