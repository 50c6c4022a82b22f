package valdaren.xml.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;

// Classe qui représente les noms des balises
public class NameImpl implements Name
{
	String localName="";
	String prefix="";
	String uri="";
	String qualifiedName="";

	/**
	 * Takes the QName's namespace URI and prefix, and splits its local part at the first colon.
	 */
	public NameImpl(QName name)
	{
		this.qualifiedName=name.getLocalPart();
		uri=name.getNamespaceURI();
		prefix=name.getPrefix();
		if (qualifiedName.indexOf(":")!=-1)
		{
			prefix=qualifiedName.substring(0,qualifiedName.indexOf(":"));
			localName=qualifiedName.substring(qualifiedName.indexOf(":")+1);
		}
		else
			localName=qualifiedName;
	}

	/**
	 * Prefix and uri default to empty, never null, which the matches method relies on.
	 */
	public NameImpl(String localName)
	{
	  this.localName=localName;
	}

	public NameImpl(String localName,String prefix)
	{
		this.localName=localName;
		this.prefix=prefix;
	}

	public NameImpl(String localName,String prefix,String uri)
	{
		this.localName=localName;
		this.prefix=prefix;
		this.uri=uri;
	}

	/**
	 * Returns the local name of this Name object.
	 */
	public String getLocalName()
	{
		return localName;
	}

	/**
	 * Returns the prefix of this Name object.
	 */
	public String getPrefix()
	{
		return prefix;
	}

	/**
	 * Returns the qualified name represented by this Name object. The qualified name is the
	 * "prefix:localName" if the prefix for the namespace is not null or empty string. Otherwise
	 * it is the localName.
	 */
	public String getQualifiedName()
	{
		// The null check matters for the other constructors, which can store a null prefix.
		if ((prefix != null)&&(!prefix.equals("")))
		{
			return prefix+":"+localName;
		}
		else
			return localName;

	}

	/**
	 * Returns the URI of the namespace for the XML element represented by this Name object.
	 * If the XML element is not qualified with a namespace, this method returns an empty string.
	 *
	 * @return A String giving the uri of the namespace of this Name object
	 */
	public String getURI()
	{
			return uri;
	}

	/**
	 * Matching is loose: an empty prefix or URI on the other name acts as a wildcard, so "a" with
	 * no prefix matches "p:a". A null prefix or uri here throws.
	 */
	public boolean matches(Name name)
	{
		if (((this.localName.equals(name.getLocalName()))&&
				(this.prefix.equals(name.getPrefix())||("".equals(name.getPrefix())))&&
				(this.uri.equals(name.getURI())||("".equals(name.getURI())))))
		return true;
		else
			return false;

	}

};
