/*
 * Drives CallImpl against the shared test server. It covers echoes of each simple type, arrays and
 * base64, operation names passed to invoke, OUT and INOUT values, one-way calls, faults, client
 * handler chains and a registered complex type. It also checks that MapImpl and the message
 * context replace repeated keys. Handler chains go into the global client registry and stay there
 * for every later call.
 */
package valdaren.xml.rpc;

import static org.junit.jupiter.api.Assertions.*;

import valdaren.GlobalManagingClient;
import valdaren.TestServer;
import valdaren.deployment.handlerFlow;
import valdaren.test.Point;
import valdaren.test.RecordingHandler;
import valdaren.test.TestService;
import valdaren.util.MapImpl;
import valdaren.xml.rpc.encoding.DeserializerComplexType;
import valdaren.xml.rpc.encoding.DeserializerFactoryImpl;
import valdaren.xml.rpc.encoding.SerializerComplexTypeFactory;
import valdaren.xml.rpc.handler.HandlerChainImpl;
import valdaren.xml.rpc.handler.HandlerInfo2;
import valdaren.xml.rpc.handler.soap.SOAPMessageContextImpl;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.encoding.XMLType;
import javax.xml.rpc.soap.SOAPFaultException;

import org.junit.jupiter.api.Test;

class CallImplTest {
	static final QName POINT = new QName("urn:test", "Point");

	/**
	 * Names the operation after the type's local part, such as int or string, and sends value as
	 * the one IN parameter, typed like the return.
	 */
	static Object echo(QName type, Object value) throws Exception {
		CallImpl call = TestServer.call("Test", type.getLocalPart());
		call.addParameter("v", type, ParameterMode.IN);
		call.setReturnType(type);
		return call.invoke(new Object[] {value});
	}

	@Test
	void invokeReturnsEachSimpleTypeAnArrayAndBytes() throws Exception {
		// A GMT calendar at 1500 ms; only the instant is compared on the way back.
		Calendar when = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		when.setTimeInMillis(1500);
		Object[][] cases = {
			{XMLType.XSD_STRING, "a <b> & c"}, {XMLType.XSD_INT, 42}, {XMLType.XSD_LONG, 1L << 40},
			{XMLType.XSD_SHORT, (short) 7}, {XMLType.XSD_BYTE, (byte) -3}, {XMLType.XSD_BOOLEAN, true},
			{XMLType.XSD_FLOAT, 1.5f}, {XMLType.XSD_DOUBLE, 2.25}, {XMLType.XSD_DECIMAL, new BigDecimal("3.14")},
			{XMLType.XSD_INTEGER, new BigInteger("123456789012345678901234567890")}};
		// Each case holds a type and a value that is sent and compared with what comes back; the
		// type's text labels a failed assertion.
		for (Object[] c : cases)
			assertEquals(c[1], echo((QName) c[0], c[1]), c[0].toString());
		assertEquals(1500, ((Calendar) echo(XMLType.XSD_DATETIME, when)).getTimeInMillis());
		assertArrayEquals(new int[] {1, 2, 3}, (int[]) echo(XMLType.SOAP_ARRAY, new int[] {1, 2, 3}));
		assertArrayEquals(new byte[] {0, -1, 65}, (byte[]) echo(XMLType.XSD_BASE64, new byte[] {0, -1, 65}));
	}

	@Test
	void invokeWithAnOperationNameCallsThatOperation() throws Exception {
		CallImpl call = new CallImpl();
		call.setTargetEndpointAddress(TestServer.start() + "Test");
		call.addParameter("v", XMLType.XSD_STRING, ParameterMode.IN);
		call.setReturnType(XMLType.XSD_STRING);
		// The QName passed to invoke chooses the operation, since none was set on the call.
		assertEquals("Ed", call.invoke(new QName("urn:test", "string"), new Object[] {"Ed"}));
	}

	@Test
	void outputParamsAndValuesAfterInOutAndInout() throws Exception {
		CallImpl call = TestServer.call("Test", "split");
		call.addParameter("a", XMLType.XSD_INT, ParameterMode.IN);
		call.addParameter("b", XMLType.XSD_INT, ParameterMode.OUT);
		call.addParameter("c", XMLType.XSD_STRING, ParameterMode.INOUT);
		call.addParameter("d", XMLType.XSD_DATETIME, ParameterMode.INOUT);
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(1000);
		// split returns void, so invoke answers null. b is OUT only, so the argument array carries
		// just a, c and d.
		assertNull(call.invoke(new Object[] {21, "x", when}));
		Map out = call.getOutputParams();
		assertEquals(42, out.get("b"));
		assertEquals("x21", out.get("c"));
		assertEquals(1021, ((Calendar) out.get("d")).getTimeInMillis());
		// getOutputValues lists the OUT and INOUT values in parameter order, b then c then d.
		assertEquals(Arrays.asList(42, "x21", out.get("d")), call.getOutputValues());
	}

