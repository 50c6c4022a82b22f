package valdaren.xml.soap;

import java.io.InputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MessageFactoryImpl extends MessageFactory {


  /**
   * One reader and handler are reused for every parse, so concurrent createMessage calls on one
   * factory would share state.
   */
  XMLReader xr;
  SAXHandler sh;

  public MessageFactoryImpl() {
		xr = new SAXParser();
	  sh = new SAXHandler();
	  // SOAP messages carry no DTD; refusing one blocks external entities
	  try
	  {
		  xr.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	  }
	  catch (SAXException ex)
	  {
		  ex.printStackTrace();
	  }
	  xr.setContentHandler(sh);
	  // The handler ignores recoverable errors; a fatal one, such as malformed input, still ends
	  // the parse with an exception.
	  xr.setErrorHandler(sh);


  }
	public SOAPMessage createMessage()
	{
		return new SOAPMessageImpl();
	}
	// Create a SOAPMessage object with content retrieved from the InputStream object;
	// the MimeHeaders parameter is ignored. Throws with the cause if parsing fails.
	public SOAPMessage createMessage(MimeHeaders headers,InputStream is)
	{
	  try
	  {
		  xr.parse(new InputSource(is));
		  // SAXHandler.startDocument builds a fresh message per parse, so earlier results are not
		  // overwritten.
		  return sh.getSOAPMessage();
	  }
	  catch (Exception ex)
	  {
		  throw new RuntimeException(ex);
	  }
	}
}
