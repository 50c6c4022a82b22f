/*
 * A node holding text either as a growable buffer or as a separate char array flagged by big,
 * linked to its parent SOAP element.
 */
package valdaren.xml.soap;

import javax.xml.soap.Node;
import javax.xml.soap.SOAPElement;

public class NodeImpl implements Node
{

	StringBuffer textNode;
	char[] bigTextNode;

	boolean big;

	SOAPElementImpl parentElement;


	public NodeImpl()
	{
		textNode = new StringBuffer();
		big = false;
	}

	public void detachNode()
	{
		// Requires a parent; removes this node from the parent's child list by position.
		parentElement.childElements.removeElementAt(parentElement.childElements.indexOf(this));
	}

	public SOAPElement getParentElement()
	{
		return parentElement;
	}

	public String getValue()
	{
		return textNode.toString();
	}

	public char[] getBigValue()
	{
		return bigTextNode;
	}

	public void recycleNode()
	{
	}

	public void setParentElement(SOAPElement parentElement)
	{
		this.parentElement=(SOAPElementImpl)parentElement;
	}


	public void setValue(String value)
	{
		// Appends rather than replaces, so repeated calls accumulate text.
		textNode.append(value);
	}

	public void setBigValue(char[] text)
	{
		this.bigTextNode = text;
		big=true;
	}

	public boolean isBig()
	{
		return big;
	}

}
