package valdaren.xml.soap;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class MessageTest {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	static SOAPEnvelopeImpl parse(String xml) throws Exception {
		SOAPMessageImpl m = (SOAPMessageImpl) new MessageFactoryImpl().createMessage(null,
				new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
	}

	static SOAPElementImpl first(SOAPElementImpl e) {
		return (SOAPElementImpl) e.getChildElements().next();
	}

	@Test
	void parsesHeaderBodyAndNestedNamespacedElements() throws Exception {
		SOAPEnvelopeImpl env = parse("<s:Envelope xmlns:s='" + ENV + "'><s:Header>"
				+ "<t:Trans xmlns:t='urn:t' s:mustUnderstand='1'>5</t:Trans></s:Header><s:Body>"
				+ "<m:get xmlns:m='urn:m'><m:item><name xmlns:q='urn:q'>x</name></m:item></m:get></s:Body></s:Envelope>");
		assertEquals("s", env.getElementName().getPrefix());
		SOAPElementImpl trans = first((SOAPElementImpl) env.getHeader());
		assertEquals("urn:t", trans.getElementName().getURI());
		assertEquals("5", trans.getValue());
		assertEquals("1", trans.getAttributeValue(new NameImpl("mustUnderstand")));
		SOAPElementImpl get = first((SOAPElementImpl) env.getBody());
		assertEquals("get", get.getElementName().getLocalName());
		SOAPElementImpl name = first(first(get));
		assertEquals("x", name.getValue());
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
		env.addNamespaceDeclaration("SOAP-ENV", ENV);
		SOAPBodyElementImpl op = (SOAPBodyElementImpl) ((SOAPBodyImpl) env.getBody())
				.addBodyElement(new NameImpl("op", "ns", "urn:op"));
		((SOAPElementImpl) op.addChildElement("arg", "", "")).addTextNode("a < b & \"c\"");
		((SOAPElementImpl) ((SOAPHeaderImpl) env.getHeader()).addHeaderElement(new NameImpl("h", "ns", "urn:op"))).addTextNode("hv");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.writeTo(out);
		String xml = out.toString("UTF-8");
		assertEquals(xml.indexOf("xmlns:SOAP-ENV"), xml.lastIndexOf("xmlns:SOAP-ENV"), xml);
		assertTrue(xml.indexOf("Header") < xml.indexOf("Body"), xml);

		SOAPEnvelopeImpl back = parse(xml);
		assertEquals("hv", first((SOAPElementImpl) back.getHeader()).getValue());
		SOAPElementImpl op2 = first((SOAPElementImpl) back.getBody());
		assertEquals("urn:op", op2.getElementName().getURI());
		assertEquals("a < b & \"c\"", first(op2).getValue());
	}

	@Test
	void parsedFaultAnswersCodeStringAndActor() throws Exception {
		SOAPEnvelopeImpl env = parse("<e:Envelope xmlns:e='" + ENV + "'><e:Body><e:Fault><faultcode>e:Server</faultcode>"
				+ "<faultstring>broken</faultstring><faultactor>urn:actor</faultactor></e:Fault></e:Body></e:Envelope>");
		SOAPBodyImpl body = (SOAPBodyImpl) env.getBody();
		assertTrue(body.hasFault());
		SOAPFaultImpl fault = (SOAPFaultImpl) body.getFault();
		assertEquals("e:Server", fault.getFaultCode());
		assertEquals("broken", fault.getFaultString());
		assertEquals("urn:actor", fault.getFaultActor());
	}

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
		part.addMimeHeader("SOAPAction", "a");
		part.addMimeHeader("SOAPAction", "b");
		assertArrayEquals(new String[] {"a", "b"}, part.getMimeHeader("SOAPAction"));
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
		attachment.setContent("one", "text/plain");
		attachment.setContent("<b>two</b>", "text/html");
		assertEquals("<b>two</b>", attachment.getContent());
		assertEquals("text/html", attachment.getContentType());
		assertEquals(1, attachment.getMimeHeader("Content-Type").length);
	}
}
