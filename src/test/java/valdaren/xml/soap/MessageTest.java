/*
 * Covers the SOAP element tree. Tests parse envelopes with headers, nested namespaces and faults,
 * and build and write a message that is then read back. Others check that elements named like
 * envelope parts stay content, that parse errors surface, and the writer on its own. The last
 * checks MIME headers of parts and attachments.
 */
package valdaren.xml.soap;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class MessageTest {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Goes through MessageFactoryImpl with no MIME headers and the UTF-8 bytes, returning the
	 * parsed envelope.
	 */
	static SOAPEnvelopeImpl parse(String xml) throws Exception {
		SOAPMessageImpl m = (SOAPMessageImpl) new MessageFactoryImpl().createMessage(null,
				new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
	}

	/**
	 * First child element from the iterator; callers use it only where a child exists.
	 */
	static SOAPElementImpl first(SOAPElementImpl e) {
		return (SOAPElementImpl) e.getChildElements().next();
	}

	@Test
	void parsesHeaderBodyAndNestedNamespacedElements() throws Exception {
		// The header child carries mustUnderstand under the envelope's prefix. The body nests name
		// two levels below get, and name itself declares prefix q.
		SOAPEnvelopeImpl env = parse("<s:Envelope xmlns:s='" + ENV + "'><s:Header>"
				+ "<t:Trans xmlns:t='urn:t' s:mustUnderstand='1'>5</t:Trans></s:Header><s:Body>"
				+ "<m:get xmlns:m='urn:m'><m:item><name xmlns:q='urn:q'>x</name></m:item></m:get></s:Body></s:Envelope>");
		assertEquals("s", env.getElementName().getPrefix());
		SOAPElementImpl trans = first((SOAPElementImpl) env.getHeader());
		assertEquals("urn:t", trans.getElementName().getURI());
		assertEquals("5", trans.getValue());
		// A NameImpl with only a local name finds the attribute although it carries the s prefix.
		assertEquals("1", trans.getAttributeValue(new NameImpl("mustUnderstand")));
		SOAPElementImpl get = first((SOAPElementImpl) env.getBody());
		assertEquals("get", get.getElementName().getLocalName());
		SOAPElementImpl name = first(first(get));
		assertEquals("x", name.getValue());
		// Prefixes declared on ancestors, up to the envelope's s, resolve from the inner name
		// element, while an undeclared prefix gives null.
		assertEquals("urn:m", name.getNamespaceURI("m"));
		assertEquals("urn:q", name.getNamespaceURI("q"));
		assertEquals("q", name.getPrefixOf("urn:q"));
		assertEquals(ENV, name.getNamespaceURI("s"));
		assertNull(name.getNamespaceURI("none"));
	}

	@Test
	void builtMessageIsWrittenAndParsedBack() throws Exception {
		SOAPMessageImpl m = new SOAPMessageImpl();
		SOAPEnvelopeImpl env = (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
		// Declared on the envelope here; the check below expects the written text to hold the
		// declaration at most once.
		env.addNamespaceDeclaration("SOAP-ENV", ENV);
		SOAPBodyElementImpl op = (SOAPBodyElementImpl) ((SOAPBodyImpl) env.getBody())
				.addBodyElement(new NameImpl("op", "ns", "urn:op"));
		((SOAPElementImpl) op.addChildElement("arg", "", "")).addTextNode("a < b & \"c\"");
		((SOAPElementImpl) ((SOAPHeaderImpl) env.getHeader()).addHeaderElement(new NameImpl("h", "ns", "urn:op"))).addTextNode("hv");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.writeTo(out);
		String xml = out.toString("UTF-8");
		// Equal first and last positions mean xmlns:SOAP-ENV appears exactly once or not at all.
		assertEquals(xml.indexOf("xmlns:SOAP-ENV"), xml.lastIndexOf("xmlns:SOAP-ENV"), xml);
		// The header is asked for after the body, yet getHeader inserts it at position zero, so it
		// is written first.
		assertTrue(xml.indexOf("Header") < xml.indexOf("Body"), xml);

		SOAPEnvelopeImpl back = parse(xml);
		assertEquals("hv", first((SOAPElementImpl) back.getHeader()).getValue());
		SOAPElementImpl op2 = first((SOAPElementImpl) back.getBody());
		assertEquals("urn:op", op2.getElementName().getURI());
		// The text with <, & and quotes survives escaping on write and unescaping on parse.
		assertEquals("a < b & \"c\"", first(op2).getValue());
	}

	@Test
	void parsedFaultAnswersCodeStringAndActor() throws Exception {
		// Parsing an e:Fault in the body yields a SOAPFaultImpl whose getters read its faultcode,
		// faultstring and faultactor children as text.
		SOAPEnvelopeImpl env = parse("<e:Envelope xmlns:e='" + ENV + "'><e:Body><e:Fault><faultcode>e:Server</faultcode>"
				+ "<faultstring>broken</faultstring><faultactor>urn:actor</faultactor></e:Fault></e:Body></e:Envelope>");
		SOAPBodyImpl body = (SOAPBodyImpl) env.getBody();
		assertTrue(body.hasFault());
		SOAPFaultImpl fault = (SOAPFaultImpl) body.getFault();
		assertEquals("e:Server", fault.getFaultCode());
		assertEquals("broken", fault.getFaultString());
		assertEquals("urn:actor", fault.getFaultActor());
	}

	@Test
	void payloadNamedLikeStructureStaysContentAndParseErrorsReachTheCaller() throws Exception {
		// Body and Fault elements inside the operation but in urn:m stay ordinary content, so
		// hasFault stays false.
		SOAPEnvelopeImpl env = parse("<s:Envelope xmlns:s='" + ENV + "'><s:Body><m:op xmlns:m='urn:m' xmlns:x='urn:x'>"
				+ "<m:Body x:kind='k'><v>1</v></m:Body><m:Fault>f</m:Fault></m:op></s:Body></s:Envelope>");
		java.util.Iterator it = first((SOAPElementImpl) env.getBody()).getChildElements();
		SOAPElementImpl inner = (SOAPElementImpl) it.next();
		assertEquals("Body", inner.getElementName().getLocalName());
		assertEquals("1", first(inner).getValue());
		assertEquals("k", inner.getAttributeValue(new NameImpl("kind", "x", "urn:x")));
		// The same local name and prefix in another namespace do not match, and the missing
		// attribute reads as an empty string.
		assertEquals("", inner.getAttributeValue(new NameImpl("kind", "x", "urn:other")));
		assertEquals("f", ((SOAPElementImpl) it.next()).getValue());
		assertFalse(((SOAPBodyImpl) env.getBody()).hasFault());
		// An unclosed document reaches the caller as a RuntimeException whose cause is the
		// SAXParseException.
		assertInstanceOf(org.xml.sax.SAXParseException.class,
				assertThrows(RuntimeException.class, () -> parse("<s:Envelope xmlns:s='" + ENV + "'><s:Body>")).getCause());
	}

	@Test
	void writerClosesElementsAndReportsWriteErrors() throws Exception {
		XMLWriterImpl w = new XMLWriterImpl();
		w.startElement("a", "");
		w.addTextNode("x");
		// An empty text node adds nothing, leaving <a>x</a>.
		w.addTextNode("");
		w.endElement();
		assertEquals("<a>x</a>", w.getSOAPMessage());

		// A NameImpl built from a QName takes its local part and namespace.
		NameImpl qn = new NameImpl(new javax.xml.namespace.QName("urn:q", "local"));
		assertEquals("local", qn.getLocalName());
		assertEquals("urn:q", qn.getURI());

		SOAPMessageImpl m = new SOAPMessageImpl();
		SOAPEnvelopeImpl env = (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
		env.addNamespaceDeclaration("SOAP-ENV", ENV);
		// A detail entry with its own prefix is written with its namespace declaration on that
		// element.
		DetailImpl detail = new DetailImpl();
		((SOAPElementImpl) detail.addDetailEntry(new NameImpl("why", "p", "urn:p"))).addTextNode("because");
		((SOAPFaultImpl) ((SOAPBodyImpl) env.getBody()).addFault()).addChildElement(detail);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.writeTo(out);
		assertTrue(out.toString("UTF-8").contains("<p:why xmlns:p=\"urn:p\">because</p:why>"), out.toString("UTF-8"));
		// A stream that fails on every byte makes writeTo pass the IOException on to the caller.
		assertThrows(java.io.IOException.class, () -> m.writeTo(new java.io.OutputStream() {
			public void write(int b) throws java.io.IOException {
				throw new java.io.IOException("closed");
			}
		}));
	}

	/**
	 * Joins each name=value pair with a trailing semicolon, in iteration order.
	 */
	static String names(java.util.Iterator headers) {
		String s = "";
		while (headers.hasNext()) {
			MimeHeaderImpl h = (MimeHeaderImpl) headers.next();
			s += h.getName() + "=" + h.getValue() + ";";
		}
		return s;
	}

	@Test
	void partsKeepTheirMimeHeadersAndContentType() throws Exception {
		SOAPPartImpl part = new SOAPPartImpl();
		part.setMimeHeader("Content-Type", "text/xml");
		assertEquals("Content-Type=text/xml;", names(part.getAllMimeHeaders()));
		// addMimeHeader keeps both SOAPAction values, and setMimeHeader later replaces them with
		// one value c, which stays after Content-Type.
		part.addMimeHeader("SOAPAction", "a");
		part.addMimeHeader("SOAPAction", "b");
		assertArrayEquals(new String[] {"a", "b"}, part.getMimeHeader("SOAPAction"));
		// An absent header gives an empty array rather than null.
		assertEquals(0, part.getMimeHeader("X").length);
		part.setMimeHeader("SOAPAction", "c");
		assertEquals("Content-Type=text/xml;SOAPAction=c;", names(part.getAllMimeHeaders()));
		String[] action = {"SOAPAction"};
		assertEquals("SOAPAction=c;", names(part.getMatchingMimeHeaders(action)));
		assertEquals("Content-Type=text/xml;", names(part.getNonMatchingMimeHeaders(action)));
		part.removeMimeHeader("Content-Type");
		assertEquals("SOAPAction=c;", names(part.getAllMimeHeaders()));

		AttachmentPartImpl attachment = new AttachmentPartImpl();
		assertNull(attachment.getContentId());
		attachment.setContentId("<att1>");
		assertEquals("<att1>", attachment.getContentId());
		// A second setContent replaces both content and type, and only one Content-Type header
		// remains.
		attachment.setContent("one", "text/plain");
		attachment.setContent("<b>two</b>", "text/html");
		assertEquals("<b>two</b>", attachment.getContent());
		assertEquals("text/html", attachment.getContentType());
		assertEquals(1, attachment.getMimeHeader("Content-Type").length);
	}
}
