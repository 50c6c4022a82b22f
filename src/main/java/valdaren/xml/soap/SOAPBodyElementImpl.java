package valdaren.xml.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBodyElement;

/**
 * Adds nothing but the SOAPBodyElement marker type; constructors pass straight through.
 */
public class SOAPBodyElementImpl extends SOAPElementImpl implements SOAPBodyElement{

	public SOAPBodyElementImpl(NameImpl name)
	{
		super(name);
	}

	public SOAPBodyElementImpl(QName name)
	{
		super(name);
	}

	public SOAPBodyElementImpl(String localName, String prefix)
	{
		super(localName, prefix);
	}

	public SOAPBodyElementImpl(String localName)
	{
		super(localName);
	}

	public SOAPBodyElementImpl(String localName, String prefix, String uri)
	{
		super(localName, prefix, uri);
	}


}
