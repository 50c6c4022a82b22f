/*
 * Keeps an attachment's content object, data handler and MIME headers as independent fields. The
 * Content-Id, Content-Location and Content-Type accessors read and write named entries in the MIME
 * header list. So a type set through setContent or setContentType is seen by getMimeHeader, and
 * the reverse.
 */
package valdaren.xml.soap;

import java.util.Iterator;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;

public class AttachmentPartImpl extends AttachmentPart {

	int size = 0;
	Object content;
	MimeHeadersImpl mimeHeaders = new MimeHeadersImpl();
	DataHandler dataHandler;

	public int getSize()
	{
		return size;
	}

	/**
	 * Drops only the content object; the headers, including Content-Type, and the data handler
	 * stay.
	 */
	public void clearContent()
	{
		content = null;
	}

	public Object getContent()
	{
		return content;
	}

	public void setContent(Object content, String contentType)
	{
		this.content = content;
		// Replaces every Content-Type entry, so a later getContentType returns this value.
		mimeHeaders.setHeader("Content-Type", contentType);
	}

	public DataHandler getDataHandler()
	{
		return dataHandler;
	}

	public void setDataHandler(DataHandler handler)
	{
		dataHandler = handler;
	}


	public String getContentId()
	{
		return firstHeader("Content-Id");
	}

	public String getContentLocation()
	{
		return firstHeader("Content-Location");
	}

	public String getContentType()
	{
		return firstHeader("Content-Type");
	}

	/**
	 * Header names are matched case-sensitively, so a Content-ID set through setMimeHeader is not
	 * found here; returns null when the name is absent, since getHeader then gives an empty array.
	 */
	private String firstHeader(String name)
	{
		String[] values = mimeHeaders.getHeader(name);
		return values.length==0 ? null : values[0];
	}

	public void setContentId(String contentId)
	{
		mimeHeaders.setHeader("Content-Id", contentId);
	}

	public void setContentLocation(String contentLocation)
	{
		mimeHeaders.setHeader("Content-Location", contentLocation);
	}

	public void setContentType(String contentType)
	{
		mimeHeaders.setHeader("Content-Type", contentType);
	}

	public void removeMimeHeader(String name)
	{
		mimeHeaders.removeHeader(name);
	}

	public void removeAllMimeHeaders()
	{

		mimeHeaders.removeAllHeaders();
	}

	public String[] getMimeHeader(String name)
	{
		return mimeHeaders.getHeader(name);
	}

	public void setMimeHeader(String name,String value)
	{
		mimeHeaders.setHeader(name,value);
	}

	public void addMimeHeader(String name,String value)
	{
		mimeHeaders.addHeader(name,value);
	}

	public Iterator getAllMimeHeaders()
	{
		return mimeHeaders.getAllHeaders();
	}

	public Iterator getMatchingMimeHeaders(String[] name)
	{
		return mimeHeaders.getMatchingHeaders(name);
	}

	public Iterator getNonMatchingMimeHeaders(String[] name)
	{
		return mimeHeaders.getNonMatchingHeaders(name);
	}


}
