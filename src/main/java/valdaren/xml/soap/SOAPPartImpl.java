package valdaren.xml.soap;

import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;

/**
 * The container for the SOAPEnvelope object.
 *
 */
public class SOAPPartImpl extends SOAPPart {

  private SOAPEnvelopeImpl sOAPEnvelope;
  private MimeHeadersImpl mimeHeaders = new MimeHeadersImpl();
  /**
   * Content-Id and Content-Location live in their own fields, not in mimeHeaders, so setting one
   * here does not show up in getMimeHeader or getAllMimeHeaders.
   */
  private String contentId;
  private String contentLocation;
  private javax.xml.transform.Source content;

  public SOAPPartImpl() {
    // Every part starts with an envelope, so getEnvelope never returns null for a part made by
    // this constructor.
    sOAPEnvelope = new SOAPEnvelopeImpl();
  }

  /**
 * Returns the SOAP <code>Envelope</code> object associated with this <code>SOAPPart</code> object. Initially,
 * the this part is filled with an empty
   * <code>Envelope</code> object. One can access the new <code>Envelope</code> object by
   * using the method <code>getEvelope</code>.
   *
   * @return TheSOAPEnvelope object contained by this SOAPPart object.
   */
  public SOAPEnvelope getEnvelope()
  {
    // The stored envelope itself is returned, not a copy, so changes made through it change this
    // part.
    return sOAPEnvelope;
  }

  /**
   * Gets the value of the <code>Content-Id</code> MIME header that is mandatory for packages inside a
   * multipart/related SOAP entity. Content-Id values are required for digital signature processing, mult-part message
   * processing (XOP), and SOAP with Attachments.
   *
   * @return a string giving the value of the <code>Content-Id</code> header for this SOAP part or<code>null</code> if it
   *         does not exist
   */
  public String getContentId() {
    // Stays null until setContentId is called.
    return contentId;
  }

  /**
   * Gets the value of the <code>Content-Location</code> MIME header that is mandatory for packages inside a
   * multipart/related SOAP entity. Content-Location values are required for digital signature processing, mult-part
   * message processing (XOP), and SOAP with Attachments.
   *
   * @return a string giving the value of the <code>Content-Location</code> header for this SOAP part or<code>null</code>
   *         if it does not exist
   */
  public String getContentLocation() {
    return contentLocation;
  }

  /**
   * Sets the value of the <code>Content-Id</code>.
   * @param s
   */
  public void setContentId(String s) {
    this.contentId = s;
  }

  /**
   * Sets the value of the <code>Content-Location</code>.
   * @param s
   */
  public void setContentLocation(String s) {
    this.contentLocation = s;
  }

  /**
   * Removes all MIME headers that match the given name.
   *
   * @param header the string name of the MIME header/s to be removed
   */
  public void removeMimeHeader(String header) {
    mimeHeaders.removeHeader(header);
  }

  /**
   * Removes all the header entries from this <code>SOAPPart</code> object.
   */
  public void removeAllMimeHeaders() {
    mimeHeaders.removeAllHeaders();
  }

  /**
   * Returns all the values of the header with the given name. The array of headers returned may contain 1 element or
   * more or 0 entries if no headers carry the name specified When a <code>SOAPPart</code> object is initially created,
   * there are no headers in it.
   *
   * @param name name of the header whose value is required.
   * @return a String array with all of the values for the specified header
   */
  public String[] getMimeHeader(String name) {
    return mimeHeaders.getHeader(name);
  }

  /**
   * Changes the first header entry that matches the given name to the given value, adding a new header if no existing
   * header matches. This method also removes all matching headers but one. It is important to note that RFC822 headers
   * can contain only characters in the US-ASCII character set.
   *
   * @param name The header name whose value needs to be modified
   * @param value The new value of the header
   */
  public void setMimeHeader(String name, String value) {
    // Delegates to mimeHeaders, which decides how duplicate names are collapsed.
    mimeHeaders.setHeader(name, value);
  }

  /**
   * Creates a MimeHeader object with the specified name and value and adds it to this <code>SOAPPart</code> object. If
   * a MimeHeader with the specified name already exists, this method adds this MimeHeader object in addition to the one
   * already existing. Therefore, two or more headers can have the same name. Use the method <code>getHeader</code> to
   * return an array of all the headers with a given name. It is important to note that RFC822 headers can contain only
   * US-ASCII characters.
   *
   * @param name a <code>String</code> giving the name of the header to be added
   * @param value a <code>String</code> giving the value of the header to be added
   */
  public void addMimeHeader(String name, String value) {
    // Adding never replaces, so repeated names pile up as separate headers.
    mimeHeaders.addHeader(name, value);
  }

  /**
   * Retrieves all the headers for this <code>SOAPPart</code> object as an iterator over the <code>MimeHeader</code>
   * objects.
   *
   * @return an <code>Iterator</code> object with all of the Mime headers for this <code>SOAPPart</code> object
   */
  public java.util.Iterator getAllMimeHeaders() {
    return mimeHeaders.getAllHeaders();
  }

  /**
   * Retrieves all <code>MimeHeader</code> objects that match a name in the given array.
   *
   * @param names a <code>String</code> array with the name(s) of the MIME headers to be returned
   * @return an iterator over all the <code>MimeHeader</code> objects that match a name in the given list
   */
  public java.util.Iterator getMatchingMimeHeaders(String[] names) {
    return mimeHeaders.getMatchingHeaders(names);
  }

  /**
   * Retrieves all <code>MimeHeader</code> objects whose name does not match a name in the given array.
   *
   * @param names a <code>String</code> array with the name(s) of the MIME headers not to be returned
   * @return an iterator over all the <code>MimeHeader</code> objects whose name does not match a name in the given list
   */
  public java.util.Iterator getNonMatchingMimeHeaders(String[] names) {
    return mimeHeaders.getNonMatchingHeaders(names);
  }

  /**
   * The source is kept as given and is not parsed into the envelope, so getEnvelope does not
   * reflect it.
   */
  public void setContent(javax.xml.transform.Source source) {
    content = source;
  }

  public Source getContent() {
    // Null until setContent is called.
    return content;
  }

}
