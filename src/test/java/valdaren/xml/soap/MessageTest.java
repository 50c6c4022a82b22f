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

	@Test
	void partsKeepTheirMimeHeadersAndContentType() throws Exception {
		SOAPPartImpl part = new SOAPPartImpl();
		part.addMimeHeader("Content-Type", "text/xml");
		part.addMimeHeader("SOAPAction", "a");
		part.setMimeHeader("SOAPAction", "b");
		assertArrayEquals(new String[] {"b", null}, part.getMimeHeader("SOAPAction"));
		part.removeMimeHeader("Content-Type");
		java.util.Iterator all = part.getAllMimeHeaders();
		MimeHeaderImpl left = (MimeHeaderImpl) all.next();
		assertEquals("SOAPAction=b", left.getName() + "=" + left.getValue());
		assertFalse(all.hasNext());

		AttachmentPartImpl attachment = new AttachmentPartImpl();
		attachment.setContent("hello", "text/plain");
		assertEquals("hello", attachment.getContent());
		assertEquals("text/plain", attachment.getContentType());
	}
}
