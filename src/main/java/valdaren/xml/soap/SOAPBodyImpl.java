/*
 * The SOAP Body element, holding body elements or a single fault; the fault flag and field record
 * the last fault added.
 */
package valdaren.xml.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPFault;

public class SOAPBodyImpl extends SOAPElementImpl implements SOAPBody {

	private SOAPBodyElementImpl sOAPBodyElement;
	private SOAPFaultImpl sOAPFault;
	/**
	 * Becomes true only in addFault; until then hasFault reports false.
	 */
	private boolean fault;

	public SOAPBodyImpl()
	{
		super("Body");
		fault = false;

	}

	public SOAPBodyImpl(String localName, String prefix, String uri)
	{
		super(localName, prefix, uri);
	}

	public SOAPBodyImpl(String localName, String prefix)
	{
		super(localName, prefix);
	}

	public SOAPBodyImpl(String prefix)
	{
		super("Body", prefix);
	}

	public SOAPBodyImpl(QName name)
	{
		super(name);
	}

	 public SOAPBodyElement addBodyElement(Name name)
	 {
			// Attaches directly to childElements with the parent set, and keeps a reference to the
			// newest body element.
			sOAPBodyElement = new SOAPBodyElementImpl((NameImpl)name);
		    sOAPBodyElement.setParentElement(this);
			childElements.addElement(sOAPBodyElement);
			return sOAPBodyElement;
	 }

	 public SOAPFault addFault()
	 {
			sOAPFault = new SOAPFaultImpl();
			sOAPFault.setParentElement(this);
			// Earlier body elements are dropped, so the fault becomes the only child.
			childElements.removeAllElements();
			super.addChildElement(sOAPFault);
			fault = true;
			return sOAPFault;
	 }

	 public SOAPFault getFault()
	 {
		 return sOAPFault;
	 }

	 public boolean hasFault()
	 {
		 return fault;
	 }



}
