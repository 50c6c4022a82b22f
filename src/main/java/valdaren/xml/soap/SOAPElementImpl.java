package valdaren.xml.soap;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

/**
 * An element of the message tree: its name, namespace declarations, attributes, text (kept by
 * NodeImpl) and child elements. Prefix lookups climb from the element through its ancestors.
 */
public class SOAPElementImpl extends NodeImpl implements SOAPElement {

	NameImpl name;
	/**
	 * Parallel lists: entry i of each belongs to the same declaration or attribute.
	 */
	Vector prefixes = new Vector();
	Vector namespaces = new Vector();
	Vector attributeNames = new Vector();
	Vector attributeValues = new Vector();
	Vector childElements = new Vector();

	public SOAPElementImpl(NameImpl name)
	{
		this.name = name;
	}

	public SOAPElementImpl(QName name)
	{
		this(new NameImpl(name));
	}

	public SOAPElementImpl(String localName)
	{
		this(new NameImpl(localName));
	}

	public SOAPElementImpl(String localName, String prefix)
	{
		this(new NameImpl(localName, prefix));
	}

	public SOAPElementImpl(String localName, String prefix, String uri)
	{
		this(new NameImpl(localName, prefix, uri));
	}

	public Name getElementName()
	{
		return name;
	}

	public SOAPElement addChildElement(SOAPElement element)
	{
		SOAPElementImpl child = (SOAPElementImpl)element;
		child.setParentElement(this);
		childElements.addElement(child);
		return child;
	}

	public SOAPElement addChildElement(String localName, String prefix, String uri)
	{
		return addChildElement(new SOAPElementImpl(localName, prefix, uri));
	}

	/**
	 * Returns this element, not a text node, so a parser can keep walking up from it.
	 */
	public SOAPElement addTextNode(String text)
	{
		setValue(text);
		return this;
	}

	public SOAPElement addAttribute(Name name, String value)
	{
		attributeNames.addElement(name);
		attributeValues.addElement(value);
		return this;
	}

	/**
	 * Matches with NameImpl.matches, so a name without prefix finds the attribute under any
	 * prefix. Answers "" when there is no such attribute.
	 */
	public String getAttributeValue(Name name)
	{
		for (int i=0;i<attributeNames.size();i++)
		{
			if (((NameImpl)attributeNames.elementAt(i)).matches(name))
				return (String)attributeValues.elementAt(i);
		}
		return "";
	}

	public SOAPElement addNamespaceDeclaration(String prefix, String uri)
	{
		prefixes.addElement(prefix);
		namespaces.addElement(uri);
		return this;
	}

	/**
	 * The declarations of this element, then the prefix of its own name, then its ancestors.
	 * Null when the prefix is bound nowhere.
	 */
	public String getNamespaceURI(String prefix)
	{
		if (prefixes.indexOf(prefix) != -1)
			return (String)namespaces.elementAt(prefixes.indexOf(prefix));
		if (prefix.equals(name.getPrefix()) && !name.getURI().equals(""))
			return name.getURI();
		if (parentElement != null)
			return parentElement.getNamespaceURI(prefix);
		return null;
	}

	/**
	 * The prefix this element or its nearest ancestor declares for the uri, or null.
	 */
	public String getPrefixOf(String uri)
	{
		if (namespaces.indexOf(uri) != -1)
			return (String)prefixes.elementAt(namespaces.indexOf(uri));
		if (parentElement != null)
			return parentElement.getPrefixOf(uri);
		return null;
	}

	public Iterator getChildElements()
	{
		return childElements.iterator();
	}

	public void setEncodingStyle(String encodingStyle)
	{
		addAttribute(new NameImpl("encodingStyle", "SOAP-ENV"), encodingStyle);
	}

	/**
	 * Finds, in the whole message this element belongs to, the element whose id attribute is id.
	 */
	public SOAPElement getSOAPElementMultiRef(String id, int level)
	{
		SOAPElementImpl root = this;
		while (root.parentElement != null)
			root = root.parentElement;
		return root.findId(id);
	}

	private SOAPElementImpl findId(String id)
	{
		if (getAttributeValue(new NameImpl("id")).equals(id))
			return this;
		for (int i=0;i<childElements.size();i++)
		{
			SOAPElementImpl found = ((SOAPElementImpl)childElements.elementAt(i)).findId(id);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Writes this element and its children. The name's namespace is declared only when it is not
	 * already in scope, so no prefix is declared twice on one element.
	 */
	public void write(XMLWriter writer)
	{
		String uri = name.getURI();
		String prefix = name.getPrefix();
		String inScope = null;
		if (prefixes.indexOf(prefix) != -1)
			inScope = (String)namespaces.elementAt(prefixes.indexOf(prefix));
		else if (parentElement != null)
			inScope = parentElement.getNamespaceURI(prefix);
		if (uri.equals("") || uri.equals(inScope))
			writer.startElement(name.getLocalName(), name.getPrefix());
		else
			writer.startElement(name.getLocalName(), name.getPrefix(), uri);
		for (int i=0;i<prefixes.size();i++)
		{
			prefix = (String)prefixes.elementAt(i);
			writer.addAttribute(prefix.equals("") ? "xmlns" : "xmlns:" + prefix, (String)namespaces.elementAt(i));
		}
		for (int i=0;i<attributeNames.size();i++)
			writer.addAttribute(((Name)attributeNames.elementAt(i)).getQualifiedName(), (String)attributeValues.elementAt(i));
		if (isBig())
			writer.addBigTextNode(getBigValue());
		else
			writer.addTextNode(getValue());
		for (int i=0;i<childElements.size();i++)
			((SOAPElementImpl)childElements.elementAt(i)).write(writer);
		writer.endElement();
	}
}
