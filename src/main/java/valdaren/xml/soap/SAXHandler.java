/*
 * Turns SAX events into a SOAPMessageImpl by running a state machine over the Envelope, Header,
 * Body and Fault elements. startDocument starts a fresh message. startElement and endElement move
 * between states and add elements under the current header entry, body entry or fault, and
 * characters attaches text in those states. endDocument saves the message for getSOAPMessage.
 * Namespace declarations from startPrefixMapping are queued for the next element created.
 * Misplaced elements are skipped, most with a message on standard output.
 */
package valdaren.xml.soap;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXHandler extends DefaultHandler {

	private SOAPMessageImpl message;
	private SOAPPartImpl sOAPPart;
	private SOAPEnvelopeImpl sOAPEnvelope;
	private SOAPHeaderImpl sOAPHeader;
	private SOAPBodyImpl sOAPBody;
	private SOAPElementImpl currentElement;
	private SOAPFaultImpl sOAPFault;


	/**
	 * Parse state: 0 outside the envelope, 1 inside it, 2 in Header, 4 inside a header entry, 3 in
	 * Body before any entry, 6 inside a body entry, 8 after a body entry ends, 7 in Fault, 10
	 * inside a fault child, 11 after Fault ends, 9 after Body ends.
	 */
	private int stat;
	/**
	 * Depth inside the current header entry, body entry or fault child; 0 means the next element
	 * is a direct child of Header, Body or Fault.
	 */
	private int cpt;

	/**
	 * Order matters: indexOf gives the case numbers 0 Envelope, 1 Header, 2 Body, 3 Fault, and -1
	 * for any other name.
	 */
	Vector vecteur;
	Vector prefixs;
	Vector uris;

	long t;

	public SAXHandler() {
		stat = 0;
		cpt = 0;
		t = 0;
		vecteur = new Vector(4);
		vecteur.addElement("Envelope");
		vecteur.addElement("Header");
		vecteur.addElement("Body");
		vecteur.addElement("Fault");
		prefixs = new Vector(10);
		uris = new Vector(10);
		message = new SOAPMessageImpl();

		sOAPPart =(SOAPPartImpl)message.getSOAPPart();
		sOAPEnvelope = (SOAPEnvelopeImpl)sOAPPart.getEnvelope();
		stat = 0;
		cpt = 0;
	}

	/**
	 * Called at each startDocument, so one handler reused by MessageFactoryImpl fills a new
	 * message per parse; a message passed to the constructor is replaced at that point.
	 */
	private void init()
	{
		message = new SOAPMessageImpl();

		sOAPPart =(SOAPPartImpl)message.getSOAPPart();
		sOAPEnvelope = (SOAPEnvelopeImpl)sOAPPart.getEnvelope();
		stat = 0;
		cpt = 0;
	}

    public SAXHandler(SOAPMessageImpl message) {
		vecteur = new Vector(4);
		vecteur.addElement("Envelope");
		vecteur.addElement("Header");
		vecteur.addElement("Body");
		vecteur.addElement("Fault");
		prefixs = new Vector(10);
		uris = new Vector(10);

		this.message = message;
		sOAPPart =(SOAPPartImpl)(this.message.getSOAPPart());
		sOAPEnvelope =(SOAPEnvelopeImpl) sOAPPart.getEnvelope();
		stat = 0;
		cpt = 0;
    }


    public void startDocument()
        throws SAXException
    {
		init();

    }

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
		throws SAXException
	{
			String pref = "";
			if (qName.indexOf(":")!=-1)
			{
				pref=qName.substring(0,qName.indexOf(":"));
			}

			// Matched by local name outside entries only; inside a header entry, body entry or
			// fault child (cpt > 0) an element named Body or Fault is content.
			switch(cpt == 0 ? vecteur.indexOf(localName) : -1)
			{
				case 0:
					if (stat == 0)
					{
						stat = 1;
						sOAPEnvelope.createName(localName, pref, namespaceURI);
						addNameSpaceDeclaration(sOAPEnvelope);
						addAttributes(atts, sOAPEnvelope);
					}
					else
						System.out.println("Envelope mal placée");
					break;

				case 1:
					if (stat == 1)
					{
						stat = 2;
						sOAPHeader = (SOAPHeaderImpl)sOAPEnvelope.getHeader();
						addNameSpaceDeclaration(sOAPHeader);
						addAttributes(atts, sOAPHeader);

					} else
					System.out.println("header mal placé");
					break;

				case 2:
					if ((stat != 1) && (stat != 5))
					{
						System.out.println("Body mal placé");
						break;
					}
					stat = 3;
					sOAPBody = (SOAPBodyImpl)sOAPEnvelope.getBody();
					addNameSpaceDeclaration(sOAPBody);
					addAttributes(atts, sOAPBody);

					break;

				case 3:
					// A Fault is recognized only before any body entry; elsewhere in Body it is
					// skipped without a message.
					if (stat == 3)
					{
						stat = 7;
						sOAPFault = (SOAPFaultImpl)sOAPBody.addFault();
						addNameSpaceDeclaration(sOAPFault);
						addAttributes(atts, sOAPFault);
					}
					break;

				default:
					// For <Header><h><x/></h></Header>, h arrives with cpt 0 and becomes a header
					// element, then x arrives with cpt 1 and becomes h's child, leaving cpt 2 and
					// stat 4.
					switch (stat)
					{
						case 2:
						case 4:
							if (cpt == 0)
								currentElement = (SOAPElementImpl)sOAPHeader.addHeaderElement(new NameImpl(localName, pref, namespaceURI));
							else
								currentElement = (SOAPElementImpl)currentElement.addChildElement(localName, pref, namespaceURI);
							addNameSpaceDeclaration(currentElement);
							addAttributes(atts, currentElement);
							stat = 4;
							cpt++;
							break;

						case 3:
						case 6:
						case 8:
							if (cpt == 0)
								currentElement = (SOAPElementImpl)sOAPBody.addBodyElement(new NameImpl(localName, pref, namespaceURI));
								else
								currentElement = (SOAPElementImpl)currentElement.addChildElement(localName, pref, namespaceURI);
							addNameSpaceDeclaration(currentElement);
							addAttributes(atts, currentElement);
							stat = 6;
							cpt++;
							break;

						case 7:
						case 10:
						if (cpt == 0)
							currentElement = (SOAPElementImpl)sOAPFault.addChildElement(localName, pref, namespaceURI);
						else
							currentElement = (SOAPElementImpl)currentElement.addChildElement(localName, pref, namespaceURI);
							addNameSpaceDeclaration(currentElement);
							addAttributes(atts, currentElement);
							stat = 10;
							cpt++;
							break;

						default:
							System.out.println("Element " + localName + " mal placé");
							break;

					}
			}

	}

	/**
	 * Consumes the queued prefix mappings: SAX reports them just before the startElement they
	 * belong to, so they are declared on that element and then cleared.
	 */
	public void addNameSpaceDeclaration(SOAPElementImpl element)
	{
		for (int i=0;i<prefixs.size();i++)
		{
			element.addNamespaceDeclaration((String)prefixs.elementAt(i),(String)uris.elementAt(i));
		}
	    prefixs.removeAllElements();
		uris.removeAllElements();
	}


    public void addAttributes(Attributes atts, SOAPElementImpl element)
    {
		String qName="";
		String pref="";
		// A prefixed attribute keeps its local name, prefix and URI; an unprefixed one is named by
		// its qName alone, so its prefix and URI stay empty.
		for(int i=0;i<atts.getLength();i++)
		{
			qName = atts.getQName(i);
			if (qName.indexOf(":")!=-1)
			{
				pref = qName.substring(0,qName.indexOf(":"));
				element.addAttribute(new NameImpl(atts.getLocalName(i),pref,atts.getURI(i)),atts.getValue(i));
			}
			else
				element.addAttribute(new NameImpl(atts.getQName(i)),atts.getValue(i));


		}
    }


	public void characters(char[] ch, int start, int length) {
	    String text;
		// Text is kept only inside entries; whitespace between structural elements, in states such
		// as 1 or 3, is dropped.
		switch (stat)
		{
			case 4:
			case 6:
			case 10:
				text = new String(ch, start, length);
				currentElement = (SOAPElementImpl)currentElement.addTextNode(text);
				break;
			default:
		}


	}

	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException
	{
		prefixs.removeAllElements();
		uris.removeAllElements();
		switch(cpt == 0 ? vecteur.indexOf(localName) : -1)
		{
			case 0:
				if (stat == 9)
				{
					stat = 0;

				}
				else
				System.out.print("End Envelope mal placé");
				break;

			case 1:
				if (stat == 2)
					stat = 1;
				else
				System.out.println("End header mal placé");
				break;

			case 2:
				// Body closes only after an entry or a Fault has closed (states 8 or 11); any
				// other state just prints a message.
				if ((stat != 8) && (stat != 11))
				{
					System.out.println("End Body mal placé");
					break;
				}
				stat = 9;
				break;

			case 3:
				if (stat == 7)
					stat = 11;
				else
				System.out.println("enf Fault mal placé");
				break;

			default:
				switch (stat)
				{
					case 4:
						cpt--;
						if (cpt == 0)
						stat = 2;
						currentElement = (SOAPElementImpl)currentElement.getParentElement();
						break;

					case 6:
						cpt--;
						// Example: <b><c/></b> gives cpt 1 then 2; closing c returns cpt to 1 and
						// moves to b, and closing b returns it to 0 and sets stat 8 without
						// moving.
						if (cpt == 0)
						stat = 8;
						else
							currentElement = (SOAPElementImpl)currentElement.getParentElement();
						break;

					case 10:
						cpt--;
						if (cpt == 0)
						stat = 7;
						else
							currentElement = (SOAPElementImpl)currentElement.getParentElement();
						break;

					default:
						System.out.println("End Element mal placé");
						break;

				}
				break;
		}

	 }

	public void startPrefixMapping(String prefix, String uri)
	{
		prefixs.addElement(prefix);
		uris.addElement(uri);
	}

	public void endPrefixMapping(String prefix)
	{
	}


	// Saves the parsed message once the document has been read.
	public void endDocument() throws SAXException
	{
		message.saveChanges();

	}

	 // Ignores recoverable parse errors.
	 public void error (SAXParseException exception)
	 throws SAXException
	 {
	 }

	 // Ignores fatal parse errors.
	 public void fatalError (SAXParseException exception)
	 throws SAXException
	 {
	 }


    public SOAPMessageImpl getSOAPMessage()
    {
      return message;
    }

    }
