/*
 * Keeps a fault's code, string and actor as the text of its faultcode, faultstring and faultactor
 * child elements. Each getter and setter pair goes through getChild, which scans the children by
 * local name. A setter makes the child on first use and replaces its text after that.
 */
package valdaren.xml.soap;

import javax.xml.soap.SOAPFault;

/**
 * The Fault element; code, string and actor live in its faultcode, faultstring and faultactor
 * children, so a parsed fault answers the getters too.
 */
public class SOAPFaultImpl extends SOAPElementImpl implements SOAPFault {

	public SOAPFaultImpl()
	{
		super("Fault", "SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
	}

	public void setFaultCode(String faultCode)
	{
		setChildValue("faultcode", faultCode);
	}

	public String getFaultCode()
	{
		return getChildValue("faultcode");
	}

	public void setFaultString(String faultString)
	{
		setChildValue("faultstring", faultString);
	}

	public String getFaultString()
	{
		return getChildValue("faultstring");
	}

	public void setFaultActor(String faultActor)
	{
		setChildValue("faultactor", faultActor);
	}

	public String getFaultActor()
	{
		return getChildValue("faultactor");
	}

	/**
	 * Returns the first child whose local name matches, whatever its prefix or namespace, or null
	 * when none does.
	 */
	private SOAPElementImpl getChild(String localName)
	{
		for (int i=0;i<childElements.size();i++)
		{
			SOAPElementImpl child = (SOAPElementImpl)childElements.elementAt(i);
			if (child.getElementName().getLocalName().equals(localName))
				return child;
		}
		return null;
	}

	private String getChildValue(String localName)
	{
		SOAPElementImpl child = getChild(localName);
		return child == null ? null : child.getValue();
	}

	private void setChildValue(String localName, String value)
	{
		SOAPElementImpl child = getChild(localName);
		if (child == null)
			child = (SOAPElementImpl)addChildElement(localName, "", "");
		// Emptying the text buffer first makes a second set replace the value instead of appending
		// to it.
		child.textNode.setLength(0);
		child.addTextNode(value);
	}
}
