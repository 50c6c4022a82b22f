package valdaren.xml.soap;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.soap.MimeHeaders;

public class MimeHeadersImpl extends MimeHeaders
{
	/**
	 * Keeps insertion order and allows repeated names.
	 */
	private Vector headers = new Vector();
	/**
	 * Scratch field shared across methods, so this class is not safe for concurrent use.
	 */
	private MimeHeaderImpl mimeHeader;

	public String[] getHeader(String name)
	{
		// Sized to all headers, not the matches, so unused trailing slots stay null; e.g. 3
		// headers with 1 match gives {value, null, null}.
		String[] result = new String[headers.size()];
		int j=0;
		for (int i=0;i<headers.size();i++)
		{
			mimeHeader=(MimeHeaderImpl)headers.elementAt(i);
			if (mimeHeader.getName().equals(name))
			{
				result[j]=mimeHeader.getValue();
				j++;
			}
		}
		return result;
	}

	public void setHeader(String name,String value)
	{
		int i=0;
		boolean trouve=false;
		// Finds only the first header with this name; later duplicates keep their old values.
		while ((i<headers.size())&&(trouve==false))
		{
			mimeHeader=(MimeHeaderImpl)headers.elementAt(i);
			if (mimeHeader.getName().equals(name))
			{
			  trouve=true;
			}
			else
			i++;
		}
		// When no header matches, nothing is added.
		if (i<headers.size())
		{
			headers.removeElementAt(i);
			headers.insertElementAt(new MimeHeaderImpl(name,value),i);
		}
	}

	public void addHeader(String name,String value)
	{
	    headers.addElement(new MimeHeaderImpl(name,value));
	}

	public void removeHeader(String name)
	{
		int i=0;
		while (i<headers.size())
		{
			mimeHeader=(MimeHeaderImpl)headers.elementAt(i);
			if (mimeHeader.getName().equals(name))
			{
			  // i is not advanced after a removal because the next element has shifted into slot
			  // i.
			  headers.removeElementAt(i);
			}
			else
			i++;
		}
	}

	public void removeAllHeaders()
	{
	  headers.removeAllElements();
	}

	public Iterator getAllHeaders()
	{
		return headers.iterator();
	}

	public Iterator getMatchingHeaders(String[] names)
	{
		// Both matching lookups return null rather than an iterator.
		return null;
	}

	public Iterator getNonMatchingHeaders(String[] names)
	{
		return null;
	}


};
