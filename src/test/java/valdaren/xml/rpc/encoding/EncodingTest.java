/*
 * Checks the encoders without a server. A registry with Point mapped serializes values into a
 * built message, which is written, parsed back and decoded child by child. Other tests cover href
 * and multiRef resolution, type lookups, arrayType attributes on primitive and nested arrays, and
 * Mapping's shared table. The rest check a complex type that fails and dateTime text under
 * concurrent use.
 */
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
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.encoding.XMLType;
import javax.xml.soap.SOAPElement;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class EncodingTest {
	static final QName POINT = new QName("urn:test", "Point");
	/**
	 * Each test instance gets its own registry; the constructor adds the Point mapping next to the
	 * built-in ones the lookup test relies on.
	 */
	TypeMappingRegistryImpl registry = new TypeMappingRegistryImpl();
	byte[] written;

	EncodingTest() {
		registry.registerTypeMapping(Point.class, POINT, new SerializerComplexTypeFactory(Point.class, POINT),
				new DeserializerFactoryImpl(new DeserializerComplexType(Point.class, POINT)));
	}

	/**
	 * Parses raw message bytes and returns an iterator over the children of the first body
	 * element, which are the operation's parameters.
	 */
	static Iterator parseOperation(byte[] xml) {
		SOAPMessageImpl m = (SOAPMessageImpl) new MessageFactoryImpl().createMessage(null, new ByteArrayInputStream(xml));
		SOAPEnvelopeImpl env = (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
		return ((SOAPElementImpl) env.getBody().getChildElements().next()).getChildElements();
	}

	/**
	 * Looks up the default deserializer for the type in the mapping of its namespace. The element
	 * passes through Reference.getSOAPElementForDeserialiser before decoding, the path the href
	 * test goes through.
	 */
	Object deserialize(QName type, Object element) {
		DeserializerBase d = (DeserializerBase) registry.getTypeMapping(type.getNamespaceURI())
				.getDeserializer(null, type).getDeserializerAs("default");
		return d.deserialize(Reference.getSOAPElementForDeserialiser((SOAPElement) element), registry, new Service());
	}

	/**
	 * Same lookup on the serializer side, using the default mechanism.
	 */
	SerializerBase serializer(QName type) {
		return (SerializerBase) registry.getTypeMapping(type.getNamespaceURI()).getSerializer(null, type).getSerializerAs("default");
	}

	/** Serializes each value as a parameter of its type, writes the message, parses it and reads them back. */
	Object[] roundTrip(QName[] types, Object[] values) throws Exception {
		SOAPMessageImpl m = new SOAPMessageImpl();
		SOAPEnvelopeImpl env = (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
		env.addNamespaceDeclaration("xsi", "http://www.w3.org/1999/XMLSchema-instance");
		SOAPBodyElementImpl op = (SOAPBodyElementImpl) ((SOAPBodyImpl) env.getBody())
				.addBodyElement(new NameImpl("op", "ns", "urn:op"));
		for (int i = 0; i < types.length; i++)
			op.addChildElement(serializer(types[i]).serialize(values[i], new NameImpl("v" + i), op, registry));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.writeTo(out);
		// Kept in a field so a test can parse the written XML again afterwards.
		written = out.toByteArray();
		Iterator it = parseOperation(written);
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
		// A String array, a Point array, bytes and a single Point travel in one message. The
		// checks cover array contents and length, a nested field and the base64 bytes.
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
		// Four nulls typed as string, base64, array and Point all come back null.
		assertArrayEquals(new Object[4], roundTrip(new QName[] {XMLType.XSD_STRING, XMLType.XSD_BASE64, XMLType.SOAP_ARRAY, POINT},
				new Object[4]));
	}

	@Test
	void hrefIsFollowedToTheMultiRefElement() throws Exception {
		// a points at id0 and the first list item at id1, so a reads shared and the list reads 3,
		// then the inline 4.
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
		// Built-in mappings answer int and byte[], the registered Point answers its class, and
		// SOAP_ARRAY answers null.
		assertEquals(int.class, registry.getJavaClass(XMLType.XSD_INT));
		assertEquals(byte[].class, registry.getJavaClass(XMLType.XSD_BASE64));
		assertEquals(Point.class, registry.getJavaClass(POINT));
		assertNull(registry.getJavaClass(XMLType.SOAP_ARRAY));
		assertEquals(XMLType.XSD_STRING, registry.getXMLType(String.class));
	}

	@Test
	void primitiveAndNestedArraysGoWithASoapEncodingArrayType() throws Exception {
		// A double array is written with a soap-encoding arrayType ending in :double[2], checked
		// by parsing the written bytes again with a namespace-aware DOM parser.
		Object[] back = roundTrip(new QName[] {XMLType.SOAP_ARRAY}, new Object[] {new double[] {1.5, -2}});
		assertArrayEquals(new double[] {1.5, -2}, (double[]) back[0]);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Element v0 = (Element) dbf.newDocumentBuilder().parse(new ByteArrayInputStream(written)).getElementsByTagName("v0").item(0);
		assertTrue(v0.getAttributeNS(XMLType.SOAP_ARRAY.getNamespaceURI(), "arrayType").endsWith(":double[2]"));
		// An int[][] with rows {1, 2} and {3} becomes an Array[2] whose second item, the
		// one-element row, is typed int[1].
		SOAPElement nested = serializer(XMLType.SOAP_ARRAY).serialize(new int[][] {{1, 2}, {3}}, new NameImpl("n"), null, registry);
		assertTrue(nested.getAttributeValue(new NameImpl("arrayType")).endsWith(":Array[2]"));
		Iterator items = nested.getChildElements();
		items.next();
		assertTrue(((SOAPElement) items.next()).getAttributeValue(new NameImpl("arrayType")).endsWith(":int[1]"));
	}

	@Test
	void mappingRowsAreFilledOnceAndEachRowAnswers() {
		// Creating a Mapping must not fill the static xmlTypes table again. In that table
		// BigDecimal has no SOAP type, int maps to SOAP_INT, and the biginteger name turns text
		// into a BigInteger.
		int rows = Mapping.xmlTypes.size();
		Mapping m = new Mapping();
		assertEquals(rows, Mapping.xmlTypes.size());
		assertNull(m.getSOAPType(BigDecimal.class));
		assertEquals(XMLType.SOAP_INT, m.getSOAPType(int.class));
		String big = "123456789012345678901234567890";
		assertEquals(new BigInteger(big), m.getObject(big, new QName(XMLType.XSD_INTEGER.getNamespaceURI(), "biginteger")));
	}

	@Test
	void aFieldThatCannotBeWrittenFailsTheComplexType() {
		// Serializing a java.awt.Point under the Point type is expected to throw
		// IllegalArgumentException for a field it cannot write.
		SerializerComplexType s = new SerializerComplexType(java.awt.Point.class, POINT);
		assertThrows(IllegalArgumentException.class, () -> s.serialize(new java.awt.Point(1, 2), new NameImpl("p"), null, registry));
	}

	@Test
	void calendarsSerializedAtOnceKeepTheirText() throws Exception {
		List<Callable<String>> jobs = new ArrayList<>();
		for (int t = 0; t < 4; t++) {
			// Each of four jobs has its own GMT calendar at a different instant. The expected text
			// is formatted as date T time with milliseconds and a Z.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			c.setTimeInMillis(t * 40000000000007L);
			String want = String.format("%tFT%<tT.%<tLZ", c);
			jobs.add(() -> {
				// Each job serializes 5000 times and returns the first text that differs, or null.
				// All four run at once on a four-thread pool, so the serializer calls overlap.
				for (int i = 0; i < 5000; i++) {
					String got = serializer(XMLType.XSD_DATETIME).serialize(c, new NameImpl("d"), null, registry).getValue();
					if (!want.equals(got))
						return got;
				}
				return null;
			});
		}
		ExecutorService pool = Executors.newFixedThreadPool(4);
		try {
			// get rethrows a job's exception, and a non-null result is the wrong text, which
			// assertNull then shows.
			for (Future<String> f : pool.invokeAll(jobs))
				assertNull(f.get());
		} finally {
			pool.shutdown();
		}
	}
}
