package valdaren.xml.rpc.encoding;

import static org.junit.jupiter.api.Assertions.*;

import valdaren.deployment.Service;
import valdaren.test.Point;
import valdaren.xml.soap.MessageFactoryImpl;
import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPBodyElementImpl;
import valdaren.xml.soap.SOAPBodyImpl;
import valdaren.xml.soap.SOAPElementImpl;
import valdaren.xml.soap.SOAPEnvelopeImpl;
import valdaren.xml.soap.SOAPMessageImpl;
import valdaren.xml.soap.SOAPPartImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.XMLType;
import javax.xml.soap.SOAPElement;

import org.junit.jupiter.api.Test;

class EncodingTest {
	static final QName POINT = new QName("urn:test", "Point");
	TypeMappingRegistryImpl registry = new TypeMappingRegistryImpl();

	EncodingTest() {
		registry.registerTypeMapping(Point.class, POINT, new SerializerComplexTypeFactory(Point.class, POINT),
				new DeserializerFactoryImpl(new DeserializerComplexType(Point.class, POINT)));
	}

	static Iterator parseOperation(byte[] xml) {
		SOAPMessageImpl m = (SOAPMessageImpl) new MessageFactoryImpl().createMessage(null, new ByteArrayInputStream(xml));
		SOAPEnvelopeImpl env = (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
		return ((SOAPElementImpl) env.getBody().getChildElements().next()).getChildElements();
	}

	Object deserialize(QName type, Object element) {
		DeserializerBase d = (DeserializerBase) registry.getTypeMapping(type.getNamespaceURI())
				.getDeserializer(null, type).getDeserializerAs("default");
		return d.deserialize(Reference.getSOAPElementForDeserialiser((SOAPElement) element), registry, new Service());
	}

	/** Serializes each value as a parameter of its type, writes the message, parses it and reads them back. */
	Object[] roundTrip(QName[] types, Object[] values) throws Exception {
		SOAPMessageImpl m = new SOAPMessageImpl();
		SOAPEnvelopeImpl env = (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
		env.addNamespaceDeclaration("xsi", "http://www.w3.org/1999/XMLSchema-instance");
		SOAPBodyElementImpl op = (SOAPBodyElementImpl) ((SOAPBodyImpl) env.getBody())
				.addBodyElement(new NameImpl("op", "ns", "urn:op"));
		for (int i = 0; i < types.length; i++) {
			SerializerBase s = (SerializerBase) registry.getTypeMapping(types[i].getNamespaceURI())
					.getSerializer(null, types[i]).getSerializerAs("default");
			op.addChildElement(s.serialize(values[i], new NameImpl("v" + i), op, registry));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.writeTo(out);
		Iterator it = parseOperation(out.toByteArray());
		Object[] back = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			back[i] = deserialize(types[i], it.next());
		return back;
	}

	static Point point(int x, int y) {
		Point p = new Point();
		p.x = x;
		p.y = y;
		return p;
	}

	@Test
	void arraysBase64AndComplexTypesRoundTrip() throws Exception {
		Object[] back = roundTrip(new QName[] {XMLType.SOAP_ARRAY, XMLType.SOAP_ARRAY, XMLType.XSD_BASE64, POINT},
				new Object[] {new String[] {"a", "b c"}, new Point[] {point(1, 2), point(3, 4)}, new byte[] {9, -9}, point(5, 6)});
		assertArrayEquals(new String[] {"a", "b c"}, (String[]) back[0]);
		Point[] points = (Point[]) back[1];
		assertEquals(2, points.length);
		assertEquals(4, points[1].y);
		assertArrayEquals(new byte[] {9, -9}, (byte[]) back[2]);
		assertEquals(5, ((Point) back[3]).x);
	}

	@Test
	void nullValuesGoAsNilAndComeBackNull() throws Exception {
		assertArrayEquals(new Object[4], roundTrip(new QName[] {XMLType.XSD_STRING, XMLType.XSD_BASE64, XMLType.SOAP_ARRAY, POINT},
				new Object[4]));
	}

	@Test
	void hrefIsFollowedToTheMultiRefElement() throws Exception {
		Iterator it = parseOperation(("<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/'"
				+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:enc='http://schemas.xmlsoap.org/soap/encoding/'>"
				+ "<e:Body><ns:op xmlns:ns='urn:op'><a href='#id0'/><list enc:arrayType='xsd:int[2]'><item href='#id1'/>"
				+ "<item>4</item></list></ns:op><multiRef id='id0'>shared</multiRef><multiRef id='id1'>3</multiRef>"
				+ "</e:Body></e:Envelope>").getBytes("UTF-8"));
		assertEquals("shared", deserialize(XMLType.XSD_STRING, it.next()));
		assertArrayEquals(new int[] {3, 4}, (int[]) deserialize(XMLType.SOAP_ARRAY, it.next()));
	}

	@Test
	void javaClassOfAnXmlTypeIsTheRegisteredOne() {
		assertEquals(int.class, registry.getJavaClass(XMLType.XSD_INT));
		assertEquals(byte[].class, registry.getJavaClass(XMLType.XSD_BASE64));
		assertEquals(Point.class, registry.getJavaClass(POINT));
		assertNull(registry.getJavaClass(XMLType.SOAP_ARRAY));
		assertEquals(XMLType.XSD_STRING, registry.getXMLType(String.class));
	}
}
