/*
 * Exercises the deployed servlet end to end through two helpers: invoke for typed CallImpl calls
 * and post for raw envelopes over HTTP. Together they check INOUT holders, session and request
 * scoped services, faults, a custom provider, handler order and answers to operations that return
 * nothing.
 */
package valdaren.server;

import static org.junit.jupiter.api.Assertions.*;

import valdaren.TestServer;
import valdaren.test.PerRequest;
import valdaren.test.Point;
import valdaren.test.RecordingHandler;
import valdaren.xml.rpc.CallImpl;
import valdaren.xml.rpc.encoding.DeserializerComplexType;
import valdaren.xml.rpc.encoding.DeserializerFactoryImpl;
import valdaren.xml.rpc.encoding.SerializerComplexTypeFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.encoding.XMLType;
import javax.xml.rpc.soap.SOAPFaultException;

import org.junit.jupiter.api.Test;

class ServerTest {

	/** Calls with each argument as an IN parameter of the return type. */
	static Object invoke(String service, String operation, QName type, Object... args) throws Exception {
		CallImpl call = TestServer.call(service, operation);
		for (Object arg : args)
			call.addParameter("v", type, ParameterMode.IN);
		call.setReturnType(type);
		return call.invoke(args);
	}

	/** Posts an envelope whose body holds op, with the given Cookie header when not null. */
	static HttpURLConnection post(String service, String cookie, String op) throws Exception {
		// Setting doOutput turns the request into a POST whose body is the envelope written below.
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start() + service).openConnection();
		c.setDoOutput(true);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		try (OutputStream os = c.getOutputStream()) {
			os.write(("<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/'><e:Body>" + op + "</e:Body></e:Envelope>").getBytes("UTF-8"));
		}
		return c;
	}

	@Test
	void generatedHolderCarriesAnInoutValue() throws Exception {
		QName point = new QName("urn:test", "Point");
		CallImpl call = TestServer.call("Test", "move");
		call.registerTypeMapping(Point.class, point, new SerializerComplexTypeFactory(Point.class, point),
				new DeserializerFactoryImpl(new DeserializerComplexType(Point.class, point)));
		// INOUT makes the point both an argument and an output value, carried on the server by
		// PointHolder. move adds dx to x only, so x goes from 1 to 11 and y stays 5.
		call.addParameter("p", point, ParameterMode.INOUT);
		call.addParameter("dx", XMLType.XSD_INT, ParameterMode.IN);
		Point p = new Point();
		p.x = 1;
		p.y = 5;
		call.invoke(new Object[] {p, 10});
		Point moved = (Point) call.getOutputValues().get(0);
		assertEquals(11, moved.x);
		assertEquals(5, moved.y);
	}

	@Test
	void sessionServiceKeepsOneObjectPerIdCookie() throws Exception {
		CallImpl call = TestServer.call("Counter", "next");
		call.setReturnType(XMLType.XSD_INT);
		// The same call object stays in one session, so its counter answers 1 and then 2. A fresh
		// call from invoke starts another session and sees 1 again.
		assertEquals(1, call.invoke(new Object[0]));
		assertEquals(2, call.invoke(new Object[0]));
		assertEquals(1, invoke("Counter", "next", XMLType.XSD_INT));
	}

	@Test
	void unknownSessionIdStartsAFreshSessionUnderANewId() throws Exception {
		// A cookie id the server does not know gives a new counter that answers 1, and a
		// Set-Cookie with a different id longer than 20 characters.
		HttpURLConnection c = post("Counter", "id=1", "<t:next xmlns:t='urn:test'/>");
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains(">1</"));
		String id = c.getHeaderField("Set-Cookie").split(";")[0];
		assertNotEquals("id=1", id);
		assertTrue(id.length() > 20, id);
	}

	@Test
	void operationWithoutReturnSendsTheSessionCookie() throws Exception {
		HttpURLConnection c = post("Counter", null, "<t:reset xmlns:t='urn:test'/>");
		// reset returns void, so the body is the bare text ok, yet the session cookie is still
		// set.
		assertEquals("ok", new String(c.getInputStream().readAllBytes(), "UTF-8"));
		assertTrue(String.valueOf(c.getHeaderField("Set-Cookie")).startsWith("id="));
	}

	@Test
	void destroyStopsTheLifeThread() throws Exception {
		// destroy must end the manager's life thread; join waits up to five seconds before the
		// check.
		ProviderManager m = new ProviderManager();
		m.destroy();
		m.life.join(5000);
		assertFalse(m.life.isAlive());
	}

	@Test
	void requestServiceIsBuiltForEachCallWithInitAndDestroy() throws Exception {
		// Reads the static counters first because other tests also drive PerRequest. Each call
		// builds a new object, so hit answers 1 both times and init and destroy each rise by two.
		int inits = PerRequest.inits, destroys = PerRequest.destroys;
		assertEquals(1, invoke("PerRequest", "hit", XMLType.XSD_INT));
		assertEquals(1, invoke("PerRequest", "hit", XMLType.XSD_INT));
		assertEquals(inits + 2, PerRequest.inits);
		assertEquals(destroys + 2, PerRequest.destroys);
	}

	@Test
	void serviceExceptionAnswersAFaultAndTheRequestObjectIsDropped() throws Exception {
		int destroys = PerRequest.destroys;
		// After fail throws inside the service, the client gets a fault, the object is still
		// destroyed, and the next call starts from a new object whose hit answers 1.
		assertThrows(SOAPFaultException.class, () -> invoke("PerRequest", "fail", XMLType.XSD_INT));
		assertEquals(destroys + 1, PerRequest.destroys);
		assertEquals(1, invoke("PerRequest", "hit", XMLType.XSD_INT));
	}

	@Test
	void requestsThatCannotBeServedAnswerAFault() throws Exception {
		// 2 + 3 gives 5. A missing argument, an unknown service, an unknown operation and a body
		// that is not well-formed XML each answer a fault.
		assertEquals(5, invoke("Calculator", "add", XMLType.XSD_INT, 2, 3));
		assertThrows(SOAPFaultException.class, () -> invoke("Calculator", "add", XMLType.XSD_INT, 2));
		assertThrows(SOAPFaultException.class, () -> invoke("Nowhere", "add", XMLType.XSD_INT, 2));
		assertThrows(SOAPFaultException.class, () -> invoke("Test", "nothing", XMLType.XSD_INT));
		assertTrue(new String(post("Test", null, "<").getInputStream().readAllBytes(), "UTF-8").contains("Fault"));
	}

	@Test
	void serviceProviderClassRunsTheService() throws Exception {
		assertEquals("provided:hi", invoke("Provided", "echo", XMLType.XSD_STRING, "hi"));
	}

	@Test
	void wildcardChainRunsFirstInAndLastOut() throws Exception {
		TestServer.start();
		RecordingHandler.events.clear();
		invoke("Test", "string", XMLType.XSD_STRING, "x");
		// A global client handler that CallImplTest may have installed leaves req:client events,
		// so they are dropped before the order is compared. The expected order shows the wildcard
		// chain wrapping the service chain on both the request and the response side.
		RecordingHandler.events.removeIf(e -> ((String) e).startsWith("req:client"));
		assertEquals(Arrays.asList("req:all:string", "req:svc:string", "res:svc", "res:all"), RecordingHandler.events);
	}

	@Test
	void operationWithoutReturnOrOutAnswersOk() throws Exception {
		// record takes a typed string and returns nothing, so the answer is the bare text ok.
		HttpURLConnection c = post("Test", null, "<t:record xmlns:t='urn:test'>"
				+ "<s xmlns:x='http://www.w3.org/1999/XMLSchema-instance' xmlns:d='http://www.w3.org/2001/XMLSchema' x:type='d:string'>"
				+ "raw</s></t:record>");
		assertEquals("ok", new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}
}