	@Test
	void invokeOneWayReachesTheService() throws Exception {
		CallImpl call = TestServer.call("Test", "record");
		call.addParameter("s", XMLType.XSD_STRING, ParameterMode.IN);
		call.invokeOneWay(new Object[] {"one way"});
		// The server answers before it runs the service.
		for (int i = 0; i < 100 && !"one way".equals(TestService.recorded); i++)
			Thread.sleep(50);
		// The loop above waits up to 100 times 50 ms, about five seconds, for the static field to
		// change.
		assertEquals("one way", TestService.recorded);
	}

	@Test
	void undecodableValueComesBackAsSOAPFaultException() throws Exception {
		// abc cannot be read as an int, so the server answers a Client fault whose actor is the
		// service name, Test.
		SOAPFaultException e = assertThrows(SOAPFaultException.class, () -> echo(XMLType.XSD_INT, "abc"));
		assertEquals(new QName("Client"), e.getFaultCode());
		assertEquals("SOAP Message unknow", e.getFaultString());
		assertEquals("Test", e.getFaultActor());
	}

	@Test
	void globalClientHandlerSeesEachRequest() throws Exception {
		// Builds a request flow with one handler named client and installs it under the * key for
		// every service. It stays registered for all later calls, which is why other tests filter
		// req:client events out.
		HandlerInfo2 info = new HandlerInfo2();
		info.setHandlerName("client");
		info.setHandlerClass(RecordingHandler.class);
		handlerFlow flow = new handlerFlow();
		flow.addHandler(info);
		flow.addRequestFlow("client");
		HandlerChainImpl chain = new HandlerChainImpl();
		chain.init(Collections.singletonMap("handlerFlow", flow));
		GlobalManagingClient.getHandlerRegistry().setHandlerChain(QName.valueOf("*"), Collections.singletonList(chain));
		RecordingHandler.events.clear();
		echo(XMLType.XSD_INT, 1);
		echo(XMLType.XSD_STRING, "s");
		assertTrue(RecordingHandler.events.contains("req:client:int"), RecordingHandler.events.toString());
		assertTrue(RecordingHandler.events.contains("req:client:string"), RecordingHandler.events.toString());
	}

	@Test
	void handlerAnsweringFalseStopsItsChainAndResponseHandlersRun() throws Exception {
		// Both handlers are in the request and response flows. stop answers false, so after never
		// sees the request, yet the call still returns and both response handlers run.
		handlerFlow flow = new handlerFlow();
		for (String name : new String[] {"stop", "after"}) {
			HandlerInfo2 info = new HandlerInfo2();
			info.setHandlerName(name);
			info.setHandlerClass(RecordingHandler.class);
			flow.addHandler(info);
			flow.addRequestFlow(name);
			flow.addResponseFlow(name);
		}
		HandlerChainImpl chain = new HandlerChainImpl();
		chain.init(Collections.singletonMap("handlerFlow", flow));
		// Registered only for Provided, so calls to other services keep their chains.
		GlobalManagingClient.getHandlerRegistry().setHandlerChain(QName.valueOf("Provided"), Collections.singletonList(chain));
		RecordingHandler.events.clear();
		CallImpl call = TestServer.call("Provided", "echo");
		call.addParameter("v", XMLType.XSD_STRING, ParameterMode.IN);
		call.setReturnType(XMLType.XSD_STRING);
		assertEquals("provided:hi", call.invoke(new Object[] {"hi"}));
		// Keeps only this chain's events, dropping those of the global client handler and the
		// server chains.
		RecordingHandler.events.removeIf(e -> !((String) e).matches(".*:(stop|after).*"));
		assertEquals(Arrays.asList("req:stop:echo", "res:stop", "res:after"), RecordingHandler.events);
	}

	@Test
	void repeatedKeyReplacesItsValue() {
		// MapImpl and the message context both keep one entry per key, with the later value
		// winning.
		MapImpl map = new MapImpl();
		map.put("k", 1);
		map.put("k", 2);
		assertEquals(2, map.get("k"));
		assertEquals(1, map.size());
		SOAPMessageContextImpl ctx = new SOAPMessageContextImpl();
		ctx.setProperty("k", 1);
		ctx.setProperty("k", 2);
		assertEquals(2, ctx.getProperty("k"));
	}

	@Test
	void registeredComplexTypeGoesOutAndComesBack() throws Exception {
		CallImpl call = TestServer.call("Test", "mirror");
		// Registering the mapping on the call lets a Point go out and come back. mirror swaps the
		// fields, so x = 1, y = 2 returns as 2, 1.
		call.registerTypeMapping(Point.class, POINT, new SerializerComplexTypeFactory(Point.class, POINT),
				new DeserializerFactoryImpl(new DeserializerComplexType(Point.class, POINT)));
		call.addParameter("p", POINT, ParameterMode.IN);
		call.setReturnType(POINT);
		Point p = new Point();
		p.x = 1;
		p.y = 2;
		Point m = (Point) call.invoke(new Object[] {p});
		assertEquals(2, m.x);
		assertEquals(1, m.y);
	}
}
