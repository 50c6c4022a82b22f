/*
 * Stores MIME headers as an ordered list of name/value pairs that may repeat a name, compared
 * exactly and case-sensitively.
 */
package valdaren.xml.soap;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.soap.MimeHeaders;

public class MimeHeadersImpl extends MimeHeaders
{
	private Vector headers = new Vector();
	/**
	 * Scratch reference to the header last examined, reused by every loop in this class.
	 */
	private MimeHeaderImpl mimeHeader;

	public String[] getHeader(String name)
	{
		// Sized for the worst case of every header matching, then trimmed to the j matches; with
		// no match the result is an empty array, never null.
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
		String[] matches = new String[j];
		System.arraycopy(result,0,matches,0,j);
		return matches;
	}

	public void setHeader(String name,String value)
	{
		int i=0;
		boolean trouve=false;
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
		// The new header takes the first match's place, or goes last when none matches.
		removeHeader(name);
		// i stays valid after removeHeader because every other match lies after the first; for [A,
		// B, A, C], setting A gives i = 0, removal leaves [B, C], and insertion yields [A', B, C].
		headers.insertElementAt(new MimeHeaderImpl(name,value),i);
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
			  // No increment after a removal, because the next header shifts into index i.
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
		return getHeaders(names,true);
	}

	public Iterator getNonMatchingHeaders(String[] names)
	{
		return getHeaders(names,false);
	}

	private Iterator getHeaders(String[] names,boolean matching)
	{
		Vector result = new Vector();
		for (int i=0;i<headers.size();i++)
		{
			mimeHeader=(MimeHeaderImpl)headers.elementAt(i);
			if (Arrays.asList(names).contains(mimeHeader.getName())==matching)
				result.addElement(mimeHeader);
		}
		return result.iterator();
	}


};
